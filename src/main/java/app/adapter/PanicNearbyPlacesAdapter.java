/*
 * Lists nearby places with an icon, name, vicinity and an open or closed status line. The list
 * comes in through the constructor and is read directly by getItemCount and onBindViewHolder, so
 * the caller must notify the adapter after changing it. Each row's root view holds its place as
 * its tag, and taps go to the listener set through setOnItemClickListener.
 */
package app.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norlario.R;
import com.norlario.data.repository.local.model.PanicNearByPlaces;
import com.facebook.drawee.view.SimpleDraweeView;

import app.util.AppUtils;

import java.util.ArrayList;

public class PanicNearbyPlacesAdapter extends RecyclerView.Adapter {
    /**
     * Kept as given, not copied; a null list makes getItemCount throw.
     */
    private ArrayList<PanicNearByPlaces> places;
    private Context context;
    private ItemClickListener clickListener;

    public PanicNearbyPlacesAdapter(Context context, ArrayList<PanicNearByPlaces> places) {
        this.context = context;
        this.places = places;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_panic_near_by_places, parent, false);
        return new PlaceViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            // The cast holds because onCreateViewHolder creates only PlaceViewHolder instances.
            PlaceViewHolder placeViewHolder = (PlaceViewHolder) holder;
            PanicNearByPlaces place = places.get(position);

            // The icon is set only when its URI string is non-empty; otherwise a recycled row
            // keeps the icon of the place it showed before.
            if (AppUtils.isNotEmpty(place.getIcon())) {
                placeViewHolder.iconView.setImageURI(Uri.parse(place.getIcon()));
            }

            // Concatenating with "" shows a null name or vicinity as the text "null" instead of
            // throwing.
            placeViewHolder.titleView.setText("" + place.getName());
            placeViewHolder.descriptionView.setText("" + place.getVicinity());

            // The open flag picks the Open or Closed text, and the business status string is
            // appended directly after it.
            if (place.isOpening_hours()) {
                placeViewHolder.statusView.setText("Status : Open" + place.getBusiness_status());
            } else {
                placeViewHolder.statusView.setText("Status : Closed" + place.getBusiness_status());
            }

            // The tag is how the click listener identifies the tapped place.
            placeViewHolder.rootView.setTag(place);
            placeViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (clickListener != null) {
                            // Position is always passed as 0; the place comes from the view's tag.
                            clickListener.onItemClick(view, 0);
                        }
                    } catch (Exception e) {
                        // Listener exceptions are printed rather than propagating out of the click
                        // handler.
                        e.printStackTrace();
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return places.size();
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        clickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    public class PlaceViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView titleView;
        public TextView descriptionView;
        public SimpleDraweeView iconView;
        public TextView statusView;

        public PlaceViewHolder(View v) {
            super(v);
            titleView = v.findViewById(R.id.txt_title);
            descriptionView = v.findViewById(R.id.txt_des);
            statusView = v.findViewById(R.id.txt_status);
            iconView = v.findViewById(R.id.img);
            rootView = v;
        }
    }
}
