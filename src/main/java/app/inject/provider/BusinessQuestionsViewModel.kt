/*
 * Turns each business number into a question-list load. Setting businessNumber makes
 * questionsResult switch to a new QuestionListResource, built from the repository, the session
 * token and that number. answersByQuestion is a plain map kept beside it for answer entities keyed
 * by an Int.
 */
package app.inject.provider

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import app.binding.AppUtils
import app.data.repository.NullableLiveData
import app.net.auth.AuthHandler
import app.repository.InstallerRepository
import app.repository.QuestionListResource
import app.repository.SavingsBonusRepository
import fr.zalvonex.nexusone.agirplus.model.Question
import fr.zalvonex.nexusone.agirplus.model.installation.request.AnswerEntity
import fr.zalvonex.nexusone.agirplus.vo.Resource

class BusinessQuestionsViewModel(
        val repository: SavingsBonusRepository,
        installersRepository: InstallerRepository
) : ViewModel() {

    val businessNumber = MutableLiveData<String>()

    /**
     * Nothing here fills or reads this map, so callers own its keys and contents.
     */
    val answersByQuestion = HashMap<Int, AnswerEntity>()

    var session: AuthHandler? = AppUtils.session

    /**
     * switchMap drops the previous source each time businessNumber changes, so only the latest
     * number's load feeds questionsResult. session must be set before a number is posted, because
     * session!! throws otherwise.
     */
    val questionsResult: LiveData<Resource<List<Question>>> =
        Transformations.switchMap(businessNumber) { input ->
            if (businessNumber == null) NullableLiveData<Resource<List<Question>>>(null) else QuestionListResource(repository, session!!.token, input, repository.appExecutors).asLiveData()
        }

}
