package com.google.zxing.maxicode.decoder;

import com.google.zxing.FormatException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DecoderResult;

/**
 * Not a stand-in: a bridge into ZXing core (com.google.zxing:core). ZXing's MaxiCode
 * BitMatrixParser and DecodedBitStreamParser are package-private, so decoder.CodeDecoder reaches
 * them through this class, which sits in their package.
 */
public final class MaxiCodeParsers {

  private MaxiCodeParsers() {
  }

  public static byte[] readCodewords(BitMatrix bits) {
    return new BitMatrixParser(bits).readCodewords();
  }

  public static DecoderResult decode(byte[] bytes, int mode) throws FormatException {
    return DecodedBitStreamParser.decode(bytes, mode);
  }
}
