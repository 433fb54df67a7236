/*
 * Shows the products of one offer and, when one is tapped, obtains a business number before moving
 * to the new-client screen. onCreateView inflates the layout and reads the offer code from the
 * arguments, and onActivityCreated needs that code to pick the toolbar title and icon and to query
 * the products DAO. The DAO's LiveData then feeds ProductListObserver, which refills the adapter.
 * A tap saves the product into the stored draft, asks the repository for a business number on the
 * IO dispatcher, and back on Main either stores the number and navigates or shows an error dialog.
 */
package app.product.list

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.AppUtils
import app.business.endsetup.dialog.AlertDialogFactory
import app.business.endsetup.dialog.Navigator
import app.draft.store.BusinessDraftStore
import app.inject.fragment.ToolbarHost
import app.request.isNetworkAvailable
import app.viewmodel.ConnectionMode
import app.viewmodel.ConnectivityState
import app.viewmodel.ProductViewModel
import fr.zalvonex.nexusone.agirplus.R
import fr.zalvonex.nexusone.agirplus.persistence.database.entity.ProductEntity
import fr.zalvonex.nexusone.agirplus.ui.MainActivity
import fr.zalvonex.nexusone.agirplus.ui.common.TimelineLayout
import fr.zalvonex.nexusone.agirplus.vo.OfferCode
import fr.zalvonex.nexusone.agirplus.vo.TimelineStep
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ProductsFragment : Fragment(), ToolbarHost, ProductSelectionListener {

    /**
     * Set in onActivityCreated. While it is null, the safe calls below skip the product query and
     * the business-number request.
     */
    private var viewModel: ProductViewModel? = null

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var navigationController: Navigator

    @Inject
    lateinit var sharedPreferences: BusinessDraftStore

    @Inject
    lateinit var connectivityState: ConnectivityState

    /**
     * Filled from the arguments in onCreateView, before onActivityCreated reads it with !!.
     * Without an argument bundle it stays null and those !! calls throw.
     */
    private var offerCode: OfferCode? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel =
            ViewModelProvider(this, viewModelFactory).get(ProductViewModel::class.java)

        if (activity != null) {
            val activity = activity as MainActivity
            activity.setHomeUpEnabled(true)
            // Any offer code not listed here, null included, gets the isolation title.
            val resId = when (offerCode) {
                OfferCode.BOIS -> R.string.offer_title_bois
                OfferCode.GAZ_FIOUL -> R.string.offer_title_gaz
                OfferCode.PAC -> R.string.offer_title_pac
                OfferCode.CET -> R.string.offer_title_cet
                OfferCode.FRIGO -> R.string.offer_title_frigo
                OfferCode.CLIM_PERFORMANTE -> R.string.offer_title_clim_preformante
                OfferCode.CES -> R.string.offer_title_ces
                OfferCode.AIR -> R.string.offer_title_brasseur_air
                OfferCode.ECLAIRAGE ->  R.string.offer_title_eclairage
                else -> R.string.offer_title_isolation
            }
            activity.setToolbarTitle(resId)
        }
        // The root view returned by onCreateView is already in place by this callback, so these
        // lookups find their views.
        val timeline = view?.findViewById<TimelineLayout>(R.id.product_timeline)
        timeline?.setActualStep(TimelineStep.PRODUCT)

        val tv: TextView? = view?.findViewById(R.id.choose_product)
        tv?.setCompoundDrawablesWithIntrinsicBounds(AppUtils.getOfferIcon(offerCode!!), 0, 0, 0)
        val title = getString(R.string.choose_product_title)
        val span = SpannableString(title)
        // The span below covers characters 11 up to, but not including, 20, so the title string
        // must have at least 20 characters or setSpan throws.
        val color = ForegroundColorSpan(resources.getColor(R.color.light_blue))

        // Highlights part of the title in a different color
        span.setSpan(color, 11, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        view?.findViewById<TextView>(R.id.choose_product)?.text = span
        // This fragment is passed as the selection listener, so a tapped row comes back to
        // onProductSelected.
        val adapter = ProductAdapter(requireContext(), this)

        view?.findViewById<RecyclerView>(R.id.product_list)?.adapter = adapter

        view?.findViewById<RecyclerView>(R.id.product_list)?.layoutManager =
            LinearLayoutManager(requireContext())

        // A null anywhere in this chain leaves liveData null, nothing is observed, and the list
        // stays empty.
        val liveData: LiveData<List<ProductEntity>>? = viewModel?.businessNumberRepository?.productsDao?.getProductsByOffer(offerCode!!)

        /*
         * Observing Live Data to track Product
         */
        liveData?.observe(viewLifecycleOwner, ProductListObserver(adapter))
    }

    /**
     * Handles a tapped product: it updates the stored draft, then requests a business number
     * asynchronously and navigates only once a non-empty number comes back.
     */
    override fun onProductSelected(productEntity: ProductEntity) {
        val loadedDraft = sharedPreferences.load()
        loadedDraft.productRef = productEntity.reference
        // The business number is fetched from the server
        val productReference: String = productEntity.reference
        // The token is read here on the main thread and captured by the IO coroutine below.
        val authSessionManager = (requireActivity() as MainActivity).session
        val authToken = authSessionManager.token
        // Saved before the business number is asked for, so the draft that the repository marks
        // on the IO thread, and the one reloaded on the main thread, already carry productRef and
        // these flags, and this copy overwrites neither.
        loadedDraft.isPrecariousnessCompensation = productEntity.isPrecariousnessCompensation
        loadedDraft.isHideIncomeTax = productEntity.isHideIncomeTax
        sharedPreferences.save(loadedDraft)
        // The progress bar stays visible until the Main-thread block hides it, whichever way the
        // request ends.
        view?.findViewById<ProgressBar>(R.id.product_progress_bar)?.visibility =
            View.VISIBLE
        if (context != null) {
            // updateState takes the current network availability and returns a mode. Only ONLINE
            // makes the repository call receive true.
            val mode: ConnectionMode = connectivityState.updateState(
                isNetworkAvailable(requireContext())
            )
            // The request runs off the main thread, and its result is handed back through a nested
            // launch on Main. Both launches use lifecycleScope, so they are cancelled with the
            // fragment's lifecycle.
            lifecycleScope.launch(Dispatchers.IO) {
                val businessNumber = viewModel?.businessNumberRepository?.createBusinessNumber(
                    mode == ConnectionMode.ONLINE,
                    authToken,
                    productReference
                )
                lifecycleScope.launch(Dispatchers.Main) {
                    view?.findViewById<ProgressBar>(R.id.product_progress_bar)?.visibility =
                        View.GONE
                    // TextUtils.isEmpty treats null and "" alike, so a null viewModel, a null
                    // repository or an empty result all lead to the error dialog.
                    if (!TextUtils.isEmpty(businessNumber)) {
                        // The draft is reloaded instead of reusing loadedDraft, so anything
                        // written to the store while the request ran is kept. Only the number and
                        // the counter change.
                        val businessDraft = sharedPreferences.load()
                        businessDraft.businessNumber = businessNumber
                        businessDraft.remainingAttempsToSendManuallyEdfInfo = -1
                        sharedPreferences.save(businessDraft)
                        activity.let {
                            navigationController.showNewClient(requireActivity() as MainActivity)
                        }
                    } else
                        AlertDialogFactory(context).createMessageDialog(
                            getString(
                                R.string.erreur_creation_business_number
                            )
                        ).show()
                }
            }
        } else {
            // Without a context, no network check or request is made and the error dialog is shown
            // straight away.
            AlertDialogFactory(context).createMessageDialog(
                getString(
                    R.string.erreur_creation_business_number
                )
            ).show()
        }
    }

    /*
     * Step 1: Inflate the main fragment layout
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        val root = inflater.inflate(R.layout.product_list_fragment, container, false)
        val locRecyclerView = root.findViewById<RecyclerView>(R.id.product_list)
        // A fixed size lets the RecyclerView skip measuring itself again when the adapter's items
        // change.
        locRecyclerView?.setHasFixedSize(true)
        arguments?.let {
            // !! throws if the key is missing, and valueOf throws if the string is not the exact
            // name of an OfferCode constant.
            offerCode =
                OfferCode.valueOf(it.getString("OFFER_CODE_FOR_PRODUCTS")!!)
        }
        return root
    }

    companion object {
        const val ZERO_INDEX = 0
    }

    /*
     * Step 2: Start fragment
     */
    override fun onStart() {
        super.onStart()
    }
}
