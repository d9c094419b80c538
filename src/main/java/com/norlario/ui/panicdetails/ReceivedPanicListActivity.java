/*
 * Lists the panics the user has received, using the same load-frame and list pattern as the user's
 * own panics. The rows come only from what getReceivedPanics emits through the observer; the
 * activity itself makes no request. setupRecycler builds the list and its click handling.
 * observePanics then chooses the content or empty view for each emitted list before giving it to
 * the adapter. Tapping a row opens PanicReceiverActivity with that panic's id.
 */
package com.norlario.ui.panicdetails;

import android.content.Intent;
import android.os.Bundle;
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
import com.norlario.data.repository.local.model.PanicHistoryT;
import com.norlario.di.customview.LoadFrameLayout;
import com.norlario.ui.bugreport.ReportaBugActivity;
import com.norlario.ui.panicreceived.PanicReceiverActivity;

import app.adapter.PanicHistoryAdapter;

import app.adapter.PanicHistoryListAdapter;

import app.ui.ToolbarActivity;

import viewmodel.PanicHistoryViewModel;

import java.util.List;

import session.UserSession;

public class ReceivedPanicListActivity extends ToolbarActivity {

   private LoadFrameLayout loadFrame;
   private RecyclerView recyclerView;
   private PanicHistoryListAdapter adapter;
   private PanicHistoryViewModel viewModel;
   private UserSession userSession;

   /**
    * The observer stops with this activity's lifecycle. It needs loadFrame, adapter and
    * userSession, which setupRecycler sets.
    */
   private void observePanics() {
      viewModel.getReceivedPanics(userSession.getUserId()).observe(this, new Observer<List<PanicHistoryT>>() {
         @Override public void onChanged(List<PanicHistoryT> panicHistoryTS) {
            try {
               // A null list throws here and is caught, so the loading view stays. An empty list
               // gives the empty view.
               if (panicHistoryTS.size() > 0) {
                  loadFrame.showContentView();
               } else {
                  loadFrame.showEmptyView();
               }
               adapter.setItems(panicHistoryTS);
            } catch (Exception e) {
               e.printStackTrace();
            }
         }
      });
   }

   /**
    * userSession is set here, and observePanics needs it for the user id, so this method must run
    * first.
    */
   public void setupRecycler() {
      userSession = UserSession.getInstance(getApplicationContext());
      loadFrame = findViewById(R.id.loadFrameLayout);
      recyclerView = findViewById(R.id.recyclerView);
      recyclerView.setLayoutManager(new LinearLayoutManager(this));
      DividerItemDecoration dividerItemDecoration =
          new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL);
      dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.recyc_line_shape));
      recyclerView.addItemDecoration(dividerItemDecoration);
      loadFrame.showLoadingView();
      adapter = new PanicHistoryListAdapter(getApplicationContext());
      recyclerView.setLayoutManager(new LinearLayoutManager(this.getApplicationContext()));
      recyclerView.setAdapter(adapter);
      loadFrame.showLoadingView();
      adapter.setOnItemClickListener(new PanicHistoryAdapter.ItemClickListener() {
         @Override public void onItemClick(View view, int position) {
            try {
               PanicHistoryT panic = (PanicHistoryT) view.getTag();
               Intent receiverActivity =
                   new Intent(getApplicationContext(), PanicReceiverActivity.class);
               // The id is sent as a string extra. For example, id 42 becomes "42".
               receiverActivity.putExtra("id", panic.getId() + "");
               startActivity(receiverActivity);
            } catch (Exception e) {
               e.printStackTrace();
            }
         }
      });
   }

   public void setupOptionalViews() {
   }

   @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_recycle_view);
      viewModel = new ViewModelProvider(this).get(PanicHistoryViewModel.class);
      setToolbarTitle(getString(R.string.received_panic));
      // setupRecycler must come before observePanics, because the observer uses the views, the
      // adapter and the session set up in it.
      setupRecycler();
      setupOptionalViews();
      observePanics();
   }

   @Override protected void onDestroy() {
      super.onDestroy();
      viewModel.getMyPanics(userSession.getUserId()).removeObservers(this);
   }

   /**
    * Only the home and bug-report ids are handled here. Every id, handled or not, is still passed
    * to the superclass.
    */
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
      }
      return super.onOptionsItemSelected(item);
   }
}
