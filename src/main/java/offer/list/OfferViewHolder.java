/*
 * Keeps the title, color and image views of an offer row, looked up once per inflated row so that
 * OfferAdapter can fill them on each bind without searching again.
 */
package offer.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import fr.zalvonex.nexusone.agirplus.R;

@SuppressWarnings("WeakerAccess")
public class OfferViewHolder extends RecyclerView.ViewHolder {
    public TextView title;

    public View color;

    public ImageView image;

    public OfferViewHolder(View itemView) {
        super(itemView);

        title = itemView.findViewById(R.id.offer_title);
        color = itemView.findViewById(R.id.offer_color);
        image = itemView.findViewById(R.id.offer_image);
    }
}
