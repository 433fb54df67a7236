/*
 * Drives the end-of-setup screen from the stored BusinessDraft: it warns about a duplicate or a
 * missing customer email, shows the business number and, when online, asks the view model for the
 * customer folder to choose between the continue button and end_alert. The end button goes
 * straight to the offer when completer_ordi_key was passed and otherwise launches
 * TerminateVisitCoroutine; continue opens AddMaterialFragment, and the modify link goes through
 * ModifyClickListener. startModification and clearDraftKeepingPartnerMail save a changed draft
 * back to BusinessDraftStore. While resumed, the fragment is the activity's back-stack callback,
 * and onStop clears it.
 */
package app.business.endsetup

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import app.binding.AppUtils
import app.data.repository.AppExecutors
import app.business.endsetup.dialog.AlertDialogFactory
import app.business.endsetup.dialog.Navigator
import app.business.endsetup.dialog.Reloadable
import app.materials.ui.AddMaterialFragment
import app.draft.store.BusinessDraftStore
import app.background.StorageCleanupTask
import app.viewmodel.ConnectionMode
import app.viewmodel.ConnectivityState
import app.viewmodel.EndBusinessSetupViewModel
import fr.zalvonex.nexusone.agirplus.R
import fr.zalvonex.nexusone.agirplus.ui.MainActivity
import fr.zalvonex.nexusone.agirplus.vo.BusinessDraft
import fr.zalvonex.nexusone.agirplus.vo.CustomerFolder
import fr.zalvonex.nexusone.agirplus.vo.Resource
import fr.zalvonex.nexusone.agirplus.vo.Status
import fr.zalvonex.nexusone.agirplus.vo.VisiteState
import javax.inject.Inject
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class EndBusinessSetupFragment : BaseScreenFragment(), Reloadable {

    /**
     * Assigned in onViewCreated; while it is null, the customer-folder lookup yields a null result
     * and end_alert is shown.
     */
    internal var viewModel: EndBusinessSetupViewModel? = null

    /**
     * Read from completer_ordi_key in onActivityCreated; when true, the end button navigates to
     * the offer instead of launching TerminateVisitCoroutine.
     */
    private var completerOrdiFlag: Boolean = false

    /**
     * The injected fields are lateinit, so reading any of them before injection throws; factory is
     * first needed in onViewCreated.
     */
    @field:Inject
    internal lateinit var factory: ViewModelProvider.Factory

    @field:Inject
    internal lateinit var navigationController: Navigator

    @field:Inject
    internal lateinit var connectivityState: ConnectivityState

    @field:Inject
    internal lateinit var mainSharedPreferences: BusinessDraftStore


    @field:Inject
    internal lateinit var appExecutors: AppExecutors

    override fun reload() {

    }

    /**
     * StorageCleanupTask is queued on diskIo only when context is non-null. It runs asynchronously, so it is
     * not ordered against the draft save below.
     */
    fun clearDraftKeepingPartnerMail(){
        if (context != null) {
            appExecutors.diskIo.execute(StorageCleanupTask(context))
        }
        // The draft returned by deleteAllButPartnerMail(), not the one just read, replaces the
        // stored draft.
        val business = mainSharedPreferences.retreiveBusinessDraft()
        val businessCleared = business.deleteAllButPartnerMail()
        mainSharedPreferences.save(businessCleared)
    }

    /**
     * Runs after onViewCreated, so on the completer path the title, subtitle and icon set here
     * replace the layout's defaults; with no arguments or a false flag, nothing changes and the
     * draft is left alone.
     */
    override fun onActivityCreated(bundle: Bundle?) {
        super.onActivityCreated(bundle)

        val arguments = this.arguments
        if (arguments != null) {
            completerOrdiFlag = arguments.getBoolean("completer_ordi_key", false)

            if (completerOrdiFlag){
                view?.findViewById<TextView>(R.id.end_business_sub_title)?.setText(R.string.sub_title_completer_ordi)
                view?.findViewById<TextView>(R.id.end_business_title)?.setText(R.string.title_completer_ordi)
                view?.findViewById<ImageView>(R.id.end_business_icone)?.setImageDrawable(AppUtils.getDrawable(context, R.drawable.ic_fin_chantier_completer_ordi))
                // The view lookups are null-safe, so if view is null the texts are skipped but the
                // draft is still cleared.
                clearDraftKeepingPartnerMail()
            }
        }
    }

    /**
     * Switches the stored draft to modification and opens document selection. isModifyingState is
     * raised only when setup was already done and markAsCurrentModification is false:
     * setupDone=true with false sets it, while true leaves it as stored. The check must read
     * setupDone before setupDone is cleared below. The draft is saved before navigating, so it is
     * already stored when showSelectDocuments runs.
     */
    fun startModification(markAsCurrentModification: Boolean) {
        val business = mainSharedPreferences.retreiveBusinessDraft()
        if (business.status.setupDone && !markAsCurrentModification) {
            business.isModifyingState = true
        }
        business.status.modifying = true
        business.status.setupDone = false
        mainSharedPreferences.save(business)
        navigationController.showSelectDocuments(requireActivity() as MainActivity)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.end_business_setup_fragment, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Skipped entirely when activity is null.
        val mainActivity = activity as MainActivity?
        if (mainActivity != null) {
            mainActivity.setNavigationBarVisible(false)
            // This is set on every resume and removed in onStop, so the activity holds this
            // fragment as its callback only between those two calls.
            mainActivity.setBackStackCallback(this)
            mainActivity.setToolbarVisible(false)
            mainActivity.setHomeUpEnabled(false)
        }
    }

    override fun onStop() {
        super.onStop()
        // Clears the callback registered in onResume(). requireActivity() throws if the fragment is detached.
        val mainActivity = requireActivity() as MainActivity?
        mainActivity!!.setBackStackCallback(null)
    }

    override fun onViewCreated(
            view: View,
            savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Scoped to this fragment rather than the activity, so a recreated view gets the same
        // EndBusinessSetupViewModel while the fragment lives.
        viewModel = ViewModelProvider(this, factory).get(EndBusinessSetupViewModel::class.java)

        // Both buttons share ButtonClickListener, and the index picks the action:
        // END_BUSINESS_BUTTON (0) here and 1 for continue.
        view?.findViewById<Button>(R.id.end_business_button)?.setOnClickListener(ButtonClickListener(END_BUSINESS_BUTTON, this))

        view?.findViewById<Button>(R.id.end_business_continue)?.setOnClickListener(ButtonClickListener(1, this))

        // Connectivity is sampled once per view creation: ONLINE shows the modify link and
        // progress bar and starts the lookup; any other value, including null, hides the link and
        // end_alert.
        if (connectivityState.connectionState.value == ConnectionMode.ONLINE) {
            view?.findViewById<TextView>(R.id.end_business_modify)?.visibility = View.VISIBLE
            view?.findViewById<TextView>(R.id.end_business_modify)?.setOnClickListener(ModifyClickListener(this))
            view?.findViewById<ProgressBar>(R.id.end_busines_progressbar)?.visibility = View.VISIBLE

            // This coroutine runs on the main dispatcher, so the view updates below happen on the
            // UI thread; the request belongs to viewModelScope, so cancelling this coroutine ends
            // the wait but not the request.
            lifecycleScope.launch {
                val result: Resource<CustomerFolder>? = viewModel?.let {
                    val token: String = (requireActivity() as MainActivity).session.token
                    it.viewModelScope.async(Dispatchers.IO) { it.retrieveCustomerFolder(token) }.await()
                }

                when {
                    result == null -> {
                        view?.findViewById<ProgressBar>(R.id.end_busines_progressbar)?.visibility = View.GONE
                        view?.findViewById<TextView>(R.id.end_alert)?.visibility = View.VISIBLE
                    }
                    result.status == Status.SUCCESS -> {
                        if (result.data?.state == VisiteState.EN_ATTENTE_DEVIS) {
                            view?.findViewById<ProgressBar>(R.id.end_busines_progressbar)?.visibility = View.GONE
                            view?.findViewById<Button>(R.id.end_business_continue)?.visibility = View.VISIBLE
                            view?.findViewById<TextView>(R.id.end_alert)?.visibility = View.GONE
                        } else {
                            view?.findViewById<ProgressBar>(R.id.end_busines_progressbar)?.visibility = View.GONE
                            view?.findViewById<TextView>(R.id.end_alert)?.visibility = View.VISIBLE
                        }
                    }
                    else -> {
                        view?.findViewById<ProgressBar>(R.id.end_busines_progressbar)?.visibility = View.GONE
                        view?.findViewById<TextView>(R.id.end_alert)?.visibility = View.VISIBLE
                    }
                }
            }
        } else {
            view?.findViewById<TextView>(R.id.end_business_modify)?.visibility = View.GONE
            view?.findViewById<TextView>(R.id.end_alert)?.visibility = View.GONE
        }

        var business: BusinessDraft?
        business = mainSharedPreferences.retreiveBusinessDraft()!!
        // Shown when the draft flags a duplicate; if the email is also missing, the mail alert
        // below is shown after this one.
        if(business.isThereDuplicate) {
            AlertDialogFactory(requireContext())
                    .createDialog(
                            R.string.duplication_alert_title,
                            R.string.duplication_alert_message,
                            DuplicationAlertDismissListener
                    )
                    .show()
        }

        business = mainSharedPreferences.retreiveBusinessDraft()!!
        val infoCust = business.infoCustomer
        // TextUtils.isEmpty is true for a null infoCustomer, a null email or an empty string, so
        // each of these shows the missing-mail alert.
        if(TextUtils.isEmpty(infoCust?.email)){
            AlertDialogFactory(requireContext())
                    .createDialog(
                            R.string.mail_absent_title,
                            R.string.mail_absent,
                            MailAbsentDismissListener
                    )
                    .apply { setIcon(R.drawable.ic_missing_mail) }
                    .show()
        }

        business = mainSharedPreferences.retreiveBusinessDraft()
        if (business != null) {
            // Throws if view is null or the number view is missing.
            val numberTextView: TextView = view?.findViewById<TextView>(R.id.txt_end_business_number)!!
            // For example, businessNumber 42 gives "Dossier n° 42"; a null number is printed as
            // "null".
            numberTextView.text = "Dossier n° ${business.businessNumber}"
        }
    }


    companion object {
        /**
         * Index for the end button; the continue button is wired with the literal 1.
         */
        const val END_BUSINESS_BUTTON = 0
    }

    // Index 0: end business button, index 1: continue button.
    class ButtonClickListener(private val buttonIndex: Int, private val owner: Any) : View.OnClickListener {

        /**
         * owner is cast to EndBusinessSetupFragment in both handled branches, so a listener built
         * with any other owner throws ClassCastException on click.
         */
        override fun onClick(v: View) {
            when (buttonIndex) {
                END_BUSINESS_BUTTON -> {

                    val fragment: EndBusinessSetupFragment = owner as EndBusinessSetupFragment
                    // The progress bar is shown first; on the completer path it is hidden again at
                    // once, before navigating to the offer.
                    fragment.view?.findViewById<ProgressBar>(R.id.end_busines_progressbar)!!.visibility = View.VISIBLE
                    if(fragment.completerOrdiFlag){
                        fragment.view?.findViewById<ProgressBar>(R.id.end_busines_progressbar)!!.visibility = View.GONE
                        fragment.navigationController.showOffer(fragment.requireActivity() as MainActivity)
                    } else {
                        // Dispatchers.IO starts TerminateVisitCoroutine off the main thread, and
                        // lifecycleScope cancels it if the fragment is destroyed.
                        fragment.lifecycleScope.launch(Dispatchers.IO, block = TerminateVisitCoroutine(fragment))
                    }

                }
                1 -> {
                    val fragment: EndBusinessSetupFragment = owner as EndBusinessSetupFragment
                    val navigationController = fragment.navigationController
                    val mainActivity = fragment.requireActivity() as MainActivity
                    AppUtils.hideKeyboard(mainActivity)
                    // The tag lookup turns repeated taps into no-ops while AddMaterialFragment is
                    // already present, so it is not pushed twice.
                    if (mainActivity.supportFragmentManager.findFragmentByTag("ADD_MATERIAL_FRAGMENT_TAG") == null) {
                        val fragmentManager = mainActivity.supportFragmentManager
                        val fragmentTransaction = fragmentManager.beginTransaction()
                        fragmentTransaction.replace(navigationController.containerId, AddMaterialFragment(), "ADD_MATERIAL_FRAGMENT_TAG")
                        // With addToBackStack, Back pops AddMaterialFragment and restores this
                        // screen.
                        fragmentTransaction.addToBackStack(null)
                        fragmentTransaction.commit()
                    }
                }
                else -> throw NullPointerException()
            }
        }
    }
}
