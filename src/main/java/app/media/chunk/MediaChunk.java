package app.media.chunk;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.util.Assertions;

/** A {@link com.google.android.exoplayer2.source.chunk.MediaChunk} whose data is written to the track outputs of a {@link ChunkOutputs}. */
public abstract class MediaChunk extends com.google.android.exoplayer2.source.chunk.MediaChunk {

  /** The start time of the chunk. */
  public final long startTimeUs;
  /** The end time of the chunk. */
  public final long endTimeUs;

  /**
   * Holds the values from getWriteIndices() at init; null until init is called.
   */
  private int[] firstSampleIndices;
  private ChunkOutputs output;

  public MediaChunk(
      DataSource dataSource,
      DataSpec dataSpec,
      Format trackFormat,
      int trackSelectionReason,
      @Nullable Object trackSelectionData,
      long clippedStartTimeUs,
      long clippedEndTimeUs,
      long startTimeUs,
      long endTimeUs,
      long chunkIndex) {
    // The clipped times go to the superclass; the unclipped start and end are kept in this class.
    super(
        dataSource,
        dataSpec,
        trackFormat,
        trackSelectionReason,
        trackSelectionData,
        clippedStartTimeUs,
        clippedEndTimeUs,
        chunkIndex);
    this.startTimeUs = startTimeUs;
    this.endTimeUs = endTimeUs;
  }

  /**
   * Returns the value recorded for track {@code trackIndex} when {@link #init} was called.
   */
  public final int getFirstSampleIndex(int trackIndex) {
    // Reads the snapshot taken at init, so trackIndex must be below the track count at that time.
    return Assertions.checkStateNotNull(firstSampleIndices)[trackIndex];
  }

  /** Returns the output set by {@link #init}. */
  protected final ChunkOutputs getOutput() {
    return Assertions.checkStateNotNull(output);
  }

  /**
   * Sets the output of the chunk and records the values reported by
   * {@link ChunkOutputs#getWriteIndices()}.
   *
   * @param output The output that will receive sample data.
   */
  public void init(ChunkOutputs output) {
    this.output = output;
    // A snapshot; later changes in the outputs are not reflected.
    this.firstSampleIndices = output.getWriteIndices();
  }
}
