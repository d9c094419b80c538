package app.media.chunk;

import com.google.android.exoplayer2.source.chunk.MediaChunkIterator;

/**
 * Base implementation of {@link MediaChunkIterator} holding a start and an end value.
 */
public abstract class Sequencer implements MediaChunkIterator {

  private final long startTimeUs;
  private final long endTimeUs;

  private long nextTimeUs;

  /**
   * @param startTimeUs The start value.
   * @param endTimeUs The end value.
   */
  public Sequencer(long startTimeUs, long endTimeUs) {
    this.startTimeUs = startTimeUs;
    this.endTimeUs = endTimeUs;
    reset();
  }

  /** Moves back to just before the start value. */
  public void reset() {
    // One below the start, e.g. 999 for a start of 1000, so the start value is still ahead.
    nextTimeUs = startTimeUs - 1;
  }

}
