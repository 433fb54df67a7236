/*
 * Glide reaches the app's module through this class. Configuration calls (applyOptions,
 * registerComponents and the manifest-parsing switch) are forwarded to one AppRequestModule built
 * in the constructor. No modules are excluded, and the request-manager factory builds
 * AppRequestManager instances, so code using the app's request manager type gets it from Glide
 * directly.
 */
package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;

import java.util.Collections;
import java.util.Set;

import app.request.AppRequestManager;
import app.request.AppRequestModule;

/**
 * The glue the Glide compiler generates for the app's module (app.request.AppRequestModule):
 * Glide loads it by name, so every request manager it hands out is an AppRequestManager.
 */
@SuppressWarnings("unused")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final AppRequestModule appGlideModule;

    /**
     * The context is not used; the module is constructed without one.
     */
    public GeneratedAppGlideModuleImpl(Context context) {
        appGlideModule = new AppRequestModule();
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // Delegated so that AppRequestModule alone decides whether Glide also reads modules
        // declared in the manifest.
        return appGlideModule.isManifestParsingEnabled();
    }

    @NonNull
    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        // No other Glide module is excluded from registration.
        return Collections.emptySet();
    }

    @NonNull
    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        // This factory is what makes Glide's request managers AppRequestManager instances; each
        // build call creates a new one for the given lifecycle and tree node.
        return new RequestManagerRetriever.RequestManagerFactory() {
            @NonNull
            @Override
            public RequestManager build(@NonNull Glide glide, @NonNull Lifecycle lifecycle, @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
                return new AppRequestManager(glide, lifecycle, treeNode, context);
            }
        };
    }
}
