/*
 * Handles taps on the document-selection screen, choosing the behaviour from an action code fixed
 * when the listener is built. Codes 0 and 1 hand the AI or EDF document type to
 * SelectDocumentsFragment.openDocumentType. Code 2 opens CustomerDetailsFragment with a
 * tax-voucher flag derived from the saved draft's document types, and code 3 opens
 * OtherDocumentsFragment. Both screen changes hide the keyboard, replace the navigation
 * controller's container and push onto the back stack.
 */
package app.drarelia

import android.os.Bundle
import android.view.View
import app.binding.AppUtils
import fr.zalvonex.nexusone.agirplus.ui.MainActivity
import fr.zalvonex.nexusone.agirplus.vo.DocumentType

/**
 * Click listeners for all the actions on elements inside the [SelectDocumentsFragment].
 */

class SelectDocumentsClickListener(
  private val action : Int, private val fragment : SelectDocumentsFragment
) : View.OnClickListener {

  /**
   * Dispatches on the action code fixed at construction. Unknown codes throw NullPointerException.
   */
  override fun onClick(view : View) {
    when (action) {
      1 -> SelectDocumentsFragment.openDocumentType(fragment, DocumentType.EDF)
      0 -> SelectDocumentsFragment.openDocumentType(fragment, DocumentType.AI)
      2 -> {
        val controller = fragment.navigationController
        // requireActivity throws IllegalStateException if the fragment is detached, and the cast
        // throws ClassCastException unless the host is MainActivity.
        val activity = fragment.requireActivity() as MainActivity
        val businessDraft = fragment.viewModel?.mainSharedPreferences?.retreiveBusinessDraft()
        val distinctList = businessDraft?.documentList?.map { it.type }?.distinct() // removes duplicates
        // True only when the types are non-empty, contain no PRECARITE, contain at least one of
        // DECES, DIVORCE, MARIAGE or NAISSANCE, and include AI. {AI, MARIAGE} gives true, and {AI,
        // MARIAGE, PRECARITE} gives false. A null draft gives false.
        val showTaxVoucherVal = (distinctList != null
          && distinctList.isNotEmpty()
          && !distinctList.contains(DocumentType.PRECARITE)
          && distinctList.count { it == DocumentType.DECES || it == DocumentType.DIVORCE || it == DocumentType.MARIAGE || it == DocumentType.NAISSANCE } > 0
          && distinctList.contains(DocumentType.AI))
        // The keyboard is hidden before the transaction so it does not stay open over the new
        // screen.
        AppUtils.hideKeyboard(activity)
        var customerDetailsFragment = CustomerDetailsFragment();
        if (!customerDetailsFragment.isAdded) {
          val customerDetailsBundle = Bundle()
          // Passed as an argument so the flag survives recreation of the destination fragment.
          customerDetailsBundle.putBoolean("SHOULD_SHOW_TAX_VOUCHER", showTaxVoucherVal)
          customerDetailsFragment.setArguments(customerDetailsBundle)
          val ft = activity.supportFragmentManager.beginTransaction()
          // The tag lets the fragment manager find this screen later through findFragmentByTag.
          ft.replace(
            controller.containerId,
            customerDetailsFragment,
            "CUSTOMER_DETAILS_FRAGMENT_TAG"
          )
          // Keeps this step on the back stack so back returns here.
          ft.addToBackStack(null)
          // commit() runs the transaction asynchronously and throws IllegalStateException if the
          // activity has already saved its state.
          ft.commit()
        }
      }
      3 -> {
        val controller = fragment.navigationController
        val activity = fragment.requireActivity() as MainActivity

        AppUtils.hideKeyboard(activity)

        var otherDocumentsFragment = OtherDocumentsFragment();
        if (!otherDocumentsFragment.isAdded) {
          val ft = activity.supportFragmentManager.beginTransaction()

          // Unlike action 2, no arguments bundle is set, so this fragment starts with none.
          ft.replace(
            controller.containerId,
            otherDocumentsFragment,
            "OTHER_DOC_FRAGMENT_TAG"
          )
          ft.addToBackStack(null)
          ft.commit()
        }
      }
      else -> throw NullPointerException()
    }
  }
}
