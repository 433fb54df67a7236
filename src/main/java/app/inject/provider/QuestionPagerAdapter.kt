package app.inject.provider

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import fr.zalvonex.nexusone.agirplus.model.Question

internal class QuestionPagerAdapter(items: List<Question>, fm: FragmentManager, lifecycle: Lifecycle) :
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

}
