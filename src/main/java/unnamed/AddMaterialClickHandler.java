/*
 * Handles two click actions of the add-material screen, chosen by id. Id 0 opens the
 * equipment-adding activity and passes it the shown visit date plus the offer code and business
 * number from the stored business draft. Id 1 maps the view model's current installations into a
 * save request and starts the save. It then links the resulting LiveData to the view model's save
 * status. Every exception, checked ones included, escapes onClick unchanged through sneakyThrow.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.repository.EquipmentRepository;
import app.repository.InstallationsResource;
import app.net.auth.TokenManager;
import app.materials.ui.AddMaterialFragment;
import app.materials.ui.InstallationViewModel;
import app.materials.ui.LiveDataObserver;

import fr.zalvonex.nexusone.agirplus.R;
import fr.zalvonex.nexusone.agirplus.model.InstallationEntityMapper;
import fr.zalvonex.nexusone.agirplus.model.installation.Installation;
import fr.zalvonex.nexusone.agirplus.model.installation.request.InstallationRequest;
import fr.zalvonex.nexusone.agirplus.model.installation.request.InstallationsRequest;
import fr.zalvonex.nexusone.agirplus.ui.chantier.AddEquipmentsActivity;
import fr.zalvonex.nexusone.agirplus.vo.BusinessDraft;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MediatorLiveData;

public final class AddMaterialClickHandler implements View.OnClickListener {
  public final int id;

  /**
   * Must be an AddMaterialFragment for ids 0 and 1, or the cast throws ClassCastException.
   */
  public final Object target;

  public AddMaterialClickHandler(int id, Object target) {
    this.id = id;
    this.target = target;
  }

  @Override
  public void onClick(View view) {
    try {
      switch (id) {
        case 0: {
          AddMaterialFragment fragment = (AddMaterialFragment) target;
          BusinessDraft businessDraft = fragment.mainSharedPreferences.load();

          FragmentActivity activity = fragment.getActivity();
          Intent intent = new Intent(activity, AddEquipmentsActivity.class);
          Bundle extras = new Bundle();

          TextView date = fragment.requireView().findViewById(R.id.add_material_visite_date);
          // The date goes as the displayed text, with no format conversion, unlike the save
          // branch.
          extras.putString("_arg_date", date.getText().toString());
          extras.putString("_arg_offer_code", businessDraft.getOfferCode().toString());
          extras.putString("_arg_business_number", businessDraft.getBusinessNumber().toString());
          intent.putExtras(extras);

          // The activity result comes back through the fragment's launcher, not through this
          // handler.
          fragment.activityResultLauncher.launch(intent, null);
          return;
        }
        case 1: {
          AddMaterialFragment fragment = (AddMaterialFragment) target;
          BusinessDraft businessDraft = fragment.mainSharedPreferences.load();
          List<Installation> installations = fragment.getViewModel().installations.getValue();
          // If the installations LiveData has no value yet, the click does nothing.
          if (installations != null) {
            List<InstallationRequest> requests = new InstallationEntityMapper().mapFromSource(installations);
            TextView date = fragment.requireView().findViewById(R.id.add_material_visite_date);
            // Converts the displayed visit date to the format expected by the request
            Date visitDate = new SimpleDateFormat("dd/MM/yyyy").parse(date.getText().toString());
            String formattedDate = new SimpleDateFormat("yyyy-MM-dd").format(visitDate);
            InstallationsRequest request = new InstallationsRequest(requests, formattedDate);
            InstallationViewModel viewModel = fragment.getViewModel();
            // The fragment's session object must implement TokenManager; the token it returns is
            // passed to the resource with the request.
            String token = ((TokenManager) fragment.session).getToken();
            String businessNumber = businessDraft.getBusinessNumber().toString();
            EquipmentRepository repository = viewModel.repository;
            // A new resource and LiveData are built on each click, so repeated clicks each add a
            // separate source to the save status.
            MediatorLiveData liveData = (MediatorLiveData) new InstallationsResource(repository, token, businessNumber, request, repository.appExecutors).asLiveData();
            // MediatorLiveData only forwards a source's updates while it has active observers, so
            // saveStatus must be observed for the save result to arrive.
            viewModel.getSaveStatus().addSource(liveData, new LiveDataObserver<>(viewModel, liveData));
          }
          return;
        }
        default:
          // Any other id throws NullPointerException, which the catch below rethrows as well.
          throw null;
      }
    } catch (Throwable thrown) {
      // sneakyThrow itself throws, so this throw is never reached; it only satisfies the compiler.
      throw sneakyThrow(thrown);
    }
  }

  // Rethrows checked exceptions without declaring them
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
