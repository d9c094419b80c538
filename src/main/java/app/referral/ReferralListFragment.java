/*
 * Shows the referrals that belong to one parent id, which comes from the fragment arguments under
 * the key "id". Each load is a GET request whose JSON body Gson turns into a list and hands
 * straight to the adapter. The LoadFrameLayout shows the loading view while the request runs, then
 * the content or empty view. The first load runs 300 ms after the view is created, and later loads
 * come from the refresh menu item, which also asks the tab controller to refresh tab 1.
 */
package app.referral;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norlario.R;
import com.norlario.data.pojo.ResponseStatus;
import com.norlario.data.repository.local.model.MyReferralT;
import com.norlario.di.customview.LoadFrameLayout;
import com.norlario.in.AppController;
import com.norlario.ui.bugreport.ReportaBugActivity;

import app.util.AppUtils;
import app.network.ApiConfig;
import app.ui.adapters.ReferralNoButtonAdapter;
import viewmodel.ReferralViewModel;
import com.google.gson.reflect.TypeToken;
import app.network.ApiClient;
import session.UserSession;
import tabs.MainTabController;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ReferralListFragment extends Fragment {

    private ReferralViewModel viewModel;

    private UserSession session;
    private LoadFrameLayout loadFrame;
    private RecyclerView recyclerView;
    private ReferralNoButtonAdapter adapter;
    private MainTabController tabListener;
    private String parentId;

    public ReferralListFragment() { }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this flag the fragment's onCreateOptionsMenu and onOptionsItemSelected are never
        // called.
        setHasOptionsMenu(true);

        viewModel = new ViewModelProvider(this).get(ReferralViewModel.class);
        session = UserSession.getInstance(getContext());

        // The fragment needs an arguments bundle, because getArguments() is dereferenced here. The
        // id is read once and reused by every later loadReferrals call.
        parentId = getArguments().getString("id");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_refresh, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recycle_view, container, false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // When offline, only the no-internet message is shown and no request is made. The method
        // returns true either way, so the menu event counts as handled.
        if(itemId == R.id.menu_refresh){
            if (!AppUtils.isNetworkAvailable(getContext())) {
                AppUtils.showMessage(getContext(), getString(R.string.gen_no_internet));
            } else {
                loadReferrals();
                // Refreshes tab 1 as well, but only when a tab controller has been assigned.
                if (tabListener != null) tabListener.refreshTab(1);
            }
            return true;
        }else if(itemId == R.id.menu_bug){
            Intent intent = new Intent(getContext(), ReportaBugActivity.class);
            // Opens the bug report screen in a new task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            return true;
        }
        else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        loadFrame = view.findViewById(R.id.loadFrameLayout);
        recyclerView = view.findViewById(R.id.recyclerView);

        DividerItemDecoration divider = new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.recyc_line_shape));
        recyclerView.addItemDecoration(divider);

        adapter = new ReferralNoButtonAdapter(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new ReferralNoButtonAdapter.ReferralItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
            }
        });

        refreshDelayed();
    }

    /**
     * Handler() with no arguments binds to the looper of the calling thread, which is the main
     * thread in onViewCreated. The runnable therefore runs on the main thread about 300 ms later.
     */
    private void refreshDelayed(){
        Handler handler=new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // refresh contents
                loadReferrals();
            }
        }, 300);
    }

    public void loadReferrals() {

        // When offline, the method returns without a message and without changing the frame, so
        // whatever view was showing stays.
        if (!AppUtils.isNetworkAvailable(getContext())) {
            return;
        }

        loadFrame.showLoadingView();
        // Throws NullPointerException if the ApiConfig singleton is missing, even though the URL
        // below is built without it.
        Objects.requireNonNull(ApiConfig.getInstance());
        // parentId is added without URL encoding. A null id becomes the literal text "null" in the
        // query.
        String url = "https://app.example/api/v1/referrals/byParent?parentId=" + parentId;
        ApiClient.get(getActivity(), url, new ApiClient.ApiCallback() {
            @Override
            public void onResponse(ResponseStatus response) {
                // The content view is shown first, and the branches below switch to the empty view
                // when there is nothing to show.
                loadFrame.showContentView();
                try {
                    if (response.isSucces() && AppUtils.isNotEmpty(response.getBody())) {
                        // Gson builds an ArrayList for a List type token. A body of "[]" gives an
                        // empty list, which still goes to the adapter instead of the empty view;
                        // only a null result shows the empty view.
                        ArrayList<MyReferralT> referrals = AppController.getInstance().gson.fromJson(response.getBody(), new TypeToken<List<MyReferralT>>() {}.getType());
                        if (referrals != null) adapter.setItems(referrals);
                        else loadFrame.showEmptyView();
                    } else {
                        loadFrame.showEmptyView();
                    }
                } catch (Exception e) {
                    // A parse error is only logged, and the content view set above stays visible.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ResponseStatus response) {
                // The frame is not switched here, so the loading view stays up after an error.
                AppUtils.showMessage(getContext(), response.getMessage());
            }

            @Override
            public void onFailure(ResponseStatus response) {

            }
        });
    }

}
