/*
 * Coil fetcher factory for Uri data. It hands back a coil.fetch.a HTTP fetcher built from the URI
 * string, the options, the shared call factory, the disk cache and the cache-header flag.
 */
package app.core;

import android.net.Uri;

import Axo5dsjZks.g51;
import Axo5dsjZks.h51;
import Axo5dsjZks.mt1;
import Axo5dsjZks.wy1;
import Axo5dsjZks.xq2;

public final class HttpUriFetcherFactory implements g51 {
    public final wy1 callFactory;
    public final wy1 diskCache;
    public final boolean respectCacheHeaders;

    public HttpUriFetcherFactory(wy1 callFactory, wy1 diskCache, boolean respectCacheHeaders) {
        super();
        this.callFactory = callFactory;
        this.diskCache = diskCache;
        this.respectCacheHeaders = respectCacheHeaders;
    }

    @Override
    public final h51 a(Object data, xq2 options) {
        Uri uri = (Uri) data;
        // Non-http(s) schemes, such as a content URI, get null, which leaves that URI to other
        // factories.
        if (!mt1.n(uri.getScheme(), "http") && !mt1.n(uri.getScheme(), "https")) {
            return null;
        }
        Object fetcherStaticRef = coil.fetch.a.f;
        return new coil.fetch.a(uri.toString(), options, this.callFactory, this.diskCache, this.respectCacheHeaders);
    }
}
