/*
 * Sizes the preview image once, after the container's first layout, to a page shape whose height
 * is 1.4142 times its width, fitted inside the container minus margin_10. Container and base page
 * size (827 by 1170 px) are converted with pxToDp, fitted in dp, then turned back into pixels,
 * stored on the fragment and set on imageView's layout params.
 */
package app.document.render;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import app.binding.AppUtils;

import fr.zalvonex.nexusone.agirplus.R;

// Fits the preview image into the container at a 1:1.4142 page ratio
public class PageSizeLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final PictureFragment fragment;
    public final View container;
    public final ImageView imageView;

    public PageSizeLayoutListener(PictureFragment fragment, View container, ImageView imageView) {
        this.fragment = fragment;
        this.container = container;
        this.imageView = imageView;
    }


    @Override
    public void onGlobalLayout() {
        // Removed first so it runs once; left in place it would fire on every later layout,
        // including the one requestLayout below starts.
        container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        int containerWidth = AppUtils.pxToDp(container.getMeasuredWidth() - container.getResources().getDimensionPixelSize(R.dimen.margin_10), container.getContext());
        int containerHeight = AppUtils.pxToDp(container.getMeasuredHeight() - container.getContext().getResources().getDimensionPixelSize(R.dimen.margin_10), container.getContext());
        int newImageWidth = containerWidth;
        int newImageHeight;
        int imageWidth = AppUtils.pxToDp(827, container.getContext());
        int imageHeight = AppUtils.pxToDp(1170, container.getContext());
        // Width-limited case: the width fills the container, e.g. 400 dp gives a height of 566 dp,
        // unless that height passes the container's.
        if (imageWidth > containerWidth) {
            newImageHeight = (int) Math.round(newImageWidth * 1.4142d);
            // A short container then limits the height, and the width follows it.
            if (newImageHeight > containerHeight) {
                newImageHeight = containerHeight;
                // E.g. a 500 dp tall container gives a width of round(500 / 1.4142) = 354 dp.
                newImageWidth = (int) Math.round(newImageHeight / 1.4142d);
            }
        } else if (imageHeight > containerHeight) {
            newImageHeight = containerHeight;
            newImageWidth = (int) Math.round(newImageHeight / 1.4142d);
        } else {
            // Both base sides fit, so the base size is kept rather than enlarged.
            newImageWidth = imageWidth;
            newImageHeight = imageHeight;
        }
        // Density turns dp back into pixels, e.g. 566 dp at density 2 gives 1132 px.
        fragment.imageHeight = Math.round(newImageHeight * container.getContext().getResources().getDisplayMetrics().density);
        fragment.imageWidth = Math.round(newImageWidth * container.getContext().getResources().getDisplayMetrics().density);
        imageView.getLayoutParams().height = fragment.imageHeight;
        imageView.getLayoutParams().width = fragment.imageWidth;
        imageView.requestLayout();
    }
}
