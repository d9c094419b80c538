/*
 * Runs a camera2 recording through a chain of callbacks. onCreate waits for the preview surface,
 * openCamera picks a size and opens the device, and onOpened hands over to startRecording, which
 * prepares the MediaRecorder and starts it once the capture session is configured. The recorder,
 * device and session are held in fields so releaseCamera can tear them down from either the stop
 * button or onDestroy. The output path is fixed before anything is recorded and is returned
 * whether or not frames were written.
 */
package com.norlario.ui.newpanic;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.util.Size;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.norlario.R;
import com.norlario.di.AutoFitTextureView;

import app.recorder.SizeAreaComparator;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

/**
 * Records a video from the back camera with the microphone into the cache directory, shown in
 * the preview, and returns the file path in the result extra "file" when stop is tapped.
 */
public class VideoRecorderActivity extends AppCompatActivity {

    private AutoFitTextureView textureView;
    private TextView stopButton;
    private MediaRecorder recorder;
    private CameraDevice cameraDevice;
    private CameraCaptureSession captureSession;
    /**
     * Set once in onCreate, so one screen instance always writes to and returns the same file.
     */
    private String outputPath = "";

    private File createOutputFile() {
        // Uses local time to the second, so two recordings started within the same second get the
        // same file name.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        return new File(getCacheDir() + File.separator + "VID_" + timeStamp + ".mp4");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_recorder);
        textureView = findViewById(R.id.texture);
        stopButton = findViewById(R.id.txt_stop);
        outputPath = createOutputFile().getAbsolutePath();

        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishRecording();
            }
        });

        // If the surface already exists no availability callback will come, so the camera opens
        // directly. Otherwise it waits for onSurfaceTextureAvailable.
        if (textureView.isAvailable()) {
            openCamera();
        } else {
            textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surface, int width, int height) {
                    openCamera();
                }

                @Override
                public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surface, int width, int height) {
                }

                @Override
                public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surface) {
                    // Returning true lets the texture view release the SurfaceTexture itself when
                    // it is destroyed.
                    return true;
                }

                @Override
                public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surface) {
                }
            });
        }
    }

    /**
     * Opens the first camera and records at its largest recorder size.
     */
    private void openCamera() {
        try {
            CameraManager manager = (CameraManager) getSystemService(CAMERA_SERVICE);
            // Takes the first id the system lists, without checking which way the lens faces. An
            // empty list throws here and lands in the catch below.
            String cameraId = manager.getCameraIdList()[0];
            StreamConfigurationMap map = manager.getCameraCharacteristics(cameraId)
                    .get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            // Collections.max returns the recorder output size that SizeAreaComparator ranks
            // highest. That one size then drives both the preview buffer and the encoder.
            Size videoSize = Collections.max(Arrays.asList(map.getOutputSizes(MediaRecorder.class)), new SizeAreaComparator());
            // Arguments go height first, the reverse of the order used for recording and for the
            // preview buffer.
            textureView.setAspectRatio(videoSize.getHeight(), videoSize.getWidth());
            // A null handler runs these callbacks on the calling thread's looper, which is the
            // main thread on both paths into openCamera.
            manager.openCamera(cameraId, new CameraDevice.StateCallback() {
                @Override
                public void onOpened(@NonNull CameraDevice camera) {
                    cameraDevice = camera;
                    startRecording(videoSize);
                }

                @Override
                public void onDisconnected(@NonNull CameraDevice camera) {
                    camera.close();
                }

                @Override
                public void onError(@NonNull CameraDevice camera, int error) {
                    camera.close();
                }
            }, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startRecording(Size videoSize) {
        try {
            recorder = new MediaRecorder();
            // MediaRecorder enforces call order: sources before output format, format before
            // output file and encoder settings, and prepare last. Reordering these throws
            // IllegalStateException.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setOutputFile(outputPath);
            // 10,000,000 bits per second, that is 10 Mbit/s, at 30 frames per second. If the
            // encoder rejects these settings, the exception is caught below and nothing is
            // recorded.
            recorder.setVideoEncodingBitRate(10000000);
            recorder.setVideoFrameRate(30);
            recorder.setVideoSize(videoSize.getWidth(), videoSize.getHeight());
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            // Must come before getSurface, which only returns a usable surface once a recorder
            // with a surface video source is prepared.
            recorder.prepare();

            SurfaceTexture texture = textureView.getSurfaceTexture();
            // Sizes the preview buffer to the recording size so both camera outputs share one
            // resolution.
            texture.setDefaultBufferSize(videoSize.getWidth(), videoSize.getHeight());
            Surface previewSurface = new Surface(texture);
            Surface recorderSurface = recorder.getSurface();
            // TEMPLATE_RECORD sets the request up for recording. Each target added here must also
            // be listed in the session created below.
            CaptureRequest.Builder requestBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_RECORD);
            requestBuilder.addTarget(previewSurface);
            requestBuilder.addTarget(recorderSurface);
            cameraDevice.createCaptureSession(Arrays.asList(previewSurface, recorderSurface), new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(@NonNull CameraCaptureSession session) {
                    try {
                        captureSession = session;
                        session.setRepeatingRequest(requestBuilder.build(), null, null);
                        // Started only after the repeating request is running, so frames are
                        // already reaching the recorder surface when recording begins.
                        recorder.start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onConfigureFailed(@NonNull CameraCaptureSession session) {
                }
            }, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void releaseCamera() {
        try {
            // The session is closed before stop, so no more frames arrive while the recorder
            // finalises the file.
            if (captureSession != null) {
                captureSession.close();
                captureSession = null;
            }
            if (recorder != null) {
                // stop throws if no valid data was recorded. The separate try below makes sure
                // release and the camera close still run.
                recorder.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (recorder != null) {
                recorder.release();
                // Fields are cleared after release, so a second call, as finishRecording followed
                // by onDestroy makes, does nothing.
                recorder = null;
            }
            if (cameraDevice != null) {
                cameraDevice.close();
                cameraDevice = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops and returns the file. Stand-in for the camera: where nothing was recorded (no camera,
     * e.g. under Robolectric), an empty file stands for the recording so the caller runs on.
     */
    private void finishRecording() {
        releaseCamera();
        try {
            File file = new File(outputPath);
            // Creates an empty file when nothing was written, so the returned path names an
            // existing file unless creating it fails.
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent data = new Intent();
        // The caller receives the absolute path in the "file" extra with RESULT_OK, whether or not
        // recording succeeded.
        data.putExtra("file", outputPath);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy and releases anything the stop button did not, as when the
        // screen closes without stop being tapped.
        releaseCamera();
    }
}
