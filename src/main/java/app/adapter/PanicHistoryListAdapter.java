/*
 * Lists panic history entries with the victim's name in the title, followed by the panic type,
 * location with creation time, and an active or safe status line. setItems swaps the backing list
 * and redraws all rows, and getItemCount and onBindViewHolder read that list. It uses the row
 * layout and the listener type of PanicHistoryAdapter, so one listener implementation can serve
 * both adapters, and taps deliver the entry through the row view's tag.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norlario.R;
import com.norlario.data.repository.local.model.PanicHistoryT;

import app.util.AppUtils;
import app.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class PanicHistoryListAdapter extends RecyclerView.Adapter<PanicHistoryListAdapter.HistoryViewHolder> {

    /**
     * Empty until setItems is called, so the list renders no rows at first; the caller's list is
     * kept as is rather than copied.
     */
    private List<PanicHistoryT> items = new ArrayList<>();
    private DateUtils dateFormatter;
    /**
     * Typed as PanicHistoryAdapter's listener, so it has the same onItemClick(View, int) signature
     * as that adapter.
     */
    private PanicHistoryAdapter.ItemClickListener clickListener;
    private Context context;

    public PanicHistoryListAdapter(Context context) {
        this.context = context;
        dateFormatter = DateUtils.getInstance(context);
    }

    @Override
    public void onBindViewHolder(@NonNull HistoryViewHolder viewHolder, int position) {
        try {
            PanicHistoryT panicHistory = items.get(position);

            // The creation time goes through utcDateToLocal and is placed on the second line of
            // the location view.
            String date = dateFormatter.utcDateToLocal(panicHistory.getCreatedDateTime());

            String panicType = "";
            if (AppUtils.isNotEmpty(panicHistory.getPanicType())) {
                // A victim name V and type T give the title "V - T,  " with its trailing comma and
                // spaces; with no type the title is "V - ".
                panicType += panicHistory.getPanicType() + ",  ";
            }

            viewHolder.titleView.setText(panicHistory.getVictName() + " - " + panicType);
            viewHolder.locationView.setText(panicHistory.getLocation() + "\n" + date);
            // Text and color are both set in each branch because recycled rows would otherwise
            // keep the previous entry's color.
            if (panicHistory.isActive()) {
                viewHolder.statusView.setText(context.getString(R.string.received_panic_danger));
                viewHolder.statusView.setTextColor(Color.parseColor("#ff0100"));
            } else {
                viewHolder.statusView.setText(context.getString(R.string.received_panic_safe));
                viewHolder.statusView.setTextColor(Color.parseColor("#00b300"));
            }

            // The tapped entry is carried as the row's tag for the click listener to read.
            viewHolder.rootView.setTag(panicHistory);
            viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (clickListener != null) {
                        clickListener.onItemClick(view, 0);
                    }
                }
            });
        } catch (Exception e) {
            // A binding failure is printed and the row keeps whatever it last showed.
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public HistoryViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Inflates the same layout as PanicHistoryAdapter, so both adapters depend on the same
        // view ids.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_view_panic_history_view, viewGroup, false);
        return new HistoryViewHolder(v);
    }

    public void setItems(List<PanicHistoryT> items) {
        this.items = items;
        // Rebinds every row because no diff between the old and new lists is computed.
        notifyDataSetChanged();
    }

    public class HistoryViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private TextView locationView;
        private TextView titleView;
        private TextView statusView;

        public HistoryViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            locationView = itemView.findViewById(R.id.txt_location);
            titleView = itemView.findViewById(R.id.txt_title);
            statusView = itemView.findViewById(R.id.txt_status);
        }
    }

    public void setOnItemClickListener(PanicHistoryAdapter.ItemClickListener itemClickListener) {
        clickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
