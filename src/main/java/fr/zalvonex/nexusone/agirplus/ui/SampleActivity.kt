/*
 * Activity that shows the main layout with its toolbar as the action bar and an up arrow, and
 * hosts an InputFieldsFragment in the container.
 */
package fr.zalvonex.nexusone.agirplus.ui

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import app.net.auth.InstallationApi
import app.business.endsetup.InjectableActivity
import app.business.endsetup.InputFieldsFragment
import fr.zalvonex.nexusone.agirplus.R
import javax.inject.Inject

class SampleActivity : InjectableActivity() {

    lateinit var toolbar: Toolbar

    @Inject
    lateinit var installationApi: InstallationApi

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)

        // The !! depends on setSupportActionBar having just installed the toolbar as the action
        // bar.
        supportActionBar!!.setDisplayShowHomeEnabled(false)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        // The fragment is added only on a first start; after recreation the fragment manager
        // restores the existing one, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().apply {
                add(R.id.container, InputFieldsFragment())
            }.commit()
        }
    }
}
