/*
 * Shows a list of ProductEntity items in a RecyclerView. onCreateViewHolder inflates
 * product_list_item into a ProductViewHolder, and onBindViewHolder fills it with the product's
 * name, reference, offer color and offer icon. Each bind attaches a new ProductItemClickListener
 * that reads this adapter's listener field at click time, so replacing that field also affects
 * rows already bound.
 */
package app.product.list;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.AppUtils;

import fr.zalvonex.nexusone.agirplus.R;
import fr.zalvonex.nexusone.agirplus.persistence.database.entity.ProductEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for a list of products.
 *
 */
public class ProductAdapter extends RecyclerView.Adapter {

  /**
   * getItemCount and onBindViewHolder read this list directly, so the RecyclerView shows changes
   * to it only after an adapter notification.
   */
  public List<ProductEntity> products = new ArrayList<>();
  public ProductSelectionListener listener;
  public Context context;

  /**
   * Constructs a new instance of this class.
   * @param context Context.
   * @param listener Listener for RecyclerView's items.
   */
  public ProductAdapter(Context context, ProductSelectionListener listener) {
    this.context = context;
    this.listener = listener;
  }

  @Override
  public int getItemCount() {
    return products.size();
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.product_list_item, parent, false);
    return new ProductViewHolder(view);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // The cast holds because onCreateViewHolder only ever creates ProductViewHolder instances.
    ProductViewHolder viewHolder = (ProductViewHolder) holder;
    final ProductEntity product = products.get(position);
    viewHolder.title.setText(product.getName());
    viewHolder.reference.setText(product.getReference());
    ((GradientDrawable) viewHolder.colorView.getBackground().mutate())
        .setColor(ContextCompat.getColor(context, AppUtils.getOfferColor(product.getOfferCode())));
    viewHolder.icon.setImageDrawable(AppUtils.getDrawable(context, AppUtils.getOfferIcon(product.getOfferCode())));
    viewHolder.itemView.setOnClickListener(new ProductItemClickListener(this, product));
  }

}
