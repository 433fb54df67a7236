package app.business.endsetup

import javax.inject.Inject
import k.b.c.j_2
import m.a.a
import m.a.b_2
import m.a.c

/**
 * Serves the injected dispatchingAndroidInjector from e(). It is lateinit, so injection must
 * happen before e() is called.
 */
open class InjectableActivity : j_2(), c {

    @field:Inject
    lateinit var dispatchingAndroidInjector: b_2<Any>

    override fun e(): a<Any> {
        return dispatchingAndroidInjector
    }

}
