/*
 * Lists the group invites sent to the session user and opens an answer sheet for the one tapped.
 * The invites live in a plain list shared with the adapter. loadInvites fetches them, replaces the
 * list's contents in place and notifies the adapter, and onFinish then picks the empty or content
 * view from the list's size. GroupInviteDialog is shown with this fragment as its listener. After
 * an answer, refresh reloads both the invites and the user's groups, and the groups are stored
 * through GroupViewModel. The first load runs 200 ms after the view is created.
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
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.GroupInvitationAdapter;

import com.norlario.R;
import com.norlario.data.pojo.ResponseStatus;
import com.norlario.data.repository.local.model.GroupInvitesT;
import com.norlario.data.repository.local.model.GroupT;
import com.norlario.di.customview.LoadFrameLayout;
import com.norlario.in.AppController;
import com.norlario.ui.bugreport.ReportaBugActivity;
import com.norlario.ui.usersgroups.NewGroupActivity;

import app.util.AppUtils;

import viewmodel.GroupViewModel;

import com.google.gson.reflect.TypeToken;

import app.network.ApiConfig;

import app.network.ApiClient;

import session.UserSession;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class InvitesFragment extends Fragment implements GroupInviteDialog.Listener {
    private LoadFrameLayout loadFrame;

    private RecyclerView recyclerView;

    private UserSession session;

    /**
     * Created in onViewCreated and handed to the adapter. It is only cleared and refilled, never
     * reassigned, so the adapter keeps seeing the same list.
     */
    private List<GroupInvitesT> invites;

    private GroupInvitationAdapter adapter;

    private GroupViewModel viewModel;

    /**
     * Runs loadInvites 200 ms later on a Handler bound to the calling thread's looper, after
     * onViewCreated has returned.
     */
    private void scheduleReload() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadInvites();
            }
        }, 200L);
    }

    /**
     * Called by GroupInviteDialog when its request finishes. Both loads are started one after the
     * other, and each first switches to the loading view.
     */
    @Override
    public void refresh() {
        loadInvites();
        loadGroups();
    }

    public void openNewGroup() {
        // launch new group activity
        Intent intent = new Intent(getContext(), NewGroupActivity.class);
        startActivity(intent);
    }

    public void loadInvites() {

        // Offline, the empty view replaces the loading view set at start, and no message is shown.
        if (!AppUtils.isNetworkAvailable(getContext())) {
            loadFrame.showEmptyView();
            return;
        }

        loadFrame.showLoadingView();

        Objects.requireNonNull(ApiConfig.getInstance());

        String url = "https://backend.example/api/v1/group_invites/by_user" +
                "?userId=" +
                session.getUserId();

        ApiClient.get(getActivity(), url, new ApiClient.ApiCallback() {
            @Override
            public void onResponse(ResponseStatus status) {
                try {
                    // An unsuccessful reply or an empty body also clears the list, so invites from
                    // an earlier load disappear.
                    if (status.isSucces() && AppUtils.isNotEmpty(status.getBody())) {

                        Type type = new TypeToken<List<GroupInvitesT>>() {
                        }.getType();

                        List<GroupInvitesT> groupInvites = AppController.getInstance().gson.fromJson(status.getBody(), type);

                        // Refilled in place rather than assigned a new list, because the adapter
                        // holds this same list object.
                        invites.clear();
                        invites.addAll(groupInvites);
                        adapter.notifyDataSetChanged();
                    } else {
                        invites.clear();
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(ResponseStatus status) {
                // Shows the empty view with no message.
                loadFrame.showEmptyView();
            }

            @Override
            public void onFinish(ResponseStatus status) {
                // The view follows the list as the response left it. For example, 0 invites shows
                // the empty view and 3 invites show the list.
                if (invites.size() <= 0) {
                    loadFrame.showEmptyView();
                } else {
                    loadFrame.showContentView();
                }
            }
        });

    }

    /**
     * Stores the user's groups in GroupViewModel; this screen does not list them. Its onResponse
     * still switches this screen to the content view, whatever the invites list holds.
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
                loadFrame.showContentView();
                try {
                    viewModel.clearGroups();
                    // Only success is tested before parsing; there is no empty-body check. A parse
                    // failure is printed after the clear, leaving no groups stored.
                    if (status.isSucces()) {

                        Type type = new TypeToken<List<GroupT>>() {
                        }.getType();

                        List<GroupT> groups = AppController.getInstance().gson.fromJson(status.getBody(), type);

                        viewModel.insertGroups(groups);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ResponseStatus status) {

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

        // Scoped to this fragment, so it is a different GroupViewModel instance from the one
        // GroupsFragment gets.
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

        switch (item.getItemId()) {
            case R.id.menu_refresh:

                // Refresh reloads only the invites, not the groups. Offline it shows a toast and
                // the empty view.
                if (!AppUtils.isNetworkAvailable(getContext())) {
                    AppUtils.showToast(getContext(), getString(R.string.gen_no_internet));
                    loadFrame.showEmptyView();
                } else {
                    loadInvites();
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
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        // Made before the adapter that takes it, and made again for each new view.
        invites = new ArrayList<>();

        // Taken here, so loadInvites and loadGroups need a created view before they can read the
        // user id.
        session = UserSession.getInstance(getContext());

        loadFrame = view.findViewById(R.id.loadFrameLayout);
        recyclerView = view.findViewById(R.id.recyclerView);

        DividerItemDecoration decoration = new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL);
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.recyc_line_shape);
        decoration.setDrawable(drawable);
        recyclerView.addItemDecoration(decoration);

        loadFrame.showLoadingView();
        adapter = new GroupInvitationAdapter(getContext(), invites);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener(new GroupInvitationAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                try {
                    // The row's invite is read from the view's tag, and the position is not used.
                    // A bad tag throws in the try and is only printed.
                    GroupInvitesT invite = (GroupInvitesT) view.getTag();
                    GroupInviteDialog dialog = new GroupInviteDialog();
                    dialog.setInvite(invite);
                    // The sheet is shown with the child fragment manager, so this fragment is its
                    // parent. That is how a restored sheet finds its listener again.
                    dialog.setListener(InvitesFragment.this);
                    dialog.show(getChildFragmentManager(), "group_invite_dialog");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        scheduleReload();
    }

}
