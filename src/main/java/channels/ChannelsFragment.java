/*
 * Shows stored channel threads in a list whose load frame switches between loading, empty and
 * content. The repository is made in onCreate and observed once per view, in onViewCreated. Taps
 * start the posts or channel info screen with the channel id from the row's ChannelPostThreadT
 * tag. observeThreads must run after the adapter and load frame exist, because the observer uses
 * both.
 */
package channels;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norlario.R;
import com.norlario.data.repository.local.model.ChannelPostThreadT;
import com.norlario.di.customview.LoadFrameLayout;
import com.norlario.ui.channel.AddOrEditChannelActivity;
import com.norlario.ui.channel.ChannelInfoActivity;
import com.norlario.ui.channel.ChannelPostsListActivity;

import adapters.ThreadAdapter;

import app.repository.ChannelPostThreadRepository;

import java.util.List;

/**
 * Dashboard channels tab: the stored channel threads (own channels and followed ones, newest post
 * first). A row opens the channel's posts, the channel picture its details, and the button creates
 * a new channel.
 */
public class ChannelsFragment extends Fragment {
    /**
     * Shows loading until the first list arrives, then empty or content.
     */
    private LoadFrameLayout loadFrame;

    private RecyclerView recyclerView;

    /**
     * Its tap callbacks read the thread from view tags, not from the position.
     */
    private ThreadAdapter adapter;

    /**
     * Built in onCreate, so it survives the view being destroyed and rebuilt on back navigation.
     */
    private ChannelPostThreadRepository threadRepository;

    /**
     * Called for every change of the observed list, including the first.
     */
    private void showThreads(List<ChannelPostThreadT> threads) {
        try {
            // Null and an empty list both show the empty view.
            if (threads == null || threads.size() <= 0) {
                loadFrame.showEmptyView();
            } else {
                loadFrame.showContentView();
            }
            // Passed on even when empty, so rows left from an earlier list are replaced.
            adapter.setThreads(threads);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void observeThreads() {
        // Tied to the view lifecycle, so the observer is removed when the view is destroyed and a
        // rebuilt view never gets two observers.
        threadRepository.observeThreads().observe(getViewLifecycleOwner(), new Observer<List<ChannelPostThreadT>>() {
            @Override
            public void onChanged(List<ChannelPostThreadT> threads) {
                showThreads(threads);
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getContext is non-null here because onCreate runs while the fragment is attached.
        threadRepository = new ChannelPostThreadRepository(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to the container.
        return inflater.inflate(R.layout.fragment_channels, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        // Both lookups must succeed before the decoration and adapter setup below.
        loadFrame = view.findViewById(R.id.loadFrameLayout);
        recyclerView = view.findViewById(R.id.recyclerView);

        // Vertical dividers drawn with the recyc_line_shape drawable between rows.
        DividerItemDecoration decoration = new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL);
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.recyc_line_shape);
        decoration.setDrawable(drawable);
        recyclerView.addItemDecoration(decoration);

        // Shown until the first onChanged replaces it with the empty or content view.
        loadFrame.showLoadingView();
        adapter = new ThreadAdapter(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        // Both callbacks catch everything, so a wrong tag type only prints a stack trace.
        adapter.setListener(new ThreadAdapter.ThreadClickListener() {
            @Override
            public void onThreadClick(View view, int position) {
                try {
                    // Same extras as a channel_post notification (NotificationActivity).
                    ChannelPostThreadT thread = (ChannelPostThreadT) view.getTag();
                    // ChannelPostsListActivity gets both the channel id and the channel owner's
                    // id.
                    Intent intent = new Intent(getContext(), ChannelPostsListActivity.class);
                    intent.putExtra("id", thread.getChannelId());
                    intent.putExtra("uid", thread.getChannelUserId());
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onThreadLongClick(View view, int position) {
                try {
                    // The channel picture is tapped; the row (its parent's tag) holds the thread.
                    ChannelPostThreadT thread = (ChannelPostThreadT) ((View) view.getParent()).getTag();
                    // Only the channel id is sent to the info screen.
                    Intent intent = new Intent(getContext(), ChannelInfoActivity.class);
                    intent.putExtra("id", thread.getChannelId());
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // fab_new_channel is looked up each time the view is made; a layout without it would throw
        // here.
        view.findViewById(R.id.fab_new_channel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No extras: AddOrEditChannelActivity opens in create mode.
                startActivity(new Intent(getContext(), AddOrEditChannelActivity.class));
            }
        });

        // Placed last because onChanged may run once the view is started and uses the adapter and
        // load frame set above.
        observeThreads();
    }
}
