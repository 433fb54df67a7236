/*
 * Shows the closing screen after a business file is submitted, with the file number read from the
 * stored draft and one button to leave. While the screen is attached, it hides the activity's
 * navigation bar and action bar and swallows back presses, so the button is the only way out. The
 * button clears the draft first and then asks the navigator to show the offer screen.
 */
package app.inject.provider

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.lifecycleScope
import app.business.endsetup.BaseScreenFragment
import app.business.endsetup.dialog.Navigator
import app.persistence.DraftHelper
import app.draft.store.BusinessDraftStore
import fr.zalvonex.nexusone.agirplus.R
import fr.zalvonex.nexusone.agirplus.ui.MainActivity
import kotlinx.coroutines.launch

class EndSubmitBonusFragment : BaseScreenFragment() {

    lateinit var navigationController: Navigator
    lateinit var mainSharedPreferences: BusinessDraftStore
    lateinit var draftHelper: DraftHelper


    // Swallows back presses so this screen can only be left through its button
    private class BackPressedCallback(enabled: Boolean) : OnBackPressedCallback(enabled) {
        override fun handleOnBackPressed() {}
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        activity?.let {
            (it as MainActivity).apply {
                setNavigationBarVisible(false)
                supportActionBar?.hide()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The callback is registered with this fragment as its lifecycle owner, so it is removed
        // automatically when the fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, BackPressedCallback(true))

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return inflater.inflate(R.layout.end_submit_bonus_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<Button>(R.id.end_business_button).setOnClickListener {
            // The view lifecycle scope cancels this coroutine if the view is destroyed during the
            // reset, and navigation runs only after resetBusinessDraft returns.
            viewLifecycleOwner.lifecycleScope.launch {
                draftHelper.resetBusinessDraft()
                activity?.let {
                    navigationController.showOfferIfAbsent(it)
                }
            }
        }

        val businessDraftResult = this@EndSubmitBonusFragment.mainSharedPreferences.load()
        // When no draft is stored, the number view keeps the text from its layout.
        businessDraftResult?.let { businessDraftResult ->
            requireView().findViewById<TextView>(R.id.txt_end_business_number).text =
                "Dossier n° ${businessDraftResult.businessNumber}"
        }

    }

    companion object {
        const val INITIAL_INDEX = 0
    }
}
