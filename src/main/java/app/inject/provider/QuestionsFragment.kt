/*
 * Runs a paged questionnaire in a ViewPager2 with one question per page. Child pages send answers
 * back as fragment results; each answer is stored in the view model, the pager moves forward and
 * the stepper is updated to match. A result that carries installer ids sends all collected answers
 * to the savings bonus request, and its outcome opens a dialog or shows a toast. The back button
 * steps back through pages before leaving. viewModelFactory and mainSharedPreferences must be set
 * before the view models are first read or the view is created.
 */
package app.inject.provider

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import app.business.endsetup.BaseScreenFragment
import app.draft.store.BusinessDraftStore
import fr.zalvonex.nexusone.agirplus.R
import fr.zalvonex.nexusone.agirplus.model.QuestionsAnswers
import fr.zalvonex.nexusone.agirplus.model.WorkInformation
import fr.zalvonex.nexusone.agirplus.model.installation.request.AnswerEntity
import fr.zalvonex.nexusone.agirplus.ui.MainActivity
import fr.zalvonex.nexusone.agirplus.vo.Status
import kotlin.math.min

class QuestionsFragment : BaseScreenFragment() {

    companion object {

        /**
         * Page the pager returns to when the savings dialog reports back.
         */
        private const val INITIAL_PAGE = 0
    }


    /**
     * Both view model delegates build their view model lazily through this factory, so it must be
     * assigned before either one is first read.
     */
    lateinit var viewModelFactory: ViewModelProvider.Factory
    val questionsViewModel: BusinessQuestionsViewModel by viewModels { viewModelFactory }
    private val savingsViewModel: SavingsViewModel by viewModels { viewModelFactory }

    /**
     * Its load() gives the business number, which is read when the view is created and when the
     * savings bonus is requested.
     */
    lateinit var mainSharedPreferences: BusinessDraftStore

    /**
     * Told the new page index after each move the code makes to the pager; the !! calls require it
     * to be set whenever those moves run.
     */
    var stepperListener: StepperListener? = null
    /**
     * While this is null, the result listeners do not page, page selection leaves the button text
     * alone and no position is saved.
     */
    var adapter: QuestionPagerAdapter? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Manage back press during pager state
        requireActivity().onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // On any page after the first, back moves one page back and syncs the stepper
                    // instead of leaving the screen.
                    if(requireView().findViewById<ViewPager2>(R.id.pager).currentItem  > 0) {
                        requireView().findViewById<ViewPager2>(R.id.pager).currentItem =
                            requireView().findViewById<ViewPager2>(R.id.pager).currentItem - 1
                        stepperListener!!.select(requireView().findViewById<ViewPager2>(R.id.pager).currentItem)
                    }else {
                        // On the first page the callback disables itself and dispatches back
                        // again, so the next handler or the activity default runs; while still
                        // enabled it would catch that press again.
                        this.isEnabled = false
                        activity?.onBackPressed()
                    }
                }
            }
        )

        // Listen to the answers
        childFragmentManager.setFragmentResultListener("_question_key", this) { _, bundle ->
            val answerIndex = bundle.getInt("_answer_index")
            // Answers are keyed by question index, so answering the same question again replaces
            // the earlier answer.
            bundle.getParcelable<AnswerEntity>("_answer_object")?.also { answer ->
                questionsViewModel.answersByQuestion[answerIndex] = answer
                // Go to next question page
                adapter?.let {
                    // Advances one page, bounded by itemCount; for example, with 5 pages, page 2
                    // becomes min(3, 5) = 3.
                    requireView().findViewById<ViewPager2>(R.id.pager).currentItem = min(
                        requireView().findViewById<ViewPager2>(R.id.pager).currentItem + 1,
                        it.itemCount
                    )
                    stepperListener!!.select(requireView().findViewById<ViewPager2>(R.id.pager).currentItem)
                }
            }
            // Get installers of work for bonus
            bundle.getIntArray("_installers_ids")?.also { installers ->
                val workInformation = WorkInformation(
                    QuestionsAnswers(questionsViewModel.answersByQuestion.values.toList()),
                    installers.toList()
                )
                // The request combines every answer in the map, in its value order, with the
                // installer ids from this result.
                val businessNumber = mainSharedPreferences.load().businessNumber
                val repository = questionsViewModel.repository
                // session is asserted non-null when installers arrive.
                val token = questionsViewModel.session!!.token
                repository.getSavingsBonus(token, businessNumber, workInformation)
                    .observe(
                        viewLifecycleOwner,
                        Observer { res ->
                            res.status?.also {
                                // While the status is LOADING the progress bar shows and the
                                // continue button hides; any other status swaps them back.
                                requireView().findViewById<ProgressBar>(R.id.validateProgress).visibility =
                                    if (it == Status.LOADING) View.VISIBLE else View.GONE
                                requireView().findViewById<Button>(R.id.btn_continue).visibility =
                                    if (it == Status.LOADING) View.GONE else View.VISIBLE

                                if (it == Status.SUCCESS) {
                                    // A SUCCESS with data opens the bonus dialog, passing
                                    // eligibility, bonus value and business number as arguments.
                                    res.data?.also { data ->
                                        val savingsDialog = SavingsBonusDialog().apply {
                                            arguments = Bundle().apply {
                                                putBoolean(
                                                    "prime_eligibility",
                                                    data.eligibleCampaignFound
                                                )
                                                putFloat("prime_value", data.eeBonus)
                                                putString("_arg_business_number", businessNumber)
                                            }
                                        }
                                        savingsDialog.show(
                                            childFragmentManager,
                                            "SavingsBonusDialogFragment_TAG"
                                        )
                                    }
                                }
                                // ERROR shows only a generic toast; the continue button is visible
                                // again, so the user can resend.
                                if (it == Status.ERROR) {
                                    Toast.makeText(
                                        requireContext(),
                                        R.string.generic_error,
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                            }
                        })
            }
        }


        // A result from the savings side resets the pager to the first page and syncs the stepper.
        childFragmentManager.setFragmentResultListener("_savings_key", this) { _, _ ->
            adapter?.let {
                requireView().findViewById<ViewPager2>(R.id.pager).currentItem = INITIAL_PAGE
                stepperListener!!.select(requireView().findViewById<ViewPager2>(R.id.pager).currentItem)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_questions_with_adapter, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Every resume hides the navigation bar and shows the toolbar with up enabled and this
        // title; the cast requires the host to be MainActivity.
        activity?.let {
            val main = it as MainActivity
            main.setNavigationBarVisible(false)
            main.setToolbarVisible(true)
            main.setHomeUpEnabled(true)
            main.setToolbarTitle(R.string.informations)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        adapter?.let {
            // Save the current position if the view exists (not on the back stack) and the view
            // page is not empty
            if (view != null && requireView().findViewById<ViewPager2>(R.id.pager).childCount > 0) {
                // Stored under "stepper_position" only when a view exists and the pager has
                // children, so a fragment on the back stack without a view writes nothing.
                outState.putInt("stepper_position", requireView().findViewById<ViewPager2>(R.id.pager).currentItem)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<LinearLayout>(R.id.main_content).visibility = View.INVISIBLE

        val businessNumber = mainSharedPreferences.load().businessNumber
        // Only emit when the business number changed
        if (questionsViewModel.businessNumber.value != businessNumber) {
            questionsViewModel.businessNumber.value = businessNumber
        }

        questionsViewModel.questionsResult.observe(
            viewLifecycleOwner,
            PagerStateObserver(this)
        )

        // Attaching an observer keeps resultLiveData active while the view lifecycle is started.
        savingsViewModel.resultLiveData.observe(
            viewLifecycleOwner,
            IgnoringResourceObserver.getInstance()
        )

        // Retry: emit the current business number again
        requireView().findViewById<Button>(R.id.retry).setOnClickListener {
            val businessNumber = questionsViewModel.businessNumber.value
            if (businessNumber != null) {
                // Setting LiveData to the same value still dispatches it to observers, which is
                // how retry sends the unchanged number again.
                questionsViewModel.businessNumber.value = businessNumber
            }
        }

        // Validate the current question page
        requireView().findViewById<Button>(R.id.btn_continue).setOnClickListener {
            // The lookup depends on page fragments being tagged "f" plus the current item, and the
            // cast requires every page to implement OnFragmentValidate.
            val currentPage =
                childFragmentManager.findFragmentByTag("f${requireView().findViewById<ViewPager2>(R.id.pager).currentItem}") as OnFragmentValidate
            currentPage.publishSelection()
        }

        // Register on page change callback
        requireView().findViewById<ViewPager2>(R.id.pager).registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            // The button is clickable only while the pager is idle, so a tap during a swipe cannot
            // validate a page that has not settled.
            override fun onPageScrollStateChanged(state: Int) {
                // Prevent swipe user selection
                requireView().findViewById<Button>(R.id.btn_continue).isClickable =
                    state == ViewPager2.SCROLL_STATE_IDLE
            }

            override fun onPageSelected(position: Int) {
                adapter?.let {
                    // Update button text on the last page
                    requireView().findViewById<Button>(R.id.btn_continue).apply {
                        // With 5 pages, position 4 shows the validate label and positions 0 to 3
                        // show next.
                        text = if (position == it.itemCount - 1) getString(R.string.valider) else getString(
                            R.string.next
                        )
                    }
                }
            }
        })
    }



}
