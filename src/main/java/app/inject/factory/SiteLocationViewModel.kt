package app.inject.factory

import app.repository.NetworkOnlyRepository
import javax.inject.Inject
import k.p.d0

/**
 * The repository is public so sendBusinessDraftCoroutine can reach its api.
 */
class SiteLocationViewModel
@Inject constructor(val siteLocationRepository: NetworkOnlyRepository) : d0()
