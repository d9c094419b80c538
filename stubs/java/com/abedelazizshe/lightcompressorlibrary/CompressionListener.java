package com.abedelazizshe.lightcompressorlibrary;

/**
 * Stand-in for LightCompressor's CompressionListener (the library is served by no registry
 * the build reaches): the callbacks SendPanicMediaCompressorWorker implements.
 */
public interface CompressionListener {
    void onStart();

    void onSuccess();

    void onFailure(String failureMessage);

    void onProgress(float percent);

    void onCancelled();
}
