/*
 * Shows the live positions of a member list on a Google map, with one text-bubble marker per user
 * id. onCreate sets up the fields, asks for the map asynchronously and starts observing the view
 * model's members for the session's user. The map and the member list arrive in no fixed order, so
 * the map callback and the observer each store their value and call updateMarkers. updateMarkers
 * does nothing until both are present, so whichever arrives second draws the markers. Later member
 * updates reuse the stored markers, moving existing ones rather than adding new ones.
 */
package com.norlario.ui.livelocation;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.norlario.R;
import com.norlario.data.repository.local.model.LiveLocMemberT;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import app.ui.ToolbarActivity;
import app.bubble.TextBubble;
import session.UserSession;
import app.util.DateUtils;
import app.util.PreferenceStore;
import viewmodel.LiveLocationViewModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiveLocationActivity extends ToolbarActivity implements OnMapReadyCallback {


  private LiveLocationViewModel viewModel;
  private UserSession userSession;
  private PreferenceStore prefs;
  /**
   * Markers already on the map, keyed by member user id, so repeated updates move a marker instead
   * of stacking a duplicate.
   */
  private Map<String, Marker> markers;
  private DateUtils dateFormatter;

  private GoogleMap googleMap;
  /**
   * Latest list from the observer, kept so onMapReady can draw it if the members arrived before
   * the map.
   */
  private List<LiveLocMemberT> members;

  private void observeMembers() {
    viewModel.getMembers(userSession.getUserId()).observe(this, new Observer<List<LiveLocMemberT>>() {
      @Override
      public void onChanged(List<LiveLocMemberT> mems) {

        try {
          members = mems;
          Log.v("MYTAG", "Mem="+members.size());
          // If the map is not ready yet, googleMap is still null and updateMarkers returns at
          // once; onMapReady draws this list later.
          updateMarkers(members, googleMap);
        } catch (Exception e) {
          e.printStackTrace();
        }

      }
    });
  }

  private void initMap() {

    try {
      SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
      // The map is delivered later through onMapReady on this activity.
      mapFragment.getMapAsync(this);
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  private void setupSettingsClick() {

    findViewById(R.id.txt_my_live_settings).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {

        try {
          // Opens the settings screen where location sharing is switched on or off.
          Intent intent = new Intent(getApplicationContext(), MyLocMemberListActivity.class);
          startActivity(intent);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });

  }

  @Override
  public void onMapReady(@NonNull GoogleMap map) {

    googleMap = map;
    updateMarkers(members,googleMap);

  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_live_location);

    dateFormatter=DateUtils.getInstance(getApplicationContext());
    markers = new HashMap<>();
    prefs = PreferenceStore.getInstance(getApplicationContext());
    userSession = UserSession.getInstance(getApplicationContext());

    viewModel = new ViewModelProvider(this).get(LiveLocationViewModel.class);

    setToolbarTitle("Live Location");

    initMap();
    setupSettingsClick();
    observeMembers();

  }

  public void updateMarkers(List<LiveLocMemberT> mems, GoogleMap map) {

    // Returns until both the member list and the map exist.
    if (mems == null || map == null) return;
    try {

      LatLngBounds.Builder builder = new LatLngBounds.Builder();

      for (int i = 0; i < mems.size(); i++) {

        LiveLocMemberT mem = mems.get(i);
        String id = mem.getUserId();
        LatLng latLng = new LatLng(mem.getLat(), mem.getLon());
        // Every member widens the bounds, whether its marker is new or only moved, so the camera
        // fits all of them.
        builder.include(latLng);

        Marker marker = markers.get(id);

        // Only a first-seen id gets a rendered label; a known id keeps its first label and icon,
        // and only its position changes.
        if (marker == null) {

          TextBubble textBubble = new TextBubble(getApplicationContext());

          if(mem.getLocStatus()==1) textBubble.setStyle(5); else textBubble.setStyle(3);

          String timeStr=dateFormatter.utcDateToLocal(mem.getCreatedDateTime());
          String textName;
          // Long names are cut so the bubble stays narrow: a 20-character name becomes its first
          // 14 characters plus "..", followed by a line with the local time.
          if(mem.getName().length()>16)
          {
            textName=mem.getName().substring(0,14) + "..\n"+timeStr;
          }
          else {
            textName=mem.getName()+"\n"+timeStr;
          }

          Bitmap imgBitmap = textBubble.renderText(textName);

          MarkerOptions markerOptions = new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromBitmap(imgBitmap));
          Marker newMarker = map.addMarker(markerOptions);

          markers.put(id, newMarker);

        } else {
          marker.setPosition(latLng);
        }

      }

      // Fits the camera to all members with 100 pixels of padding. With an empty list, build()
      // throws IllegalStateException, which the catch below absorbs, so the camera stays where it
      // was.
      map.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 100));

    } catch (Exception e) {
      e.printStackTrace();
    }

  }

}
