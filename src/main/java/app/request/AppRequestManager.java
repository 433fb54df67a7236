package app.request;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import l.b.a.j_2;
import l.b.a.k_2;
import l.b.a.p.h_2;
import l.b.a.p.m_2;

@SuppressWarnings({"unused","ViewConstructor"})
public class AppRequestManager extends k_2 {

    public AppRequestManager(l.b.a.e glide, h_2 lifecycle,
                                          m_2 treeNode,
                                          Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    // Every builder from this manager is an AppRequestBuilder, which the casts in m and asDrawable
    // rely on.
    @Override
    public <ResourceType> j_2<ResourceType> i(Class<ResourceType> resourceClass) {
        return new AppRequestBuilder<>(b, this, resourceClass, c);
    }

    @Override
    public j_2<Bitmap> m() {
        j_2<Bitmap> builder = i(Bitmap.class);
        // Applies k_2.a_4 to the Bitmap builder before it is returned.
        builder.a(k_2.a_4);
        return (AppRequestBuilder<Bitmap>) builder;
    }

    public j_2<Drawable> asDrawable() {
        return (AppRequestBuilder<Drawable>) i(Drawable.class);
    }

    // Options of any other type are merged into a fresh AppRequestOptions, so the superclass only
    // ever receives AppRequestOptions.
    @Override
    public void o(l.b.a.s.d requestOptions) {
        if (requestOptions instanceof AppRequestOptions) {
            super.o(requestOptions);
        } else {
            super.o(new AppRequestOptions().applyOptions(requestOptions));
        }
    }
}
