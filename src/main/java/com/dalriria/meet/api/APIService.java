/*
 * Retrofit turns each method into a form-encoded POST to its path under APIClient's base URL,
 * sending every map entry as a field; a call only builds the Call, and nothing is sent until it is
 * enqueued or executed.
 */
package com.dalriria.meet.api;

import com.dalriria.meet.activities.StatusModel;
import com.dalriria.meet.model.LeadCustomerResponse;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface APIService {

    @FormUrlEncoded
    @POST("logout")
    Call<ResponseBody> logoutUser(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("twilio_settings")
    Call<StatusModel> getTwilioSettings(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("lead_customers")
    Call<LeadCustomerResponse> getLeadCustomer(@FieldMap Map<String, String> params);
}
