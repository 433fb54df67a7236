package app.document.render;

import app.request.AppRequestManager;

import io.fotoapparat.result.BitmapPhoto;

import java.util.Objects;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

/**
 * Shows the fragment's preview and loads result.bitmap into previewImage through the request manager,
 * then rotates the view by the negative of result.rotationDegrees.
 */
public final class ImageViewLoader implements Runnable {
    public final PictureFragment fragment;
    public final BitmapPhoto result;

    public ImageViewLoader(final PictureFragment fragment, final BitmapPhoto result) {
        this.fragment = fragment;
        this.result = result;
    }

    @Override
    public final void run() {
        fragment.showPreview(true);
        FragmentActivity activity = fragment.getActivity();
        // Throws NullPointerException with this message when getActivity() returns null, before any request
        // is built.
        Objects.requireNonNull(activity,
                "You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");
        AppRequestManager requestManager = (AppRequestManager) Glide.with(activity);
        RequestBuilder builder = requestManager.asDrawable();
        builder.load(result.bitmap);
        builder.into(fragment.previewImage);
        // The rotation is set on the view after the load has started, so it applies whatever image
        // the request puts there.
        fragment.previewImage.setRotation(-result.rotationDegrees);
    }
}
