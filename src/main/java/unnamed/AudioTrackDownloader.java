/*
 * Downloads one queued audio track into the item's audio file and publishes whole-percent progress
 * to the running SlumberPlayer. download checks the item and connectivity, then probes the URL for
 * a 2xx status and content length and compares that length with free space on the data partition.
 * It then streams the body in 1 KB chunks over a second connection. Cancellation, timeouts and
 * other errors delete the partial file, and every failure reaches the caller through sneakyThrow.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.midetec.sgplayerandroid.DownloadQueueItem;

import fm.slumber.sleep.meditation.stories.audio.AudioDownloader;
import fm.slumber.sleep.meditation.stories.audio.SlumberPlayer;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;

import studios.slumber.common.extensions.ContextExtensionsKt;

public final class AudioTrackDownloader {

    public final DownloadQueueItem item;

    public final Context context;

    /**
     * Read before each chunk, so setting it from another thread ends the loop with
     * DownloadCancelledException.
     */
    public volatile boolean cancelled;

    /**
     * Starts at -1 so the first chunk always publishes, even when it rounds to 0 percent.
     */
    public volatile int lastProgress;

    public final void download() {
        try {
            if (!this.item.isValid()) {
                throw new Exception("Failed to download track: Invalid input data (" + this.item + ")");
            }

            if (!ContextExtensionsKt.isInternetAvailable(this.context)) {
                throw new AudioDownloader.NoConnectionException("Failed to download track: No internet available");
            }

            URL url = new URL(this.item.getTrackUrl());
            HttpURLConnection urlConnection = null;
            try {
                URLConnection connection = url.openConnection();
                urlConnection = (HttpURLConnection) connection;
                // Any status outside 200 to 299 aborts before the space check, so no file is
                // created.
                if (urlConnection.getResponseCode() < 200 || 299 < urlConnection.getResponseCode()) {
                    throw new Exception("Invalid response code (" + urlConnection.getResponseCode());
                }
                urlConnection.connect();
            } catch (Exception e) {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
                // Every failure in this block, a bad status included, reaches the caller as
                // NoConnectionException.
                throw new AudioDownloader.NoConnectionException("Failed to connect to URL: " + e.getMessage() + ")");
            }

            // getContentLength gives -1 when the length is unknown, and the space check then
            // always passes.
            long contentLength = urlConnection.getContentLength();
            // This connection only probes; the body is fetched over a new connection below.
            urlConnection.disconnect();
            File dataDirectory = Environment.getDataDirectory();
            StatFs statFs = new StatFs(dataDirectory.getPath());
            long blockSize = statFs.getBlockSizeLong();
            // Not enough free space on the data partition for the whole track
            if (statFs.getAvailableBlocksLong() * blockSize < contentLength) {
                throw new AudioDownloader.InsufficientStorageException();
            }

            long downloadSizeBytes = this.item.getDownloadSizeBytes();
            long trackId = this.item.getTrackId();
            String filesPath = this.context.getFilesDir().getAbsolutePath();
            File dir = new File(filesPath + File.separator + "sounds" + File.separator);
            if (!dir.exists()) {
                dir.mkdir();
            }

            BufferedInputStream input = null;
            FileOutputStream target = null;
            Exception failure = null;
            try {
                URLConnection streamConnection = url.openConnection();
                // A stalled read gives up after the same 10 minutes instead of blocking forever.
                streamConnection.setReadTimeout(600000);
                input = new BufferedInputStream(streamConnection.getInputStream());
                target = new FileOutputStream(this.item.getAudioFile());
                byte[] data = new byte[1024];
                // Overall limit of 600000 ms counted from the start of reading, checked after each
                // chunk that returns data.
                long maxDownloadSize = 600000L * 1L;
                long abortTime = System.currentTimeMillis() + maxDownloadSize;
                long total = 0L;

                int count = 0;
                while (count != -1) {
                    if (this.cancelled) {
                        throw new AudioDownloader.DownloadCancelledException();
                    }

                    try {
                        // A read blocked past the read timeout is reported as
                        // DownloadTimeoutException.
                        count = input.read(data);
                    } catch (SocketTimeoutException e) {
                        throw new AudioDownloader.DownloadTimeoutException();
                    }
                    if (count == -1) {
                        // -1 marks end of stream; continue skips the write, and the loop condition
                        // then ends the loop.
                        continue;
                    }

                    if (System.currentTimeMillis() >= abortTime) {
                        throw new AudioDownloader.DownloadTimeoutException();
                    }

                    total += (long) count;
                    // Percent of the item's expected size, not of the content length: 512000 of
                    // 1024000 bytes gives 50. If more bytes arrive than expected, values above 100
                    // are published.
                    int newProgress = kotlin.math.MathKt.roundToInt(total * 100.0 / downloadSizeBytes);
                    if (newProgress != this.lastProgress) {
                        SlumberPlayer player = SlumberPlayer.instance;
                        if (player != null) {
                            player.publishBackgroundDownloadingTrackProgress(trackId, newProgress);
                        }

                        this.lastProgress = newProgress;
                    }

                    target.write(data, 0, count);
                }

            } catch (Exception e) {
                // Cancellation and timeouts keep their own type; any other error is replaced by a
                // message naming the file.
                if (e instanceof AudioDownloader.DownloadCancelledException
                        || e instanceof AudioDownloader.DownloadTimeoutException) {
                    failure = e;
                } else {
                    failure = new Exception("Failed to download " + this.item.getAudioFile().getName() + ": Exception: "
                            + e.getMessage());
                }
            } finally {
                // Runs on both success and failure, so the streams are closed before the partial
                // file is deleted below.
                if (target != null) {
                    target.flush();
                }

                if (target != null) {
                    target.close();
                }

                if (input != null) {
                    input.close();
                }
            }

            if (failure != null) {
                // Remove the partially written track
                File brokenFile = new File(this.item.getAudioFile().getPath());
                if (brokenFile.exists()) {
                    brokenFile.delete();
                }

                // The caller gets the failure only after the streams are closed and the partial
                // file is removed.
                throw failure;
            }
        } catch (Throwable t) {
            // The original exception type, such as InsufficientStorageException, reaches the
            // caller without being wrapped.
            throw sneakyThrow(t);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public AudioTrackDownloader(DownloadQueueItem item, Context context) {
        super();
        this.item = item;
        this.context = context;
        this.lastProgress = -1;
    }
}
