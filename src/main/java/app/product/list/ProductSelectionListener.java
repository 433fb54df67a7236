package app.product.list;

import fr.zalvonex.nexusone.agirplus.persistence.database.entity.ProductEntity;

/**
 * Interface for selecting a product.
 *
 */
public interface ProductSelectionListener {
  /**
   * Called when selecting a product.
   * @param product Product entity.
   */
  void onProductSelected(ProductEntity product);
}
