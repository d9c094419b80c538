/*
 * Offers the stored referral rows as LiveData. Inserting a batch and clearing all rows both go to
 * a single-thread executor, so both writes return immediately and run one after the other in the
 * order requested.
 */
package app.repository;

import android.content.Context;

import androidx.lifecycle.LiveData;

import app.dao.AppDao;

import com.norlario.data.manager.DBManager;
import com.norlario.data.repository.local.model.MyReferralT;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class MyReferralRepository {

    private AppDao dao;
    private Executor executor;

    public MyReferralRepository(Context context) {
        DBManager appDatabase = DBManager.getInstance(context);
        dao = appDatabase.getDao();
        executor = Executors.newSingleThreadExecutor();
    }

    // --------------------------
    // Basic observables
    // --------------------------

    public LiveData<List<MyReferralT>> observeReferrals() {
        return dao.getReferrals();
    }

    // --------------------------
    // Background writes
    // --------------------------

    public void saveReferrals(List<MyReferralT> referrals) {
        executor.execute(() -> dao.insertReferrals(referrals));
    }

    /**
     * Queued behind any save still pending on the same instance, so it cannot run before a save
     * that was called earlier.
     */
    public void clearReferrals() {
        executor.execute(() -> dao.deleteAllReferrals());
    }

}
