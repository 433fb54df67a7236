package app.repository

import app.net.auth.InstallationApi
import app.persistence.dao.BusinessDraftsDao

/**
 * Repository for the draft database.
 */
class BusinessDraftRepository(
  private val businessDraftsDao: BusinessDraftsDao,
  private val networkApiService: InstallationApi
)
