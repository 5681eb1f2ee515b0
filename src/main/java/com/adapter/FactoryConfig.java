package com.adapter;

import android.content.Context;

import com.facebook.common.internal.Supplier;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.core.ImagePipelineConfig;

/**
 * Fresco's image pipeline config for lgApplication: the bitmap memory cache is held to 30 MiB.
 */
public class FactoryConfig {
    private static final int MAX_MEM = 30 * 1024 * 1024;

    public static ImagePipelineConfig getImagePipelineConfig(Context context) {
        // 参数: 缓存总字节, 最多条数, 待回收队列字节, 待回收队列条数, 单条最大字节; 只限字节数
        final MemoryCacheParams bitmapCacheParams = new MemoryCacheParams(MAX_MEM, Integer.MAX_VALUE, MAX_MEM, Integer.MAX_VALUE, Integer.MAX_VALUE);
        Supplier<MemoryCacheParams> mSupplierMemoryCacheParams = new Supplier<MemoryCacheParams>() {
            @Override
            public MemoryCacheParams get() {
                return bitmapCacheParams;
            }
        };
        return ImagePipelineConfig.newBuilder(context)
                .setBitmapMemoryCacheParamsSupplier(mSupplierMemoryCacheParams)
                .build();
    }
}
