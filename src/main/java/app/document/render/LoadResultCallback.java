package app.document.render;

import io.fotoapparat.result.BitmapPhoto;

import kotlin.jvm.functions.Function1;

/**
 * Passes a non-null result to the appExecutors.mainThread executor; a null result is ignored.
 * Always returns Unit.
 */
public final class LoadResultCallback implements Function1 {
    public final PictureFragment fragment;

    public LoadResultCallback(final PictureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(final Object value) {
        final BitmapPhoto rotatedBitmapResult = (BitmapPhoto) value;
        if (rotatedBitmapResult != null) {
            fragment.appExecutors.mainThread.execute(new ImageViewLoader(fragment, rotatedBitmapResult));
        }
        return kotlin.Unit.INSTANCE;
    }
}
