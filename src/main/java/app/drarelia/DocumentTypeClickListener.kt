package app.drarelia

import android.view.View
import fr.zalvonex.nexusone.agirplus.ui.MainActivity
import fr.zalvonex.nexusone.agirplus.vo.DocumentType
import fr.zalvonex.nexusone.agirplus.vo.ValidationDocumentType

/**
 * Listener de clic pour un document de type EDF
 */
class DocumentTypeClickListener(private val fragment: SelectDocumentsFragment):
    View.OnClickListener {
    /**
     * Appelle la vue de validation OCR
     */
    override fun onClick(view: View?) {
        // OCR validation opens without a document, for the EDF type and with NO_DOCUMENT as the
        // validation type.
        fragment.navigationController
            .showOcrValidation(
                fragment.requireActivity() as MainActivity,
                null,
                DocumentType.EDF,
                ValidationDocumentType.NO_DOCUMENT
            )
    }
}
