/*
 * Binds the video view, then attaches controls, sets the URI and starts playback in a single step;
 * a failure anywhere in that step is only logged.
 */
package com.norlario.ui.panicdetails;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.norlario.R;

/**
 * Plays the panic media at the "url" extra with the platform video view and its controls.
 */
public class VideoPlayerActivity extends AppCompatActivity {

    private VideoView videoView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        videoView = findViewById(R.id.video_view);
        // Setup failures are caught and printed, so the activity stays open with an empty video
        // view instead of closing.
        try {
            String url = getIntent().getStringExtra("url");
            videoView.setMediaController(new MediaController(this));
            videoView.setVideoURI(Uri.parse(url));
            videoView.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
