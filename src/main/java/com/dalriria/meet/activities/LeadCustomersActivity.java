/*
 * Loads leads and customers for the current user a page at a time and lets the list be narrowed by
 * a search query. getAllCustomers sends the user id, company id, search text, lead type and page
 * number, and keeps the request in customersCall so stale answers are dropped. A page-0 answer
 * replaces the list and the total count; later pages are appended. Scrolling to the bottom asks
 * for the next page until the total is reached. The action-bar search restarts at page 0 for
 * queries of two or more characters, and reloads the full list when a used query is cleared.
 */
package com.dalriria.meet.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;

import com.dalriria.meet.R;
import com.dalriria.meet.adapter.CustomersPopupListAdapter;
import com.dalriria.meet.api.APIClient;
import com.dalriria.meet.app.BaseActivity;
import com.dalriria.meet.model.Customer;
import com.dalriria.meet.model.LeadCustomerResponse;
import com.dalriria.meet.utilities.UserSharedPreference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Paged picker for a lead or customer. A chosen row returns its id and name with RESULT_OK; the
 * close button returns RESULT_CANCELED.
 */
public class LeadCustomersActivity extends BaseActivity {
    ImageView closeButton;
    ListView customersListView;
    EditText filterText;
    CustomersPopupListAdapter customersListAdapter;
    Dialog mProgressDialog;
    /**
     * Static and shared with the adapter. Page 0 replaces the reference, and later pages add to
     * the list already handed to the adapter, so notifyDataSetChanged shows them.
     */
    public static List<Customer> customers;
    public static String CUSTOMER_NAME = "customer_name";
    public static String CUSTOMER_ID = "customer_id";
    /**
     * Read in onCreate; true makes requests send lead_type 1, otherwise 0.
     */
    public static String IS_ORDER = "isOrder";
    TextView noResult;
    /**
     * Set only from a page-0 answer; scrolling requests more pages only while fewer rows than this
     * are loaded.
     */
    int totalCount = 0;
    /**
     * Zero-based; 0 means the next answer replaces the list rather than extending it.
     */
    int pageNo = 0;
    String searchText = "";
    boolean isOrder = false;
    /**
     * Starts true so onScroll requests no extra page before the first response. Each answer or
     * failure of the latest request resets it.
     */
    boolean isLoading = true;
    /**
     * Set after a query of two or more characters, so clearing the query later reloads the
     * unfiltered list just once.
     */
    boolean isSearched = false;
    TextView title;
    /**
     * Sent as both team_lead_id and user_id in every request.
     */
    public static long USER_ID;
    private Timer timer = new Timer();
    Call<LeadCustomerResponse> customersCall;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_popup);
        closeButton = this.findViewById(R.id.close_button);
        customersListView = this.findViewById(R.id.country_list);
        filterText = this.findViewById(R.id.filter_text);
        noResult = this.findViewById(R.id.no_contents);

        customers = new ArrayList<>();
        title = findViewById(R.id.title);

// Sets the Toolbar to act as the ActionBar for this Activity window
// Make sure the toolbar exists in the activity and is not null
        setSupportActionBar(findViewById(R.id.toolbar));

        isOrder = getIntent().getBooleanExtra(IS_ORDER, false);
        try {
            if (getSupportActionBar() != null) {
                // Both branches set the same title, so isOrder does not change it.
                if (isOrder)
                    getSupportActionBar().setTitle("Choose Lead/Customer");
                else getSupportActionBar().setTitle("Choose Lead/Customer");
            }
            title.setText("Choose Lead/Customer");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Must be set before getAllCustomers, which reads it into the request.
        USER_ID = UserSharedPreference.getUserId(LeadCustomersActivity.this);
        getAllCustomers();

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        });

        customersListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Adds to the launching intent, so the result also carries its original extras
                // such as isOrder; the + "" turns a null name into the text "null".
                Intent intent = getIntent();
                intent.putExtra(CUSTOMER_ID, customersListAdapter.getItem(position).getId());
                intent.putExtra(CUSTOMER_NAME, customersListAdapter.getItem(position).getCustomerName() + "");
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });

        customersListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }


            // This fires at the list bottom, e.g. first 10 + 5 visible == 15 items.
            public void onScroll(AbsListView view, int first, int visibleCount, int totalItemCount) {
                if (first + visibleCount == totalItemCount) {
                    if (customersListAdapter == null) return;
                    if (customersListAdapter.getCount() <= 0) return;
                    // isLoading blocks a second request while one is pending: with totalCount 35
                    // and 30 rows loaded, one bottom hit raises pageNo by 1 and later hits wait
                    // for the answer.
                    if (customersListAdapter.getCount() < totalCount) {
                        if (!isLoading) {
                            pageNo++;
                            getAllCustomers();
                        }
                    }
                }
            }

        });

        // Only records the text and resets the page; no request is sent from here.
        // beforeTextChanged first stores the old text, then onTextChanged overwrites it with the
        // new text.
        filterText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                searchText = s.toString();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                pageNo = 0;
                searchText = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Restarts at page 0 with whatever searchText holds now.
     */
    public void getFilteredCustomers() {
        try {
            pageNo = 0;
            getAllCustomers();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getAllCustomers() {
        // isLoading is set before the request, so scroll events cannot ask for another page until
        // this one answers.
        showProgressDialog();
        isLoading = true;
        Map<String, String> params = new HashMap<>();
        params.put("team_lead_id", String.valueOf(USER_ID));
        params.put("search_word", searchText);
        params.put("company_id", UserSharedPreference.getCompanyId(LeadCustomersActivity.this));
        // 1 when the picker was opened with isOrder true, otherwise 0.
        params.put("lead_type", String.valueOf(isOrder ? 1 : 0));
        params.put("page_number", String.valueOf(pageNo));
        params.put("user_id", String.valueOf(USER_ID));

        // Replacing customersCall here is what makes answers to any earlier request fail the
        // identity checks in both callbacks.
        customersCall = APIClient.getInstance().getLeadCustomer(params);
        customersCall.enqueue(new Callback<LeadCustomerResponse>() {
            @Override
            public void onResponse(Call<LeadCustomerResponse> call, Response<LeadCustomerResponse> response) {
                // An answer to an earlier request, e.g. a page asked for before a new search, is
                // dropped.
                if (call != customersCall) return;
                if (response.isSuccessful()) {
                        // Example: page 0 returns 10 rows of a total of 35 and sets totalCount to
                        // 35. Page 1 then appends its rows, giving 20.
                        if (pageNo <= 0) {
                            totalCount = response.body().getTotalCount();
                            customers = response.body().getCustomers();
                        } else customers.addAll(response.body().getCustomers());

                        // An empty first page hides the list and shows the no-results view. A
                        // later page with rows keeps the list visible.
                        if (customers != null && customers.size() > 0) {
                            noResult.setVisibility(View.GONE);
                            customersListView.setVisibility(View.VISIBLE);
                            if (pageNo <= 0) {
                                // A new adapter is built only for page 0, because only then does
                                // customers point at a new list.
                                customersListAdapter = new CustomersPopupListAdapter(LeadCustomersActivity.this,
                                        customers);
                                customersListView.setAdapter(customersListAdapter);
                                customersListAdapter.notifyDataSetChanged();
                            } else if (response.body().getCustomers().size() > 0) {
                                customersListAdapter.notifyDataSetChanged();
                            }
                            hideProgressDialog();
                        } else {
                            hideProgressDialog();
                            customersListView.setVisibility(View.GONE);
                            noResult.setVisibility(View.VISIBLE);
                        }

                } else {
                    hideProgressDialog();
                }
                // Cleared after any answer to the latest call, successful or not, so scrolling can
                // request pages again.
                isLoading = false;
            }

            @Override
            public void onFailure(Call<LeadCustomerResponse> call, Throwable t) {
                if (call != customersCall) return;
                t.printStackTrace();
                hideProgressDialog();
                isLoading = false;
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_search, menu);
        MenuItem searchViewItem = menu.findItem(R.id.action_search);
        // The menu's search action supplies the SearchView that filters the list.
        final SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchViewItem);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return true;
            }

            @Override
            public boolean onQueryTextChange(final String searchQuery) {
                try {
                    // A single character sends nothing: "a" is ignored, while "ab" clears the
                    // shared list and reloads page 0 with that text.
                    if (searchQuery.length() > 1) {
                        searchText = searchQuery;
                        pageNo = 0;
                        customers.clear();
                        getAllCustomers();
                        isSearched = true;

                    } else if (searchQuery.isEmpty() && isSearched) {
                        timer.cancel();
                        pageNo = 0;
                        searchText = "";
                        LeadCustomersActivity.customers.clear();
                        getAllCustomers();
                        isSearched = false;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returning false leaves the change to SearchView's default handling.
                return false;
            }
        });
        searchView.setQueryHint("Search here");
        searchViewItem.collapseActionView();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The toolbar's up button behaves like the back key; the result is left as it was set,
            // which is RESULT_CANCELED unless a row was picked.
            case android.R.id.home:
                onBackPressed();
        }

        return super.onOptionsItemSelected(item);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The Timer is cancelled as the activity is destroyed, so no task remains scheduled on it.
        timer.cancel();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }


}
