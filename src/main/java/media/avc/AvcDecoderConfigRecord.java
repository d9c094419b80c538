/*
 * Reads and writes an AVC decoder configuration record: profile, level, NAL length size, and the
 * sequence and picture parameter sets of an H.264 stream. The ByteBuffer constructor parses fields
 * in stream order, mixing byte reads with bit-packed reads from the same buffer. write emits them
 * in the same order, so a parsed record can be written back. getSize has to agree with write byte
 * for byte, which makes it usable to size the target buffer. The chroma format, bit depth and SPS
 * extension block exists only for four profile values and only while hasExts is set.
 */
package media.avc;

import com.coremedia.iso.IsoTypeReader;
import com.coremedia.iso.IsoTypeWriter;
import com.googlecode.mp4parser.boxes.mp4.objectdescriptors.BitReaderBuffer;
import com.googlecode.mp4parser.boxes.mp4.objectdescriptors.BitWriterBuffer;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class AvcDecoderConfigRecord {

    public int configurationVersion;
    public int avcProfileIndication;
    public int profileCompatibility;
    public int avcLevelIndication;
    /**
     * Two bits, so 0 to 3; each NAL unit's length prefix is this value plus one bytes.
     */
    public int lengthSizeMinusOne;
    public List<byte[]> sequenceParameterSets;
    public List<byte[]> pictureParameterSets;
    /**
     * True by default; the parsing constructor clears it when fewer than 4 bytes follow the
     * picture parameter sets, and write and getSize then skip the extension block.
     */
    public boolean hasExts = true;
    /**
     * These defaults hold until the parsing constructor reads them; outside the four extension
     * profiles it sets this and both bit depths to -1.
     */
    public int chromaFormat = 1;
    public int bitDepthLumaMinus8 = 0;
    public int bitDepthChromaMinus8 = 0;
    public List<byte[]> spsExtensions = new ArrayList<>();
    /**
     * The padding fields keep the reserved bits exactly as read, so write reproduces them.
     */
    public int chromaFormatPaddingBits = 31;  // '11111'b
    public int lengthSizeMinusOnePaddingBits = 63;  // '111111'b
    public int numberOfSequenceParameterSetsPaddingBits = 7;  // '111'b
    public int bitDepthLumaMinus8PaddingBits = 31;  // '11111'b
    public int bitDepthChromaMinus8PaddingBits = 31;  // '11111'b

    /**
     * Starts with empty parameter set lists; profile, level and length fields stay 0 until
     * assigned.
     */
    public AvcDecoderConfigRecord() {
        sequenceParameterSets = new ArrayList<byte[]>();
        pictureParameterSets = new ArrayList<byte[]>();
    }

    /**
     * Reads from the buffer's current position and leaves it just past the record; a buffer
     * shorter than the counted parameter sets makes buf.get throw BufferUnderflowException.
     */
    public AvcDecoderConfigRecord(ByteBuffer buf) {
        sequenceParameterSets = new ArrayList<byte[]>();
        pictureParameterSets = new ArrayList<byte[]>();
        configurationVersion = IsoTypeReader.readUInt8(buf);
        avcProfileIndication = IsoTypeReader.readUInt8(buf);
        profileCompatibility = IsoTypeReader.readUInt8(buf);
        avcLevelIndication = IsoTypeReader.readUInt8(buf);
        // Byte five packs 6 padding bits and the 2-bit length field; byte six packs 3 padding bits
        // and a 5-bit SPS count, so at most 31 entries.
        BitReaderBuffer bitBuffer = new BitReaderBuffer(buf);
        lengthSizeMinusOnePaddingBits = bitBuffer.readBits(6);
        lengthSizeMinusOne = bitBuffer.readBits(2);
        numberOfSequenceParameterSetsPaddingBits = bitBuffer.readBits(3);

        int numberOfSequenceParameterSets = bitBuffer.readBits(5);
        for (int i = 0; i < numberOfSequenceParameterSets; i++) {
            // Each parameter set is a 16-bit length and then that many bytes, e.g. 00 04 followed
            // by four bytes yields a 4-byte array.
            byte[] sequenceParameterSetNALUnit = new byte[IsoTypeReader.readUInt16(buf)];
            buf.get(sequenceParameterSetNALUnit);
            sequenceParameterSets.add(sequenceParameterSetNALUnit);
        }
        // The PPS count is a whole byte, so 0 to 255 entries.
        long numberOfPictureParameterSets = IsoTypeReader.readUInt8(buf);
        for (int i = 0; i < numberOfPictureParameterSets; i++) {
            byte[] pictureParameterSetNALUnit = new byte[IsoTypeReader.readUInt16(buf)];
            buf.get(pictureParameterSetNALUnit);
            pictureParameterSets.add(pictureParameterSetNALUnit);
        }

        // Four bytes is the smallest extension block: three bit-packed bytes plus the SPS
        // extension count.
        if (buf.remaining() < 4) {
            hasExts = false;
        }
        // Only these four profile values carry the extension block; write and getSize repeat the
        // same test, and all three must stay identical.
        if (hasExts && (
                avcProfileIndication == 100
                        || avcProfileIndication == 110
                        || avcProfileIndication == 122
                        || avcProfileIndication == 144
        )) {
            BitReaderBuffer bis = new BitReaderBuffer(buf);
            chromaFormatPaddingBits = bis.readBits(6);
            chromaFormat = bis.readBits(2);
            bitDepthLumaMinus8PaddingBits = bis.readBits(5);
            bitDepthLumaMinus8 = bis.readBits(3);
            bitDepthChromaMinus8PaddingBits = bis.readBits(5);
            bitDepthChromaMinus8 = bis.readBits(3);

            long numOfSequenceParameterSetExt = IsoTypeReader.readUInt8(buf);
            // The post-decrement loop runs exactly the count read, e.g. a count of 2 reads two
            // extensions.
            while (numOfSequenceParameterSetExt-- > 0) {
                byte[] sequenceParameterSetExtNALUnit = new byte[IsoTypeReader.readUInt16(buf)];
                buf.get(sequenceParameterSetExtNALUnit);
                spsExtensions.add(sequenceParameterSetExtNALUnit);
            }
        } else {
            // -1 marks fields that were absent from the parsed record.
            chromaFormat = -1;
            bitDepthLumaMinus8 = -1;
            bitDepthChromaMinus8 = -1;
        }
    }

    /**
     * Writes at the buffer's position in the constructor's read order; the buffer needs getSize()
     * bytes of room.
     */
    public void write(ByteBuffer bb) {
        IsoTypeWriter.writeUInt8(bb, configurationVersion);
        IsoTypeWriter.writeUInt8(bb, avcProfileIndication);
        IsoTypeWriter.writeUInt8(bb, profileCompatibility);
        IsoTypeWriter.writeUInt8(bb, avcLevelIndication);
        BitWriterBuffer bob = new BitWriterBuffer(bb);
        bob.writeBits(lengthSizeMinusOnePaddingBits, 6);
        bob.writeBits(lengthSizeMinusOne, 2);

        bob.writeBits(numberOfSequenceParameterSetsPaddingBits, 3);
        // The count field holds 0 to 31, matching the 5 bits the constructor reads.
        bob.writeBits(sequenceParameterSets.size(), 5);
        for (byte[] sequenceParameterSet : sequenceParameterSets) {
            IsoTypeWriter.writeUInt16(bb, sequenceParameterSet.length);
            bb.put(sequenceParameterSet);
        }

        IsoTypeWriter.writeUInt8(bb, pictureParameterSets.size());
        for (byte[] pictureParameterSet : pictureParameterSets) {
            IsoTypeWriter.writeUInt16(bb, pictureParameterSet.length);
            bb.put(pictureParameterSet);
        }

        // Same condition as the constructor and getSize, so the block is written exactly when it
        // is counted.
        if (hasExts && (
                avcProfileIndication == 100
                        || avcProfileIndication == 110
                        || avcProfileIndication == 122
                        || avcProfileIndication == 144
        )) {
            BitWriterBuffer bos = new BitWriterBuffer(bb);
            bos.writeBits(chromaFormatPaddingBits, 6);
            bos.writeBits(chromaFormat, 2);

            bos.writeBits(bitDepthLumaMinus8PaddingBits, 5);
            bos.writeBits(bitDepthLumaMinus8, 3);

            bos.writeBits(bitDepthChromaMinus8PaddingBits, 5);
            bos.writeBits(bitDepthChromaMinus8, 3);

            IsoTypeWriter.writeUInt8(bb, spsExtensions.size());
            for (byte[] sequenceParameterSetExt : spsExtensions) {
                IsoTypeWriter.writeUInt16(bb, sequenceParameterSetExt.length);
                bb.put(sequenceParameterSetExt);
            }
        }
    }

    /**
     * Six fixed bytes cover the four single-byte fields and the two bit-packed bytes. Example: one
     * 20-byte SPS and one 4-byte PPS at profile 66 give 6 + 22 + 1 + 6 = 35; at profile 100 with
     * hasExts and no SPS extensions, 4 more give 39.
     */
    public long getSize() {
        long size = 6;
        for (byte[] sequenceParameterSet : sequenceParameterSets) {
            size += 2 + sequenceParameterSet.length;
        }
        // One byte for the PPS count.
        size += 1;
        for (byte[] pictureParameterSet : pictureParameterSets) {
            size += 2 + pictureParameterSet.length;
        }
        if (hasExts && (
                avcProfileIndication == 100
                        || avcProfileIndication == 110
                        || avcProfileIndication == 122
                        || avcProfileIndication == 144
        )) {
            // Three bit-packed bytes plus the SPS extension count byte.
            size += 4;
            for (byte[] sequenceParameterSetExt : spsExtensions) {
                size += 2 + sequenceParameterSetExt.length;
            }
        }
        return size;
    }

    @Override
    public String toString() {
        // Lists scalar fields only; parameter set bytes are left out.
        return "AvcDecoderConfigurationRecord{" +
                "configurationVersion=" + configurationVersion +
                ", avcProfileIndication=" + avcProfileIndication +
                ", profileCompatibility=" + profileCompatibility +
                ", avcLevelIndication=" + avcLevelIndication +
                ", lengthSizeMinusOne=" + lengthSizeMinusOne +
                ", hasExts=" + hasExts +
                ", chromaFormat=" + chromaFormat +
                ", bitDepthLumaMinus8=" + bitDepthLumaMinus8 +
                ", bitDepthChromaMinus8=" + bitDepthChromaMinus8 +
                ", lengthSizeMinusOnePaddingBits=" + lengthSizeMinusOnePaddingBits +
                ", numberOfSequenceParameterSetsPaddingBits=" + numberOfSequenceParameterSetsPaddingBits +
                ", chromaFormatPaddingBits=" + chromaFormatPaddingBits +
                ", bitDepthLumaMinus8PaddingBits=" + bitDepthLumaMinus8PaddingBits +
                ", bitDepthChromaMinus8PaddingBits=" + bitDepthChromaMinus8PaddingBits +
                '}';
    }
}
