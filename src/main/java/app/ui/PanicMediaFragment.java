/*
 * Fetches the media attached to one panic alert from the backend and lists it; tapping an item
 * opens an image viewer or a video player. onViewCreated creates mediaList, hands that same list
 * to the adapter and then calls loadMedia. The response callback refills the list in place and
 * notifies the adapter, and onFinish chooses the empty or content view from the list's size.
 * setPanic must be called before the view is created because loadMedia reads the panic id.
 */
package app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norlario.R;
import com.norlario.data.pojo.ResponseStatus;
import com.norlario.data.repository.local.model.PanicHistoryT;
import com.norlario.data.repository.local.model.PanicMedia;
import com.norlario.di.customview.LoadFrameLayout;
import com.norlario.in.AppController;
import com.norlario.ui.base.ImageDetailsActivity;
import com.norlario.ui.panicdetails.VideoPlayerActivity;

import app.adapter.PanicMediaAdapter;
import app.network.ApiConfig;
import app.util.AppUtils;

import app.network.ApiClient;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class PanicMediaFragment extends Fragment {

    private PanicHistoryT panic;

    private LoadFrameLayout loadFrame;
    private RecyclerView recyclerView ;

    private PanicMediaAdapter adapter;
    /**
     * The adapter holds this same instance, so it is changed in place with clear and addAll;
     * assigning a new list would leave the adapter showing the old one.
     */
    private List<PanicMedia> mediaList;

    public void loadMedia(){

        // When offline, the empty view is shown and no request is made.
        if(!AppUtils.isOnline(getContext())){
            loadFrame.showEmptyView();
            return;
        }

        loadFrame.showLoadingView();

        // Throws a NullPointerException straight away if ApiConfig has no instance.
        Objects.requireNonNull(ApiConfig.getInstance());
        // The panic id goes in as a query parameter, so a null panic throws here.
        String url = "https://backend.example/api/v1/"+
                "panic_medias/all?panicId="+panic.getId();

        ApiClient.get(getActivity(), url, new ApiClient.ApiCallback() {
            @Override
            public void onResponse(ResponseStatus responseWrapper) {


                try{

                    // An unsuccessful or empty response leaves the list as it was, and onFinish
                    // then picks the view.
                    if(responseWrapper.isSucces()){

                        if(AppUtils.isNotEmpty(responseWrapper.getBody())){

                            // The TypeToken carries the full List<PanicMedia> type, which erasure
                            // would otherwise lose, so Gson can parse the JSON array.
                            List<PanicMedia> ls = AppController.getInstance().gson.fromJson(responseWrapper.getBody(),
                                    new TypeToken<List<PanicMedia>>(){}.getType());

                            mediaList.clear();
                            // A body of "null" makes Gson return null, so addAll throws and the
                            // catch runs after the list has already been cleared.
                            mediaList.addAll(ls);

                            adapter.notifyDataSetChanged();
                        }

                    }

                }catch (Exception e){

                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(ResponseStatus responseWrapper) {
                loadFrame.showEmptyView();
            }

            @Override
            public void onFinish(ResponseStatus responseWrapper) {
                // Zero items means the empty view, so a successful response with an empty array
                // also ends on the empty view.
                if(mediaList.size() <= 0)loadFrame.showEmptyView();
                else loadFrame.showContentView();
            }
        });
    }

    public void setPanic(PanicHistoryT panic) {
        this.panic = panic;
    }

   //region ...................... Overriding Life Cycle Methods ...................................
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_recycle_view, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A fresh list for each new view, so recreating the view fetches the media again.
        mediaList = new ArrayList<>();

        loadFrame = view.findViewById(R.id.loadFrameLayout);
        recyclerView = view.findViewById(R.id.recyclerView);

        loadFrame.showLoadingView();

        adapter = new PanicMediaAdapter(getContext(),mediaList);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new PanicMediaAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position)  {

                try{

                    PanicMedia panicMedia = (PanicMedia) view.getTag();

                    // Any media type other than "image", in any letter case, opens the video
                    // player. A null media type throws and is caught.
                    Intent intent;

                    // Determine whether it is image or video;
                    if(panicMedia.getMediaType().equalsIgnoreCase("image")){

                        intent = new Intent(getContext(), ImageDetailsActivity.class);
                        intent.putExtra("url",panicMedia.getMediaUrl());

                    }else {

                        intent = new Intent(getContext(), VideoPlayerActivity.class);
                        intent.putExtra("url",panicMedia.getMediaUrl());

                    }

                    startActivity(intent);

                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });

        loadMedia();
    }
    //endregion .................... Overriding Life Cycle Methods ...................................
}
