package com.dalriria.meet.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of leads and customers, with the count of all that match.
 */
public class LeadCustomerResponse {

    @SerializedName("total_count")
    private int totalCount;
    private List<Customer> customers;

    public int getTotalCount() {
        return totalCount;
    }

    public List<Customer> getCustomers() {
        return customers;
    }
}
