/*
 * A bottom sheet that fetches Google Places details for the place set through setPlaceId and shows
 * its open or closed status and international phone number; its call button dials that number.
 * onViewCreated binds the views, wires the button and then starts the request. The callback stores
 * the phone numbers in fields that the button reads later, so the button does nothing until a
 * response with an international number has arrived.
 */
package app.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norlario.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.network.ApiConfig;
import app.util.AppUtils;

import app.request.PlaceDetailsRequester;

import java.util.Objects;

import org.json.JSONObject;

public class PlaceDetailsSheet extends BottomSheetDialogFragment {

    //Define Views;
    private TextView descriptionText;
    private Button callButton ;

    //Define Variables or Data;
    private String placeId;
    private String internationalPhone,formattedPhone;




    private void loadPlaceDetails(){

        Objects.requireNonNull(ApiConfig.getInstance());
        // The place id is appended without URL encoding. Of the requested fields, only
        // opening_hours and the two phone numbers are read.
        String url = "https://maps.googleapis.com/maps/api/place/details/json?" +
                "&key=UJI" +
                "&fields=formatted_phone_number,international_phone_number,name,opening_hours,website" +
                "&place_id="+placeId;

        PlaceDetailsRequester.request(getActivity(),
                url, new PlaceDetailsRequester.PlaceDetailsCallback() {
                    @Override
                    public void onResult(String resultJson) {

                        // A null result leaves the description as it is in the layout.
                        if(resultJson == null){
                            return;
                        }

                        try {


                            JSONObject json = new JSONObject(resultJson);
                            // A response without a "result" object throws, and the catch below
                            // leaves the text unchanged.
                            JSONObject resultObj = json.getJSONObject("result");

                            String statusStr = "";
                            //Open/Close Status;
                            try{

                                // Status is optional: when opening_hours or open_now is missing,
                                // statusStr stays empty and the description begins with the blank
                                // lines before the phone.
                                JSONObject openingHours = resultObj.getJSONObject("opening_hours");
                                boolean isOpen = openingHours.getBoolean("open_now");

                                if(isOpen){
                                    statusStr = "Status : Open";
                                }else {
                                    statusStr = "Status : Closed";
                                }

                            }catch (Exception e){
                                e.printStackTrace();
                            }

                            // getString throws when a field is absent. Without an international
                            // number nothing is shown and the call button stays inert. Without
                            // only the formatted number, the text is skipped but the call still
                            // works, because internationalPhone was already set.
                            internationalPhone = resultObj.getString("international_phone_number");
                            formattedPhone = resultObj.getString("formatted_phone_number");

                            String descStr = statusStr + "" +
                                    "\n\nPhone : "+internationalPhone;

                            descriptionText.setText(""+descStr);

                        }catch (Exception e){
                            e.printStackTrace();

                        }

                    }
                });

    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View v = inflater.inflate(R.layout.fragment_dialog_near_by_places_details, container, false);

        // getDialog can be null when the fragment is not shown as a dialog. The transparent
        // background lets the layout's own shape show, and requestFeature runs here, before the
        // dialog's content is added, as it must.
        if(getDialog() != null && getDialog().getWindow() != null) {

            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        }

        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        descriptionText = view.findViewById(R.id.txt_des);
        callButton = view.findViewById(R.id.btn_call);
        callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Still null until the details callback has stored a number.
                if(internationalPhone != null){
                    AppUtils.callPhone(getContext(),internationalPhone);
                }
            }
        });

        loadPlaceDetails();
    }

    /**
     * Must be set before the view is created, because onViewCreated starts the request with it.
     */
    public void setPlaceId(String placeId) {
        this.placeId = placeId;
    }
}
