/*
 * Drives LeadCustomersActivity under Robolectric against the server that Backend starts, as a
 * picker of customers, or of leads when IS_ORDER is true, for company 1 and user 1. Rows arrive in
 * pages of ten: scrolling to the bottom fetches the next page, search text of two or more
 * characters fetches again, and tapping a row finishes with that row's id and name. Most tests
 * first wait in shows for an answer that leaves the expected row count and a hidden progress
 * dialog.
 */
package com.dalriria.meet.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.dalriria.meet.Backend;
import com.dalriria.meet.R;
import com.dalriria.meet.utilities.UserSharedPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LeadCustomersActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private LeadCustomersActivity activity;
    /**
     * The list view that shows the rows; it is found by its country_list id.
     */
    private ListView list;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        UserSharedPreference.setLoggedIn(context, "Alice", 1, "alice@dalriria.test", "", "1");
        // Every test starts on the customer picker; orderPickerShowsLeads reopens it as the order
        // picker.
        open(false);
    }

    private void open(boolean isOrder) throws Exception {
        Intent intent = new Intent(context, LeadCustomersActivity.class).putExtra(LeadCustomersActivity.IS_ORDER, isOrder);
        activity = Robolectric.buildActivity(LeadCustomersActivity.class, intent).setup().get();
        list = activity.findViewById(R.id.country_list);
    }

    /** Waits for the answer that leaves count rows shown, and checks the first one. */
    private void shows(int count, String first) throws Exception {
        // A row count alone could match before the answer is fully handled; also requiring the
        // latest dialog to be hidden waits until the handling is done.
        Backend.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == count
                && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(first, row(0));
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    private String row(int position) {
        // Builds the row view straight from the adapter, so it also works for rows scrolled out of
        // view.
        return ((TextView) list.getAdapter().getView(position, null, list)).getText().toString();
    }

    private void scrollToBottom() {
        // Selecting the last row is what brings on the request for the next page.
        list.setSelection(list.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private SearchView searchView() {
        MenuItem item = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search);
        // The SearchView exists only once the menu item's action view has been expanded.
        item.expandActionView();
        return (SearchView) item.getActionView();
    }

    @Test
    public void firstPageShowsAndTheScreenTakesTouchesAgain() throws Exception {
        shows(10, "Abbott Ltd");
        // The window takes touches again after the first answer, because hiding the progress
        // dialog clears FLAG_NOT_TOUCHABLE.
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    @Test
    public void progressDialogBlocksTouchesUntilHidden() throws Exception {
        shows(10, "Abbott Ltd");
        activity.showProgressDialog();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) != 0);
        activity.hideProgressDialog();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    @Test
    public void orderPickerShowsLeads() throws Exception {
        open(true);
        // The order picker asks for a different lead type, so a shorter list with other names
        // comes back.
        shows(3, "Arran Foods");
    }

    @Test
    public void scrollingToBottomAppendsPagesUntilTheTotal() throws Exception {
        shows(10, "Abbott Ltd");
        scrollToBottom();
        // The second page is appended to the first rather than replacing it: row 0 is still the
        // first name of page one and row 19 is the last name of page two.
        shows(20, "Abbott Ltd");
        assertEquals("Stewart Ltd", row(19));
        scrollToBottom();
        // The third page holds three rows, which brings the list to the total of 23.
        shows(23, "Abbott Ltd");
        scrollToBottom();
        // Once the list holds the total, scrolling fetches nothing more: no dialog shows and the
        // count stays at 23.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(23, list.getAdapter().getCount());
    }

    @Test
    public void searchFiltersFromTwoCharactersAndClearingReloadsAll() throws Exception {
        shows(10, "Abbott Ltd");
        SearchView search = searchView();
        // A single character does not filter, so the list stays the unfiltered first page.
        search.setQuery("m", false);
        shows(10, "Abbott Ltd");
        // "mac" matches one name whatever its case.
        search.setQuery("mac", false);
        shows(1, "MacLeod Ltd");
        // Clearing the query loads the unfiltered first page again.
        search.setQuery("", false);
        shows(10, "Abbott Ltd");
    }

    @Test
    public void searchWithoutMatchesShowsNoResults() throws Exception {
        shows(10, "Abbott Ltd");
        searchView().setQuery("zzz", false);
        TextView noResult = activity.findViewById(R.id.no_contents);
        // With no matches, the no-results text is shown in place of the list.
        Backend.await(() -> noResult.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void filterFieldSetsTheWordOfTheNextFetch() throws Exception {
        shows(10, "Abbott Ltd");
        ((EditText) activity.findViewById(R.id.filter_text)).setText("ross");
        // getFilteredCustomers reads the filter field and uses its text as the search word of the
        // fetch.
        activity.getFilteredCustomers();
        shows(1, "Ross Ltd");
    }

    @Test
    public void tappedRowReturnsItsIdAndName() throws Exception {
        shows(10, "Abbott Ltd");
        // Position 1 is the second row, and its id and name come back in the result intent.
        list.performItemClick(null, 1, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(102, result.getIntExtra(LeadCustomersActivity.CUSTOMER_ID, 0));
        assertEquals("Baird Ltd", result.getStringExtra(LeadCustomersActivity.CUSTOMER_NAME));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closeButtonReturnsCanceled() throws Exception {
        shows(10, "Abbott Ltd");
        // The close button finishes with RESULT_CANCELED.
        activity.findViewById(R.id.close_button).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void upArrowActsAsBack() {
        // The up arrow's home item finishes the activity, as back would.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }
}
