/*
 * Drives the client step of a document tunnel from a business draft read through the injected
 * store. onViewCreated builds the static screen and hides the manual EDF link and the
 * complete-on-computer text when the connection state is not ONLINE. onResume re-reads the draft
 * in updateStepDisplay to mark documents validated and unlock the next-step button. Opening a
 * document goes through openDocumentType, which either shows the picture screen at once or stores
 * the type in documentType and requests permissions, with onResult finishing that flow. reload
 * leaves the screen by popping the back stack, asking for confirmation first when the draft
 * already holds documents.
 */
package app.drarelia

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.background.DraftFileCleanupTask
import app.binding.AppUtils
import app.business.endsetup.dialog.AlertDialogFactory
import app.business.endsetup.dialog.Navigator
import app.business.endsetup.dialog.PermissionCallback
import app.business.endsetup.dialog.PermissionChecker
import app.business.endsetup.dialog.Reloadable
import app.data.repository.AppExecutors
import app.draft.store.BusinessDraftStore
import app.inject.fragment.ToolbarHost
import app.request.isNetworkAvailable
import app.viewmodel.ConnectionMode
import app.viewmodel.ConnectivityState
import app.viewmodel.PreferencesViewModel
import fr.zalvonex.nexusone.agirplus.R
import fr.zalvonex.nexusone.agirplus.ui.MainActivity
import fr.zalvonex.nexusone.agirplus.ui.common.AddDocumentLayout
import fr.zalvonex.nexusone.agirplus.ui.common.TimelineLayout
import fr.zalvonex.nexusone.agirplus.vo.BusinessDraft
import fr.zalvonex.nexusone.agirplus.vo.DocumentType
import fr.zalvonex.nexusone.agirplus.vo.TimelineStep
import javax.inject.Inject

/**
 * Select documents step of the Tunnel.
 */
class SelectDocumentsFragment : Fragment(), ToolbarHost, Reloadable, PermissionCallback {

  @Inject lateinit var navigationController : Navigator
  @Inject lateinit var viewModelFactory : ViewModelProvider.Factory
  /**
   * Business draft store that reload and updateStepDisplay read directly; onViewCreated reads the
   * draft through the view model's own store instead.
   */
  @Inject lateinit var mainSharedPreferences : BusinessDraftStore
  @Inject lateinit var appExecutors : AppExecutors
  /**
   * Its connectionState value decides which online-only elements appear; updateStepDisplay
   * refreshes it from the network before judging documents.
   */
  @Inject lateinit var connectivityState : ConnectivityState

  /**
   * Type remembered across a permission request: openDocumentType sets it before asking and
   * onResult reads it back; it stays EDF until then.
   */
  private var documentType = DocumentType.EDF

  /**
   * Action codes must match the branches in SelectDocumentsClickListener.onClick: 1 EDF photo, 0 tax notice
   * photo, 2 next step, 3 other documents. Any other code throws.
   */
  private val photoClickListener = SelectDocumentsClickListener(1, this)
  private val taxPhotoClickListener = SelectDocumentsClickListener(0, this)
  private val nextStepClickListener = SelectDocumentsClickListener(2, this)
  private val otherDocClickListener = SelectDocumentsClickListener(3, this)

  /**
   * Created in onCreate from the hosting MainActivity, so openDocumentType must not run before
   * onCreate or the lateinit access throws.
   */
  private lateinit var permissionChecker : PermissionChecker
  /**
   * Assigned in onViewCreated and only read there, to check isHideIncomeTax.
   */
  var viewModel : PreferencesViewModel? = null

  override fun onCreate(savedInstanceState : Bundle?) {
    super.onCreate(savedInstanceState)
    activity?.let {
      val mainActivity = activity as MainActivity
      // The tunnel hides the navigation bar; both exits in reload turn it back on before popping
      // the back stack.
      mainActivity.setNavigationBarVisible(false)
      mainActivity.setToolbarVisible(true)
      mainActivity.setHomeUpEnabled(true)
      mainActivity.setToolbarTitle(R.string.client_step)
    }
    permissionChecker = PermissionChecker(requireActivity() as MainActivity)
  }

  override fun onCreateView(inflater : LayoutInflater, container : ViewGroup?, savedInstanceState : Bundle?) : View? {
    return inflater.inflate(R.layout.select_documents_fragment, container, false)
  }

  override fun onViewCreated(view : View, savedInstanceState : Bundle?) {
    // Scoped to this fragment's own ViewModelStore, not the activity's.
    viewModel = ViewModelProvider(this, viewModelFactory).get(PreferencesViewModel::class.java)
    val descriptionSpannableStr = SpannableString(getString(R.string.new_client_title))
    // Colours characters 8 to 13 of the title, since the end index 14 is exclusive; a title
    // shorter than 14 characters makes setSpan throw.
    descriptionSpannableStr.setSpan(ForegroundColorSpan(resources.getColor(R.color.light_blue)), 8, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    requireView().findViewById<TextView>(R.id.dossier_client_title)?.setText(descriptionSpannableStr)
    requireView().findViewById<TimelineLayout>(R.id.select_documents_timeline)?.setActualStep(TimelineStep.CLIENT)
    requireView().findViewById<LinearLayout>(R.id.other_doc_button_layout)?.setOnClickListener(otherDocClickListener)
    requireView().findViewById<AddDocumentLayout>(R.id.select_documents_edf)?.setPhotoClickListener(photoClickListener)

    // Any mode other than ONLINE hides the manual EDF link, and only the ONLINE branch gives it
    // text and a click listener.
    if (connectivityState.connectionState.value != ConnectionMode.ONLINE) {
      requireView().findViewById<TextView>(R.id.select_documents_edf_link)?.visibility = View.GONE
    } else {
      val spannableString = SpannableString(getString(R.string.edf_ref_link))
      // Greys the first three characters of the link text.
      spannableString.setSpan(ForegroundColorSpan(AppUtils.getColor(this.requireContext(), R.color.greyish_brown)), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
      requireView().findViewById<TextView>(R.id.select_documents_edf_link)?.text = spannableString
      requireView().findViewById<TextView>(R.id.select_documents_edf_link)?.setOnClickListener(DocumentTypeClickListener(this))
    }

    // The == true comparison treats a null view model, store or draft as not hidden, so the tax
    // notice then stays visible and clickable.
    if (viewModel?.mainSharedPreferences?.retreiveBusinessDraft()?.isHideIncomeTax == true) {
      requireView().findViewById<AddDocumentLayout>(R.id.select_documents_avis_impot)?.visibility = View.GONE
    } else {
      requireView().findViewById<AddDocumentLayout>(R.id.select_documents_avis_impot)?.setPhotoClickListener(taxPhotoClickListener)
    }

    if (connectivityState.connectionState.value != ConnectionMode.ONLINE) {
      requireView().findViewById<TextView>(R.id.completer_ordi)?.visibility = View.GONE
    } else {
      requireView().findViewById<TextView>(R.id.completer_ordi)?.visibility = View.VISIBLE
      requireView().findViewById<TextView>(R.id.completer_ordi)?.setOnClickListener(CompleteOnComputerClickListener(this))
    }
  }

  /**
   * Registered with MainActivity through setBackStackCallback in onResume. With documents in the
   * draft it shows a confirmation dialog; with an empty list it restores the navigation bar and
   * pops straight away.
   */
  override fun reload() {
    val draft : BusinessDraft = mainSharedPreferences.retreiveBusinessDraft()
    if (!draft.documentList.isEmpty()) {
      val title = getString(R.string.quitter)
      val message = getString(R.string.quitter_tunel_message)
      AlertDialog.Builder(requireContext()).run {
        setMessage(message)
        // The title is set only when its string resource is non-empty.
        if (!TextUtils.isEmpty(title)) {
          setTitle(title)
        }
        setPositiveButton(android.R.string.ok, object : DialogInterface.OnClickListener {
          override fun onClick(dialog : DialogInterface, which : Int) {
            // Ignores the click once the fragment is being removed or detached, because every step
            // below needs the activity.
            if (isRemoving || activity == null) {
              return
            }
            dialog.dismiss()
            // Draft file cleanup runs on the disk executor, and navigation continues at once
            // without waiting for it.
            appExecutors.diskIo.execute(DraftFileCleanupTask(mainSharedPreferences))
            (activity as MainActivity).setNavigationBarVisible(true)
            navigationController.popBackStack(this@SelectDocumentsFragment.requireActivity() as MainActivity)
          }
        })
        // Cancelling only dismisses the dialog, leaving the draft and the screen untouched.
        setNegativeButton(android.R.string.cancel, DialogDismissListener.instance)
        create().show()
      }
    } else {
      activity?.let {
        (activity as MainActivity).setNavigationBarVisible(true)
      }
      navigationController.popBackStack(requireActivity() as MainActivity)
    }
  }

  /**
   * Finishes a request started by openDocumentType using the type it stored; a refusal shows the
   * rationale dialog only while the fragment still has a view.
   */
  override fun onResult(granted : Boolean) {
    if (granted) {
      documentType.name
      navigationController.showPicture(requireActivity() as MainActivity, documentType)
    } else {
      view?.run {
        AlertDialogFactory(requireActivity()).createMessageDialog(requireActivity().resources.getString(R.string.permission_message_rationale))
          .show()
      }
    }
  }

  override fun onResume() {
    super.onResume()
    activity?.let {
      AppUtils.hideKeyboard(activity = activity as MainActivity)
      (activity as MainActivity).setBackStackCallback(this)
    }
    // Runs on every resume, so coming back from the picture screen reflects documents added to the
    // draft meanwhile.
    updateStepDisplay()
  }

  /**
   * Clears the callback so the activity no longer holds this fragment after detachment.
   */
  override fun onDetach() {
    super.onDetach()
    activity?.let {
      (activity as MainActivity).setBackStackCallback(null)
    }
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  /**
   * Rebuilds the step's state from the stored draft. The document checks only ever validate or
   * enable; none of them undo an earlier validation while the view lives.
   */
  private fun updateStepDisplay() {
    val draft = mainSharedPreferences.retreiveBusinessDraft()
    if (draft.otherDocCount > 0) {
      requireView().findViewById<TextView>(R.id.other_doc_count)?.visibility = View.VISIBLE
      // A count of 3 shows as "(3)"; zero makes the badge INVISIBLE, which keeps its layout space.
      val countStr = "(" + draft.otherDocCount + ")"
      requireView().findViewById<TextView>(R.id.other_doc_count)?.setText(countStr)
    } else {
      requireView().findViewById<TextView>(R.id.other_doc_count)?.visibility = View.INVISIBLE
    }

    // Offline, every stored document of a handled type counts as done whether or not it was sent;
    // online it must be marked sent.
    val connectionMode = connectivityState.updateState(isNetworkAvailable(this.requireContext()))

    var taxDocToSend = 0
    var taxDocSent = 0
    // An ADRESSAGE or NOTARIE document that counts unlocks the next step without validating the
    // EDF card, and types outside the four handled ones are ignored.
    for (draftDocument in draft.documentList) {
      when (draftDocument.type) {
        DocumentType.EDF -> if (connectionMode != ConnectionMode.ONLINE || draftDocument.isSent) {
          validateEdfDocument()
        }
        DocumentType.ADRESSAGE -> if (connectionMode != ConnectionMode.ONLINE || draftDocument.isSent) {
          enableNextStep()
        }
        DocumentType.NOTARIE -> if (connectionMode != ConnectionMode.ONLINE || draftDocument.isSent) {
          enableNextStep()
        }
        DocumentType.AI -> {
          taxDocToSend++
          if (connectionMode != ConnectionMode.ONLINE || draftDocument.isSent) {
            taxDocSent++
          }
        }
        else -> {}
      }
    }
    // The tax card is validated only when at least one AI document exists and all of them count: 2
    // of 2 validates, while 1 of 2 or 0 of 0 leaves it unchanged.
    if (taxDocToSend != 0 && taxDocToSend == taxDocSent) {
      requireView().findViewById<AddDocumentLayout>(R.id.select_documents_avis_impot)?.setValidated(true)
    }

    val updatedDraft = mainSharedPreferences.retreiveBusinessDraft()
    // This flag validates the EDF card even when the list holds no EDF document.
    if (updatedDraft.isEdfValidatedWithoutDocument) {
      validateEdfDocument()
    }

    // The remaining attempts are only shown online, where the manual link is offered, and only
    // until the customer is confirmed
    if (connectivityState.connectionState.value != ConnectionMode.ONLINE || updatedDraft.isEdfValidatedWithoutDocument) return

    // A negative value matches neither branch below, so no attempts message is shown.
    val remainingAttempts = updatedDraft.remainingAttempsToSendManuallyEdfInfo
    // No attempts left: disable the manual EDF link and grey out the EDF document
    if (remainingAttempts == 0) {
      // Clearing the listener and clickability stops DocumentTypeClickListener from firing, and
      // clearClickListeners also strips the EDF card's photo listener.
      requireView().findViewById<TextView>(R.id.select_documents_edf_link_failed)?.setVisibility(View.VISIBLE)
      requireView().findViewById<TextView>(R.id.select_documents_edf_link_failed)?.setText(R.string.no_more_remaining_attemps)
      requireView().findViewById<TextView>(R.id.select_documents_edf_link)?.setClickable(false)
      requireView().findViewById<TextView>(R.id.select_documents_edf_link)?.setOnClickListener(null)
      requireView().findViewById<TextView>(R.id.select_documents_edf_link)?.setTextColor(AppUtils.getColor(requireContext(), R.color.greyish_brown))
      requireView().findViewById<AddDocumentLayout>(R.id.select_documents_edf)?.let {
        // Looks up the card's children by id; if the card lacks select_doc_title_layout or
        // select_doc_photo, findViewById returns null and the setBackground call throws.
        it.findViewById<LinearLayout>(R.id.select_doc_title_layout).setBackground(AppUtils.getDrawable(it.context, R.drawable.button_rounded_corner_full_brown_grey))
        it.findViewById<ImageView>(R.id.select_doc_photo).setBackground(AppUtils.getDrawable(it.context, R.drawable.button_rounded_corner_full_brown_grey))
        it.clearClickListeners()
      }

    } else if (remainingAttempts > 0) {
      requireView().findViewById<TextView>(R.id.select_documents_edf_link_failed)?.setVisibility(View.VISIBLE)
      // Picks singular or plural wording: 1 gives "1 essai." and 3 gives "3 essais.".
      val message = "$remainingAttempts" + if (remainingAttempts > 1) " essais." else " essai."
      requireView().findViewById<TextView>(
        R.id.select_documents_edf_link_failed
      )?.setText("Nous n'avons pas retrouvé le couple" +
        " EDL/Référence contrat dans la base clientèle.  Attention," +
        " il vous reste $message")
    }
  }

  /**
   * Turns the button blue and attaches the next-step listener; repeated calls just reapply the
   * same state.
   */
  private fun enableNextStep() {
    requireView().findViewById<Button>(R.id.select_documents_next_step)?.setBackgroundColor(AppUtils.getColor(this.requireContext(), R.color.light_blue))
    requireView().findViewById<Button>(R.id.select_documents_next_step)?.setOnClickListener(nextStepClickListener)
  }

  /**
   * A validated EDF card always enables the next step, so the EDF document alone is enough to move
   * on.
   */
  private fun validateEdfDocument() {
    requireView().findViewById<TextView>(R.id.select_documents_edf_link)?.visibility = View.GONE
    requireView().findViewById<AddDocumentLayout>(R.id.select_documents_edf)?.setValidated(true)
    enableNextStep()
  }

  companion object {
    /**
     * Reaches the fragment's private fields from the companion. Both camera and storage
     * permissions are needed: if either is missing, the type is stored and permissions are
     * requested, with onResult continuing; otherwise the picture screen opens directly.
     */
    fun openDocumentType(fragment : SelectDocumentsFragment, type : DocumentType) {
      fragment.permissionChecker.let {
        if (!it.hasCameraPermission() || !it.hasStoragePermission()) {
          fragment.documentType = type
          it.requestPermissions(fragment)
        } else {
          fragment.navigationController.showPicture(fragment.requireActivity() as MainActivity, type)
        }
      }
    }
  }
}
