/*
 * Stand-in for the Google Maps SDK (play-services-maps), which needs Google Play services and a map
 * renderer that no package served here provides. Same class name and members as the real one, but
 * only the members the app calls. SupportMapFragment shows a plain view and hands out a GoogleMap
 * that keeps in memory what the app puts on it (markers, ground overlays, camera, listeners, UI
 * settings); nothing is drawn.
 */
package com.google.android.gms.maps;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

public class SupportMapFragment extends Fragment {

    private final GoogleMap map = new GoogleMap();

    public SupportMapFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only an empty grey view, where the library renders a map.
        FrameLayout view = new FrameLayout(inflater.getContext());
        view.setBackgroundColor(Color.rgb(229, 227, 223));
        return view;
    }

    /** As in the real SDK, the callback runs later on the main thread, never inside this call. */
    public void getMapAsync(final OnMapReadyCallback callback) {
        // Any thread may call this here; the library requires the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }
}
