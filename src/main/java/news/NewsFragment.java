/*
 * Observes the local news for CATEGORIES through NewsRepository, tied to the view lifecycle, and
 * passes each emitted list to the inner NewsAdapter. The empty view shows first, and again
 * whenever the list is null or empty. Any non-empty list replaces the adapter's rows and shows the
 * content view.
 */
package news;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norlario.R;
import com.norlario.data.repository.local.model.NewsT;

import app.repository.NewsRepository;

import ui.fragment.BaseRecyclerFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * News list from the local news table (filled by the "news" push), newest first. Only items whose
 * category is one of CATEGORIES are shown.
 */
public class NewsFragment extends BaseRecyclerFragment {

    /**
     * Passed unchanged to observeNews as the category filter.
     */
    public static final List<String> CATEGORIES = Arrays.asList("general", "local", "world", "safety", "weather");

    private NewsAdapter newsAdapter;

    @Override
    public void initViews(View v) {
        newsAdapter = new NewsAdapter(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(newsAdapter);
        loadFrameLayout.setEmptyView(R.layout.view_empty_list);
        loadFrameLayout.showEmptyView();

        // getViewLifecycleOwner removes the observer when the view is destroyed, so a view rebuilt
        // from the back stack does not collect duplicate observers.
        new NewsRepository(getContext()).observeNews(CATEGORIES).observe(getViewLifecycleOwner(), new Observer<List<NewsT>>() {
            @Override
            public void onChanged(List<NewsT> news) {
                // On an empty emission the adapter keeps its previous rows, hidden behind the
                // empty view.
                if (news == null || news.isEmpty()) {
                    loadFrameLayout.showEmptyView();
                } else {
                    newsAdapter.setItems(news);
                    loadFrameLayout.showContentView();
                }
            }
        });
    }

    class NewsAdapter extends RecyclerView.Adapter {

        private Context context;
        /**
         * Starts as an empty list so that getItemCount works before the first emission arrives.
         */
        private List<NewsT> items = new ArrayList<>();

        public class NewsViewHolder extends RecyclerView.ViewHolder {
            public TextView title, description, date;

            public NewsViewHolder(View view) {
                super(view);
                title = view.findViewById(R.id.txt_title);
                description = view.findViewById(R.id.txt_des);
                date = view.findViewById(R.id.txt_date);
            }
        }

        public NewsAdapter(Context context) {
            this.context = context;
        }

        public void setItems(List<NewsT> items) {
            // Holds the given list itself, without copying it; notifyDataSetChanged redraws every
            // row.
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            try {
                // The cast matches onCreateViewHolder, which only ever creates NewsViewHolder.
                NewsViewHolder viewHolder = (NewsViewHolder) holder;
                NewsT item = items.get(position);
                // The "" + prefix shows a null title, description or time as "null" rather than
                // throwing.
                viewHolder.title.setText("" + item.getTitle());
                viewHolder.description.setText("" + item.getDescription());
                viewHolder.date.setText("" + item.getPublishedTime());
                viewHolder.itemView.setTag(item);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            View v = LayoutInflater.from(context).inflate(R.layout.adapter_news_item, viewGroup, false);
            return new NewsViewHolder(v);
        }
    }
}
