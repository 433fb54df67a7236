/*
 * Forwards each frame of a ValueAnimator to an ExpandableLayout as its expansion amount; the cast
 * requires an animator that produces Float values, such as one built with ofFloat.
 */
package app.animation;

import android.animation.ValueAnimator;

import fr.zalvonex.nexusone.agirplus.ui.views.ExpandableLayout;

/**
 * Listener for an expansion animation of an ExpandableLayout.
 *
 */
public class ExpansionAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

  public final ExpandableLayout layout;

  public ExpansionAnimatorListener(ExpandableLayout layout) {
    this.layout = layout;
  }

  @Override
  public void onAnimationUpdate(ValueAnimator animation) {
    layout.setExpansion((float) animation.getAnimatedValue());
  }

}
