/*
 * Shows the user's groups in a list backed by GroupViewModel and refreshes them from the server.
 * onCreate sets up the session and the view model. onViewCreated builds the list, starts observing
 * the view model's groups and schedules the first load. loadGroups fetches the groups of the
 * session user, clears the view model and inserts the parsed list, and the observer redraws the
 * list through showGroups. The menu offers refresh, new group and bug report, and tapping a row
 * opens that group's info screen.
 */
package app.groups.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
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
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.GroupAdapter;

import com.norlario.R;
import com.norlario.data.pojo.ResponseStatus;
import com.norlario.data.repository.local.model.GroupT;
import com.norlario.di.customview.LoadFrameLayout;
import com.norlario.in.AppController;
import com.norlario.ui.bugreport.ReportaBugActivity;
import com.norlario.ui.usersgroups.GroupInfoActivity;
import com.norlario.ui.usersgroups.NewGroupActivity;

import app.util.AppUtils;

import viewmodel.GroupViewModel;

import com.google.gson.reflect.TypeToken;

import app.network.ApiConfig;

import app.network.ApiClient;

import session.UserSession;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Objects;

public class GroupsFragment extends Fragment {
    private RecyclerView recyclerView;

    private LoadFrameLayout loadFrame;

    private GroupAdapter adapter;

    private GroupViewModel viewModel;

    private UserSession session;

    /**
     * Picks the empty or content view by list size and gives the list to the adapter in both
     * cases. For example, 0 groups shows the empty view and 4 groups show the list. A null list
     * throws inside the try and is only printed.
     */
    private void showGroups(List<GroupT> groups) {
        try {
            if (groups.size() <= 0) {
                loadFrame.showEmptyView();
            } else {
                loadFrame.showContentView();
            }
            adapter.setGroups(groups);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tied to the view's lifecycle owner, so updates stop when the view is destroyed and a new
     * view gets its own observer.
     */
    private void observeGroups() {
        viewModel.getGroups().observe(getViewLifecycleOwner(), new Observer<List<GroupT>>() {
            @Override
            public void onChanged(List<GroupT> groups) {
                showGroups(groups);
            }
        });
    }

    /**
     * Runs loadGroups 20 ms later on a Handler bound to the calling thread's looper, so the first
     * load starts after onViewCreated has returned.
     */
    private void scheduleLoad() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadGroups();
            }
        }, 20L);
    }

    public void openNewGroup() {
        // launch new group activity
        Intent intent = new Intent(getContext(), NewGroupActivity.class);
        startActivity(intent);
    }

    /**
     * Offline it returns at once with no toast, so on first start the loading view set in
     * onViewCreated stays.
     */
    public void loadGroups() {

        if (!AppUtils.isNetworkAvailable(getContext())) {
            return;
        }

        loadFrame.showLoadingView();

        Objects.requireNonNull(ApiConfig.getInstance());

        String url = "https://backend.example/api/v1/groups/all" +
                "?userId=" +
                session.getUserId();

        ApiClient.get(getActivity(), url, new ApiClient.ApiCallback() {
            @Override
            public void onResponse(ResponseStatus status) {

                // The content view is set first; the else branch below may switch it to the empty
                // view.
                loadFrame.showContentView();

                try {
                    // The stored list is cleared on every response before success is checked, so a
                    // failed or empty reply leaves no groups.
                    viewModel.clearGroups();
                    if (status.isSucces() && AppUtils.isNotEmpty(status.getBody())) {

                        Type type = new TypeToken<List<GroupT>>() {
                        }.getType();

                        List<GroupT> groups = AppController.getInstance().gson.fromJson(status.getBody(), type);

                        // The adapter is not updated here. The list changes on screen only when
                        // getGroups reports the insert to the observer.
                        viewModel.insertGroups(groups);
                    } else {
                        loadFrame.showEmptyView();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ResponseStatus status) {
                // Only a toast is shown; the view is not switched here.
                AppUtils.showToast(getContext(), status.getMessage());
            }

            @Override
            public void onFinish(ResponseStatus status) {

            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // Taken in onCreate because loadGroups reads the user id from it.
        session = UserSession.getInstance(getContext());

        // Scoped to this fragment, so it lives across view re-creation but ends with the fragment.
        viewModel = new ViewModelProvider(this).get(GroupViewModel.class);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_add_reload, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_recycle_view,
                container,
                false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Refresh reloads only when online. Add opens the new-group screen. Bug opens the report
        // screen as a new task. Any other item goes to the superclass.
        switch (item.getItemId()) {
            case R.id.menu_refresh:

                if (!AppUtils.isNetworkAvailable(getContext())) {
                    AppUtils.showToast(getContext(), getString(R.string.gen_no_internet));
                } else {
                    loadGroups();
                }

                return true;

            case R.id.menu_add:

                openNewGroup();

                return true;
            case R.id.menu_bug:
                Intent intent = new Intent(getContext(), ReportaBugActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        loadFrame = view.findViewById(R.id.loadFrameLayout);
        recyclerView = view.findViewById(R.id.recyclerView);

        DividerItemDecoration decoration = new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL);
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.recyc_line_shape);
        decoration.setDrawable(drawable);
        recyclerView.addItemDecoration(decoration);

        // The loading view stays until the delayed first load or the observer replaces it.
        loadFrame.showLoadingView();
        adapter = new GroupAdapter(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener(new GroupAdapter.GroupClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                try {
                    // The row's group is read from the view's tag, and the position is not used. A
                    // null tag, or a tag of another type, throws in the try and is only printed.
                    GroupT group = (GroupT) view.getTag();

                    Intent intent = new Intent(getContext(), GroupInfoActivity.class);
                    // The extras "id" and "cid" carry the group's id and its creator's id.
                    intent.putExtra("id", group.getId());
                    intent.putExtra("cid", group.getCreatedBy());
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Observation starts before the first load is scheduled, so the insert from that load is
        // seen.
        observeGroups();

        scheduleLoad();

    }


}
