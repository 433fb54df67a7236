/*
 * Caches the four child views of a product_list_item row, each looked up once by id when the
 * holder is created, so ProductAdapter's binds can set them without repeated findViewById calls.
 */
package app.product.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import fr.zalvonex.nexusone.agirplus.R;

/**
 * Product view supplier for a RecyclerView.
 *
 */
public class ProductViewHolder extends RecyclerView.ViewHolder {

  public TextView title;
  public TextView reference;
  public View colorView;
  public ImageView icon;

  public ProductViewHolder(View view) {
    super(view);
    title = view.findViewById(R.id.product_title);
    reference = view.findViewById(R.id.product_ref);
    colorView = view.findViewById(R.id.product_color);
    icon = view.findViewById(R.id.product_iv);
  }
}
