/*
 * Empties local tables through AppDao with ten delete calls in one queued task. clearAllTables
 * returns at once and the deletes run later, one after another in the listed order, on an executor
 * private to this instance, so writes from other repositories are not ordered against them.
 */
package app.repository;

import android.content.Context;

import com.norlario.data.manager.DBManager;

import app.dao.AppDao;
import app.util.PreferenceStore;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class DatabaseCleaner {

    private AppDao dao;
    private Executor executor;
    private PreferenceStore helper;

    public DatabaseCleaner(Context context) {
        DBManager appDatabase = DBManager.getInstance(context);
        dao = appDatabase.getDao();
        executor = Executors.newSingleThreadExecutor();
        helper = PreferenceStore.getInstance(context);
    }

    public void clearAllTables() {
        executor.execute(() -> {
            dao.deleteAllGroups();
            dao.deleteAllWithdraws();
            dao.deleteAllReferrals();
            dao.deleteAllPanicHistory();
            dao.deleteAllGroupMembers();
            dao.deleteAllChannelPostThreads();
            dao.deleteAllEmergencyContacts();
            dao.deleteAllNotifications();
            dao.deleteAllDeposits();
            dao.deleteAllUsers();
        });
    }
}
