package app.inject.factory

import app.repository.NetworkOnlyRepository
import javax.inject.Inject
import androidx.lifecycle.ViewModel

/**
 * The repository is public so sendBusinessDraft can reach its API service.
 */
class SiteLocationViewModel
@Inject constructor(val siteLocationRepository: NetworkOnlyRepository) : ViewModel()
