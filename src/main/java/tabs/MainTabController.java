/*
 * Implementers supply only onTabSelected. Both default methods convert a 1-based tab number to the
 * 0-based position, e.g. tab 3 becomes position 2, and refreshTab makes the same selection as
 * selectTab.
 */
package tabs;

/**
 * The host of the referral tabs (ReferralListActivity). Fragments name a tab by its number,
 * counted from 1 in the order the host adds them: 1 referrals, 2 deposits, 3 withdrawals.
 */
public interface MainTabController {

    /**
     * A tab was selected; position counts from 0, as the pager does.
     */
    void onTabSelected(int position);

    /**
     * Selects tab number tab.
     */
    default void selectTab(int tab) {
        onTabSelected(tab - 1);
    }

    /**
     * Tab number tab reloaded its data.
     */
    default void refreshTab(int tab) {
        onTabSelected(tab - 1);
    }
}
