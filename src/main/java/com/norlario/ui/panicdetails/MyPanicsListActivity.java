/*
 * Shows the signed-in user's own panic alerts as a list. onCreate gets the view model, builds the
 * list in setupViews, then registers observePanics. setupViews schedules a fetch 150 ms later.
 * That fetch GETs the user's alerts, parses the body with Gson and hands the list to the view
 * model with setPanics. Rows are drawn only by the observer on getMyPanics, which also switches
 * the load frame between content and empty views. Tapping a row opens PanicDetailsActivity with
 * the item as JSON, and the refresh menu item runs the fetch again.
 */
package com.norlario.ui.panicdetails;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norlario.R;
import com.norlario.data.pojo.ResponseStatus;
import com.norlario.data.repository.local.model.PanicHistoryT;
import com.norlario.di.customview.LoadFrameLayout;
import com.norlario.in.AppController;
import com.norlario.ui.bugreport.ReportaBugActivity;

import app.adapter.PanicHistoryAdapter;

import app.network.ApiConfig;

import app.util.AppUtils;

import app.ui.ToolbarActivity;

import viewmodel.PanicHistoryViewModel;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Objects;

import com.google.gson.reflect.TypeToken;

import app.network.ApiClient;

import session.UserSession;

public class MyPanicsListActivity extends ToolbarActivity {

   private LoadFrameLayout loadFrame;
   private RecyclerView recyclerView;
   private PanicHistoryAdapter panicsAdapter;
   private PanicHistoryViewModel viewModel;
   private UserSession userSession;

   /**
    * The observer is bound to this activity's lifecycle. For each emitted list it first picks the
    * content or empty view and then gives the adapter the list. For example, an empty list gives
    * the empty view and an adapter with no rows.
    */
   private void observePanics() {
      viewModel.getMyPanics(userSession.getUserId()).observe(this, new Observer<List<PanicHistoryT>>() {
         @Override public void onChanged(List<PanicHistoryT> panicHistoryTS) {
            try {
               // A null list throws here and is caught, so the view and the adapter stay as they
               // were.
               if (panicHistoryTS.size() > 0) {
                  loadFrame.showContentView();
               } else {
                  loadFrame.showEmptyView();
               }
               panicsAdapter.setItems(panicHistoryTS);
            } catch (Exception e) {
               e.printStackTrace();
            }
         }
      });
   }

   private void fetchPanics() {
      try {
         loadFrame.showLoadingView();
         // A null config throws NullPointerException before any request. The outer catch swallows
         // it, and the loading view shown just above stays on screen.
         Objects.requireNonNull(ApiConfig.get());
         String url = "https://panicapp.example/api/v1/panic_alerts/all?userId=" + userSession.getUserId();
         ApiClient.get(this, url + "", new ApiClient.ApiCallback() {
            @Override public void onSuccess(ResponseStatus responseStatus) {
               try {
                  // The body is parsed only when the status flag and AppUtils.isValidBody both
                  // pass; any other reply gives the empty view.
                  if (responseStatus.isSucces() && AppUtils.isValidBody(responseStatus.getBody())) {
                     // The anonymous TypeToken subclass keeps the generic type, so Gson builds
                     // PanicHistoryT elements instead of generic maps.
                     Type listType = new TypeToken<List<PanicHistoryT>>() {
                     }.getType();
                     List<PanicHistoryT> list =
                         AppController.getInstance().gson.fromJson(responseStatus.getBody(), listType);
                     // The loading view stays until the observer on getMyPanics reacts to the new
                     // data.
                     viewModel.setPanics(list);
                  } else {
                     loadFrame.showEmptyView();
                  }
               } catch (Exception e) {
                  e.printStackTrace();
               }
            }

            // No list came (no network, or the server refused): the loading view gives way to the
            // empty view, as for a reply without a valid body.
            @Override public void onFailure(ResponseStatus responseStatus) {
               loadFrame.showEmptyView();
            }

            @Override public void onError(ResponseStatus responseStatus) {
               loadFrame.showEmptyView();
            }
         });
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * new Handler() binds to the main looper because it is called from onCreate. The 150 ms delay
    * runs the fetch after onCreate returns, when observePanics is already registered.
    */
   private void scheduleFetch() {
      new Handler().postDelayed(new Runnable() {
         @Override public void run() {
            fetchPanics();
         }
      }, 150);
   }

   public void setupViews() {
      userSession = UserSession.getInstance(getApplicationContext());
      loadFrame = findViewById(R.id.loadFrameLayout);
      recyclerView = findViewById(R.id.recyclerView);
      recyclerView.setLayoutManager(new LinearLayoutManager(this));
      DividerItemDecoration dividerItemDecoration =
          new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL);
      dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.recyc_line_shape));
      recyclerView.addItemDecoration(dividerItemDecoration);
      loadFrame.showLoadingView();
      panicsAdapter = new PanicHistoryAdapter(getApplicationContext());
      recyclerView.setLayoutManager(new LinearLayoutManager(this.getApplicationContext()));
      recyclerView.setAdapter(panicsAdapter);
      loadFrame.showLoadingView();
      // The clicked item is read from the row view's tag. Anything that is not a PanicHistoryT
      // makes the cast throw, which is caught, and no screen opens.
      panicsAdapter.setOnItemClickListener(new PanicHistoryAdapter.ItemClickListener() {
         @Override public void onItemClick(View view, int position) {
            try {
               PanicHistoryT panic = (PanicHistoryT) view.getTag();
               String json = AppController.getInstance().gson.toJson(panic);
               Intent detailActivity =
                   new Intent(getApplicationContext(), PanicDetailsActivity.class);
               // PanicDetailsActivity reads this "data" string and parses it back into a
               // PanicHistoryT with the same Gson instance.
               detailActivity.putExtra("data", json + "");
               startActivity(detailActivity);
            } catch (Exception e) {
               e.printStackTrace();
            }
         }
      });
      scheduleFetch();
   }

   public void setupOptionalViews() {
   }

   @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_recycle_view);
      viewModel = new ViewModelProvider(this).get(PanicHistoryViewModel.class);
      setToolbarTitle(getString(R.string.profile_my_panics));
      // setupViews must come before observePanics, because the observer uses loadFrame,
      // panicsAdapter and userSession, which are set there.
      setupViews();
      setupOptionalViews();
      observePanics();
   }

   @Override public boolean onCreateOptionsMenu(@NonNull Menu menu) {
      MenuInflater inflater = getMenuInflater();
      inflater.inflate(R.menu.menu_refresh, menu);
      return true;
   }

   @Override protected void onDestroy() {
      super.onDestroy();
      viewModel.getMyPanics(userSession.getUserId()).removeObservers(this);
   }

   @Override public boolean onOptionsItemSelected(@NonNull MenuItem item) {
      switch (item.getItemId()) {
         case android.R.id.home:
            finish();
            break;
         case R.id.menu_bug:
            Intent bug = new Intent(this.getApplicationContext(), ReportaBugActivity.class);
            bug.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.startActivity(bug);
            break;
         // Refresh calls fetchPanics at once, with no delay, and that shows the loading view again
         // until the reply arrives.
         case R.id.menu_refresh:
            fetchPanics();
            break;
      }
      return super.onOptionsItemSelected(item);
   }
}
