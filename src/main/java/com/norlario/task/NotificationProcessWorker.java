/*
 * Turns one incoming push, given as the input strings type and content, into local effects. Each
 * type, compared case-insensitively, selects a branch that parses content, shows a notification
 * through NotificationHelper or hands it to PanicIncomingNotificationWorker, and for most types
 * stores the payload in a repository. All branches share one Intent to NotificationActivity that
 * carries the raw type and content. Each branch catches its own exceptions and an outer catch
 * covers the rest, so the method returns success whatever happens. Unknown types match no branch
 * and do nothing.
 */
package com.norlario.task;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.norlario.data.repository.local.model.ChannelPostThreadT;
import com.norlario.data.repository.local.model.NewsT;
import com.norlario.data.repository.local.model.NotificationT;
import com.norlario.data.repository.local.model.PanicHistoryT;
import com.norlario.data.repository.local.model.UserT;
import com.norlario.in.AppController;
import com.norlario.ui.dashboard.NotificationActivity;

import app.repository.ChannelPostThreadRepository;
import app.repository.NewsRepository;
import app.repository.NotificationRepository;
import app.repository.PanicHistoryRepository;

import app.util.DangerMessages;
import app.util.DateUtils;
import app.util.NotificationHelper;

import java.util.Date;

import session.UserSession;

import org.json.JSONObject;

public class NotificationProcessWorker extends Worker {
    public NotificationProcessWorker(@NonNull Context appContext, @NonNull WorkerParameters workerParams) {
        super(appContext, workerParams);
    }

    /**
     * Stores the shown title and description with the raw type and content, stamped with the
     * current time. Storage errors are logged and not passed up; in each caller this is the last
     * step.
     */
    private void saveNotification(NotificationRepository notificationRepository, String mssg, String mssgDes, String type, String content) {
        try {
            NotificationT notificationT = new NotificationT();
            notificationT.setContent(content);
            notificationT.setTitle(mssg);
            notificationT.setDes(mssgDes);
            notificationT.setType(type);
            notificationT.setCreatedDate(new Date());
            notificationRepository.saveNotification(notificationT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public Result doWork() {

        try {
            Data inputData = getInputData();
            // A missing type is null and throws at the first equalsIgnoreCase, which the outer
            // catch turns into a logged success with nothing done.
            String type = inputData.getString("type");
            String content = inputData.getString("content");
            Log.v("MYTAG", "type=" + type);
            Log.v("MYTAG", "content=" + content);
            NotificationRepository notificationRepository = new NotificationRepository(getApplicationContext());
            Intent intent = new Intent(getApplicationContext(), NotificationActivity.class);
            // Concatenating an empty string turns a null value into the text null instead of
            // leaving the extra absent.
            intent.putExtra("data", content + "");
            intent.putExtra("type", type + "");
            NotificationHelper notificationHelper = NotificationHelper.getInstance(getApplicationContext());


            // Alert payloads need id and location. If either is missing, getString throws and the
            // catch skips the hand-off, the history and the saved notification together.
            if (type.equalsIgnoreCase("alert")) {
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    String id = jsonObject.getString("id");
                    String location = jsonObject.getString("location");
                    String victName = "";
                    try {
                        // victName is optional: a missing key only logs and leaves the name empty
                        // for the danger message.
                        victName = jsonObject.getString("victName");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    String mssg = DangerMessages.getDangerMessage(victName);
                    String mssgDes = "" + location;

                    // Display for incoming alerts is delegated to
                    // PanicIncomingNotificationWorker.enqueueCallNotification. This branch never calls
                    // notificationHelper itself.
                    PanicIncomingNotificationWorker.enqueueCallNotification(getApplicationContext(),type,content);

                    // save history
                    PanicHistoryT panicHistoryT = AppController.getInstance().gson.fromJson(content, PanicHistoryT.class);
                    // The history record is the whole payload mapped by the shared Gson, so its
                    // date fields must match the pattern set in AppController.
                    new PanicHistoryRepository(getApplicationContext()).savePanicHistory(panicHistoryT);

                    // save notification
                    saveNotification(notificationRepository, mssg, mssgDes, type, content);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (type.equalsIgnoreCase("disable alert")) {
                // Disabling an alert follows the same parsing rules as the alert branch, but this
                // branch shows its message itself.
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    String id = jsonObject.getString("id");
                    String location = jsonObject.getString("location");
                    String victName = "";
                    try {
                        victName = jsonObject.getString("victName");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The safe message replaces the danger one: every notification shown by the
                    // helper is cancelled first, then one is shown tagged with the alert id.
                    String mssg = DangerMessages.getSafeMessage(victName);
                    String mssgDes = "" + location;
                    //cancel all alerts
                    notificationHelper.cancelAllNotifications();
                    // show notification
                    notificationHelper.showNotificationWithTag(id, (int) System.currentTimeMillis(), "" + mssg, mssgDes, intent);


                    // save history
                    PanicHistoryT panicHistoryT = AppController.getInstance().gson.fromJson(content, PanicHistoryT.class);
                    new PanicHistoryRepository(getApplicationContext()).savePanicHistory(panicHistoryT);

                    // save notification
                    saveNotification(notificationRepository, mssg, mssgDes, type, content);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (type.equalsIgnoreCase("group_invite")) {
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    String groupName = jsonObject.getString("groupName");
                    String userName = jsonObject.getString("userName");
                    String groupId = jsonObject.getString("groupId");
                    String msg = userName + " invited to join '" + groupName + "' group";
                    // The id is the current time in milliseconds cut to its low 32 bits, so it can
                    // be negative and differs between posts, and a new invitation does not replace
                    // an earlier one. The group id is passed as the tag, so tag and id together
                    // identify the notification.
                    notificationHelper.showNotificationWithTag(groupId, (int) System.currentTimeMillis(), "Group Invitation", msg, intent);

                    // save notification
                    saveNotification(notificationRepository, "Group Invitation", msg, type, content);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (type.equalsIgnoreCase("group_invite_accept")) {
                // Accepted and rejected invitations parse the same three required fields as an
                // invite and differ only in title and wording.
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    String groupName = jsonObject.getString("groupName");
                    String userName = jsonObject.getString("userName");
                    String groupId = jsonObject.getString("groupId");
                    String msg = userName + " joined '" + groupName + "' group";
                    notificationHelper.showNotificationWithTag(groupId, (int) System.currentTimeMillis(), "Group Invitation Accepted", msg, intent);


                    // save notification
                    saveNotification(notificationRepository, "Group Invitation Accepted", msg, type, content);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (type.equalsIgnoreCase("group_invite_reject")) {
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    String groupName = jsonObject.getString("groupName");
                    String userName = jsonObject.getString("userName");
                    String groupId = jsonObject.getString("groupId");
                    String msg = userName + " rejected to join '" + groupName + "' group";
                    notificationHelper.showNotificationWithTag(groupId, (int) System.currentTimeMillis(), "Group Invitation Rejected", msg, intent);


                    // save notification
                    saveNotification(notificationRepository, "Group Invitation Rejected", msg, type, content);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (type.equalsIgnoreCase("subscribed")) {
                // Subscription and affiliation notices need only fromName from the payload; a
                // missing key skips both the notification and the saved record.
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    String mssg = "Subscribed";
                    String mssgDes = jsonObject.getString("fromName") + " successfully subscribed";
                    notificationHelper.showNotification((int) System.currentTimeMillis(), "" + mssg, mssgDes, intent);


                    // save notification
                    saveNotification(notificationRepository, mssg, mssgDes, type, content);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            else if (type.equalsIgnoreCase("affiliate")) {
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    String mssg = "Affiliated";
                    String mssgDes = jsonObject.getString("fromName") + " successfully affiliated";
                    notificationHelper.showNotification((int) System.currentTimeMillis(), "" + mssg, mssgDes, intent);


                    // save notification
                    saveNotification(notificationRepository, mssg, mssgDes, type, content);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }else if(type.equalsIgnoreCase("subscription_alert_warning") ||
                    type.equalsIgnoreCase("subscription_alert_expired")){
                try {
                    // Subscription alerts apply only to the signed-in user. The payload is read as
                    // UserT and its id is compared with the session user id, ignoring case; for
                    // any other user nothing is shown.
                    UserSession session=UserSession.getInstance(getApplicationContext());
                    UserT userT= AppController.getInstance().gson.fromJson(content,UserT.class);

                    if(session.getUserId().equalsIgnoreCase(userT.getId())){

                        String msg="";
                        // The text is picked in order: no end date means not subscribed. An end
                        // date with isSubscriptionActive true shows that date converted from UTC
                        // to local time. Otherwise the expired text is used.
                        if(userT.getSubscriptionEndDateTime()==null){
                            msg="Your are not subscribed. Tap to here to subscribe";
                        }else {
                            if (userT.isSubscriptionActive()){
                                msg="Your subscription expired on "+DateUtils.getInstance(getApplicationContext()).convertUtcToLocal(userT.getSubscriptionEndDateTime());

                            }else {
                                msg="Your subscription has expired. Tap to here to subscribe";
                            }
                        }

                        // This branch only shows a notification and saves no record, unlike the
                        // branches above.
                        notificationHelper.showNotification((int) System.currentTimeMillis(), "SOS Cry - Subscription Alert", msg, intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }else if(type.equalsIgnoreCase("news")){
                try {
                    // News is saved to NewsRepository instead of the notification list; a null
                    // title or description becomes the text null in the notification.
                    NewsT newsT=AppController.getInstance().gson.fromJson(content, NewsT.class);

                    String mssg=""+newsT.getTitle();
                    String mssgDes=""+newsT.getDescription();

                    NewsRepository newsRepository=new NewsRepository(getApplicationContext());
                    // save news
                    newsRepository.saveNews(newsT);

                    // notification
                    notificationHelper.showNotification((int) System.currentTimeMillis(),""+mssg, mssgDes, intent);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }else if(type.equalsIgnoreCase("channel_post")){
                try {

                    // Channel posts are stored as threads, with the channel name as the title and
                    // the post message as the body.
                    ChannelPostThreadT threadT=AppController.getInstance().gson.fromJson(content,ChannelPostThreadT.class);

                    String mssg=""+threadT.getChannelName();
                    String mssgDes=""+threadT.getMessage();

                    ChannelPostThreadRepository threadRepository=new ChannelPostThreadRepository(getApplicationContext());
                    // save thread
                    threadRepository.saveThread(threadT);

                    // notification
                    notificationHelper.showNotification((int) System.currentTimeMillis(),""+mssg, mssgDes, intent);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }



        } catch (Exception e) {
            e.printStackTrace();
        }

        // This line is reached after every path, including caught failures, so WorkManager never
        // retries this job.
        return Result.success(new Data.Builder().putString("WORK_RESULT", "Jobs Finished").build());

    }
}
