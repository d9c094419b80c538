/*
 * Creates or edits a group: the user types a name, may pick an image, and saves. The id and hasId
 * come from BaseIdFragment. When hasId is set, onActivityCreated loads the stored group on a
 * background thread and fills the form. A picked image is uploaded first, its URL replaces
 * imageUrl, and an earlier remote URL is queued for deletion; for a loaded group, the group is
 * posted again right away. Saving checks the name and the network, posts the group, stores the
 * server's copy in GroupViewModel and closes the activity when the request finishes.
 */
package app.groups.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.norlario.R;
import com.norlario.data.pojo.ResponseStatus;
import com.norlario.data.repository.local.model.GroupT;
import com.norlario.data.repository.local.model.OfflineDataT;
import com.norlario.in.AppController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import app.repository.OfflineDataRepository;

import app.util.AppUtils;
import app.util.DialogHelper;

import viewmodel.GroupViewModel;

import java.util.Objects;

import com.github.dhaval2404.imagepicker.ImagePicker;

import app.network.ApiConfig;
import app.network.PayloadBuilder;

import app.network.ApiClient;

import session.UserSession;

import ui.fragment.BaseIdFragment;

public class NewGroupFragment extends BaseIdFragment {
    private TextInputEditText nameEdit;

    private SimpleDraweeView imageView;

    /**
     * imagePath is the local file picked last. imageUrl is the group's current image, taken from
     * the loaded group or from the last upload, and every payload sends it.
     */
    private String imagePath;
    private String imageUrl;
    private UserSession session;

    /**
     * Set only by loadGroup. For a new group it stays null, and uploadImage then skips
     * createGroup.
     */
    private GroupT group;

    private GroupViewModel viewModel;

    /**
     * Reads the group synchronously on a new thread, then shows it on the UI thread. If the
     * fragment has detached by then, getActivity() is null; the call throws inside the try and is
     * printed, and nothing is shown.
     */
    private void loadGroup(final String id) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    group = viewModel.getGroupSync(id);
                    // The views may only be touched on the main thread, so showGroup is posted
                    // there.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showGroup(group);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private void showGroup(final GroupT group) {
        // The "" + prefix makes a null name show as the text "null".
        nameEdit.setText("" + group.getName());
        try {
            imageUrl = group.getImageUrl();
            if (AppUtils.isNotEmpty(imageUrl)) {
                imageView.setImageURI(Uri.parse(imageUrl));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the loaded group again, with its stored name, the session user and the current
     * imageUrl, so a new image is saved without pressing save. It reads group, so it is only
     * called once group has been loaded.
     */
    private void createGroup() {
        PayloadBuilder payloadBuilder = new PayloadBuilder(getContext());
        String payload = payloadBuilder.buildGroupPayload(
                id,
                group.getName(),
                session.getUserId(),
                true,
                session.getUserId(),
                imageUrl);

        FragmentActivity activity = getActivity();

        Objects.requireNonNull(ApiConfig.getInstance());
        String url = "https://backend.example/api/v1/groups";

        ApiClient.post(activity, url, payload, new ApiClient.ApiCallback() {
            @Override
            public void onResponse(ResponseStatus status) {
                try {
                    if (status.isSucces()) {
                        GroupT group = AppController.getInstance().gson.fromJson(status.getBody(), GroupT.class);
                        viewModel.insertGroup(group);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ResponseStatus status) {
                AppUtils.showToast(activity, "" + status.getMessage());
            }

            @Override
            public void onFinish(ResponseStatus status) {

            }
        });
    }

    /**
     * Uploads the file; the callback then replaces imageUrl with the returned URL.
     */
    private void uploadImage(final String path) {

        ApiClient.upload(getActivity(), path, new ApiClient.UploadCallback() {
            @Override
            public void onUploaded(String url, String phone, boolean isVideo, String caption) {
                try {
                    // a previously uploaded remote image is queued for deletion
                    if (AppUtils.isNotEmpty(imageUrl)) {
                        // Only an http or https image is queued for deletion; any other value is
                        // simply overwritten.
                        if (imageUrl.startsWith("http://") ||
                                imageUrl.startsWith("https://")) {
                            OfflineDataRepository offlineDataRepository = new OfflineDataRepository(getContext());
                            OfflineDataT offlineData = new OfflineDataT();
                            // The id is the current time in milliseconds plus a suffix, so two
                            // queued deletes get different ids when they are at least a
                            // millisecond apart.
                            offlineData.setId(System.currentTimeMillis() + "_delete_pic");
                            Objects.requireNonNull(ApiConfig.getInstance());
                            String urlDelete = "https://backend.example/api/v1/s3/deleteFile?url=" + imageUrl;
                            offlineData.setUrl(urlDelete);
                            offlineData.setMethodType(5);
                            // The delete is stored through OfflineDataRepository here; no request
                            // is made by this code.
                            offlineDataRepository.saveOfflineData(offlineData);
                        }
                    }
                    // Assigned before the next line, so the image view shows the newly uploaded
                    // URL.
                    NewGroupFragment.this.imageUrl = url;
                    imageView.setImageURI(Uri.parse(imageUrl));

                    // Only a group loaded for editing is posted again; a new group waits for the
                    // save button.
                    if (group != null) {
                        createGroup();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void saveGroup() {
        if (!AppUtils.isValidName(nameEdit.getText().toString().trim())) {
            DialogHelper.getInstance(getActivity()).showTimedToast(
                    getString(R.string.group_valid_name)
            );
            return;
        }

        // Offline, only a timed toast is shown and nothing is sent.
        if (!AppUtils.isNetworkAvailable(getContext())) {
            DialogHelper.getInstance(getActivity()).showTimedToast(
                    getString(R.string.gen_no_internet)
            );
        } else {

            PayloadBuilder payloadBuilder = new PayloadBuilder(getContext());

            String name = nameEdit.getText().toString();

            // A non-empty id means editing: the id and the creator field are filled from the
            // session user. A new group sends empty strings for both.
            if (AppUtils.isNotEmpty(id)) {
                String payload = payloadBuilder.buildGroupPayload(
                        id,
                        name,
                        session.getUserId(),
                        true,
                        session.getUserId(),
                        imageUrl);

                // Taken at the tap and used by every callback below.
                FragmentActivity activity = getActivity();

                Objects.requireNonNull(ApiConfig.getInstance());
                String url = "https://backend.example/api/v1/groups";

                ApiClient.post(activity, url, payload, new ApiClient.ApiCallback() {
                    @Override
                    public void onResponse(ResponseStatus status) {
                        try {
                            // The server's copy of the group, not the form's values, goes into the
                            // view model.
                            if (status.isSucces()) {
                                GroupT group = AppController.getInstance().gson.fromJson(status.getBody(), GroupT.class);
                                viewModel.insertGroup(group);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ResponseStatus status) {
                        AppUtils.showToast(activity, "" + status.getMessage());
                    }

                    @Override
                    public void onFinish(ResponseStatus status) {
                        AppUtils.showToast(activity, "" + status.getMessage());
                        // The screen is closed from onFinish, after the message toast. The
                        // activity taken at the tap is used: the fragment may be detached by now.
                        activity.finish();
                    }
                });
            } else {
                String payload = payloadBuilder.buildGroupPayload(
                        "",
                        name,
                        session.getUserId(),
                        true,
                        "",
                        imageUrl);

                FragmentActivity activity = getActivity();

                Objects.requireNonNull(ApiConfig.getInstance());
                String url = "https://backend.example/api/v1/groups";

                ApiClient.post(activity, url, payload, new ApiClient.ApiCallback() {
                    @Override
                    public void onResponse(ResponseStatus status) {
                        try {
                            if (status.isSucces()) {
                                GroupT group = AppController.getInstance().gson.fromJson(status.getBody(), GroupT.class);
                                viewModel.insertGroup(group);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ResponseStatus status) {
                        AppUtils.showToast(activity, "" + status.getMessage());
                    }

                    @Override
                    public void onFinish(ResponseStatus status) {
                        AppUtils.showToast(activity, "" + status.getMessage());
                        activity.finish();
                    }
                });
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Created here, before loadGroup is called. The upload and save callbacks also use it, and
        // they run after the view exists.
        viewModel = new ViewModelProvider(this).get(GroupViewModel.class);

        if (hasId) {
            loadGroup(id);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        try {

            // Every result arrives here, whatever the requestCode or resultCode. A null data or
            // URI throws inside the try and is printed, so no upload starts.
            imagePath = data.getData().getPath();

            uploadImage(imagePath);
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_new_group,
                container, false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_save) {
            saveGroup();
            return true;
        }
        // Other items return false and are left for other handlers.
        return false;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        try {
            // saveGroup and createGroup read the user id from this session, so they depend on the
            // view having been created.
            session = UserSession.getInstance(getContext());
            nameEdit = view.findViewById(R.id.edt_name);

            imageView = view.findViewById(R.id.img);

            MaterialButton button = view.findViewById(R.id.btn_save);

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    saveGroup();

                }
            });

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Limits the gallery to PNG and JPEG and caps the file at about 250 KB. The
                    // user can crop, and the result is at most 1080 by 1080 pixels. The picked
                    // image comes back through onActivityResult.
                    String[] mimeTypes = new String[]{"image/png", "image/jpg", "image/jpeg"};
                    ImagePicker.with(NewGroupFragment.this)
                            .galleryMimeTypes(mimeTypes)
                            .compress(250)
                            .crop()
                            .maxResultSize(1080, 1080)
                            .start();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
