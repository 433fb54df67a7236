package app.viewmodel

import androidx.lifecycle.ViewModel
import app.repository.ProductRepository2

/**
 * Holds only the injected repository and declares no members.
 */
class ProductViewModel(val productRepository: ProductRepository2 ) : ViewModel() {
}
