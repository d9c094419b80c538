package media.avc;

import j.c_2;
import j.d_2;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * In-memory form of an AVC decoder configuration record. The ByteBuffer constructor parses one,
 * write emits the fields in the same order, and getSize totals their length.
 */
public class AvcDecoderConfigRecord {

    public int configurationVersion;
    public int avcProfileIndication;
    public int profileCompatibility;
    public int avcLevelIndication;
    public int lengthSizeMinusOne;
    public List<byte[]> sequenceParameterSets;
    public List<byte[]> pictureParameterSets;
    /**
     * Starts true. The parsing constructor sets it to false when fewer than 4 bytes follow the
     * picture parameter sets.
     */
    public boolean hasExts = true;
    public int chromaFormat = 1;
    public int bitDepthLumaMinus8 = 0;
    public int bitDepthChromaMinus8 = 0;
    public List<byte[]> spsExtensions = new ArrayList<>();
    /**
     * Each padding field keeps the bits read next to its value, so write puts back exactly what
     * was parsed rather than fixed bits.
     */
    public int chromaFormatPaddingBits = 31;  // '11111'b
    public int lengthSizeMinusOnePaddingBits = 63;  // '111111'b
    public int numberOfSequenceParameterSetsPaddingBits = 7;  // '111'b
    public int bitDepthLumaMinus8PaddingBits = 31;  // '11111'b
    public int bitDepthChromaMinus8PaddingBits = 31;  // '11111'b

    /**
     * Empty record with no parameter sets. The extension block fields keep their declared
     * defaults.
     */
    public AvcDecoderConfigRecord() {
        sequenceParameterSets = new ArrayList<byte[]>();
        pictureParameterSets = new ArrayList<byte[]>();
    }

    public AvcDecoderConfigRecord(ByteBuffer buf) {
        sequenceParameterSets = new ArrayList<byte[]>();
        pictureParameterSets = new ArrayList<byte[]>();
        configurationVersion = c_2.l(buf);
        avcProfileIndication = c_2.l(buf);
        profileCompatibility = c_2.l(buf);
        avcLevelIndication = c_2.l(buf);
        // The widths read from each bit reader add up to 8: first 6 + 2, then 3 + 5.
        oc.c_2 bitBuffer = new oc.c_2(buf);
        lengthSizeMinusOnePaddingBits = bitBuffer.a(6);
        lengthSizeMinusOne = bitBuffer.a(2);
        numberOfSequenceParameterSetsPaddingBits = bitBuffer.a(3);

        // This is a five-bit count, so at most 31 sequence parameter sets are read.
        int numberOfSequenceParameterSets = bitBuffer.a(5);
        for (int i = 0; i < numberOfSequenceParameterSets; i++) {
            byte[] sequenceParameterSetNALUnit = new byte[c_2.h(buf)];
            buf.get(sequenceParameterSetNALUnit);
            sequenceParameterSets.add(sequenceParameterSetNALUnit);
        }
        long numberOfPictureParameterSets = c_2.l(buf);
        for (int i = 0; i < numberOfPictureParameterSets; i++) {
            byte[] pictureParameterSetNALUnit = new byte[c_2.h(buf)];
            buf.get(pictureParameterSetNALUnit);
            pictureParameterSets.add(pictureParameterSetNALUnit);
        }

        // With fewer than 4 bytes left there is no extension block. getSize counts that block's
        // fixed part as 4 bytes.
        if (buf.remaining() < 4) {
            hasExts = false;
        }
        // Only these profile values carry the chroma and bit-depth block. The same test also
        // guards write and getSize, so all three must change together.
        if (hasExts && (
                avcProfileIndication == 100
                        || avcProfileIndication == 110
                        || avcProfileIndication == 122
                        || avcProfileIndication == 144
        )) {
            oc.c_2 bis = new oc.c_2(buf);
            chromaFormatPaddingBits = bis.a(6);
            chromaFormat = bis.a(2);
            bitDepthLumaMinus8PaddingBits = bis.a(5);
            bitDepthLumaMinus8 = bis.a(3);
            bitDepthChromaMinus8PaddingBits = bis.a(5);
            bitDepthChromaMinus8 = bis.a(3);

            long numOfSequenceParameterSetExt = c_2.l(buf);
            while (numOfSequenceParameterSetExt-- > 0) {
                byte[] sequenceParameterSetExtNALUnit = new byte[c_2.h(buf)];
                buf.get(sequenceParameterSetExtNALUnit);
                spsExtensions.add(sequenceParameterSetExtNALUnit);
            }
        } else {
            // -1 means the block was not read, which keeps it apart from a real bit depth of 0.
            chromaFormat = -1;
            bitDepthLumaMinus8 = -1;
            bitDepthChromaMinus8 = -1;
        }
    }

    public void write(ByteBuffer bb) {
        d_2.i(bb, configurationVersion);
        d_2.i(bb, avcProfileIndication);
        d_2.i(bb, profileCompatibility);
        d_2.i(bb, avcLevelIndication);
        oc.d_2 bob = new oc.d_2(bb);
        bob.a(lengthSizeMinusOnePaddingBits, 6);
        bob.a(lengthSizeMinusOne, 2);

        bob.a(numberOfSequenceParameterSetsPaddingBits, 3);
        // The count goes into 5 bits, so the list must hold no more than 31 entries to be written
        // as read.
        bob.a(sequenceParameterSets.size(), 5);
        for (byte[] sequenceParameterSet : sequenceParameterSets) {
            d_2.e(bb, sequenceParameterSet.length);
            bb.put(sequenceParameterSet);
        }

        d_2.i(bb, pictureParameterSets.size());
        for (byte[] pictureParameterSet : pictureParameterSets) {
            d_2.e(bb, pictureParameterSet.length);
            bb.put(pictureParameterSet);
        }

        if (hasExts && (
                avcProfileIndication == 100
                        || avcProfileIndication == 110
                        || avcProfileIndication == 122
                        || avcProfileIndication == 144
        )) {
            oc.d_2 bos = new oc.d_2(bb);
            bos.a(chromaFormatPaddingBits, 6);
            bos.a(chromaFormat, 2);

            bos.a(bitDepthLumaMinus8PaddingBits, 5);
            bos.a(bitDepthLumaMinus8, 3);

            bos.a(bitDepthChromaMinus8PaddingBits, 5);
            bos.a(bitDepthChromaMinus8, 3);

            d_2.i(bb, spsExtensions.size());
            for (byte[] sequenceParameterSetExt : spsExtensions) {
                d_2.e(bb, sequenceParameterSetExt.length);
                bb.put(sequenceParameterSetExt);
            }
        }
    }

    /**
     * Counts 6 bytes up front, 2 plus the payload for each parameter set, 1 for the picture set
     * count, and 4 plus the extensions when the block applies. For example, one 20-byte SPS and
     * one 4-byte PPS with no block give 6 + 22 + 1 + 6 = 35.
     */
    public long getSize() {
        long size = 6;
        for (byte[] sequenceParameterSet : sequenceParameterSets) {
            size += 2 + sequenceParameterSet.length;
        }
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
            size += 4;
            for (byte[] sequenceParameterSetExt : spsExtensions) {
                size += 2 + sequenceParameterSetExt.length;
            }
        }
        return size;
    }

    @Override
    public String toString() {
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
