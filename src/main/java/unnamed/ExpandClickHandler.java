/*
 * Handles three click actions on one installation row, chosen by id. Id 0 reports an edit and id 2
 * reports a delete to the row holder's listener, with the row position and the installation. Id 1
 * opens or closes the row's sub-content and turns the arrow icon. Any other id throws
 * NullPointerException.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import app.materials.ui.InstallationAdapter.InstallationActionListener;
import app.materials.ui.InstallationAdapter.InstallationViewHolder;

import fr.zalvonex.nexusone.agirplus.R;
import fr.zalvonex.nexusone.agirplus.model.installation.Installation;
import fr.zalvonex.nexusone.agirplus.ui.views.ExpandableLayout;

public final class ExpandClickHandler implements View.OnClickListener {
  public final int id;

  public final Object target;

  /**
   * Cast to Installation for ids 0 and 2; id 1 does not use it.
   */
  public final Object installation;

  public ExpandClickHandler(int id, Object target, Object installation) {
    this.id = id;
    this.target = target;
    this.installation = installation;
  }

  @Override
  public void onClick(View view) {
      switch (id) {
          case 0: {
              InstallationViewHolder viewHolder = (InstallationViewHolder) target;
              InstallationActionListener listener = viewHolder.listener;
              // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the row is unbound
              // or awaiting layout, and it is passed on unchanged. A null listener makes the click
              // do nothing.
              if(listener != null) listener.onEdit(viewHolder.getAdapterPosition(), (Installation) installation);
              break;
          }

          case 1: {
              InstallationViewHolder viewHolder = (InstallationViewHolder) target;
              ExpandableLayout expandableLayout = viewHolder.itemView.findViewById(R.id.sub_content);
              // The static rotation comes from the state before the toggle: an expanded row sets
              // the arrow to 0 degrees, a collapsed one to 180.
              if (expandableLayout.isExpanded()) {
                  viewHolder.itemView.findViewById(R.id.arrow).setRotation(0);
              } else {
                  viewHolder.itemView.findViewById(R.id.arrow).setRotation(180);
              }
              ImageView arrow = viewHolder.itemView.findViewById(R.id.arrow);
              // In both directions the animation runs from 180 to 0 degrees about the arrow's
              // centre for 200 ms. With fillAfter it keeps its end frame, and it is drawn on top
              // of the rotation set above.
              RotateAnimation arrowAnimation = new RotateAnimation(180f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
              arrowAnimation.setDuration(200);
              arrowAnimation.setFillAfter(true);
              arrow.startAnimation(arrowAnimation);
              // Toggles based on the same expanded state read above, since nothing has changed it
              // in between.
              if(expandableLayout.isExpanded())
                  expandableLayout.setExpanded(false, true);
              else
                  expandableLayout.setExpanded(true, true);
              break;
          }

          case 2: {
              InstallationViewHolder viewHolder = (InstallationViewHolder) target;
              InstallationActionListener listener = viewHolder.listener;
              if(listener != null) listener.onDelete(viewHolder.getAdapterPosition(), (Installation) installation);
              break;
          }

          default:
              throw null;
      }
  }
}
