/*
 * Completes a pending referral. It takes the inviter id from the link stored under
 * "affiliate_userid" and fetches that inviter's details. It then POSTs a parent/child pairing of
 * the inviter and the current user to the referrals endpoint. The stored link is cleared when it
 * is empty, when it points to the user themselves, or once the network is reachable. The run
 * returns retry whenever the network is unavailable at the end, so WorkManager repeats it later
 * with the link still stored.
 */
package com.norlario.task;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.norlario.data.pojo.ResponseStatus;
import com.norlario.data.repository.local.model.UserT;
import com.norlario.in.AppController;

import app.network.ApiClient;
import app.network.PayloadBuilder;
import app.util.AppUtils;
import app.util.PreferenceStore;

import java.net.URI;
import java.net.URISyntaxException;

import session.UserSession;

public class SendReferralActivationWorker extends Worker {
    public SendReferralActivationWorker(@NonNull Context appContext, @NonNull WorkerParameters workerParams) {
        super(appContext, workerParams);
    }
    @NonNull
    @Override
    public Result doWork() {
        try {
            PreferenceStore preferences= PreferenceStore.getInstance(getApplicationContext());
            UserSession userSession = UserSession.getInstance(getApplicationContext());
            String affiliateInviterId =preferences.getString("affiliate_userid");
            String affiliateInviterUserId=null;
            // The inviter id is the last path segment of the referral link
            try {
                // Example: a link whose path is /invite/42 gives "42", and a path with no slash is
                // used whole. On URISyntaxException the id stays null, and the isEmpty call below
                // throws, ending the run through the outer catch.
                URI url = new URI(affiliateInviterId);
                String path = url.getPath();
                String idStr = path.substring(path.lastIndexOf('/') + 1);
                affiliateInviterUserId=idStr;
            }catch (URISyntaxException e) {
                e.printStackTrace();
            }

            // An empty id or the user's own id clears the stored link without contacting the
            // server.
            if(affiliateInviterUserId.isEmpty()  || affiliateInviterUserId.equalsIgnoreCase(userSession.getUserId())) {
                preferences.putString("affiliate_userid", "");
            }else {
                // Inviter details are fetched without auth headers and parsed by Gson into UserT
                // for the id and full name.
                ResponseStatus res = ApiClient.getInstance(getApplicationContext()).fetchJsonNoHeader("https://backend.example/api/v1/users/user/all_details/" + affiliateInviterUserId);
                if (res.isSucces() && res.getBody() != null) {
                    UserT user = AppController.getInstance().gson.fromJson(res.getBody(), UserT.class);
                    String payload =new PayloadBuilder(getApplicationContext()).buildParentChildPayload(
                            user.getId(),
                            user.getFirstName()+" "+user.getLastName(),
                            userSession.getUserId(),
                            userSession.getUserName()
                    );
                    res = ApiClient.getInstance(getApplicationContext()).postJson("https://backend.example/api/v1/referrals/parentId_childId", payload);
                    // The link is cleared on success or whenever the network is reachable, so it
                    // survives for another attempt only when the failure may have come from being
                    // offline.
                    if (res.isSucces() || AppUtils.isNetworkAvailable(getApplicationContext())) {
                        preferences.putString("affiliate_userid","");
                    }
                } else if(AppUtils.isNetworkAvailable(getApplicationContext())) {
                    preferences.putString("affiliate_userid","");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Retry while the network is unavailable
        Data outputData = new Data.Builder().putString("WORK_RESULT", "Jobs Finished").build();
        // The result depends only on connectivity at this point: offline runs retry with the
        // stored link, whatever happened above.
        if (AppUtils.isNetworkAvailable(getApplicationContext())) { return Result.success(outputData); }
        return Result.retry();
    }
}
