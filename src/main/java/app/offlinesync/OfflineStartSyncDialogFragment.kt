package app.offlinesync

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.binding.AppUtils
import app.business.endsetup.dialog.Reloadable
import app.draft.store.BusinessDraftStore
import app.inject.fragment.ToolbarHost
import fr.zalvonex.nexusone.agirplus.R
import fr.zalvonex.nexusone.agirplus.ui.MainActivity
import fr.zalvonex.nexusone.agirplus.vo.BusinessDraft
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import javax.inject.Inject

/**
 * Dialog to sync the business drafts
 */
class OfflineStartSyncDialogFragment : DialogFragment(), ToolbarHost, Reloadable {

    /**
     * The view-model provider factory
     */
    @Inject
    internal lateinit var factory: ViewModelProvider.Factory

    /**
     * The business preferences
     */
    @Inject
    internal lateinit var mainSharedPreferences: BusinessDraftStore

    /**
     * The offline sync view model
     */
    var syncViewModel: OfflineSyncViewModel? = null

    /**
     * Session ID token
     */
    var sessionToken: String? = null

    /**
     * Means no session token was found
     */
    var sessionMissing = false

    /**
     * Hold action to be executed
     */
    var pendingAction: (() -> Unit)? = null

    /**
     * Indicates if the fragment has been paused
     */
    var paused = false

    /**
     * Indicates if every draft has been synced
     */
    var syncSucceeded = true

    /**
     * Back presses and outside taps cannot close this dialog, so it only closes through finishSync
     * or showSyncErrorDialog.
     */
    @Suppress("RedundantOverride")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.apply {
            setCancelable(false) // back cannot close dialog
            setCanceledOnTouchOutside(false) // taps outside cannot close dialog
            // The title feature has to be requested before content is set, which happens after
            // onCreateDialog returns.
            requestWindowFeature(Window.FEATURE_NO_TITLE)

        }

        // Return the configured dialog
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.offline_start_sync_dialog, container, false)
    }

    override fun onStart() {
        super.onStart()
        // keep the dialog from being cancelled
        dialog?.setCancelable(false)
        (activity as MainActivity).setBackStackCallback(this)

        // run the action that was held while the fragment was paused
        if (paused && pendingAction != null) {
            // A held result runs once, on the first onStart after a pause, and is then cleared.
            pendingAction!!.invoke()
            paused = false
            pendingAction = null
        }
    }

    override fun onStop() {
        super.onStop()
        (activity as MainActivity).setBackStackCallback(null)
    }

    override fun onPause() {
        super.onPause()
        // From here on, results are held in pendingAction instead of dismissing or showing dialogs
        // while the fragment may be stopped.
        paused = true
    }

    override fun onResume() {
        super.onResume()
        // run the action held while the fragment was paused but not stopped, which onStart missed
        pendingAction?.invoke()
        paused = false
        pendingAction = null
    }

    /**
     * Should be reload
     */
    override fun reload() {
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        syncViewModel = ViewModelProvider(this@OfflineStartSyncDialogFragment, factory).get(OfflineSyncViewModel::class.java)

        sessionToken = (requireActivity() as MainActivity).session.getToken()

        // With no token, sessionMissing is set, nothing is synced and the dialog stays open.
        sessionToken?.let {
            lifecycleScope.launch(Dispatchers.IO) {

                // The loaded draft's partnerMail picks which stored drafts are synced.
                val actualBusinessDraft = mainSharedPreferences.load()

                actualBusinessDraft.partnerMail.let { folderId ->
                    val folderList = syncViewModel?.repository?.businessDraftDao?.getBusinessDrafts(folderId)

                    // With no drafts found, the coroutine ends without dismissing or showing any
                    // other dialog.
                    if (folderList.isNullOrEmpty()) {
                        return@launch
                    }

                    var folderNumber = 0
                    while (folderNumber < folderList.size) {
                        // Views may only be touched on Main; with 3 drafts the label reads
                        // "<sync_dossier> 1 / 3", then 2 / 3, 3 / 3.
                        val shownNumber = folderNumber + 1
                        this@launch.launch(Dispatchers.Main) {
                            this@OfflineStartSyncDialogFragment.requireView()
                                .findViewById<TextView>(R.id.start_sync_folder_count).text = "${getString(
                                R.string.sync_dossier
                            )} $shownNumber / ${folderList.size}"
                        }

                        val folder = folderList[folderNumber]

                        // Drafts are synced one at a time; a false or null result marks the whole
                        // run as failed but the loop carries on.
                        syncViewModel?.syncBusinessDraft(sessionToken!!, folder).let { syncing ->

                            when {
                                syncing?.result == true -> {
                                    if (syncing.partnerMail != null && syncing.oldBusinessNumber != null) {
                                        // Awaited, so the end dialog comes after it. Documents
                                        // are synced before the local folder
                                        // <storage>/<partnerMail>/<oldBusinessNumber> is deleted.
                                        withContext(Dispatchers.IO) {
                                            syncViewModel?.syncDocuments(syncing.partnerMail!!, syncing.oldBusinessNumber!!)

                                            // remove the draft folder from storage
                                            AppUtils.deleteFile(
                                                File(
                                                    "${AppUtils.getStorageDir(
                                                        requireContext(), null
                                                    ).path}${File.separator}${syncing.partnerMail}${File.separator}${syncing.oldBusinessNumber}"
                                                )
                                            )
                                        }
                                    }
                                }
                                else -> syncSucceeded = false
                            }
                        }

                        folderNumber++
                    }

                    // Switching to Main because dismiss and show must run on the main thread.
                    this@launch.launch(Dispatchers.Main) {
                        when {
                            // sessionMissing is only set when there is no token, so on this path
                            // success depends only on syncSucceeded.
                            syncSucceeded && !sessionMissing -> {
                                when {
                                    paused -> pendingAction = { finishSync(this@OfflineStartSyncDialogFragment, actualBusinessDraft) }
                                    else -> finishSync(this@OfflineStartSyncDialogFragment, actualBusinessDraft)
                                }
                            }
                            else -> when {
                                paused -> pendingAction = { showSyncErrorDialog(this@OfflineStartSyncDialogFragment) }
                                else -> showSyncErrorDialog(this@OfflineStartSyncDialogFragment)
                            }
                        }
                    }
                }
            }
        } ?: let { sessionMissing = true }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        /**
         * Deletes the whole <storage>/<partnerMail> folder, then swaps this dialog for the end
         * dialog.
         */
        private fun finishSync(fragment: OfflineStartSyncDialogFragment, draft: BusinessDraft) {
            // The draft folder is named after its partner mail
            val folderId: String = draft.partnerMail

            // delete parent Folder
            fragment.lifecycleScope.launch(Dispatchers.IO) { AppUtils.deleteFile(File(
                "${AppUtils.getStorageDir(fragment.requireContext(), null).path}" + "${File.separator}$folderId")) }

            fragment.dismiss()

            EndSyncDialogFragment().show(fragment.parentFragmentManager, OFFLINE_END_SYNC)
        }

        private fun showSyncErrorDialog(fragment: OfflineStartSyncDialogFragment) {
            // Dismissed first so the error dialog replaces this one rather than stacking on it.
            fragment.dismiss()

            OfflineSyncErrorDialogFragment().let {

                // Makes the error dialog show its error text; its button starts a new sync.
                it.arguments = Bundle().apply { putBoolean(SYNC_ERROR, true) }

                it.show(fragment.parentFragmentManager, OFFLINE_SYNC)
            }
        }

        /**
         * Tag allowing you to use the Syncing dialog
         */
        const val OFFLINE_START_SYNC = "OFFLINE_START_SYNC"

        /**
         * Tag showing you to use the Syncing dialog
         */
        const val OFFLINE_SYNC = "OFFLINE_SYNC"

        /**
         * Tag showing you to use the end of Syncing dialog
         */
        const val OFFLINE_END_SYNC = "OFFLINE_END_SYNC"

        /**
         * Key allowing you to send error bundle
         */
        const val SYNC_ERROR = "SYNC_ERROR_KEY"
    }
}
