package app.repository

import app.net.auth.InstallationApi
import app.persistence.dao.BusinessDraftsDao

/**
 * Repository for the draft database.
 */
class BusinessDraftRepository(
  val businessDraftsDao: BusinessDraftsDao,
  val networkApiService: InstallationApi
)
