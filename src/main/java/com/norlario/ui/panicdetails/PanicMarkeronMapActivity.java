/*
 * Shows the location of one panic as a marker on a Google Map. onCreate reads the "lat" and "lon"
 * doubles from the extras, then asks Dexter for fine and coarse location. Only when both are
 * granted does it ask the map fragment for its map asynchronously. If either is refused, it shows
 * a permission dialog and never loads the map. onMapReady then moves the camera to the stored
 * point at zoom 15 and adds a marker drawn from the panic_active drawable.
 */
package com.norlario.ui.panicdetails;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.norlario.R;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.List;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;

import app.ui.ToolbarActivity;

import app.util.DialogHelper;

public class PanicMarkeronMapActivity extends ToolbarActivity implements OnMapReadyCallback {
   private GoogleMap map;
   private Handler handler;
   /**
    * With no extras the coordinates stay 0.0, so the camera and the marker go to latitude 0,
    * longitude 0.
    */
   private double latitude = 0.0;
   private double longitude = 0.0;

   /**
    * Draws the drawable into an ARGB_8888 bitmap at its intrinsic size, because the marker icon is
    * built from a Bitmap. A drawable with no intrinsic size reports -1, and createBitmap then
    * throws. A missing resource gives a null drawable. Both failures are caught in addMarker, and
    * no marker is added.
    */
   private Bitmap createMarkerBitmap(Context context, int drawableResId) {
      Drawable drawable = ContextCompat.getDrawable(context, drawableResId);
      drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
      Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
          Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(bitmap);
      drawable.draw(canvas);
      return bitmap;
   }

   private void addMarker(GoogleMap googleMap, LatLng latlng) {
      try {
         if (googleMap != null) {
            googleMap.getUiSettings().setMyLocationButtonEnabled(true);
            googleMap.getUiSettings().setCompassEnabled(true);
            // This try is separate, so a failed camera animation still lets the marker be added
            // below.
            try {
               googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latlng, 15.0F));
            } catch (Exception e) {
               e.printStackTrace();
            }
            Bitmap markerBitmap = createMarkerBitmap(getApplicationContext(), R.drawable.panic_active);
            googleMap.addMarker(new MarkerOptions().position(latlng)
                .icon(BitmapDescriptorFactory.fromBitmap(markerBitmap)));
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * getMapAsync in onCreate delivers this callback, so it runs only after both permissions were
    * granted.
    */
   @Override public void onMapReady(@NonNull GoogleMap googleMap) {
      this.map = googleMap;
      if (this.map != null) {
         LatLng placeLatlng = new LatLng(latitude, longitude);
         addMarker(this.map, placeLatlng);
      }
   }

   @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_panic_on_map);
      handler = new Handler();
      setToolbarTitle("Panic Location");

      Bundle extras = getIntent().getExtras();
      if (extras != null) {
         latitude = extras.getDouble("lat", 0.0);
         longitude = extras.getDouble("lon", 0.0);
      }

      Dexter.withContext(getApplicationContext())
          .withPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
          .withListener(new MultiplePermissionsListener() {
             @Override
             public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                // The request goes on to the system dialog without a rationale of its own.
                token.continuePermissionRequest();
             }

             @Override public void onPermissionsChecked(MultiplePermissionsReport report) {
                // Both permissions must be granted. A user who grants only coarse location gets
                // the permission dialog and no map.
                if (report.areAllPermissionsGranted()) {
                   SupportMapFragment supportMapFragment =
                       (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
                   supportMapFragment.getMapAsync(PanicMarkeronMapActivity.this);
                } else {
                   DialogHelper.getInstance(PanicMarkeronMapActivity.this).showPermissionDialog();
                }
             }
          })
          .check();
   }
}
