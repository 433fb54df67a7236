package app.repository

import app.data.repository.AppExecutors
import app.net.auth.InstallationApi

/**
 * networkApiService is public because SavingsBonusResource calls it directly.
 */
class SavingsBonusRepository(
  private val appExecutors: AppExecutors,
  val networkApiService: InstallationApi
)
