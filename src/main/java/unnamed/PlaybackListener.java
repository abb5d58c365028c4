/*
 * Declares three callbacks: one for a track type at a playback position, one for elapsed-time
 * updates, and readSample, which takes an ExtractorInputStream, returns a boolean and may throw
 * any of five media3 data-source exceptions.
 */
package unnamed;

import androidx.media3.datasource.AssetDataSource;
import androidx.media3.datasource.ContentDataSource;
import androidx.media3.datasource.FileDataSource;
import androidx.media3.datasource.RawResourceDataSource;
import androidx.media3.datasource.UdpDataSource;

public interface PlaybackListener {

    void onTrackEvent(int trackType, long playbackPositionUs);

    void onPositionUpdate(long elapsedTimeUs);

    boolean readSample(ExtractorInputStream extractorInputStream, long elapsedTimeUs) throws AssetDataSource.AssetDataSourceException, ContentDataSource.ContentDataSourceException, FileDataSource.FileDataSourceException, RawResourceDataSource.RawResourceDataSourceException, UdpDataSource.UdpDataSourceException;

}
