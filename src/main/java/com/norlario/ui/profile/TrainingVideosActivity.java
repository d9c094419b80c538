/*
 * Lists eleven hard-coded tutorial entries in a RecyclerView. setupView creates the backing list
 * and hands it to the adapter, then fills it through loadVideos. It then shows either the empty
 * view or the content view of the loading frame. The list is given to the adapter while still
 * empty, so notifyDataSetChanged runs after filling. The Up arrow is the only menu action handled
 * here.
 */
package com.norlario.ui.profile;

import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norlario.R;
import com.norlario.data.pojo.TrainingVideos;
import com.norlario.di.customview.LoadFrameLayout;

import app.ui.ToolbarActivity;

import java.util.ArrayList;
import java.util.List;

import adapter.TrainingVideosAdapter;

public class TrainingVideosActivity extends ToolbarActivity {

    private RecyclerView recyclerView;
    /**
     * Created in setupView and given to the adapter there; loadVideos refills it in place.
     */
    private List<TrainingVideos> videos;
    private LoadFrameLayout loadFrame;
    private TrainingVideosAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_recycle_view);

        setToolbarTitle("Demo");

        setupView();

        initListeners();

    }

    private void loadVideos() {

        // Clearing first means a second call replaces the entries instead of adding another copy
        // of all eleven.
        videos.clear();

        // Each entry is a title, an empty second value and a URL; all eleven entries use the same
        // URL.
        TrainingVideos trainingVideos = new TrainingVideos("How to a create inspection?",
                "",
                "https://firebasestorage.googleapis.com/v0/b/demo-app.example/o/training_videos%2Fdash_board.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");

        // The variable is reassigned for each entry, and each add keeps the object it held at that
        // moment, so earlier entries are not changed.
        videos.add(trainingVideos);

        trainingVideos = new TrainingVideos("How to a create Schedule?",
                "",
                "https://firebasestorage.googleapis.com/v0/b/demo-app.example/o/training_videos%2Fdash_board.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");

        videos.add(trainingVideos);

        trainingVideos = new TrainingVideos("Service Planner",
                "",
                "https://firebasestorage.googleapis.com/v0/b/demo-app.example/o/training_videos%2Fdash_board.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");

        videos.add(trainingVideos);

        trainingVideos = new TrainingVideos("How to a create Service Report?",
                "",
                "https://firebasestorage.googleapis.com/v0/b/demo-app.example/o/training_videos%2Fdash_board.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");

        videos.add(trainingVideos);

        trainingVideos = new TrainingVideos("How to a create Employee?",
                "",
                "https://firebasestorage.googleapis.com/v0/b/demo-app.example/o/training_videos%2Fdash_board.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");

        videos.add(trainingVideos);

        trainingVideos = new TrainingVideos("How to a create Customer?",
                "",
                "https://firebasestorage.googleapis.com/v0/b/demo-app.example/o/training_videos%2Fdash_board.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");

        videos.add(trainingVideos);

        trainingVideos = new TrainingVideos("How to a create Group?",
                "",
                "https://firebasestorage.googleapis.com/v0/b/demo-app.example/o/training_videos%2Fdash_board.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");

        videos.add(trainingVideos);

        trainingVideos = new TrainingVideos("Admin Web Login",
                "",
                "https://firebasestorage.googleapis.com/v0/b/demo-app.example/o/training_videos%2Fdash_board.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");

        videos.add(trainingVideos);

        trainingVideos = new TrainingVideos("Attendance",
                "",
                "https://firebasestorage.googleapis.com/v0/b/demo-app.example/o/training_videos%2Fdash_board.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");

        videos.add(trainingVideos);

        trainingVideos = new TrainingVideos("Live Tracking",
                "",
                "https://firebasestorage.googleapis.com/v0/b/demo-app.example/o/training_videos%2Fdash_board.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");

        videos.add(trainingVideos);

        trainingVideos = new TrainingVideos("Settings",
                "",
                "https://firebasestorage.googleapis.com/v0/b/demo-app.example/o/training_videos%2Fdash_board.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");

        videos.add(trainingVideos);

    }

    private void initListeners() {


    }

    private void setupView() {

        videos = new ArrayList<>();
        // The adapter receives the list while it is still empty; it is filled a few steps later by
        // loadVideos.
        adapter = new TrainingVideosAdapter(getApplicationContext(), videos);

        recyclerView = findViewById(R.id.recyclerView);
        loadFrame  = findViewById(R.id.loadFrameLayout);

        // Light grey background behind both the empty and the content states.
        loadFrame.setBackgroundColor(Color.parseColor("#eeeeee"));

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        // Called after the adapter is attached, so the notifyDataSetChanged below covers
        // everything added.
        loadVideos();

        // With the fixed entries this always takes the content branch; the empty view would show
        // only if loadVideos added nothing.
        if (videos.size() <= 0)
            loadFrame.showEmptyView();
        else {
            loadFrame.showContentView();
            // Needed because the adapter was created before the list had any entries.
            adapter.notifyDataSetChanged();
        }


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Up closes the screen; every item, including Up, then goes to the superclass.
        switch (item.getItemId()) {

            case android.R.id.home: {

                finish();
                break;
            }

        }

        return super.onOptionsItemSelected(item);
    }

}
