/*
 * Glide app module that enlarges the memory caches, sizes the disk cache by storage availability,
 * and registers the app's URI loaders and stream decoders.
 */
package com.branoro.glide;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.ExternalPreferredCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.target.ViewTarget;
import com.drarezo.im.api.type.FileState;
import com.drarezo.log.MLog;
import com.drarezo.util.FileUtil;
import com.branoro.model.OrganizationUser;
import com.branoro.wrap.R;

import java.io.InputStream;

public class McGlideModule extends AppGlideModule {

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {

        MemorySizeCalculator calculator = new MemorySizeCalculator.Builder(context).build();
        // Both values are Glide's computed defaults for this device, doubled.
        int customMemoryCacheSize = calculator.getMemoryCacheSize() * 2;
        int customBitmapPoolSize = calculator.getBitmapPoolSize() * 2;
        MLog.d("McGlideModule#applyOptions customMemoryCacheSize="+customMemoryCacheSize+" customBitmapPoolSize="+customBitmapPoolSize );
        builder.setMemoryCache(new LruResourceCache(customMemoryCacheSize));
        builder.setBitmapPool(new LruBitmapPool(customBitmapPoolSize));
        // 1024 * 1024 * 512 is 536,870,912 bytes (512 MiB); without an SD card the internal cache
        // gets half, 256 MiB.
        int diskCacheSize = 1024 * 1024 * 512;
        if(FileUtil.isExistSDCard()){
            builder.setDiskCache(new ExternalPreferredCacheDiskCacheFactory(context, "ImageCacheDisk", diskCacheSize));
        }else {
            builder.setDiskCache(new InternalCacheDiskCacheFactory(context, "ImageCacheDisk", diskCacheSize / 2));
        }


    }


    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {

        // Glide keeps its request in the view tag under this id, leaving the plain view tag free
        // for other code.
        ViewTarget.setTagId(R.id.glide_tag);
        // Each prepend goes ahead of everything registered before it, so for Uri models Glide
        // tries the group loader first, then user, then IM, then its built-in loaders.
        registry.prepend(Uri.class, InputStream.class, new IMUriLoader.Factory(context));
        registry.prepend(Uri.class, InputStream.class, new UserUriLoader.Factory(context));
        registry.prepend(Uri.class, InputStream.class, new GroupUriLoader.Factory(context));
        // These decoders let requests for a FileState or an OrganizationUser be decoded from the
        // streams those loaders produce.
        registry.append(InputStream.class, FileState.class, new StreamFileStateDecoder());
        registry.append(InputStream.class, OrganizationUser.class, new StreamUserDecoder());
        // Appended, so it sits after any GlideUrl loaders already registered.
        registry.append(GlideUrl.class,InputStream.class,new OkHttpUrlLoader.Factory());
    }


}
