/*
 * Gson fills both fields from each entry of a customers list; id stays 0 when the key is missing.
 */
package com.dalriria.meet.model;

import com.google.gson.annotations.SerializedName;

public class Customer {

    private int id;
    @SerializedName("customer_name")
    private String customerName;

    public int getId() {
        return id;
    }

    public String getCustomerName() {
        return customerName;
    }
}
