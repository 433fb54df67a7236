package app.inject.provider

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import fr.zalvonex.nexusone.agirplus.model.Question

class QuestionPagerAdapter(items: List<Question>, fm: FragmentManager, lifecycle: Lifecycle) :
    FragmentStateAdapter(fm, lifecycle) {
     /**
      * Reassigning questions does not notify the pager; the new count is read only when the pager
      * next asks.
      */
     var questions: List<Question> = items

    override fun getItemCount(): Int {
        // One extra page after the last question
        return questions.size + 1
    }

    /**
     * One page per question, given the question and its index; the extra last page asks about
     * subcontracting.
     */
    override fun createFragment(position: Int): Fragment {
        if (position == questions.size) {
            return SubcontractorQuestionFragment()
        }
        return QuestionFragment().apply {
            arguments = Bundle().apply {
                putParcelable(QuestionFragment.QUESTION_BUNDLE_KEY, questions[position])
                putInt(QuestionFragment.QUESTION_INDEX_KEY, position)
            }
        }
    }

}
