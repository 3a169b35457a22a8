/*
 * A supplier that hands Fresco the same fixed MemoryCacheParams on every get(), so the bitmap
 * cache limits set at configuration time stay unchanged.
 */
package com.obdarex.withu.fresco;

import com.facebook.common.internal.Supplier;
import com.facebook.imagepipeline.cache.MemoryCacheParams;

final class MemoryCacheParamsSupplier implements Supplier<MemoryCacheParams> {
    final MemoryCacheParams params;

    MemoryCacheParamsSupplier(MemoryCacheParams params) {
        this.params = params;
    }

    @Override
    public MemoryCacheParams get() {
        return getParams();
    }

    public MemoryCacheParams getParams() {
        return params;
    }
}
