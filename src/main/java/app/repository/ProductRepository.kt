/*
 * Pairs the products DAO with the network API service.
 */
package app.repository

import app.net.auth.InstallationApi
import app.persistence.dao.ProductsDao

class ProductRepository(
  val productsDao: ProductsDao,
  val networkApiService: InstallationApi
)
