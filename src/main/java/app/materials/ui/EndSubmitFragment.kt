/*
 * Shows the end-of-submission screen. On attach it hides the activity's navigation bar and action
 * bar, and it labels the screen with the saved draft's business number. Both buttons share one
 * click handler that is chosen by index: CONTINUE_BUTTON pushes the questions screen onto the back
 * stack, and CONTINUE_BUTTON + 1 launches resetBusinessDraft in the view lifecycle scope.
 */
package app.materials.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import app.persistence.DraftHelper
import app.draft.store.BusinessDraftStore
import app.business.endsetup.BaseScreenFragment
import app.business.endsetup.dialog.Navigator
import app.inject.provider.QuestionsFragment
import fr.zalvonex.nexusone.agirplus.R
import fr.zalvonex.nexusone.agirplus.ui.MainActivity
import javax.inject.Inject
import kotlinx.android.synthetic.main.end_submit_materials_fragment.*
import kotlinx.coroutines.launch

class EndSubmitFragment : BaseScreenFragment() {

    @Inject
    lateinit var mainSharedPreferences: BusinessDraftStore
    @Inject
    lateinit var draftHelper: DraftHelper
    @Inject
    lateinit var navigationController: Navigator

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast requires the host to be MainActivity, and any other host throws
        // ClassCastException.
        activity?.let { (it as MainActivity).apply { setNavigationBarVisible(false)
            supportActionBar?.hide() }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.end_submit_materials_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        btn_continue.setOnClickListener(
            EndSubmitClickHandler(CONTINUE_BUTTON, this)
        )
        btn_skip.setOnClickListener(
            EndSubmitClickHandler(CONTINUE_BUTTON + 1, this)
        )
        // When no draft is stored, the label keeps whatever text the layout gives it.
        val savedDraft = mainSharedPreferences.load()
        if (savedDraft != null) {
            txt_end_business_number.text = "Dossier n° ${savedDraft.businessNumber}"
        }
    }

    // Index 0 opens the questions screen, index 1 runs the skip coroutine.
    private class EndSubmitClickHandler constructor(
        private val index: Int,
        private val fragment: EndSubmitFragment
    ) : View.OnClickListener {

        override fun onClick(v: View?) {
            when (index) {
                CONTINUE_BUTTON -> {
                    val navigationController = fragment.navigationController
                    val mainActivity = fragment.requireActivity() as MainActivity
                    // The tag lookup keeps repeated taps from stacking several questions screens,
                    // and the back-stack entry lets Back return to this screen.
                    if (mainActivity.supportFragmentManager.findFragmentByTag("QUESTIONS_FRAGMENT_TAG") == null) {
                        // commitAllowingStateLoss lets the transaction run even after the activity
                        // has saved its state, but the change may then be lost when state is
                        // restored.
                        mainActivity.supportFragmentManager.beginTransaction()
                            .setCustomAnimations(R.anim.slide_in, R.anim.fade_out, R.anim.fade_in, R.anim.slide_out)
                            .replace(navigationController.containerId, QuestionsFragment(), "QUESTIONS_FRAGMENT_TAG")
                            .addToBackStack(null)
                            .commitAllowingStateLoss()
                    }
                }
                CONTINUE_BUTTON + 1 -> {
                    // Launching in the view lifecycle scope cancels the reset if the view is
                    // destroyed before the reset finishes.
                    fragment.viewLifecycleOwner.lifecycleScope.launch(
                        block = { fragment.resetBusinessDraft() }
                    )
                }
                else -> throw NullPointerException()
            }
        }
    }

    companion object {
        /**
         * Both button indices derive from this value, so changing it also shifts the skip index.
         */
        const val CONTINUE_BUTTON = 0
    }
}
