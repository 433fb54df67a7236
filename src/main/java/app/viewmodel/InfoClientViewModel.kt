/*
 * Checks email text against the platform email pattern.
 */
package app.viewmodel

import android.text.TextUtils
import android.util.Patterns
import androidx.lifecycle.ViewModel
import app.repository.ProductRepository

class InfoClientViewModel(val infoClientRepository: ProductRepository) : ViewModel() {
    fun isValidEmail(target: CharSequence?): Boolean {
        // isEmpty returns true for null, so the assertion only runs on non-empty text.
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target!!).matches()
    }
}
