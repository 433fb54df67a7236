/*
 * A ViewModel holding only the business number repository, with no behavior.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import app.repository.BusinessNumberRepository

class ProductViewModel(val businessNumberRepository: BusinessNumberRepository ) : ViewModel() {
}
