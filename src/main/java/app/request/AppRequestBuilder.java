/*
 * Glide request builder whose overrides call the superclass and hand back results cast to
 * AppRequestBuilder, so this subclass type survives chained calls.
 */
package app.request;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

@SuppressWarnings({"unused","ViewConstructor"})
public class AppRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

    public AppRequestBuilder(com.bumptech.glide.Glide glide, RequestManager requestManager,
                                          Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public AppRequestBuilder<TranscodeType> clone() {
        // Object.clone keeps the runtime class, so the cast to AppRequestBuilder holds for the
        // copy.
        return (AppRequestBuilder<TranscodeType>) super.clone();
    }

    @Override
    public RequestBuilder apply(com.bumptech.glide.request.BaseRequestOptions<?> requestOptions) {
        super.apply(requestOptions);
        return this;
    }

    // Records the bitmap as the model; the superclass also skips the disk cache for it.
    @Override
    public RequestBuilder load(Bitmap bitmap) {
        // The cast needs the superclass to return an AppRequestBuilder, meaning this builder or a
        // copy from its clone.
        return (AppRequestBuilder) super.load(bitmap);
    }

    // Records the model without changing any options.
    @Override
    public RequestBuilder load(Object model) {
        return (AppRequestBuilder) super.load(model);
    }

}
