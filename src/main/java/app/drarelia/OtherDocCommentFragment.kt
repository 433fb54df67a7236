/*
 * Lets the user type a free-text comment about other documents, prefilled from the draft that
 * BusinessDraftStore loads. The button writes the text into that draft and saves it. It then
 * removes this fragment if the activity's back stack has entries, and asks the Navigator to pop
 * the back stack. While the fragment is resumed, MainActivity holds it as its back-stack callback
 * until onDetach clears it.
 */
package app.drarelia

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import app.draft.store.BusinessDraftStore
import app.inject.fragment.ToolbarHost
import app.business.endsetup.dialog.Navigator
import app.business.endsetup.dialog.Reloadable
import com.google.android.material.textfield.TextInputEditText
import fr.zalvonex.nexusone.agirplus.R
import fr.zalvonex.nexusone.agirplus.ui.MainActivity
import javax.inject.Inject

class OtherDocCommentFragment : Fragment(), ToolbarHost, Reloadable {


    @Inject
    lateinit var mainSharedPreferences: BusinessDraftStore

    @Inject
    lateinit var navigationController: Navigator

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.comment_other_doc_layout, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    /**
     * This runs on every resume, so the registration is restored each time the fragment comes back
     * to the front.
     */
    override fun onResume() {
        super.onResume()
        (activity as MainActivity).setBackStackCallback(this)
    }

    override fun onDetach() {
        super.onDetach()
        (activity as MainActivity).setBackStackCallback(null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The click listener captures this instance, so the save writes back the draft as it was
        // loaded when the view was created, with only the comment replaced.
        val businessDraft = mainSharedPreferences.load()
        view.findViewById<TextInputEditText>(R.id.comment_user_text).setText(businessDraft?.commentOtherDoc)
        view.findViewById<Button>(R.id.comment_button).setOnClickListener {
            val commentField = view.findViewById<TextInputEditText>(R.id.comment_user_text)

            businessDraft.commentOtherDoc = commentField.text.toString()
            mainSharedPreferences.save(businessDraft )
            val mainActivity = requireActivity() as MainActivity
            // The removal happens only when the back stack is non-empty, but the popBackStack call
            // below runs in both cases.
            if(mainActivity.supportFragmentManager.backStackEntryCount>0) {
                 val fragmentManager = mainActivity.supportFragmentManager
                fragmentManager.beginTransaction().remove(this).commit()
            }
            navigationController.popBackStack(requireActivity() as MainActivity)

        }


    }


    override fun reload() {

    }


}
