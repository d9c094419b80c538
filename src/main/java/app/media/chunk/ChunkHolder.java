package app.media.chunk;

import androidx.annotation.Nullable;

/** Holds a chunk with a flag to indicate whether we have reached the end of the stream. */
public final class ChunkHolder {
  /** The chunk. */
  @Nullable public BaseChunk chunk;

  /** Indicates that the end of the stream has been reached. */
  public boolean endOfStream;

  /** Clears {@link #chunk} and {@link #endOfStream} fields. */
  public void clear() {
    // Resets both fields so a reused holder keeps neither the previous chunk nor its end flag.
    chunk = null;
    endOfStream = false;
  }
}
