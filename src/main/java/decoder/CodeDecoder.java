package decoder;

import java.util.Map;

import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DecoderResult;
import com.google.zxing.common.reedsolomon.GenericGF;
import com.google.zxing.common.reedsolomon.ReedSolomonDecoder;
import com.google.zxing.common.reedsolomon.ReedSolomonException;
import com.google.zxing.maxicode.decoder.MaxiCodeParsers;

/**
 * Corrects the Reed-Solomon blocks of a raw symbol in place, then parses the data bytes using the
 * format taken from the first byte.
 */
public final class CodeDecoder {

    private final ReedSolomonDecoder corrector;

    public CodeDecoder() {
        this.corrector = new ReedSolomonDecoder(GenericGF.QR_CODE_FIELD_256);
    }

    public DecoderResult decode(BitMatrix input, Map<DecodeHintType, ?> hints) throws ChecksumException, FormatException {
        byte[] bytes = MaxiCodeParsers.readCodewords(input);
        byte[] correctedBytes = null;
        int length = -1;

        // This must run before the format is read. Bytes 0-19 form one block of 10 data and 10
        // check codewords, and byte 0 sits inside it.
        correctInterleaved(bytes, 0, 10, 10, 0);

        // Only formats 2 to 5 are decoded; any other low nibble throws FormatException.
        int format = bytes[0] & 0x0F;

        switch (format) {
        case 0x02:
        case 0x03:
        case 0x04:
            // The result holds 10 primary data bytes plus 84 secondary ones. The secondary block
            // spans bytes 20-143 (124 codewords) and is split into even and odd halves of 62, each
            // with 20 check codewords.
            length = 94;
            correctedBytes = new byte[length];
            correctInterleaved(bytes, 20, 84, 40, 1);
            correctInterleaved(bytes, 20, 84, 40, 2);
            break;
        case 0x05:
            // The result holds 10 + 68 data bytes. The same 124 codewords split into halves of 34
            // data and 28 check codewords.
            length = 78;
            correctedBytes = new byte[length];
            correctInterleaved(bytes, 20, 68, 56, 1);
            correctInterleaved(bytes, 20, 68, 56, 2);
            break;
        default:
            throw FormatException.getFormatInstance();
        }

        System.arraycopy(bytes, 0, correctedBytes, 0, 10);
        // This skips the primary check bytes 10-19, so index 10 of the result holds byte 20.
        System.arraycopy(bytes, 20, correctedBytes, 10, correctedBytes.length - 10);

        return MaxiCodeParsers.decode(correctedBytes, format);
    }

    /**
     * <p>Decompose the message into Reed-Solomon blocks, and correct errors.</p>
     *
     * @param bytes         Message bytes, corrected in place.
     * @param start         Index of the first byte in the message.
     * @param dataCodewords Number of data codewords.
     * @param ecCodewords   Number of error-correction codewords.
     * @param mode          0=no interleave, 1=even positions of a 2-way interleave, 2=odd positions of a 2-way interleave.
     */
    private void correctInterleaved(byte[] bytes, int start, int dataCodewords, int ecCodewords, int mode) throws ChecksumException {
        final int totalCodewords = dataCodewords + ecCodewords;
        final int interleave = (mode == 0) ? 1 : 2;
        // In a 2-way mode, 124 codewords give a 62-entry block. Position i lands at i/2, so for
        // mode 2 position 1 goes to index 0.
        final int[] contiguousBytes = new int[totalCodewords / interleave];
        for (int i = 0; i < totalCodewords; i++) {
            if (mode == 0 || (i % 2) == (mode - 1)) {
                contiguousBytes[i / interleave] = bytes[i + start] & 0x0FF;
            }
        }
        try {
            corrector.decode(contiguousBytes, ecCodewords / interleave);
        } catch (ReedSolomonException rse) {
            throw ChecksumException.getChecksumInstance();
        }
        // Only data codewords are written back; check bytes in the array keep their received
        // values.
        for (int i = 0; i < dataCodewords; i++) {
            if (mode == 0 || (i % 2) == (mode - 1)) {
                bytes[i + start] = (byte) contiguousBytes[i / interleave];
            }
        }
    }

}
