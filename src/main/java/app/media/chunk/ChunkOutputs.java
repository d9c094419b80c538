package app.media.chunk;

import h6.q_2;

import k5.n0;

import o4.b0_2;

/**
 * A {@link ChunkExtractor.TrackOutputProvider} implementation that returns the existing
 * {@link b0_2} instance matching each track type.
 */
public final class ChunkOutputs implements ChunkExtractor.TrackOutputProvider {

  /**
   * Parallel arrays: trackTypes[i] pairs with tracks[i], so tracks must be at least as long.
   */
  private final int[] trackTypes;
  private final n0[] tracks;

  /**
   * @param trackTypes The types of the tracks.
   * @param tracks The {@link n0} instances that provide outputs for the tracks, by index.
   */
  public ChunkOutputs(int[] trackTypes, n0[] tracks) {
    this.trackTypes = trackTypes;
    this.tracks = tracks;
  }

  /**
   * Returns the value currently reported by each track output.
   */
  public int[] getBufferedPositions() {
    // One entry per track, in constructor order.
    int[] positions = new int[tracks.length];
    for (int i = 0; i < tracks.length; i++) {
      positions[i] = tracks[i].F();
    }
    return positions;
  }

  /** Passes {@code discardToUs} to every track output. */
  public void discardTo(long discardToUs) {
    for (n0 track : tracks) {
      track.Y(discardToUs);
    }
  }

  @Override
  public b0_2 track(int id, int type) {
    // The first matching type wins; later tracks with a repeated type are never returned.
    for (int i = 0; i < trackTypes.length; i++) {
      if (type == trackTypes[i]) {
        return tracks[i];
      }
    }
    // An unmatched type is logged and gets a new o4.h_2 on every call, never null.
    q_2.c(
        "BaseMediaChunkOutput", "Unmatched track of type: " + type);
    return new o4.h_2();
  }
}
