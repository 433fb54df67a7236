/*
 * Empty AppGlideModule subclass that overrides nothing, leaving Glide's defaults in place.
 */
package app.request;

@SuppressWarnings("unused")
public final class AppRequestModule extends com.bumptech.glide.module.AppGlideModule {}
