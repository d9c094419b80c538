/*
 * Room database over twenty local tables, with DateConverters, StringListConverters and
 * MediaFileListConverters registered for every entity, so Date and list fields can be stored as
 * columns. Callers get the single shared instance from getInstance, which builds it once on first
 * use. They then reach all tables through the one DAO that getDao returns.
 */
package com.norlario.data.manager;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import com.norlario.data.repository.local.model.BloodDonorT;
import com.norlario.data.repository.local.model.BloodRequestT;
import com.norlario.data.repository.local.model.CampaignT;
import com.norlario.data.repository.local.model.ChannelPostT;
import com.norlario.data.repository.local.model.ChannelPostThreadT;
import com.norlario.data.repository.local.model.EmergencyContactsT;
import com.norlario.data.repository.local.model.EventsT;
import com.norlario.data.repository.local.model.GroupMembersT;
import com.norlario.data.repository.local.model.GroupT;
import com.norlario.data.repository.local.model.LiveLocMemberT;
import com.norlario.data.repository.local.model.MyDepositsT;
import com.norlario.data.repository.local.model.MyEarnedPointsT;
import com.norlario.data.repository.local.model.MyReferralT;
import com.norlario.data.repository.local.model.MyWithDrawT;
import com.norlario.data.repository.local.model.NewsT;
import com.norlario.data.repository.local.model.NotificationT;
import com.norlario.data.repository.local.model.OfflineDataT;
import com.norlario.data.repository.local.model.PanicHistoryT;
import com.norlario.data.repository.local.model.SettingsT;
import com.norlario.data.repository.local.model.UserT;

import app.dao.AppDao;
import app.dao.DateConverters;
import app.dao.StringListConverters;
import app.dao.MediaFileListConverters;

/**
 * Raise the version whenever any listed entity's fields change. With destructive fallback and no
 * migrations, Room then drops and recreates every table on upgrade, so all locally stored rows are
 * lost. exportSchema false means no schema file is written.
 */
@Database(entities = {SettingsT.class, UserT.class, GroupT.class,
        PanicHistoryT.class, GroupMembersT.class, MyReferralT.class,
        MyDepositsT.class, MyWithDrawT.class, NotificationT.class,
        OfflineDataT.class, EmergencyContactsT.class, MyEarnedPointsT.class,
        NewsT.class, EventsT.class, BloodDonorT.class, BloodRequestT.class,CampaignT.class,
        ChannelPostT.class, ChannelPostThreadT.class, LiveLocMemberT.class}, exportSchema = false, version = 38)
@TypeConverters({DateConverters.class,
        StringListConverters.class, MediaFileListConverters.class})
public abstract class DBManager extends RoomDatabase {
    // Process-wide singleton; it stays null until the first getInstance call.
    private static DBManager instance;

    // Only the Context passed on the first successful call is used to build the database; later
    // calls ignore their argument.
    public static DBManager getInstance(Context context) {
        if (instance == null) {
            // The second null check inside the lock stops two threads that both saw null from each
            // building a database.
            synchronized (DBManager.class) {
                if (instance == null) {
                    // The file name is fixed; changing it makes the app open a new, empty database
                    // file.
                    instance = Room.databaseBuilder(context, DBManager.class, "cry_sos")
                            .fallbackToDestructiveMigration()
                            .build();
                }
            }
        }
        return instance;
    }

    // Room generates this method's body at build time.
    public abstract AppDao getDao();
}
