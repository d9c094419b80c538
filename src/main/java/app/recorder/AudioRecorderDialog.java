package app.recorder;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Chronometer;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norlario.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Bottom sheet that starts recording from the microphone as soon as its view is created. It hands
 * the file path to the listener when stop is tapped.
 */
public class AudioRecorderDialog extends BottomSheetDialogFragment {

    private Chronometer timer;
    private TextView stopButton;
    private MediaRecorder recorder;
    private String outputPath = "";

    /**
     * Method to create audio file for recording
     */
    private File createOutputFile() {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        // The file goes in the app cache directory, which the system may clear under storage
        // pressure. getContext() requires the fragment to be attached.
        return new File(getContext().getCacheDir() + File.separator + "AUD_" + timeStamp + ".mp3");
    }

    /**
     * Method to start audio recording
     */
    private void startRecording() {
        try {
            outputPath = createOutputFile().getAbsolutePath();
            recorder = new MediaRecorder();
            // MediaRecorder requires this order: source, output format, encoder, output file, then
            // prepare and start. Out of order it throws IllegalStateException.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(outputPath);
            try {
                recorder.prepare();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            recorder.start();
        } catch (Exception ex) {
            ex.printStackTrace();
            // Nothing is being recorded (a failed prepare makes start throw too), so no file is
            // handed on: the listener gets null.
            outputPath = null;
        }
    }

    /**
     * Method to stop audio recording
     */
    private void stopRecording() {
        try {
            // stop() throws a RuntimeException when no valid audio was captured, for example when
            // it is called right after start. The catch keeps the stop and cancel paths running,
            // and the file, which holds no valid audio, is not handed on.
            recorder.stop();
        } catch (Exception ex) {
            ex.printStackTrace();
            outputPath = null;
        } finally {
            // Released whether or not stop succeeded, so the microphone is not held.
            if (recorder != null) recorder.release();
            recorder = null;
        }
    }

    // recording listeners
    public OnRecordingListener listener;

    /**
     * Optional. With a null listener the path is simply not reported.
     */
    public void setListener(OnRecordingListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        // Cancelling, by back press or tapping outside, stops the recording without calling the
        // listener.
        stopRecording();
        timer.stop();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_dialog_audio_recorder, container, false);
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // requestFeature must be called before the dialog's content is set, which is why it
            // happens here in onCreateView.
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroyed without a stop or cancel tap (a rotation, or the host closing): the recording
        // ends here.
        if (recorder != null) stopRecording();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        timer = view.findViewById(R.id.chron_timer);
        stopButton = view.findViewById(R.id.txt_stop);

        // The timer starts right before the recorder so the displayed time tracks the recording.
        timer.start();
        startRecording();

        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timer.stop();
                // The recorder is stopped before the listener runs so the file is finalized when
                // the path is handed on.
                stopRecording();
                dismiss();
                if (listener != null) {
                    listener.onRecordingSaved(outputPath);
                }
            }
        });
    }

    public interface OnRecordingListener {
        void onRecordingSaved(String path);
    }
}
