/*
 * Holds the executors and API service used to fetch installers.
 */
package app.repository

import app.data.repository.AppExecutors
import app.net.auth.InstallationApi

class InstallerRepository(
        val appExecutors: AppExecutors,
        val networkApiService: InstallationApi
)
