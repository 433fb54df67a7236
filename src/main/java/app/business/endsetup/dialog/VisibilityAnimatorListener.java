/*
 * Applies a fixed visibility to a view once an animation ends, so the view's visibility changes
 * only after the animation completes.
 */
package app.business.endsetup.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class VisibilityAnimatorListener extends AnimatorListenerAdapter {

    public final View view;
    public final boolean visible;

    public VisibilityAnimatorListener (View view, boolean visible) {
        this.view = view;
        this.visible = visible;
    }

    @Override
    public void onAnimationEnd (Animator animation) {

        // False maps to GONE, not INVISIBLE, so the view also gives up its layout space.
        this.view.setVisibility(visible ? View.VISIBLE: View.GONE);
    }
}
