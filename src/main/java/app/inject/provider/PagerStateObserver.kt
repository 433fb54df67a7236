/*
 * Drives the questions screen from the state of a question-list load. The progress bar shows while
 * loading, and an error shows the retry button and a toast. Success builds the pager from the
 * questions, creates a horizontal stepper sized to the pager's page count and reveals the main
 * content.
 */
package app.inject.provider

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import fr.zalvonex.nexusone.agirplus.R
import fr.zalvonex.nexusone.agirplus.model.Question
import fr.zalvonex.nexusone.agirplus.vo.Resource
import fr.zalvonex.nexusone.agirplus.vo.Status

internal class PagerStateObserver(private val fragment: QuestionsFragment) : Observer<Resource<List<Question>>> {

    override fun onChanged(resource: Resource<List<Question>>) {

        val state: Status = resource.status

        val bar =
            fragment.requireView().findViewById<ProgressBar>(R.id.progress)
        bar.visibility = if (state == Status.LOADING) View.VISIBLE else View.GONE

        val retry = fragment.requireView().findViewById<Button>(R.id.retry)
        retry.visibility = if (state == Status.ERROR) View.VISIBLE else View.GONE

        if (state == Status.SUCCESS) {

            // A success with no data still builds a pager; the adapter then has only its extra
            // last page, so the stepper gets one step.
            val questionList = (resource.data ?: emptyList())

            val pager = fragment.requireView().findViewById<ViewPager2>(R.id.pager)
            // Each success replaces the fragment's adapter with a new one, so a repeated success
            // rebuilds the pages from scratch.
            fragment.adapter = QuestionPagerAdapter(
                questionList,
                fragment.childFragmentManager,
                fragment.lifecycle
            )
            pager.adapter = fragment.adapter
            // Swiping is off, so pages change only when code moves the pager. Two pages on each
            // side are kept alive.
            pager.isUserInputEnabled = false
            pager.offscreenPageLimit = 2

            if (fragment.adapter != null) {
                val nbPage = fragment.adapter!!.itemCount
                val recycler =
                    fragment.requireView().findViewById<RecyclerView>(R.id.recycler)
                recycler.layoutManager = LinearLayoutManager(
                    fragment.context,
                    LinearLayoutManager.HORIZONTAL,
                    false
                )
                // Stored on the fragment as stepperListener and given the pager's page count. For
                // example, 5 questions make 6 pages, so the stepper gets 6 steps.
                fragment.stepperListener =
                    StepperAdapter(
                        nbPage
                    )
                recycler.adapter = fragment.stepperListener
            }


            val main =
                fragment.requireView().findViewById<LinearLayout>(R.id.main_content)
            // Only success makes the main content visible, so loading and error leave it as the
            // layout set it.
            main.visibility = View.VISIBLE
        }

        if (state == Status.ERROR) {
            // The toast adds to the retry button shown above, so the user gets both signals.
            Toast.makeText(fragment.activity, R.string.generic_error, Toast.LENGTH_SHORT).show()
        }
    }
}
