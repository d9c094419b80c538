package app.media.chunk;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.extractor.ChunkIndex;
import com.google.android.exoplayer2.extractor.ExtractorInput;

import java.io.IOException;

import com.google.android.exoplayer2.extractor.TrackOutput;

/** Extracts the samples of a chunk into track outputs. */
public interface ChunkExtractor{
  /** Provides the output for a track. */
  interface TrackOutputProvider {

    /**
     * Returns the output for the track with the given id and type.
     *
     * @param id A track identifier.
     * @param type The type of the track.
     * @return The output for the given (id, type) tuple.
     */
    TrackOutput track(int id, int type);
  }

  /**
   * Returns the sample {@link Format}s for each of the extractor's tracks, or null if not
   * yet known.
   */
  @Nullable
  Format[] getSampleFormats();

  /** Returns the extracted {@link ChunkIndex}, or null if none is available. */
  @Nullable
  ChunkIndex getChunkIndex();

  /**
   * Initializes the extractor to output to the given track output provider. If the extractor has
   * already been initialized, then this method rebinds the existing outputs to the provider.
   *
   * @param trackOutputProvider The provider of the track outputs.
   * @param seekTimeUs The position to seek to.
   * @param endTimeUs The end time.
   */
  void init(@Nullable TrackOutputProvider trackOutputProvider,
      long seekTimeUs, long endTimeUs);

  /**
   * Reads from the given input.
   *
   * @param input The input to read from.
   * @return Whether there is any data left to read.
   * @throws IOException If an error occurs reading from the input.
   */
  boolean readFromInput(ExtractorInput input) throws IOException;

  /**
   * Releases the underlying extractor.
   */
  void release();
}
