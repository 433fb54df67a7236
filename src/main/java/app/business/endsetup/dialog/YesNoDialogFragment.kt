package app.business.endsetup.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/**
 * Labels come from the KEY_MESSAGE, KEY_YES and KEY_NO arguments; a button appears only when its
 * label argument is present.
 */
class YesNoDialogFragment : DialogFragment() {
    /**
     * Taken from the host activity in onAttach, so the activity wins when both implement it;
     * otherwise resolved from the target fragment on first click.
     */
    private var listener: NoticeDialogListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val message = arguments?.getString("KEY_MESSAGE")
        val yes = arguments?.getString("KEY_YES")
        val no = arguments?.getString("KEY_NO")
        val builder = AlertDialog.Builder(requireContext())
        builder.setMessage(message)
        yes?.let {
            // The cast throws if there is no target fragment or it does not implement the
            // listener.
            builder.setPositiveButton(it) { _, _ ->
                if (null == listener) listener = targetFragment as NoticeDialogListener
                listener?.onYes(this@YesNoDialogFragment)
                // Dismissed only after the listener has been notified.
                dismiss()
            }
        }
        no?.let {
            builder.setNegativeButton(it) { _, _ ->
                if (null == listener) listener = targetFragment as NoticeDialogListener
                listener?.onNo(this@YesNoDialogFragment)
                dismiss()
            }
        }
        return builder.create()
    }


    /* The host activity or target fragment of this dialog fragment must
         * implement this interface in order to receive event callbacks.
         * Each method passes the DialogFragment in case the host needs to query it. */
    interface NoticeDialogListener {
        fun onYes(dialog: DialogFragment)
        fun onNo(dialog: DialogFragment)
    }

    // Override the Fragment.onAttach() method to instantiate the NoticeDialogListener
    override fun onAttach(context: Context) {
        // A host that is not a listener is not an error here.
        super.onAttach(context)
        // Verify that the host activity implements the callback interface
        try {
            // Instantiate the NoticeDialogListener so we can send events to the host
            listener = context as NoticeDialogListener
        } catch (e: ClassCastException) {
            // The host activity doesn't implement the interface; the listener is resolved on click
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
