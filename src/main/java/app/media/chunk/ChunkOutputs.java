package app.media.chunk;

import com.google.android.exoplayer2.extractor.DummyTrackOutput;
import com.google.android.exoplayer2.extractor.TrackOutput;
import com.google.android.exoplayer2.source.SampleQueue;
import com.google.android.exoplayer2.util.Log;

/**
 * A {@link ChunkExtractor.TrackOutputProvider} implementation that returns the existing
 * {@link TrackOutput} instance matching each track type.
 */
public final class ChunkOutputs implements ChunkExtractor.TrackOutputProvider {

  /**
   * Parallel arrays: trackTypes[i] pairs with tracks[i], so tracks must be at least as long.
   */
  private final int[] trackTypes;
  private final SampleQueue[] tracks;

  /**
   * @param trackTypes The types of the tracks.
   * @param tracks The {@link SampleQueue} instances that provide outputs for the tracks, by index.
   */
  public ChunkOutputs(int[] trackTypes, SampleQueue[] tracks) {
    this.trackTypes = trackTypes;
    this.tracks = tracks;
  }

  /**
   * Returns the current write index of each track output.
   */
  public int[] getWriteIndices() {
    // One entry per track, in constructor order.
    int[] positions = new int[tracks.length];
    for (int i = 0; i < tracks.length; i++) {
      positions[i] = tracks[i].getWriteIndex();
    }
    return positions;
  }

  /** Passes {@code sampleOffsetUs} to every track output. */
  public void setSampleOffsetUs(long sampleOffsetUs) {
    for (SampleQueue track : tracks) {
      track.setSampleOffsetUs(sampleOffsetUs);
    }
  }

  @Override
  public TrackOutput track(int id, int type) {
    // The first matching type wins; later tracks with a repeated type are never returned.
    for (int i = 0; i < trackTypes.length; i++) {
      if (type == trackTypes[i]) {
        return tracks[i];
      }
    }
    // An unmatched type is logged and gets a new DummyTrackOutput on every call, never null.
    Log.e(
        "BaseMediaChunkOutput", "Unmatched track of type: " + type);
    return new DummyTrackOutput();
  }
}
