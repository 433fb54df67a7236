package app.business.endsetup

import javax.inject.Inject
import androidx.appcompat.app.AppCompatActivity
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector

/**
 * Serves the injected dispatchingAndroidInjector from androidInjector(). It is lateinit, so injection must
 * happen before androidInjector() is called.
 */
open class InjectableActivity : AppCompatActivity(), HasAndroidInjector {

    @field:Inject
    lateinit var dispatchingAndroidInjector: DispatchingAndroidInjector<Any>

    override fun androidInjector(): AndroidInjector<Any> {
        return dispatchingAndroidInjector
    }

}
