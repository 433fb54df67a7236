/*
 * Shows a dialog without a window title that explains an OCR validation result. It swaps in a
 * specific title when the document information was not found and closes when its button is tapped.
 */
package app.business.endsetup.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import fr.zalvonex.nexusone.agirplus.R
import fr.zalvonex.nexusone.agirplus.vo.DocumentState

class OcrValidationDialogFragment : DialogFragment() {

    /**
     * Holds a DocumentState name. onCreateDialog replaces it with the argument, which is null when
     * absent.
     */
    private var documentState: String? = DocumentState.UNKNOWN.name

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // DialogFragment builds the dialog before onCreateView, so documentState is set in time
        // for the title check.
        val dialog = super.onCreateDialog(savedInstanceState)
        documentState = arguments?.getString("DOCUMENT_STATE_TYPE_KEY")
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view =
            inflater.inflate(R.layout.alert_modification_ocr_validation, container, false)

        // Any other state, including null, keeps the title from the layout.
        if (DocumentState.INFO_UNFOUND.name == documentState) {
            view.findViewById<TextView>(R.id.alert_cr_title)?.also {
                it.text = context?.getString(R.string.alert_ocr_cr_info_unknow_title)
            }
        }

        view.findViewById<TextView>(R.id.alert_cr_button)?.also {
            it.setOnClickListener {
                dismiss()
            }
        }


        return view;

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
