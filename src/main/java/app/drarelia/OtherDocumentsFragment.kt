/*
 * Shows slots for seven kinds of supporting document; clicking a slot's photo opens the picture
 * screen for that document type, asking for camera and storage permission first if either is
 * missing. When the view is created, it reads the stored draft, marks a slot validated for each
 * matching document, and counts them. It saves the count into the draft and shows a button to
 * OtherDocCommentFragment only when the count is above zero. Permission answers come back through
 * onResult, which relies on the type remembered before the request.
 */
package app.drarelia

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import app.binding.AppUtils
import app.draft.store.BusinessDraftStore
import app.inject.fragment.ToolbarHost
import app.viewmodel.ConnectionMode
import app.viewmodel.ConnectivityState
import app.request.isNetworkAvailable
import app.business.endsetup.dialog.AlertDialogFactory
import app.business.endsetup.dialog.Navigator
import app.business.endsetup.dialog.PermissionCallback
import app.business.endsetup.dialog.PermissionChecker
import app.business.endsetup.dialog.Reloadable
import fr.zalvonex.nexusone.agirplus.R
import fr.zalvonex.nexusone.agirplus.ui.MainActivity
import fr.zalvonex.nexusone.agirplus.ui.common.AddDocumentLayout
import fr.zalvonex.nexusone.agirplus.vo.DocumentType
import javax.inject.Inject

class OtherDocumentsFragment : Fragment(), ToolbarHost, PermissionCallback, Reloadable {

    /**
     * Reset and recomputed in onViewCreated. onActivityCreated runs after onViewCreated, so it
     * reads the fresh value and enables home-up only when nothing was counted. Action 7 reads it
     * to choose between opening the comment screen and going back.
     */
    private var otherDocCount = 0
    @Inject
    lateinit var navigationController: Navigator
    @Inject
    lateinit var mainSharedPreferences: BusinessDraftStore

    var permissionChecker: PermissionChecker? = null
    @Inject
    lateinit var connectivityState: ConnectivityState

    /**
     * Set only when permissions must be requested, so that onResult knows which type to open. EDF
     * is used only if a grant arrives without such a request.
     */
    private var selectedDocumentType: DocumentType =
        DocumentType.EDF

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val mainActivity = activity as MainActivity?
        mainActivity?.setNavigationBarVisible(false)
        mainActivity?.setToolbarVisible(true)
        mainActivity?.setHomeUpEnabled(otherDocCount == 0)
        mainActivity?.setToolbarTitle(R.string.other_documents)
        // selectDocumentType dereferences permissionChecker, so slot clicks rely on this having run.
        permissionChecker = PermissionChecker(requireActivity() as MainActivity)
    }


    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return layoutInflater.inflate(R.layout.other_documents_fragment, container, false)
    }


    /**
     * A grant opens the picture screen for the remembered type. A refusal shows the rationale
     * dialog, but only while the fragment still has a view.
     */
    override fun onResult(granted: Boolean) {
        if (granted) {
            selectedDocumentType.name
            navigationController.showPicture(requireActivity() as MainActivity, selectedDocumentType)
        } else if (view != null) {
            val alertDialogFactory = AlertDialogFactory(requireActivity())
            alertDialogFactory
                    .createMessageDialog(
                            requireActivity().resources
                                    .getString(R.string.permission_message_rationale)
                    )
                    .show()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    /**
     * Clears the back-stack callback that onViewCreated registers when at least one document was
     * counted.
     */
    override fun onDetach() {
        super.onDetach()
        (activity as MainActivity).setBackStackCallback(null)

    }

    /**
     * Each slot gets the listener whose action code maps to its own document type in
     * DocumentClickListener.
     */
    override fun onViewCreated(
            view: View,
            savedInstanceState: Bundle?
    ) {
        this.view?.rootView?.findViewById<AddDocumentLayout>(R.id.select_documents_notaire)
                ?.setPhotoClickListener(notaireClickListener)
        this.view?.rootView?.findViewById<AddDocumentLayout>(R.id.select_documents_deces)
                ?.setPhotoClickListener(decesClickListener)
        this.view?.rootView?.findViewById<AddDocumentLayout>(R.id.select_documents_divorce)
                ?.setPhotoClickListener(divorceClickListener)
        this.view?.rootView?.findViewById<AddDocumentLayout>(R.id.select_documents_mariage)
                ?.setPhotoClickListener(mariageClickListener)
        this.view?.rootView?.findViewById<AddDocumentLayout>(R.id.select_documents_precarite)
                ?.setPhotoClickListener(precariteClickListener)
        this.view?.rootView?.findViewById<AddDocumentLayout>(R.id.select_documents_naissance)
                ?.setPhotoClickListener(naissanceClickListener)
        this.view?.rootView?.findViewById<AddDocumentLayout>(R.id.select_documents_justif_adressage)
                ?.setPhotoClickListener(adressageClickListener)
        val businessDraft = mainSharedPreferences.load()
        otherDocCount = 0
        // The returned mode decides which draft documents the filter below keeps.
        val connectionMode =
                connectivityState.updateState(isNetworkAvailable(requireContext()))

        // When online, only documents already sent are taken into account
        for (document in businessDraft.documentList.filter { documentFile ->
            documentFile.isSent || connectionMode != ConnectionMode.ONLINE
        })
            // A document passes the filter if it is sent or the mode is not ONLINE. For example,
            // online with a sent DECES and an unsent MARIAGE, only DECES is marked and the count
            // is 1. Each passing document adds one, so two sent documents of the same type count
            // as 2. Types not listed fall into else and are not counted.
            when (document?.type) {
                DocumentType.NOTARIE ->
                {
                    this.view?.rootView?.findViewById<AddDocumentLayout>(R.id.select_documents_notaire)
                            ?.setValidated(true)
                    otherDocCount++
                }
                DocumentType.PRECARITE ->
                {
                    this.view?.rootView?.findViewById<AddDocumentLayout>(R.id.select_documents_precarite)
                            ?.setValidated(true)
                    otherDocCount++
                }
                DocumentType.DECES ->
                {
                    this.view?.rootView?.findViewById<AddDocumentLayout>(R.id.select_documents_deces)
                            ?.setValidated(true)
                    otherDocCount++
                }
                DocumentType.NAISSANCE ->
                {
                    this.view?.rootView?.findViewById<AddDocumentLayout>(R.id.select_documents_naissance)
                            ?.setValidated(true)
                    otherDocCount++
                }
                DocumentType.MARIAGE ->
                {
                    this.view?.rootView?.findViewById<AddDocumentLayout>(R.id.select_documents_mariage)
                            ?.setValidated(true)
                    otherDocCount++
                }
                DocumentType.DIVORCE ->
                {
                    this.view?.rootView?.findViewById<AddDocumentLayout>(R.id.select_documents_divorce)
                            ?.setValidated(true)
                    otherDocCount++
                }
                DocumentType.ADRESSAGE ->
                {
                    this.view?.rootView?.findViewById<AddDocumentLayout>(R.id.select_documents_justif_adressage)
                            ?.setValidated(true)
                    otherDocCount++
                }
                else -> {
                }
            }


        // With at least one document, home-up is turned off and this fragment becomes the
        // activity's back-stack callback, so the visible button is the intended way forward.
        if (otherDocCount > 0) {
            this.view?.rootView?.findViewById<Button>(R.id.other_doc_button)
?.setVisibility(View.VISIBLE)
            if (activity != null) {
                (activity as MainActivity).setHomeUpEnabled(false)
                (activity as MainActivity).setBackStackCallback(this)

            }
            this.view?.rootView?.findViewById<Button>(R.id.other_doc_button)
                    ?.setOnClickListener(openDetailsClickListener)
        } else {
            this.view?.rootView?.findViewById<Button>(R.id.other_doc_button)
?.setVisibility(View.GONE)
        }

        // The count is written back on every view creation, replacing whatever the draft held
        // before.
        businessDraft.otherDocCount = otherDocCount
        mainSharedPreferences.save(businessDraft)

    }

    /**
     * These listeners are created with the fragment, before onViewCreated wires them. Codes 0–6
     * each stand for one document type, and 7 is the details button.
     */
    private val notaireClickListener = DocumentClickListener(
            6,
            this
    )
    private val decesClickListener = DocumentClickListener(
        1,
            this
    )
    private val divorceClickListener = DocumentClickListener(
        2,
            this
    )
    private val mariageClickListener = DocumentClickListener(
        4,
            this
    )
    private val precariteClickListener = DocumentClickListener(
            3,
            this
    )
    private val naissanceClickListener = DocumentClickListener(
            5,
            this
    )
    private val adressageClickListener = DocumentClickListener(
        0,
            this
    )
    private val openDetailsClickListener = DocumentClickListener(
        7,
            this
    )

    /**
     * Dispatches on the integer action given at construction and calls back into the owning
     * fragment. A code outside 0–7 does nothing.
     */
    private class DocumentClickListener(private val action: Int,
                                        private  val owner: OtherDocumentsFragment) : View.OnClickListener {
        override fun onClick(view: View?) {
            when (action) {
                0 -> owner.selectDocumentType(
                        DocumentType.ADRESSAGE
                )
                1 -> owner.selectDocumentType(
                    DocumentType.DECES
                )
                2 -> owner.selectDocumentType(
                    DocumentType.DIVORCE
                )
                3 -> owner.selectDocumentType(
                    DocumentType.PRECARITE
                )
                4 -> owner.selectDocumentType(
                    DocumentType.MARIAGE
                )
                5 -> owner.selectDocumentType(
                    DocumentType.NAISSANCE
                )
                6 -> owner.selectDocumentType(
                    DocumentType.NOTARIE
                )
                // The count is checked again at click time. With documents present, the
                // container's content is replaced by a new comment fragment;
                // commitAllowingStateLoss lets this commit even after the activity's state is
                // saved. Without documents, it simply goes back.
                7 -> {
                    if( owner.otherDocCount>0) {
                        val navigationController = owner.navigationController
                        val mainActivity = owner.requireActivity() as MainActivity
                        AppUtils.prepareForNavigation(mainActivity)
                        val fragment: Fragment = OtherDocCommentFragment()
                        if (!fragment.isAdded) {
                            mainActivity.supportFragmentManager.beginTransaction()
                                    .replace(navigationController.containerId, fragment, "CustomerDetailsWithoutEdfFragment")
                                    .commitAllowingStateLoss()
                        }
                    }else
                    {
                        owner.navigationController.popBackStack(owner.requireActivity() as MainActivity)
                    }
                }

            }
        }
    }


    override fun reload() {
    }


    /**
     * When both permissions are already held, the picture screen opens at once and
     * selectedDocumentType is left unchanged. Otherwise the type is stored and the request is made
     * with this fragment as the callback, so the result arrives later in onResult.
     */
    private fun selectDocumentType(documentType: DocumentType) {
        if (permissionChecker!!.hasCameraPermission() && permissionChecker!!.hasStoragePermission()) {
            navigationController.showPicture(requireActivity() as MainActivity, documentType)
        } else {
            selectedDocumentType = documentType
            permissionChecker!!.requestPermissions(this)
        }
    }


}
