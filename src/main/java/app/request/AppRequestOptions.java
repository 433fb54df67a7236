/*
 * Glide request options subclass whose overrides each call the superclass version and cast the
 * result back to AppRequestOptions, so the subclass type survives chained option calls.
 * AppRequestManager uses it to wrap plain RequestOptions before storing them as defaults.
 */
package app.request;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

@SuppressWarnings({"unused","ViewConstructor"})
public final class AppRequestOptions extends RequestOptions implements Cloneable {

    // Copies the given options onto this instance and returns it typed as AppRequestOptions;
    // AppRequestManager.setRequestOptions converts plain options through this.
    public final AppRequestOptions applyOptions(RequestOptions requestOptions) {
        return (AppRequestOptions) super.apply(requestOptions);
    }

    @Override
    public RequestOptions apply(com.bumptech.glide.request.BaseRequestOptions<?> options) {
        // The cast holds because the superclass returns this instance or a copy made through
        // clone, which keeps the runtime class.
        return (AppRequestOptions) super.apply(options);
    }

    // Follows the superclass copy path rather than Object.clone.
    @Override
    public AppRequestOptions clone() {
        return (AppRequestOptions) super.clone();
    }

    @Override
    public RequestOptions autoClone() {
        // In Glide's auto-clone mode, later option calls on a locked instance work on a copy
        // instead of failing.
        return (AppRequestOptions) super.autoClone();
    }

    @Override
    public RequestOptions lock() {
        // After lock, Glide rejects further changes to this instance unless auto-clone is enabled.
        return (AppRequestOptions) super.lock();
    }

    @Override
    public RequestOptions override(int width, int height) {
        return (AppRequestOptions) super.override(width, height);
    }

    @Override
    public RequestOptions set(com.bumptech.glide.load.Option option, Object value) {
        return (AppRequestOptions) super.set(option, value);
    }

    @Override
    public RequestOptions signature(com.bumptech.glide.load.Key key) {
        return (AppRequestOptions) super.signature(key);
    }

    @Override
    public RequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        return (AppRequestOptions) super.diskCacheStrategy(strategy);
    }

    @Override
    public RequestOptions downsample(com.bumptech.glide.load.resource.bitmap.DownsampleStrategy downsampleStrategy) {
        return (AppRequestOptions) super.downsample(downsampleStrategy);
    }

    @Override
    public RequestOptions priority(Priority priority) {
        return (AppRequestOptions) super.priority(priority);
    }

    @Override
    public RequestOptions skipMemoryCache(boolean isCacheable) {
        // Passing true makes the request bypass the memory cache.
        return (AppRequestOptions) super.skipMemoryCache(isCacheable);
    }

    @Override
    public RequestOptions useUnlimitedSourceGeneratorsPool(boolean skip) {
        return (AppRequestOptions) super.useUnlimitedSourceGeneratorsPool(skip);
    }

    @Override
    public RequestOptions decode(Class<?> resourceClass) {
        return (AppRequestOptions) super.decode(resourceClass);
    }

    @Override
    public RequestOptions optionalCenterCrop() {
        return (AppRequestOptions) super.optionalCenterCrop();
    }

    @Override
    public RequestOptions optionalCenterInside() {
        return (AppRequestOptions) super.optionalCenterInside();
    }

    @Override
    public RequestOptions optionalFitCenter() {
        return (AppRequestOptions) super.optionalFitCenter();
    }

}
