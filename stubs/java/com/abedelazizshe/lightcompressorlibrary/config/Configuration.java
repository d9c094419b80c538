package com.abedelazizshe.lightcompressorlibrary.config;

import com.abedelazizshe.lightcompressorlibrary.VideoQuality;

/**
 * Stand-in for LightCompressor's Configuration (library served by no registry the build
 * reaches): holds the options; the stand-in compressor does not use them.
 */
public class Configuration {
    public final VideoQuality quality;
    public final boolean isMinBitRateEnabled;
    public final boolean keepOriginalResolution;
    public final Double videoHeight;
    public final Double videoWidth;
    public final Integer videoBitrate;

    public Configuration(VideoQuality quality, boolean isMinBitRateEnabled, boolean keepOriginalResolution,
                         Double videoHeight, Double videoWidth, Integer videoBitrate) {
        this.quality = quality;
        this.isMinBitRateEnabled = isMinBitRateEnabled;
        this.keepOriginalResolution = keepOriginalResolution;
        this.videoHeight = videoHeight;
        this.videoWidth = videoWidth;
        this.videoBitrate = videoBitrate;
    }
}
