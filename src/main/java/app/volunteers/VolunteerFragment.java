/*
 * Shows a volunteer list and a map on one screen. onViewCreated binds the views and fills the
 * adapter from ambulanceVolunteers. It swaps in jcbVolunteers when the chip selection changes and
 * wires each row's call, chat and share-location actions. It then asks the child
 * SupportMapFragment for the map; onMapReady stores it, registers listeners and centers on a fixed
 * point through updateMyLocation. Most steps catch any Exception and only print it, so a failure
 * leaves the screen partly set up instead of crashing.
 */
package app.volunteers;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norlario.R;
import com.norlario.data.pojo.VolunteerT;
import com.norlario.di.customview.LoadFrameLayout;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.chip.ChipGroup;

import app.adapter.VolunteerAdapter;
import app.util.AppUtils;

import java.util.ArrayList;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Shows one of two fixed volunteer lists chosen by chip, plus a map; onMapReady stores the
 * GoogleMap it receives in map.
 */
public class VolunteerFragment extends Fragment implements OnMapReadyCallback, GoogleMap.OnMarkerClickListener {

    private ChipGroup chipGroup;
    private LoadFrameLayout loadFrame;
    private RecyclerView volunteerList;
    /**
     * Created in onViewCreated; the chip listener later reuses it to replace its items.
     */
    private VolunteerAdapter adapter;

    /**
     * Null until onMapReady runs; updateMyLocation checks it before touching the map.
     */
    private GoogleMap map;

    /**
     * Builds a new list of four fixed entries on each call, so the adapter gets a fresh list every
     * time the chip changes.
     */
    private ArrayList<VolunteerT> jcbVolunteers(){
        ArrayList<VolunteerT> lst = new ArrayList<>();
        lst.add(new VolunteerT(R.drawable.rail_icon_ambulance, "Sam Doe", "5550100001", "amb"));
        lst.add(new VolunteerT(R.drawable.rail_icon_ambulance, "Jordan Roe", "5550100002", "amb"));
        lst.add(new VolunteerT(R.drawable.rail_icon_ambulance, "Casey Poe", "5550100003", "amb"));
        lst.add(new VolunteerT(R.drawable.rail_icon_ambulance, "Riley Moe", "5550100004", "amb"));
        return lst;
    }

    /**
     * Also four fixed entries, two of which also appear in jcbVolunteers; this is the list shown
     * when the view is first created.
     */
    private ArrayList<VolunteerT> ambulanceVolunteers(){
        ArrayList<VolunteerT> lst = new ArrayList<>();
        lst.add(new VolunteerT(R.drawable.rail_icon_ambulance, "Taylor Foe", "5550100005", "amb"));
        lst.add(new VolunteerT(R.drawable.rail_icon_ambulance, "Jamie Noe", "5550100006", "amb"));
        lst.add(new VolunteerT(R.drawable.rail_icon_ambulance, "Sam Doe", "5550100001", "amb"));
        lst.add(new VolunteerT(R.drawable.rail_icon_ambulance, "Jordan Roe", "5550100002", "amb"));
        return lst;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated without attaching it to container, because the fragment manager
        // adds it itself.
        return inflater.inflate(R.layout.fragment_my_volunteers_list, container, false);
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.chipGroup = view.findViewById(R.id.chip_grp);
        this.loadFrame = view.findViewById(R.id.loadFrameLayout);
        this.volunteerList = view.findViewById(R.id.recyclerView_volunteers);

        adapter = new VolunteerAdapter(getContext());
        this.volunteerList.setLayoutManager(new LinearLayoutManager(getContext()));
        this.volunteerList.setAdapter(adapter);

        // Set here because the chip listener fires only on a change, not for the initial state.
        adapter.setItems(ambulanceVolunteers());
        loadFrame.showContentView();

        chipGroup.setOnCheckedChangeListener(new ChipGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(@NonNull ChipGroup group, int checkedId) {
                try {
                    // Any checked id other than chip_jcb falls back to the ambulance list,
                    // including the id reported when no chip is checked.
                    if(checkedId == R.id.chip_jcb){
                        adapter.setItems(jcbVolunteers());
                    }else{
                        adapter.setItems(ambulanceVolunteers());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        adapter.setOnItemActionListener(new VolunteerAdapter.OnItemActionListener() {
            @Override
            public void onCallClick(View v, int pos) {
                try {
                    // The row view carries its VolunteerT as its tag; a missing or mismatched tag
                    // throws here and is only printed.
                    VolunteerT data = (VolunteerT) v.getTag();
                    AppUtils.callNumber(getActivity(), data.getMobileNumber());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onWhatsAppClick(View v, int pos) {
                try {
                    VolunteerT data = (VolunteerT) v.getTag();
                    // The stored number gets the +91 prefix before it is passed on.
                    openWhatsApp("+91"+data.getMobileNumber());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onShareLocationClick(View v, int pos) {
                try {
                    VolunteerT data = (VolunteerT) v.getTag();
                    // The shared coordinates are fixed in this call and are separate from the
                    // point that updateMyLocation shows on the map.
                    shareLocationWhatsApp("+91"+data.getMobileNumber(), 17.4339364, 78.4989293, data.getName());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        try {
            // getMapAsync calls onMapReady later on the main thread. If the fragment is not found,
            // the call throws and the error is only printed, so the map never becomes ready.
            SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
            mapFragment.getMapAsync(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws the drawable at its intrinsic size into an ARGB_8888 bitmap, because markers take
     * bitmap descriptors; a 48 by 64 drawable gives a 48 by 64 pixel bitmap.
     */
    private BitmapDescriptor createMarkerIcon(Context context, int icon) {
        Drawable vectorDrawable = ContextCompat.getDrawable(context, icon);
        vectorDrawable.setBounds(0, 0, vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        vectorDrawable.draw(canvas);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    /**
     * Does nothing when mMap is null. The camera move has its own try, so a failure there still
     * lets the location layer and marker be set.
     */
    private void showCurrentLocation(GoogleMap mMap, LatLng currentLocation){
        if(mMap != null) {
            try {
                mMap.getUiSettings().setMyLocationButtonEnabled(true);
                mMap.getUiSettings().setCompassEnabled(true);

                try {
                    mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(currentLocation, 15.0F));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The location layer is enabled only when both fine and coarse permissions are
                // granted; without them setMyLocationEnabled throws a SecurityException.
                if (ContextCompat.checkSelfPermission(requireContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    mMap.setMyLocationEnabled(true);
                }
                // Each call adds a new marker rather than moving an existing one, so repeated
                // updates stack markers at the same point.
                mMap.addMarker(new MarkerOptions()
                        .position(currentLocation)
                        .title("You are here")
                        .icon(createMarkerIcon(getContext(), R.drawable.map_pin)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens the chat through the whatsapp scheme; if no app handles it, startActivity throws and
     * the toast is shown instead.
     */
    private void openWhatsApp(String number) {
        try {
            String url = "whatsapp://send?phone=" + number;
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            startActivity(i);
        } catch (Exception e) {
            Toast.makeText(getContext(), "WhatsApp is not installed on your device", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Builds a greeting with a map link to lat and lng at zoom 17 and opens it as the prefilled
     * text of a web send link; any failure shows a toast.
     */
    private void shareLocationWhatsApp(String number, double lat, double lng, String name) {
        try {
            String message = "Hello " + name + ", From Alert Desk - Example Transit" +"\n\n"
                    +"Incident Location : http://maps.google.com/maps?q=" + lat  + "," + lng  + "&z=17 \n\n";
            // The message is encoded so its own '&' and line breaks stay part of the text parameter.
            Uri uri = Uri.parse("https://api.whatsapp.com/send?phone=" + number + "&text=" + Uri.encode(message));
            Intent sendIntent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(sendIntent);
        } catch (Exception e) {
            Toast.makeText(getContext(), "Failed to share location via WhatsApp", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    private void updateMyLocation(){
        // Does nothing until onMapReady has stored the map.
        Log.v("MYTAG", "myLocationData 5");
        if(map == null){
            Log.v("MYTAG", "mMap is null");
        }

        if(map != null){
            Log.v("MYTAG", "myLocationData 6");

            // Fixed location shown on the map.
            LatLng currentLocation = new LatLng(17.433078, 78.502486);
            // Zoom 15 and the marker are applied inside showCurrentLocation.
            showCurrentLocation(map, currentLocation);
        }
    }

    @Override
    public boolean onMarkerClick(@NonNull Marker marker) {
        // Returning false keeps the map's default marker handling, which shows the info window and
        // moves the camera to the marker.
        return false;
    }

    @Override
    public void onMapReady(@NonNull GoogleMap googleMap) {
        try {
            Log.v("MYTAG", "onMapReady");
            // Stored before the listeners are set, so updateMyLocation finds it non-null both
            // below and from the button.
            map = googleMap;
            map.setOnMarkerClickListener(this);
            // Every onMyLocationButtonClick() call re-runs the update and returns true, even when the update throws.
            map.setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {
                @Override
                public boolean onMyLocationButtonClick() {
                    try {
                        updateMyLocation();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
            });
            // Shows the location right away instead of waiting for the first onMyLocationButtonClick() call.
            updateMyLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
