/*
 * Replaces the adapter's product list with each emitted value, treating a null emission as an
 * empty list, then asks the adapter to redraw every row.
 */
package app.product.list

import androidx.lifecycle.Observer
import fr.zalvonex.nexusone.agirplus.persistence.database.entity.ProductEntity

class ProductListObserver<T>(private val adapter: ProductAdapter) : Observer<T> {
    override fun onChanged(t: T) {
        adapter.products.clear()
        adapter.products.addAll(t as List<ProductEntity>? ?: emptyList())
        adapter.notifyDataSetChanged()
        adapter.notifyDataSetChanged()
    }
}
