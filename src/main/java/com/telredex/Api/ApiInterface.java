/*
 * Declares the Retrofit service for the driver backend. Each method maps one HTTP verb and a
 * relative path to a Call, which the caller must enqueue or execute. Requests carry either a Gson
 * JsonObject body or a path id. Every method except upload, send-otp and signin sends a token in
 * the Authorization header. Responses come back as raw JsonObject, except the upload, which Gson
 * maps to UploadResponse. The paths are relative, so they resolve against the base URL of
 * whichever Retrofit instance creates this interface.
 */
package com.telredex.Api;

import com.google.gson.JsonObject;
import com.telredex.Pojo.UploadResponse;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;

public interface ApiInterface {
    /**
     * Sends a multipart body with a single part; the caller sets the part name, file name and
     * media type when it builds the Part.
     */
    @Multipart
    @POST("upload")
    Call<UploadResponse> getUpload_Image(@Part MultipartBody.Part file);
    //                                                                   Driver Api Calling
    @POST("driver/send-otp")
    Call<JsonObject> sendOTP(@Body JsonObject jsonObject);
    @POST("driver/signin")
    Call<JsonObject> login(@Body JsonObject jsonObject);
    @PUT("driver")
    Call<JsonObject> Update_profile(@Header("Authorization") String Auth, @Body JsonObject jsonObject);
    @POST("driver/on-going")
    Call<JsonObject> OngoingOrders(@Header("Authorization") String Auth, @Body JsonObject jsonObject);
    @PUT("driver/change-status")
    Call<JsonObject> Change_Status(@Header("Authorization") String Auth, @Body JsonObject jsonObject);

    @POST("driver/home-screen")
    Call<JsonObject> getRequests(@Header("Authorization") String Auth, @Body JsonObject jsonObject);
    /**
     * Retrofit replaces {id} with the given id, URL-encoding it, and sends no body.
     */
    @GET("driver/order/{id}")
    Call<JsonObject> IndividualOrders(@Header("Authorization") String Auth, @Path("id") String id);
    @PUT("driver/order/accept")
    Call<JsonObject> AcceptOrders(@Header("Authorization") String Auth, @Body JsonObject jsonObject);
    @PUT("driver/order/pickup")
    Call<JsonObject> PickupOrders(@Header("Authorization") String Auth, @Body JsonObject jsonObject);
    @PUT("driver/order/delivered")
    Call<JsonObject> DeliveredOrders(@Header("Authorization") String Auth, @Body JsonObject jsonObject);
    @PUT("driver/order/on-the-way")
    Call<JsonObject> On_wayOrders(@Header("Authorization") String Auth, @Body JsonObject jsonObject);
    @PUT("driver/order/arrived-at-destination")
    Call<JsonObject> Arrived_Destination(@Header("Authorization") String Auth, @Body JsonObject jsonObject);
    @POST("driver/order/complete")
    Call<JsonObject> completedOrders(@Header("Authorization") String Auth, @Body JsonObject jsonObject);
    /**
     * The restaurant id goes in the path here, while the reviews request below sends its query in
     * a POST body.
     */
    @GET("driver/restaurant/rating/{id}")
    Call<JsonObject> getRestaurantRating(@Header("Authorization") String Auth, @Path("id") String id);
    @POST("driver/restaurant/rating/get-reviews")
    Call<JsonObject> getRestaurantReview(@Header("Authorization") String Auth, @Body JsonObject jsonObject);
    /**
     * The settlement calls are under restaurant/ rather than driver/, but they take the same
     * Authorization header and JsonObject body.
     */
    @POST("restaurant/settlement")
    Call<JsonObject> Get_All_Settlement(@Header("Authorization") String Auth, @Body JsonObject jsonObject);
    @POST("restaurant/settlement/pay")
    Call<JsonObject> Withdraw_Settlement(@Header("Authorization") String Auth, @Body JsonObject jsonObject);
}
