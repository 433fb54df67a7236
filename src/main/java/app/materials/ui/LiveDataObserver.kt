/*
 * Copies each non-null Resource emitted by the observed LiveData into the view model's saveStatus,
 * then stops merging that source once the status is SUCCESS or ERROR.
 */
package app.materials.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import fr.zalvonex.nexusone.agirplus.vo.Resource
import fr.zalvonex.nexusone.agirplus.vo.Status

class LiveDataObserver<T>(
    private val viewModel: InstallationViewModel,
    private val liveData: LiveData<T>
) : Observer<T> {
    override fun onChanged(value: T) {
        (value as Resource<*>?)?.let {
            viewModel.saveStatus.value = it as Resource<Void?>
            if (it.status == Status.SUCCESS || it.status == Status.ERROR) {
                viewModel.saveStatus.removeSource(liveData)
            }
        }
    }
}
