/*
 * Holds installation screen state with no logic of its own: the installations list as LiveData, a
 * mutable list of pending installations and a MediatorLiveData carrying the save status.
 */
package app.materials.ui

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.repository.EquipmentRepository
import fr.zalvonex.nexusone.agirplus.model.installation.Installation
import fr.zalvonex.nexusone.agirplus.vo.Resource
import javax.inject.Inject

class InstallationViewModel @Inject constructor(
    @JvmField val repository: EquipmentRepository
) : ViewModel() {

    @JvmField
    var installations: MutableLiveData<List<Installation>> = MutableLiveData()
    var pendingInstallations: ArrayList<Installation> = ArrayList()
    var saveStatus = MediatorLiveData<Resource<Void?>>()

}
