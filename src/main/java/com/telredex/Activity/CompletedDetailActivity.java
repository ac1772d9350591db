/*
 * Shows the details of one delivered order, looked up by the order ID passed in the launching
 * intent. onCreate binds the views, then init starts an asynchronous Retrofit request and sets up
 * the dish list's adapter before any reply can arrive. The response callback turns the JSON into
 * IndividualOrderResponse with Gson, fills the order, restaurant, customer, amount and payment
 * fields, adds the dishes to the list given to the adapter, and formats the order's last update
 * time as the delivery time. Every reply, and every failure, ends by hiding the progress bar.
 */
package com.telredex.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.telredex.Adapter.PickupItemAdapter;
import com.telredex.Api.ApiInterface;
import com.telredex.Api.RetrofitInstance;
import com.telredex.Pojo.IndividualOrderResponse;
import com.telredex.R;
import com.telredex.Utils.Allsharedpreference;
import com.telredex.Utils.CommonMethods;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CompletedDetailActivity extends AppCompatActivity {


    ImageView imgBack;
    TextView txtHeader,txtDeliveredTime,txtOrderId,txtId,txtCafeName,txtCafeAddress,txtCustomerName,txtCustomerAddress,txtAmount
            ,txtPaymentType;
    RecyclerView recyclerView;
    ProgressBar progressBar;
    Allsharedpreference allsharedpreference;
    CommonMethods commonMethods;

    /**
     * Read from the intent's "OrderID" extra; if that extra is absent it stays null and is still
     * sent to the API.
     */
    String strOrderID;



    LinearLayoutManager linearLayoutManager;
    /**
     * Starts empty and gets items only in the response callback; each successful response appends
     * to it and never clears it.
     */
    List<IndividualOrderResponse.Dish> datumList = new ArrayList<>();
    PickupItemAdapter adapter;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_completed_detail);
        allsharedpreference = new Allsharedpreference(CompletedDetailActivity.this);
        commonMethods = new CommonMethods(CompletedDetailActivity.this);

        init();
    }

    private void init() {

        imgBack = findViewById(R.id.imgBack);
        txtHeader = findViewById(R.id.txtHeader);
        txtHeader.setText("Delivery");
        recyclerView = findViewById(R.id.recyclerView);
        progressBar = findViewById(R.id.progressBar);

        txtOrderId = findViewById(R.id.txtOrderId);
        txtDeliveredTime = findViewById(R.id.txtDeliveredTime);
        txtId = findViewById(R.id.txtId);
        txtCafeName = findViewById(R.id.txtCafeName);
        txtCafeAddress = findViewById(R.id.txtCafeAddress);
        txtCustomerName = findViewById(R.id.txtCustomerName);
        txtCustomerAddress = findViewById(R.id.txtCustomerAddress);
        txtAmount = findViewById(R.id.txtAmount);
        txtPaymentType = findViewById(R.id.txtPaymentType);
        strOrderID = getIntent().getStringExtra("OrderID");

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CompletedDetailActivity.this.onBackPressed();
            }
        });

        // The request is only enqueued here, so showAllAdapter runs before any reply. Retrofit on
        // Android delivers the callback on the main thread after onCreate returns, so the adapter
        // already exists when the callback notifies it.
        display_order_info(strOrderID);

        showAllAdapter();
    }

    private void showAllAdapter() {




        adapter = new PickupItemAdapter(CompletedDetailActivity.this,datumList);

        linearLayoutManager = new LinearLayoutManager(CompletedDetailActivity.this,LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);



    }

    private void display_order_info(String orderId) {
        ApiInterface apiInterface = RetrofitInstance.getRetrofitInstance().create(ApiInterface.class);


        // The auth token comes from shared preferences under the "Token" key and is sent with the
        // order ID.
        Call<JsonObject> responseCall = apiInterface.IndividualOrders(
                allsharedpreference.getShared_String("Token")
                ,orderId
        );
        // This catch only covers exceptions thrown while enqueuing. Errors raised later inside
        // onResponse or onFailure do not reach it.
        try {
            responseCall.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    if (response.isSuccessful()){
                        JsonObject object = response.body();
                        IndividualOrderResponse individualOrderResponse = new Gson().fromJson(object,IndividualOrderResponse.class);
                        // An HTTP success can still carry success = false in the body; that case
                        // falls through to the server's message toast below.
                        if (individualOrderResponse.getSuccess()){
                            txtOrderId.setText("Order Id: "+individualOrderResponse.getData().getOrder().getBookingId());
                            txtId.setText("#"+individualOrderResponse.getData().getOrder().getBookingId());
                            txtCafeName.setText(individualOrderResponse.getData().getOrder().getRestaurant().getName());
                            txtCafeAddress.setText(individualOrderResponse.getData().getOrder().getRestaurant().getManualAddress());
                            // Wraps the amount in the rupee sign and a "/-" suffix, so a final
                            // amount of 250 shows as "₹250/-".
                            txtAmount.setText("₹" +individualOrderResponse.getData().getOrder().getFinalAmount()+"/-");
                            // Only payment type 0 counts as cash on delivery; any other value,
                            // such as 1 or 2, shows "ONLINE".
                            if (individualOrderResponse.getData().getOrder().getPaymentType() == 0){
                                txtPaymentType.setText("COD");
                            }else {
                                txtPaymentType.setText("ONLINE");
                            }
                            // With no customer object, the name view keeps whatever text the
                            // layout gave it.
                            if (individualOrderResponse.getData().getOrder().getCustomerId() != null) {
                                txtCustomerName.setText(individualOrderResponse.getData().getOrder().getCustomerId().getName());
                            }
                            txtCustomerAddress.setText(individualOrderResponse.getData().getOrder().getAddress().getProperAddress());
                            datumList.addAll(individualOrderResponse.getData().getOrder().getDishes());
                            // The toast fires when the response has no dishes and the list was
                            // empty before.
                            if (datumList.size()>0){
                                adapter.notifyDataSetChanged();
                            }else {
                                Toast.makeText(CompletedDetailActivity.this, "No Items", Toast.LENGTH_SHORT).show();
                            }

                            // Pattern matches ISO-8601 timestamps with milliseconds and a literal
                            // Z. Setting UTC makes the parse treat them as UTC instants instead of
                            // device-local times.
                            SimpleDateFormat gmtFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                            gmtFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                            Date updatedAt = null;
                            try {
                                if (individualOrderResponse.getData().getOrder().getUpdatedAt() != null) {
                                    updatedAt = gmtFormat.parse(individualOrderResponse.getData().getOrder().getUpdatedAt());
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            // These two formats use the device's default time zone and locale. So
                            // 14:05 UTC shows as "07:35 PM" on a device set to UTC+5:30, with the
                            // date shown as day, short month name and year.
                            SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy");
                            SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a");

                            // Skip the delivery time when the timestamp is missing or could not be parsed
                            if (updatedAt != null) {
                                txtDeliveredTime.setText("Order Delivered at "+timeFormat.format(updatedAt)+" on "+ dateFormat.format(updatedAt));
                            }

                        }else{
                            // Shown when the body parses but reports failure; none of the order
                            // views are changed in this case.
                            commonMethods.showToast(individualOrderResponse.getMessage());
                        }

                    }
                    else{
                        progressBar.setVisibility(View.GONE);
                        commonMethods.showToast(response.message());

                    }
                    // Runs after both the successful and the unsuccessful HTTP branches, so the
                    // spinner is hidden for every response that arrives.
                    progressBar.setVisibility(View.GONE);

                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {

                    // Called for network errors or when the body cannot be converted. The
                    // throwable's message is shown as is.
                    commonMethods.showToast(t.getMessage());
                    progressBar.setVisibility(View.GONE);

                }
            });
        }catch (Exception e){
            commonMethods.showToast(e.getMessage());
            progressBar.setVisibility(View.GONE);

        }
    }
}
