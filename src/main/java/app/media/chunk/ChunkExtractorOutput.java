package app.media.chunk;

import android.util.SparseArray;

import androidx.annotation.Nullable;

import h6.n0;

import i4.s0_2;

import java.io.IOException;

import o4.a0_2;
import o4.b0_2;
import o4.x_2;
import o4.y_2;

/** {@link ChunkExtractor} implementation that reads through an {@link o4.i_2}. */
public final class ChunkExtractorOutput implements o4.k_2, ChunkExtractor {

  /**
   * One shared instance passed on every read.
   */
  private static final x_2 DUMMY_INPUT = new x_2();

  private final o4.i_2 extractor;
  private final int primaryTrackType;
  private final s0_2 muxedFormat;
  private final SparseArray<BindingOutput> bindings;

  private boolean initialized;
  private y_2 seekMap;
  private @Nullable TrackOutputProvider listener;
  private long seekUs;
  private s0_2[] sampleFormats;

  /**
   * @param extractor {@link o4.i_2} for parsing sample data.
   * @param primaryTrackType The type of the primary track.
   * @param muxedFormat The format applied to the output of the primary track type.
   */
  public ChunkExtractorOutput(o4.i_2 extractor, int primaryTrackType, s0_2 muxedFormat) {
    this.extractor = extractor;
    this.primaryTrackType = primaryTrackType;
    this.muxedFormat = muxedFormat;
    bindings = new SparseArray<>();
  }

  @Override
  public void init(
      @Nullable TrackOutputProvider listener, long startUs, long endUs) {
    this.listener = listener;
    // endUs, not startUs, becomes the cutoff for outputs that c() creates later.
    seekUs = endUs;
    if (!initialized) {
      // Runs only on the first init; bindings are kept across later inits.
      extractor.c(this);
      // Long.MIN_VALUE + 1 marks an unset start; the first init then skips d, later inits pass 0.
      if (startUs != -9223372036854775807L) {
        extractor.d(0, startUs);
      }
      initialized = true;
    } else {
      extractor.d(0, startUs != -9223372036854775807L ? startUs : 0);
      // Rebind the existing outputs to the new provider.
      for (int i = 0; i < bindings.size(); i++) {
        // A null listener here routes every existing output to its dummy.
        bindings.valueAt(i).bind(listener, endUs);
      }
    }
  }

  @Override
  @Nullable
  public s0_2[] getSampleFormats() {
    return sampleFormats;
  }

  @Nullable
  @Override
  public o4.d_2 getSeekMap() {
    // A seek map of any other type is reported as null.
    return seekMap instanceof o4.d_2 ? (o4.d_2) seekMap : null;
  }

  @Override
  public b0_2 c(int id, int type) {
    BindingOutput trackOutput = bindings.get(id);
    if (trackOutput == null) {
      // New ids are expected only while sampleFormats is null, i.e. before p() runs.
      h6.a_2.g(sampleFormats == null);
      trackOutput =
          new BindingOutput(id, type, type == primaryTrackType ? muxedFormat : null);
      // Bound at once with the current listener and cutoff, so outputs created after a later init
      // use its values.
      trackOutput.bind(listener, seekUs);
      bindings.put(id, trackOutput);
      return trackOutput;
    } else {
      return trackOutput;
    }
  }

  @Override
  public void p() {
    s0_2[] sampleFormats = new s0_2[bindings.size()];
    for (int i = 0; i < bindings.size(); i++) {
      // Every binding must have received d() first; SparseArray orders entries by ascending id, so
      // index i follows that order.
      sampleFormats[i] = h6.a_2.i(bindings.valueAt(i).sampleFormat);
    }
    this.sampleFormats = sampleFormats;
  }

  @Override
  public void u(y_2 seekMap) {
    this.seekMap = seekMap;
  }

  @Override
  public void release() {
    extractor.a();
  }

  @Override
  public boolean readFromInput(o4.j_2 input) throws IOException {
    int result = extractor.e(input, DUMMY_INPUT);
    // A result of 1 is not expected here; only 0 reports more data.
    h6.a_2.g(result != 1);
    return result == 0;
  }

  private static final class BindingOutput implements b0_2 {

    private final int trackId;
    private final int trackType;
    @Nullable private final s0_2 muxedFormat;

    public s0_2 sampleFormat;
    private b0_2 delegate;
    private long seekStartUs;

    private final o4.h_2 dummyOutput;

    public BindingOutput(
        int trackId, int trackType, @Nullable s0_2 muxedFormat) {
      this.trackId = trackId;
      this.trackType = trackType;
      this.muxedFormat = muxedFormat;
      this.dummyOutput = new o4.h_2();
    }

    /**
     * Binds this output to the output that {@code trackOutputProvider} provides for this track,
     * or to a dummy output if the provider is null. Samples at or after {@code seekTimeUs} are
     * sent to the dummy output.
     *
     * @param trackOutputProvider The provider of the real output, or null.
     * @param seekTimeUs The time from which samples are dropped.
     */
    public void bind(
        @Nullable TrackOutputProvider trackOutputProvider, long seekTimeUs) {
      if (trackOutputProvider == null) {
        delegate = dummyOutput;
        return;
      }
      // A null provider leaves the previous cutoff in place.
      seekStartUs = seekTimeUs;
      b0_2 delegate = trackOutputProvider.track(trackId, trackType);
      this.delegate = delegate;
      // A format seen earlier is replayed so the new delegate has it before any sample.
      if (sampleFormat != null) {
        delegate.d(sampleFormat);
      }
    }

    @Override
    public int a(
        g6.h_2 input, int length, boolean allowEndOfInput ) throws IOException {
      return a0_2.a(this, input, length, allowEndOfInput);
    }

    @Override
    public void b(h6.x_2 data, int length , int allowEndOfInput ) {
      n0.j(delegate).f(data, length);
    }

    @Override
    public int c(
        g6.h_2 input, int length, boolean allowEndOfInput ,
        int externalInputType
    ) throws IOException {
      return n0.j(delegate).a(input, length, allowEndOfInput);
    }

    @Override
    public void d(s0_2 format ) {
      // Only the primary track combines the incoming format with muxedFormat; the stored result is
      // what p() collects.
      sampleFormat =
          muxedFormat != null
              ? format.e(muxedFormat)
              : format;
      n0.j(delegate).d(sampleFormat);
    }

    @Override
    public void e(
        long timeUs,
        int flags,
        int size,
        int offset,
        @Nullable b0_2.a_2 cryptoData ) {
      // From seekStartUs on, samples go to the dummy output.
      long seekStartUs = this.seekStartUs;
      // Once a sample reaches the cutoff, the switch lasts until the next bind, so later samples
      // with earlier times also go to the dummy.
      if (seekStartUs != -9223372036854775807L && timeUs >= seekStartUs) {
        delegate = dummyOutput;
      }
      n0.j(delegate).e(timeUs, flags, size, offset, cryptoData);
    }

    @Override
    public void f(h6.x_2 data, int length) {
      a0_2.b(this, data, length);
    }
  }
}
