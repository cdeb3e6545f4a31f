/*
 * Gson fills these fields from the JSON answer by reflection, using each field's SerializedName
 * key where one is given, so renaming a field that has none changes the key it reads.
 */
package com.dalriria.meet.activities;

import com.google.gson.annotations.SerializedName;

/**
 * The answer to the Twilio settings request: status 1 carries the company's keys in data.
 */
public class StatusModel {

    /**
     * Stays 0 when the answer has no status key, the default of an int that Gson leaves unset.
     */
    private int status;
    /**
     * Null when the answer has no data object.
     */
    private Data data;

    public int getStatus() {
        return status;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        @SerializedName("account_sid")
        private String accountId;
        @SerializedName("api_key")
        private String apiKey;
        @SerializedName("api_secret")
        private String apiSecret;

        public String getAccountId() {
            return accountId;
        }

        public String getApiKey() {
            return apiKey;
        }

        public String getApiSecret() {
            return apiSecret;
        }
    }
}
