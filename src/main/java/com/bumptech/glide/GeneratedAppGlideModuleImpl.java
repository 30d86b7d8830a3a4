package com.bumptech.glide;

import android.content.Context;
import android.support.annotation.NonNull;

import com.branoro.glide.McGlideModule;

import java.util.Collections;
import java.util.Set;

/**
 * What Glide's annotation processor makes for the app's module: Glide finds this class by name at
 * its first use and applies McGlideModule (its options and the mc:// loaders) through it.
 */
@SuppressWarnings("unused")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final McGlideModule appGlideModule = new McGlideModule();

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
        return appGlideModule.isManifestParsingEnabled();
    }

    @NonNull
    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }
}
