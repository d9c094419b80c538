package app.media.chunk;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.Loader;
import com.google.android.exoplayer2.upstream.StatsDataSource;
import com.google.android.exoplayer2.util.Assertions;

import java.util.List;
import java.util.Map;

/** Base class for a chunk of data that is loaded through a {@link StatsDataSource}. */
public abstract class BaseChunk implements Loader.Loadable {

  /** Identifier obtained when the chunk is created. */
  public final long loadId;

  /** Defines the data to be loaded. */
  public final DataSpec dataSpec;

  /** The type of the chunk. */
  public final int type;

  /** The format of the track to which the chunk belongs. */
  public final Format format;

  /** The reason for which the track was selected. */
  public final int trackSelectionReason;

  /** Optional data associated with the selection of the track. */
  @Nullable public final Object trackSelectionData;

  /** The start time of the media contained by the chunk. */
  public final long startTimeUs;

  /** The end time of the media contained by the chunk. */
  public final long endTimeUs;

  protected final StatsDataSource dataSource;

  /**
   * @param dataSource The source from which the data should be loaded.
   * @param dataSpec Defines the data to be loaded.
   * @param type See {@link #type}.
   * @param trackFormat See {@link #format}.
   * @param trackSelectionReason See {@link #trackSelectionReason}.
   * @param trackSelectionData See {@link #trackSelectionData}.
   * @param startTimeUs See {@link #startTimeUs}.
   * @param endTimeUs See {@link #endTimeUs}.
   */
  public BaseChunk(
      DataSource dataSource,
      DataSpec dataSpec,
      int type,
      Format trackFormat,
      int trackSelectionReason,
      @Nullable Object trackSelectionData,
      long startTimeUs,
      long endTimeUs) {
    // Each chunk wraps its source in its own StatsDataSource; getUri, getBytesLoaded and getResponseHeaders
    // read that wrapper.
    this.dataSource = new StatsDataSource(dataSource);
    this.dataSpec = Assertions.checkNotNull(dataSpec);
    this.type = type;
    this.format = trackFormat;
    this.trackSelectionReason = trackSelectionReason;
    this.trackSelectionData = trackSelectionData;
    this.startTimeUs = startTimeUs;
    this.endTimeUs = endTimeUs;
    // Taken once at construction and never reassigned.
    loadId = LoadEventInfo.getNewId();
  }

  /**
   * Returns the end time minus the start time of the chunk.
   */
  public final long getDurationUs() {
    // No clamping: start 2000000 and end 6000000 give 4000000; an end before the start gives a
    // negative value, and an unset marker in either field gives a meaningless one.
    return endTimeUs - startTimeUs;
  }

  /** Returns the {@link Uri} from which data for the chunk is being read. */
  public final Uri getUri() {
    return dataSource.getLastOpenedUri();
  }

  /**
   * Returns the number of bytes loaded by the data source.
   */
  public final long getBytesLoaded() {
    return dataSource.getBytesRead();
  }

  /**
   * Returns the response headers reported by the data source.
   */
  public final Map<String, List<String>> getResponseHeaders() {
    return dataSource.getLastResponseHeaders();
  }
}
