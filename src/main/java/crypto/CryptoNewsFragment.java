/*
 * Shows StockItem signals fetched once from the server when the views are set up. The adapter
 * starts with an empty list behind a loading view. onSuccess replaces the list only if the body
 * parses to a non-null list, and onFinish picks the content or empty view from the adapter's
 * count.
 */
package crypto;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.reflect.TypeToken;
import com.norlario.R;
import com.norlario.data.pojo.ResponseStatus;
import com.norlario.data.pojo.StockItem;
import com.norlario.in.AppController;

import app.network.ApiClient;
import stock.list.StockAdapter;

import ui.fragment.BaseRecyclerFragment;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * "FX" tab: the server's trade signals (StockItem rows), newest first. With none, or when the
 * server can't be reached, the empty view shows.
 */
public class CryptoNewsFragment extends BaseRecyclerFragment {

    private StockAdapter stockAdapter;

    @Override
    public void initViews(View v) {
        stockAdapter = new StockAdapter(getContext());
        // setItems must come before the list is shown, since getItemCount reads the list.
        stockAdapter.setItems(new ArrayList<StockItem>());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(stockAdapter);
        loadFrameLayout.setEmptyView(R.layout.view_empty_list);
        // The loading view stays until the request's callbacks choose the content or empty view.
        loadFrameLayout.showLoadingView();

        ApiClient.get(getActivity(), "https://app.example/api/v1/signals/all", new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(ResponseStatus response) {
                try {
                    // The anonymous TypeToken subclass keeps the generic List<StockItem> type at
                    // runtime, so Gson builds StockItem elements rather than plain maps.
                    Type type = new TypeToken<List<StockItem>>() {
                    }.getType();
                    List<StockItem> signals = AppController.getInstance().gson.fromJson(response.getBody(), type);
                    // A body that is JSON null gives null from Gson, and the empty list is kept; a
                    // malformed body throws and is caught below, which also leaves the list empty.
                    if (signals != null) {
                        stockAdapter.setItems(signals);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish(ResponseStatus response) {
                // After a refusal, no reply or an unreadable one, the list is still empty.
                if (stockAdapter.getItemCount() > 0) {
                    loadFrameLayout.showContentView();
                } else {
                    loadFrameLayout.showEmptyView();
                }
            }
        });
    }
}
