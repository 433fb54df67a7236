/*
 * RecyclerView adapter for offer rows. onCreateViewHolder inflates offer_list_item into an
 * OfferViewHolder, and onBindViewHolder fills its title, background color and image from the offer
 * and its code. The offers list is public and is filled from outside by ResourceObserver, which
 * then calls notifyDataSetChanged. Each bound row gets an OfferClickListener that reaches the
 * fragment through listener.
 */
package offer.list;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.AppUtils;
import app.business.endsetup.dialog.Marker;

import fr.zalvonex.nexusone.agirplus.R;
import fr.zalvonex.nexusone.agirplus.persistence.database.entity.OfferEntity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("WeakerAccess")
public class OfferAdapter extends RecyclerView.Adapter {

    /**
     * Starts empty, so getItemCount returns 0 until offers are added.
     */
    public List<OfferEntity> offers = new ArrayList<>();

    /**
     * OfferClickListener casts this to OfferListFragment, so it must be one.
     */
    public Marker listener;

    public Context context;

    public OfferAdapter(Context context, Marker listener) {
        this.listener = listener;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return offers.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder,
                  int position) {
        // The cast holds because onCreateViewHolder only ever creates OfferViewHolder instances.
        OfferViewHolder holder = (OfferViewHolder) viewHolder;
        OfferEntity offer = offers.get(position);

        holder.title.setText(offer.getName());
        // The row's color view needs a GradientDrawable background, or this cast throws
        // ClassCastException.
        GradientDrawable background = (GradientDrawable) holder.color
          .getBackground();
        background.setColor(ContextCompat.getColor(context, AppUtils.getOfferColor(offer
          .getOfferCode())));

        Drawable image = AppUtils.getDrawable(context, AppUtils.getOfferImage(offer
          .getOfferCode()));
        holder.image.setImageDrawable(image);

        // A new listener is made on each bind and captures the offer at this position, so a
        // recycled row opens its current offer.
        holder.itemView.setOnClickListener(new OfferClickListener(this, offer));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                             int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.offer_list_item, parent, false);
        return new OfferViewHolder(view);
    }
}
