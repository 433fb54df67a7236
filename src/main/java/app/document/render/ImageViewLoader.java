package app.document.render;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import app.request.AppRequestBuilder;
import app.request.AppRequestManager;

import java.util.Objects;

import k.m.b.s;

import l.b.a.j_2$a;

/**
 * Shows the fragment's preview and loads result.a_4 into previewImage through the request manager,
 * then rotates the view by the negative of result.b.
 */
public final class ImageViewLoader implements Runnable {
    public final PictureFragment fragment;
    public final f.a.b.b_2 result;

    public ImageViewLoader(final PictureFragment fragment, final f.a.b.b_2 result) {
        this.fragment = fragment;
        this.result = result;
    }

    @Override
    public final void run() {
        PictureFragment fragment = this.fragment;
        f.a.b.b_2 result = this.result;
        fragment.showPreview(true);
        s activity = fragment.u();
        // Throws NullPointerException with this message when u() returns null, before any request
        // is built.
        Objects.requireNonNull(activity,
                "You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");
        AppRequestManager requestManager = (AppRequestManager) l.b.a.e.b(activity).l_3.b(activity);
        Bitmap bitmap = result.a_4;
        l.b.a.j_2 builder = requestManager.q();
        builder.g(bitmap);
        l.b.a.j_2 request = (AppRequestBuilder) builder;
        ImageView imageView = fragment.previewImage;
        l.b.a.u.i.a();
        Objects.requireNonNull(imageView, "Argument must not be null");
        l.b.a.s.d options = request.j;
        // Apply the default transformation for the view's scale type
        if (!l.b.a.s.d.k(options.e, 2048) && options.r && imageView.getScaleType() != null) {
            // Case labels are indices into the switch map table, not ScaleType ordinals; cases 2
            // and 6 apply the same option call.
            switch (j_2$a.$SwitchMap$android$widget$ImageView$ScaleType[imageView.getScaleType().ordinal()]) {
                case 1:
                    options = options.e_3().o();
                    break;
                case 2:
                    options = options.e_3().p();
                    break;
                case 3:
                case 4:
                case 5:
                    options = options.e_3().q();
                    break;
                case 6:
                    options = options.e_3().p();
                    break;
                default:
                    break;
            }
        }
        l.b.a.g glideContext = request.i_2;
        Class transcodeClass = request.g_2;
        Objects.requireNonNull(glideContext.d);
        l.b.a.s.g.d target;
        // A Bitmap transcode class gets a b_2 target and any Drawable subtype gets a c target;
        // every other class throws IllegalArgumentException.
        if (Bitmap.class.equals(transcodeClass)) {
            target = new l.b.a.s.g.b_2(imageView);
        } else {
            if (!Drawable.class.isAssignableFrom(transcodeClass)) {
                throw new IllegalArgumentException("Unhandled class: " + transcodeClass
                        + ", try .as*(Class).transcode(ResourceTranscoder)");
            }
            target = new l.b.a.s.g.c(imageView);
        }
        request.f(target, null, options);
        // The rotation is set on the view after the load has started, so it applies whatever image
        // the request puts there.
        fragment.previewImage.setRotation(-result.b);
    }
}
