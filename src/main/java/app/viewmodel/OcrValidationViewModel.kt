/*
 * Holds the API relay and draft store used by the OCR upload extensions, and exposes OCR results
 * as LiveData and confirmation flags as data-binding fields.
 */
package app.viewmodel

import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.draft.store.BusinessDraftStore
import app.repository.ApiServiceRelay
import fr.zalvonex.nexusone.agirplus.vo.OcrDataResponseForAi
import fr.zalvonex.nexusone.agirplus.vo.OcrDataResponseForEdf

class OcrValidationViewModel(val ocrValidationRepository: ApiServiceRelay, val mainSharedPreferences: BusinessDraftStore) : ViewModel(){
   @JvmField
   var edfOcrResult = MutableLiveData<OcrDataResponseForEdf>()
   @JvmField
   var aiOcrResult = MutableLiveData<OcrDataResponseForAi>()
   @JvmField
   var edfOcrConfirmedEvent = ObservableField<Boolean>()
   @JvmField
   var aiOcrConfirmedEvent = ObservableField<Boolean>()
}
