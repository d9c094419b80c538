/*
 * Lists the places near a panic and opens details for a tapped place. onCreate reads the "id",
 * "lat" and "lng" strings from the extras and creates the places list. It then sets up the
 * recycler, whose adapter is built on that same list, and posts a location payload. A successful
 * reply is parsed from its "nearbyPlaces" field into PanicNearByPlaces items. Those items replace
 * the contents of the shared list, and the adapter is notified. Tapping a row shows a
 * PlaceDetailsSheet for that place's id.
 */
package com.norlario.ui.panicdetails;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.norlario.R;
import com.norlario.data.pojo.ResponseStatus;
import com.norlario.data.repository.local.model.PanicNearByPlaces;
import com.norlario.in.AppController;

import app.util.Logger2;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import app.network.ApiConfig;

import app.network.PayloadBuilder;

import app.adapter.PanicNearbyPlacesAdapter;

import app.ui.PlaceDetailsSheet;

import app.ui.RecyclerActivity;

import app.network.ApiClient;

public class PanicNearByPlacesActivity extends RecyclerActivity {

   /**
    * The adapter holds this same instance, so the list is changed in place and never reassigned
    * after onCreate.
    */
   private ArrayList<PanicNearByPlaces> places;
   private PanicNearbyPlacesAdapter nearbyAdapter;
   /**
    * These stay null when the intent has no extras, and are passed to the payload builder as they
    * are.
    */
   private String placeId, latitude, longitude;

   private void loadNearbyPlaces() {
      PayloadBuilder payloadBuilder = new PayloadBuilder(this.getApplicationContext());
      String payload = payloadBuilder.buildLocationPayload(placeId, latitude, longitude);
      Objects.requireNonNull(ApiConfig.get());
      ApiClient.post(this, "https://panicapp.example/api/v1/panic_nearbyplaces", payload,
          new ApiClient.ApiCallback() {
             @Override public void onSuccess(ResponseStatus responseStatus) {
                try {
                   // A body that equals [] in exact text counts as no places. A body such as
                   // {"nearbyPlaces":[]} passes this check, shows the content view and yields an
                   // empty list.
                   if (responseStatus.isSucces()
                       && responseStatus.getBody() != null
                       && !responseStatus.getBody().equalsIgnoreCase("[]")) {
                      loadLayout.showContentView();
                      // clear followed by addAll keeps the list instance the adapter was built
                      // with, and notifyDataSetChanged then redraws the rows from it.
                      places.clear();
                      JSONObject object = new JSONObject(responseStatus.getBody());
                      String placesJson = object.getString("nearbyPlaces");
                      Logger2.logDebug("after=" + placesJson);
                      // The TypeToken keeps the element type, so Gson builds PanicNearByPlaces
                      // objects.
                      Type type = new TypeToken<List<PanicNearByPlaces>>() {
                      }.getType();
                      List<PanicNearByPlaces> items =
                          AppController.getInstance().gson.fromJson(placesJson, type);
                      places.addAll(items);
                      nearbyAdapter.notifyDataSetChanged();
                   } else {
                      loadLayout.showEmptyView();
                   }
                } catch (Exception e) {
                   e.printStackTrace();
                }
             }

             // No places came (no network, or the server refused): the loading view gives way to
             // the empty view, as for a reply without places.
             @Override public void onFailure(ResponseStatus responseStatus) {
                loadLayout.showEmptyView();
             }

             @Override public void onError(ResponseStatus responseStatus) {
                loadLayout.showEmptyView();
             }
          });
   }

   /**
    * The RecyclerActivity setup runs first. The adapter is then built on places, so onCreate must
    * create that list before calling this method.
    */
   @Override public void setupRecyclerView() {
      super.setupRecyclerView();
      nearbyAdapter = new PanicNearbyPlacesAdapter(this.getApplicationContext(), places);
      recyclerView.setLayoutManager(new LinearLayoutManager(this.getApplicationContext()));
      recyclerView.setAdapter(nearbyAdapter);
      loadLayout.showLoadingView();

      nearbyAdapter.setOnItemClickListener(new PanicNearbyPlacesAdapter.ItemClickListener() {
         @Override public void onItemClick(View view, int position) {
            try {
               // The row view's tag must hold a PanicNearByPlaces. Otherwise the cast throws, the
               // exception is caught, and no sheet is shown.
               PanicNearByPlaces nearByPlaces = (PanicNearByPlaces) view.getTag();
               PlaceDetailsSheet placeDetailsSheet = new PlaceDetailsSheet();
               placeDetailsSheet.setPlaceId(nearByPlaces.getPlace_id());
               placeDetailsSheet.show(getSupportFragmentManager(), "NearByPlaceDetailsDialogFragment");
            } catch (Exception e) {
               e.printStackTrace();
            }
         }
      });
   }

   @Override public void onRecyclerReady() {
      super.onRecyclerReady();
   }

   @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_recycle_view);
      places = new ArrayList<>();
      setToolbarTitle("Near By Places");

      Bundle extras = getIntent().getExtras();
      if (extras != null) {
         placeId = extras.getString("id");
         latitude = extras.getString("lat");
         longitude = extras.getString("lng");
      }
      // The adapter and the loading view are set up before the request starts, so the reply
      // callbacks find both ready.
      setupRecyclerView();
      onRecyclerReady();
      loadNearbyPlaces();
   }
}
