/*
 * Holds only the API service, with no local storage.
 */
package app.repository

import app.net.auth.InstallationApi

class NetworkOnlyRepository(
  val networkApiService: InstallationApi
)
