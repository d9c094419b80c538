package app.media.chunk;

import android.util.SparseArray;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.extractor.ChunkIndex;
import com.google.android.exoplayer2.extractor.DummyTrackOutput;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorInput;
import com.google.android.exoplayer2.extractor.ExtractorOutput;
import com.google.android.exoplayer2.upstream.DataReader;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.ParsableByteArray;
import com.google.android.exoplayer2.util.Util;

import java.io.IOException;

import com.google.android.exoplayer2.extractor.PositionHolder;
import com.google.android.exoplayer2.extractor.SeekMap;
import com.google.android.exoplayer2.extractor.TrackOutput;

/** {@link ChunkExtractor} implementation that reads through an {@link Extractor}. */
public final class ChunkExtractorOutput implements ExtractorOutput, ChunkExtractor {

  /**
   * One shared instance passed on every read.
   */
  private static final PositionHolder POSITION_HOLDER = new PositionHolder();

  private final Extractor extractor;
  private final int primaryTrackType;
  private final Format muxedFormat;
  private final SparseArray<BindingOutput> bindings;

  private boolean initialized;
  private SeekMap seekMap;
  private @Nullable TrackOutputProvider trackOutputProvider;
  private long endTimeUs;
  private Format[] sampleFormats;

  /**
   * @param extractor {@link Extractor} for parsing sample data.
   * @param primaryTrackType The type of the primary track.
   * @param muxedFormat The format applied to the output of the primary track type.
   */
  public ChunkExtractorOutput(Extractor extractor, int primaryTrackType, Format muxedFormat) {
    this.extractor = extractor;
    this.primaryTrackType = primaryTrackType;
    this.muxedFormat = muxedFormat;
    bindings = new SparseArray<>();
  }

  @Override
  public void init(
      @Nullable TrackOutputProvider trackOutputProvider, long startUs, long endUs) {
    this.trackOutputProvider = trackOutputProvider;
    // endUs, not startUs, becomes the cutoff for outputs that track() creates later.
    endTimeUs = endUs;
    if (!initialized) {
      // Runs only on the first init; bindings are kept across later inits.
      extractor.init(this);
      // Long.MIN_VALUE + 1 marks an unset start; the first init then skips seek, later inits pass 0.
      if (startUs != C.TIME_UNSET) {
        extractor.seek(0, startUs);
      }
      initialized = true;
    } else {
      extractor.seek(0, startUs != C.TIME_UNSET ? startUs : 0);
      // Rebind the existing outputs to the new provider.
      for (int i = 0; i < bindings.size(); i++) {
        // A null provider here routes every existing output to its dummy.
        bindings.valueAt(i).bind(trackOutputProvider, endUs);
      }
    }
  }

  @Override
  @Nullable
  public Format[] getSampleFormats() {
    return sampleFormats;
  }

  @Nullable
  @Override
  public ChunkIndex getChunkIndex() {
    // A seek map of any other type is reported as null.
    return seekMap instanceof ChunkIndex ? (ChunkIndex) seekMap : null;
  }

  @Override
  public TrackOutput track(int id, int type) {
    BindingOutput trackOutput = bindings.get(id);
    if (trackOutput == null) {
      // New ids are expected only while sampleFormats is null, i.e. before endTracks() runs.
      Assertions.checkState(sampleFormats == null);
      trackOutput =
          new BindingOutput(id, type, type == primaryTrackType ? muxedFormat : null);
      // Bound at once with the current provider and cutoff, so outputs created after a later init
      // use its values.
      trackOutput.bind(trackOutputProvider, endTimeUs);
      bindings.put(id, trackOutput);
      return trackOutput;
    } else {
      return trackOutput;
    }
  }

  @Override
  public void endTracks() {
    Format[] sampleFormats = new Format[bindings.size()];
    for (int i = 0; i < bindings.size(); i++) {
      // Every binding must have received format() first; SparseArray orders entries by ascending id, so
      // index i follows that order.
      sampleFormats[i] = Assertions.checkStateNotNull(bindings.valueAt(i).sampleFormat);
    }
    this.sampleFormats = sampleFormats;
  }

  @Override
  public void seekMap(SeekMap seekMap) {
    this.seekMap = seekMap;
  }

  @Override
  public void release() {
    extractor.release();
  }

  @Override
  public boolean readFromInput(ExtractorInput input) throws IOException {
    int result = extractor.read(input, POSITION_HOLDER);
    // A result of 1 is not expected here; only 0 reports more data.
    Assertions.checkState(result != Extractor.RESULT_SEEK);
    return result == Extractor.RESULT_CONTINUE;
  }

  private static final class BindingOutput implements TrackOutput {

    private final int trackId;
    private final int trackType;
    @Nullable private final Format muxedFormat;

    public Format sampleFormat;
    private TrackOutput delegate;
    private long endTimeUs;

    private final DummyTrackOutput dummyOutput;

    public BindingOutput(
        int trackId, int trackType, @Nullable Format muxedFormat) {
      this.trackId = trackId;
      this.trackType = trackType;
      this.muxedFormat = muxedFormat;
      this.dummyOutput = new DummyTrackOutput();
    }

    /**
     * Binds this output to the output that {@code trackOutputProvider} provides for this track,
     * or to a dummy output if the provider is null. Samples at or after {@code endTimeUs} are
     * sent to the dummy output.
     *
     * @param trackOutputProvider The provider of the real output, or null.
     * @param endTimeUs The time from which samples are dropped.
     */
    public void bind(
        @Nullable TrackOutputProvider trackOutputProvider, long endTimeUs) {
      if (trackOutputProvider == null) {
        delegate = dummyOutput;
        return;
      }
      // A null provider leaves the previous cutoff in place.
      this.endTimeUs = endTimeUs;
      TrackOutput delegate = trackOutputProvider.track(trackId, trackType);
      this.delegate = delegate;
      // A format seen earlier is replayed so the new delegate has it before any sample.
      if (sampleFormat != null) {
        delegate.format(sampleFormat);
      }
    }

    @Override
    public int sampleData(
        DataReader input, int length, boolean allowEndOfInput ) throws IOException {
      return TrackOutput.super.sampleData(input, length, allowEndOfInput);
    }

    @Override
    public void sampleData(ParsableByteArray data, int length , int sampleDataPart ) {
      Util.castNonNull(delegate).sampleData(data, length);
    }

    @Override
    public int sampleData(
        DataReader input, int length, boolean allowEndOfInput ,
        int sampleDataPart
    ) throws IOException {
      return Util.castNonNull(delegate).sampleData(input, length, allowEndOfInput);
    }

    @Override
    public void format(Format format ) {
      // Only the primary track combines the incoming format with muxedFormat; the stored result is
      // what endTracks() collects.
      sampleFormat =
          muxedFormat != null
              ? format.withManifestFormatInfo(muxedFormat)
              : format;
      Util.castNonNull(delegate).format(sampleFormat);
    }

    @Override
    public void sampleMetadata(
        long timeUs,
        int flags,
        int size,
        int offset,
        @Nullable TrackOutput.CryptoData cryptoData ) {
      // From endTimeUs on, samples go to the dummy output.
      // Once a sample reaches the cutoff, the switch lasts until the next bind, so later samples
      // with earlier times also go to the dummy.
      if (endTimeUs != C.TIME_UNSET && timeUs >= endTimeUs) {
        delegate = dummyOutput;
      }
      Util.castNonNull(delegate).sampleMetadata(timeUs, flags, size, offset, cryptoData);
    }

    @Override
    public void sampleData(ParsableByteArray data, int length) {
      TrackOutput.super.sampleData(data, length);
    }
  }
}
