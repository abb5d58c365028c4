/*
 * Runs the source side of one load. startNext tries the helper's LoadData entries in order and
 * starts the first fetcher whose data source is disk-cacheable or whose data class has a load
 * path; it returns whether anything started. When dataToCache holds data, the next startNext
 * writes it to the disk cache through cacheData and then hands over to a DataCacheGenerator that
 * reads the entry back. If the entry cannot be read back, the data goes straight to callback.
 * Fetch results and failures are forwarded to callback with the current loadData's data source.
 */
package unnamed;

import android.os.SystemClock;
import android.util.Log;

import j$.util.Objects;

import java.io.IOException;
import java.util.Collections;

public final class SourceGenerator implements DataFetcherGenerator, FetcherReadyCallback {

    /**
     * Set only after a successful cache write; startNext delegates to it until it can no longer
     * start.
     */
    public volatile DataCacheGenerator dataCacheGenerator;

    public volatile LoadData loadData;

    public final DecodeHelper helper;

    public final com.bumptech.glide.load.engine.a callback;

    /**
     * Index of the next LoadData to try; it only ever increments, so each entry is tried at most
     * once by this generator.
     */
    public volatile int loadDataIndex;

    public volatile DataCacheKey cacheKey;

    /**
     * Cleared before cacheData runs, so the same data is written at most once.
     */
    public volatile Object dataToCache;

    @Override
    public final void onDataFetcherFailed(Key sourceKey, Exception e, DataFetcher fetcher, DataSource dataSource) {
        // The reported data source comes from the current loadData, not from the dataSource
        // argument.
        this.callback.a(sourceKey, e, fetcher, this.loadData.fetcher.getDataSource());
    }

    @Override
    public final boolean startNext() {
        if (this.dataToCache != null) {
            Object data = this.dataToCache;
            this.dataToCache = null;

            try {
                // cacheData may pass on an IOException without declaring it
                if (false) {
                    throw (IOException) null;
                }
                if (!this.cacheData(data)) {
                    // A false result means the data has already gone to the callback, so the load
                    // counts as started.
                    return true;
                }
            } catch (IOException e) {
            }
        }

        if (this.dataCacheGenerator != null && this.dataCacheGenerator.startNext()) {
            return true;
        } else {
            // No cache generator, or it had nothing more to start: reset it and move on to the
            // remaining source entries.
            this.dataCacheGenerator = null;
            this.loadData = null;
            boolean started = false;

            while (!started && loadDataIndex < this.helper.getLoadData().size()) {
                this.loadData = (LoadData) this.helper.getLoadData().get(loadDataIndex++);
                // Skips null entries and sources whose data can neither be cached to disk nor
                // decoded.
                if (this.loadData != null
                        && (this.helper.diskCacheStrategy.isDataCacheable(this.loadData.fetcher.getDataSource())
                        || this.helper.getLoadPath(this.loadData.fetcher.getDataClass()) != null)) {
                    LoadData loadDataFinal = this.loadData;
                    this.loadData.fetcher.loadData(this.helper.priority, new CallbackAdapter2(2, this, loadDataFinal));
                    started = true;
                }
            }

            // False once every remaining entry has been tried and none qualified.
            return started;
        }
    }

    @Override
    public final void onDataFetcherReady(Key sourceKey, Object data, DataFetcher fetcher, DataSource dataSource, Key attemptedKey) {
        // sourceKey is passed as both the source and the attempted key; the attemptedKey argument
        // is not used.
        this.callback.c(sourceKey, data, fetcher, this.loadData.fetcher.getDataSource(), sourceKey);
    }

    @Override
    public final void cancel() {
        // Reading the volatile field once means the null check and the cancel call see the same
        // LoadData.
        LoadData current = this.loadData;
        if (current != null) {
            current.fetcher.cancel();
        }

    }

    public final boolean cacheData(Object dataToCache) {
        int logTimePrecision = LogTime.precision;

        SystemClock.elapsedRealtimeNanos();

        // Set once the data is handed on to the callback, which then owns the fetcher
        boolean handedToCallback = false;

        try {
            ClassResolver2 resolver = this.helper.glideContext.getRegistry().getRewinder(dataToCache);
            // Rewinding lets the data be read from its start again before it is encoded.
            Object data = resolver.rewindAndGet();

            FileWriteCallback encoder = this.helper.getSourceEncoder(data);

            DataCacheWriter writer = new DataCacheWriter(encoder, data, this.helper.options, 23);
            DataCacheKey readyCacheKey = new DataCacheKey(this.loadData.sourceKey, this.helper.signature);
            DiskCache diskCache = this.helper.diskCacheProvider.getDiskCache();

            // The writer encodes the rewound data with the source encoder into the entry for
            // readyCacheKey.
            diskCache.put(readyCacheKey, writer);

            if (Log.isLoggable("SourceGenerator", 2)) {
                readyCacheKey.toString();
                dataToCache.toString();
                encoder.toString();
                SystemClock.elapsedRealtimeNanos();
            }

            if (diskCache.get(readyCacheKey) == null) {
                // Data could not be written to the disk cache, pass it on directly
                if (Log.isLoggable("SourceGenerator", 3)) {
                    Objects.toString(this.cacheKey);
                    dataToCache.toString();
                }

                handedToCallback = true;
                this.callback.c(this.loadData.sourceKey, resolver.rewindAndGet(), this.loadData.fetcher,
                        this.loadData.fetcher.getDataSource(), this.loadData.sourceKey);
                // False tells startNext that the data was delivered directly rather than cached.
                return false;
            }

            this.cacheKey = readyCacheKey;
            // The next startNext reads the entry just written back through this generator, using
            // the single source key.
            this.dataCacheGenerator = new DataCacheGenerator(Collections.singletonList(this.loadData.sourceKey),
                    this.helper, this);
        } finally {
            // Runs after a successful write and also when an exception escapes, but not after the
            // direct hand-off.
            if (!handedToCallback) {
                this.loadData.fetcher.cleanup();
            }
        }

        return true;
    }

    public SourceGenerator(DecodeHelper helper, com.bumptech.glide.load.engine.a callback) {
        super();
        this.helper = helper;
        this.callback = callback;
    }
}
