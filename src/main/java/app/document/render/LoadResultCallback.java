package app.document.render;

import o.q.b.l_2;

/**
 * Passes a non-null result to the fileStorage.mainThread executor; a null result is ignored.
 * Always returns o.k_2.a.
 */
public final class LoadResultCallback implements l_2 {
    public final PictureFragment fragment;

    public LoadResultCallback(final PictureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object d(final Object value) {
        final PictureFragment fragment = this.fragment;
        final f.a.b.b_2 rotatedBitmapResult = (f.a.b.b_2) value;
        if (rotatedBitmapResult != null) {
            fragment.fileStorage.mainThread.execute(new ImageViewLoader(fragment, rotatedBitmapResult));
        }
        return o.k_2.a;
    }
}
