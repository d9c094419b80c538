package com.abedelazizshe.lightcompressorlibrary;

/**
 * Stand-in for LightCompressor's VideoQuality (library served by no registry the build reaches).
 */
public enum VideoQuality {
    VERY_HIGH, HIGH, MEDIUM, LOW, VERY_LOW
}
