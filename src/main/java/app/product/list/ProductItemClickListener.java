/*
 * Click handler for one product row: it keeps the adapter and the product bound at bind time and,
 * on click, passes that product to the adapter's current selection listener.
 */
package app.product.list;

import android.view.View;

import fr.zalvonex.nexusone.agirplus.persistence.database.entity.ProductEntity;

/**
 * Listener for a RecyclerView's item.
 *
 */
public final class ProductItemClickListener implements View.OnClickListener {
  public final ProductAdapter adapter;
  public final ProductEntity product;

  public ProductItemClickListener(ProductAdapter adapter, ProductEntity product) {
    this.adapter = adapter;
    this.product = product;
  }

  @Override
  public final void onClick(View view) {
    adapter.listener.onProductSelected(product);
  }

}
