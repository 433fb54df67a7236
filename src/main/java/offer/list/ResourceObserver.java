/*
 * Receives each Resource from the offers LiveData and applies it to the fragment's binding and the
 * adapter's list. Because Observer is used as a raw type, the value arrives as an Object and is
 * cast to Resource.
 */
package offer.list;

import app.databinding.OfferTimelineBinding;

import fr.zalvonex.nexusone.agirplus.R;
import fr.zalvonex.nexusone.agirplus.vo.Resource;
import fr.zalvonex.nexusone.agirplus.vo.Status;

import java.util.Collections;
import java.util.List;

import androidx.lifecycle.Observer;

public final class ResourceObserver implements Observer {
    public final OfferListFragment fragment;

    public ResourceObserver(OfferListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object obj) {
        Resource resource = (Resource) obj;
        // The resource is set as received, even when null. A non-null one is replaced just below
        // by the adjusted state.
        fragment.binding.setResource(resource);
        if (resource != null) {
            OfferAdapter adapter = (OfferAdapter) fragment.binding.recyclerView.getAdapter();
            OfferTimelineBinding binding = fragment.binding;
            Object data = resource.data;
            // Offers keep the resource's state. Null or empty data stays loading while the
            // offers load, and otherwise becomes an error carrying the generic error message.
            binding.setResource(data != null && !((List) data).isEmpty() ?
              resource :
              resource.status == Status.LOADING ? Resource.loading(null) :
              Resource.error(fragment.getString(R.string.generic_error), null));
            // data is cast to List, so a resource must carry a list or null. A null list empties
            // the adapter.
            List offers = data != null ? (List) data :
              Collections.emptyList();

            // The adapter's own list object is emptied and refilled in place rather than replaced.
            adapter.offers.clear();
            adapter.offers.addAll(offers);
            adapter.notifyDataSetChanged();
            adapter.notifyDataSetChanged();
        }
    }
}
