package app.request;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;

@SuppressWarnings({"unused","ViewConstructor"})
public class AppRequestManager extends RequestManager {

    public AppRequestManager(com.bumptech.glide.Glide glide, Lifecycle lifecycle,
                                          RequestManagerTreeNode treeNode,
                                          Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    // Every builder from this manager is an AppRequestBuilder, which the casts in asBitmap and
    // asDrawable rely on.
    @Override
    public <ResourceType> RequestBuilder<ResourceType> as(Class<ResourceType> resourceClass) {
        return new AppRequestBuilder<>(glide, this, resourceClass, context);
    }

    @Override
    public RequestBuilder<Bitmap> asBitmap() {
        // The superclass applies its Bitmap decode options to the builder before it is returned.
        return (AppRequestBuilder<Bitmap>) super.asBitmap();
    }

    public RequestBuilder<Drawable> asDrawable() {
        return (AppRequestBuilder<Drawable>) as(Drawable.class);
    }

    // Options of any other type are merged into a fresh AppRequestOptions, so the superclass only
    // ever receives AppRequestOptions.
    @Override
    public void setRequestOptions(com.bumptech.glide.request.RequestOptions requestOptions) {
        if (requestOptions instanceof AppRequestOptions) {
            super.setRequestOptions(requestOptions);
        } else {
            super.setRequestOptions(new AppRequestOptions().applyOptions(requestOptions));
        }
    }
}
