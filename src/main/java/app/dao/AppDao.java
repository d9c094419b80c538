/*
 * Room data-access interface over the app's local tables: notifications, users, emergency
 * contacts, panic history, blood requests, groups and their members, channel posts and post
 * threads, live-location members, offline data, news, and deposit, referral, withdraw and
 * earned-point records. Room generates the implementation. Reads come back in one of three forms:
 * as LiveData, which re-queries and emits again whenever a table it reads changes; as a paging
 * DataSource.Factory; or as plain values computed on the calling thread. Every insert uses
 * REPLACE, so a row whose key clashes with a stored one replaces it instead of failing. The
 * plain-value reads and all writes block and, by Room's default, must not run on the main thread.
 */
package app.dao;

import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.norlario.data.repository.local.model.BloodRequestT;
import com.norlario.data.repository.local.model.ChannelPostT;
import com.norlario.data.repository.local.model.ChannelPostThreadT;
import com.norlario.data.repository.local.model.EmergencyContactsT;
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
import com.norlario.data.repository.local.model.UserT;

import java.util.List;

@Dao
public interface AppDao {

    /**
     * Newest first; a new DataSource is made after each change to the table, so loaded pages
     * follow later inserts and deletes.
     */
    @Query("SELECT * FROM notification_list  ORDER BY createdDate DESC")
    DataSource.Factory<Integer, NotificationT> getNotificationsPaged();

    /**
     * Inserting a notification whose key is already stored overwrites that row, so inserting the
     * same one twice leaves one row with the later data.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertNotification(NotificationT data);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertUser(UserT data);

    /**
     * Newest first, re-emitted after every change to emergency_contacts; getEmergencyContactsPaged
     * reads the same table oldest first.
     */
    @Query("SELECT * FROM emergency_contacts  ORDER BY createdDateTime DESC")
    LiveData<List<EmergencyContactsT>> getEmergencyContacts();

    /**
     * Emits null while no contact has this id, including after deleteEmergencyContactById removes
     * it.
     */
    @Query("SELECT * FROM emergency_contacts where id =:id")
    LiveData<EmergencyContactsT> getEmergencyContactById(String id);

    /**
     * The parameter binds by name, so renaming empId1 also needs :empId1 changed in the query.
     */
    @Query("SELECT * FROM user where id =:empId1")
    LiveData<UserT> getUserById(String empId1);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertEmergencyContact(EmergencyContactsT data);

    /**
     * Deletes nothing, without error, when the id is absent.
     */
    @Query("Delete from emergency_contacts where id=:id")
    void deleteEmergencyContactById(String id);

    @Query("Delete from emergency_contacts")
    void deleteAllEmergencyContacts();

    /**
     * Clears the whole table; live panic-history readers then emit empty lists.
     */
    @Query("Delete from panic_history")
    void deleteAllPanicHistory();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertBloodRequest(BloodRequestT data);

    @Query("SELECT * FROM blood_request where id =:id")
    LiveData<BloodRequestT> getBloodRequestById(String id);

    /**
     * The != filter also drops rows whose userId is NULL, since SQL treats a NULL comparison as
     * unknown, so such rows show up here and in getPanicHistoryByUser under neither query.
     */
    @Query("SELECT * FROM panic_history where userId !=:userId ORDER BY createdDateTime DESC")
    LiveData<List<PanicHistoryT>> getPanicHistoryExcludingUser(String userId);

    @Query("SELECT * FROM panic_history where userId=:userId ORDER BY createdDateTime DESC")
    LiveData<List<PanicHistoryT>> getPanicHistoryByUser(String userId);

    /**
     * A single-object LiveData takes the first row, so if several rows share the id the ORDER BY
     * makes it the newest.
     */
    @Query("SELECT * FROM panic_history where id=:id  ORDER BY createdDateTime DESC")
    LiveData<PanicHistoryT> getPanicHistoryById(String id);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertPanicHistory(PanicHistoryT data);

    /**
     * Room runs a list insert in one transaction, so a failure part way stores none of the list.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertPanicHistoryList(List<PanicHistoryT> data);

    @Query("SELECT * FROM groups where id =:empId1")
    LiveData<GroupT> getGroupById(String empId1);

    /**
     * Same query as getGroupById but returns the row, or null, directly on the calling thread.
     */
    @Query("SELECT * FROM groups where id =:empId1")
    GroupT getGroupByIdSync(String empId1);

    /**
     * Matches rows with isActive stored as 1, which is how Room stores a Java boolean true.
     */
    @Query("SELECT * FROM groups where isActive =1 ORDER BY createdDateTime DESC")
    LiveData<List<GroupT>> getActiveGroups();

    /**
     * Only the groups row is deleted; this query does not touch group_member.
     */
    @Query("Delete from groups where id=:id")
    void deleteGroupById(String id);

    @Query("Delete from groups")
    void deleteAllGroups();

    @Query("Delete from group_member")
    void deleteAllGroupMembers();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertGroup(GroupT data);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertGroups(List<GroupT> data);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertGroupMembers(List<GroupMembersT> data);

    /**
     * Members of one group, newest first, loaded page by page.
     */
    @Query("SELECT * FROM group_member where groupId=:groupId ORDER BY createdDateTime DESC")
    DataSource.Factory<Integer, GroupMembersT> getGroupMembersPaged(String groupId);

    /**
     * Emits null while this user has no row in the group.
     */
    @Query("SELECT * FROM group_member where groupId=:groupId and userId=:userId")
    LiveData<GroupMembersT> getGroupMember(String groupId, String userId);

    /**
     * Only members whose isTrackingAllowed is stored as 1, in no set order.
     */
    @Query("SELECT * FROM group_member where groupId=:groupId and isTrackingAllowed =1")
    LiveData<List<GroupMembersT>> getTrackingGroupMembers(String groupId);

    @Query("Delete from group_member where id=:id")
    void deleteGroupMemberById(String id);

    @Query("Delete from channel_post_list where id=:id")
    void deleteChannelPostById(String id);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertChannelPostThreads(List<ChannelPostThreadT> data);

    @Query("SELECT * FROM channel_post_thread_list  ORDER BY createdDateTime DESC")
    LiveData<List<ChannelPostThreadT>> getChannelPostThreads();

    /**
     * Posts of one channel; the threads for channels live in channel_post_thread_list and are read
     * separately.
     */
    @Query("SELECT * FROM channel_post_list where channelId =:channelId ORDER BY createdDateTime DESC")
    LiveData<List<ChannelPostT>> getChannelPosts(String channelId);

    /**
     * If several threads share the channelId, the first row, the newest by the ORDER BY, is
     * emitted.
     */
    @Query("SELECT * FROM channel_post_thread_list where channelId =:id  ORDER BY createdDateTime DESC")
    LiveData<ChannelPostThreadT> getChannelPostThreadByChannel(String id);

    @Query("Delete from channel_post_thread_list where channelId=:id")
    void deleteChannelPostThreadsByChannel(String id);

    /**
     * Rewrites name and image on every thread row of the channel and leaves other columns as they
     * are, so stored threads follow a channel change without being inserted again.
     */
    @Query("UPDATE channel_post_thread_list SET channelName=:name, channelImgUrl=:imgUrl where channelId=:id")
    void updateChannelPostThreadChannel(String id, String name, String imgUrl);

    @Query("Delete from user")
    void deleteAllUsers();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertChannelPostThread(ChannelPostThreadT data);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertChannelPosts(List<ChannelPostT> data);

    @Query("Delete from channel_post_thread_list")
    void deleteAllChannelPostThreads();

    @Query("Delete from channel_post_list")
    void deleteAllChannelPosts();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertLiveLocMember(LiveLocMemberT data);

    /**
     * id1 binds :id1 and filters on parentId, not on the member's own id.
     */
    @Query("SELECT * FROM live_loc_members where parentId =:id1 ORDER BY createdDateTime DESC")
    LiveData<List<LiveLocMemberT>> getLiveLocMembers(String id1);

    @Query("Delete from offline_data where id=:id")
    void deleteOfflineDataById(String id);

    /**
     * Runs on the calling thread and gives an empty list, not null, when nothing is stored.
     */
    @Query("SELECT * FROM offline_data  ORDER BY createdDateTime DESC")
    List<OfflineDataT> getOfflineData();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertOfflineData(OfflineDataT data);

    /**
     * Room expands IN (:categories) to one bound parameter per list element; an empty list matches
     * no row.
     */
    @Query("SELECT * FROM news_list where category IN (:categories) ORDER BY publishedTime DESC")
    LiveData<List<NewsT>> getNewsByCategories(List<String> categories);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertNewsItem(NewsT data);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertNewsList(List<NewsT> data);

    @Query("SELECT * FROM my_deposits  ORDER BY createdDateTime DESC")
    LiveData<List<MyDepositsT>> getDeposits();

    @Query("Delete from my_deposits")
    void deleteAllDeposits();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertDeposits(List<MyDepositsT> data);

    @Query("SELECT * FROM my_referrals  ORDER BY createdDateTime DESC")
    LiveData<List<MyReferralT>> getReferrals();

    @Query("Delete from my_referrals")
    void deleteAllReferrals();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertReferrals(List<MyReferralT> data);

    /**
     * Paged like the notifications, newest first.
     */
    @Query("SELECT * FROM my_withdraws  ORDER BY createdDateTime DESC")
    DataSource.Factory<Integer, MyWithDrawT> getWithdrawsPaged();

    @Query("Delete from my_withdraws")
    void deleteAllWithdraws();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertWithdraws(List<MyWithDrawT> data);

    /**
     * Paged, newest first; deleteAllEarnedPoints below empties this table.
     */
    @Query("SELECT * FROM my_earned_points  ORDER BY createdDateTime DESC")
    DataSource.Factory<Integer, MyEarnedPointsT> getEarnedPointsPaged();

    @Query("Delete from my_earned_points")
    void deleteAllEarnedPoints();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertEarnedPoints(List<MyEarnedPointsT> data);

    /**
     * Clears every notification; the paged feed reloads empty.
     */
    @Query("Delete from notification_list")
    void deleteAllNotifications();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertEmergencyContacts(List<EmergencyContactsT> data);

    /**
     * Oldest first, the reverse of getEmergencyContacts.
     */
    @Query("SELECT * FROM emergency_contacts  ORDER BY createdDateTime ASC")
    DataSource.Factory<Integer, EmergencyContactsT> getEmergencyContactsPaged();
}
