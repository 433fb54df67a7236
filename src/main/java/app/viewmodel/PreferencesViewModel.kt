/*
 * A ViewModel that only carries the business draft store.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import app.draft.store.BusinessDraftStore

class PreferencesViewModel(val mainSharedPreferences: BusinessDraftStore): ViewModel()
