/*
 * Lists StockItem entries in a RecyclerView and filters them by pair text. setItems stores one
 * list as both the full set and the displayed set. The Filter searches the full set, and
 * publishResults swaps only the displayed list, so clearing the query brings everything back. Each
 * row shows the pair, a formatted timestamp, stop loss, take profit, and a buy or sell label with
 * the entry price.
 */
package stock.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norlario.R;
import com.norlario.data.pojo.StockItem;

import app.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class StockAdapter extends RecyclerView.Adapter<StockAdapter.StockViewHolder> implements Filterable
{
    /**
     * displayedItems drives the rows and allItems is the unfiltered source for StockFilter; both
     * stay null until setItems is called.
     */
    private List<StockItem> displayedItems, allItems;
    private StockFilter filter;
    private DateUtils dateFormatter;
    private Context context;

    public StockAdapter(Context context)
    {
        this.context = context;
        this.dateFormatter = DateUtils.getInstance(context);
    }

    @NonNull
    @Override
    public StockAdapter.StockViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_stock_item, parent, false);
        return new StockAdapter.StockViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull StockAdapter.StockViewHolder holder, int position)
    {
        // A failure while binding is only logged, and the row keeps whatever it showed before,
        // possibly text from a recycled item.
        try
        {
            StockItem stockItem = displayedItems.get(position);
            holder.pairText.setText(stockItem.getPair());
            // Inner try, so a bad timestamp only skips the date and the rest of the row is still
            // filled in.
            try
            {
                // server time is in seconds
                long   tsLong = Long.parseLong(stockItem.getDateTime()) * 1000;
                // Example: a value of "60" becomes 60000 ms before formatting.
                String date   = dateFormatter.formatMillis(tsLong, DateUtils.DB_FORMAT);
                holder.dateText.setText(date);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            holder.lossText.setText("SL " + stockItem.getStopLoss());
            holder.profitText.setText("TP " + stockItem.getTakeProfit());
            // Type 1 means buy; every other value, including 0, is shown as sell.
            if(stockItem.getType() == 1)
            {
                holder.typeText.setText("Buy");
                holder.entryText.setText("BUY " + stockItem.getEntryPrice());
            }
            else
            {
                holder.typeText.setText("Sell");
                holder.entryText.setText("SELL " + stockItem.getEntryPrice());
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount()
    {
        return displayedItems.size();
    }

    /**
     * Stores the same list reference in both fields, so later changes the caller makes to it show
     * up in both. Any earlier filter result is dropped until the next filter call.
     */
    public void setItems(List<StockItem> items)
    {
        this.displayedItems = items;
        this.allItems = items;
        notifyDataSetChanged();
    }

    @Override
    public Filter getFilter()
    {
        // Created on first use and then reused by every later call.
        if (filter == null)
            filter = new StockFilter();
        return filter;
    }

    public class StockViewHolder extends RecyclerView.ViewHolder
    {
        private TextView pairText,entryText,dateText,typeText,lossText,profitText;
        /**
         * Public field holding the row view; it hides RecyclerView.ViewHolder's own itemView,
         * which refers to the same view.
         */
        public View itemView;

        public StockViewHolder(@NonNull View itemView)
        {
            super(itemView);
            this.pairText = itemView.findViewById(R.id.txt_pair);
            this.dateText = itemView.findViewById(R.id.txt_date);
            this.entryText = itemView.findViewById(R.id.txt_entry);
            this.lossText = itemView.findViewById(R.id.txt_loss);
            this.profitText = itemView.findViewById(R.id.txt_profit);
            this.typeText = itemView.findViewById(R.id.txt_type);
            this.itemView = itemView;
        }
    }

    public class StockFilter extends Filter
    {
        /**
         * Runs on a background thread. A null or empty constraint returns allItems itself.
         * Otherwise it keeps the items whose lowercased pair contains the lowercased constraint,
         * so "eur" matches both "EURUSD" and "GBPEUR". Only the values are read by publishResults;
         * the count is not used.
         */
        @Override
        protected FilterResults performFiltering(CharSequence constraint)
        {
            FilterResults filterResults = new FilterResults();
            if (constraint == null || constraint.length() == 0)
            {
                filterResults.values = allItems;
                filterResults.count = allItems.size();
            }
            else
            {
                List<StockItem> filterResultsData = new ArrayList<>();
                String filterString = constraint.toString().toLowerCase();
                StockItem data;
                List<StockItem> list = allItems;
                int count = list.size();
                for (int i = 0; i < count; i++)
                {
                    data = list.get(i);
                    if (data.getPair().toLowerCase().contains(filterString))
                    {
                        filterResultsData.add(data);
                    }
                }
                filterResults.values = filterResultsData;
                filterResults.count = filterResultsData.size();
            }
            return filterResults;
        }

        /**
         * Runs on the main thread; null values keep the current list, but the adapter is refreshed
         * either way.
         */
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results)
        {
            if (results.values != null)
            {
                displayedItems = (List<StockItem>)results.values;
            }
            notifyDataSetChanged();
        }
    }
}
