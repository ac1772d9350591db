/*
 * Loads one order with IndividualOrders, shows the address the driver needs and keeps it in
 * strAddress, and Navigate hands strAddress to a map app. strAddress is null until the answer
 * arrives. Only the success callback sets it, and that callback also enables the button.
 */
package com.telredex.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.telredex.Api.ApiCallback;
import com.telredex.Api.ApiInterface;
import com.telredex.Api.RetrofitInstance;
import com.telredex.Pojo.IndividualOrderResponse;
import com.telredex.R;
import com.telredex.Utils.Allsharedpreference;
import com.telredex.Utils.CommonMethods;

/**
 * Directions to the restaurant (PICKUP) or the customer (DELIVERY): the address is handed to the
 * phone's map app as a geo: query.
 */
public class MapPickupActivity extends AppCompatActivity {

    ImageView imgBack;
    TextView txtHeader, txtAddress;
    Button btnNavigate;
    ProgressBar progressBar;
    /**
     * Written by the load callback and read by the Navigate click; holds the restaurant's or the
     * customer's address, as the PICKUP flag decides.
     */
    String strAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_pickup);

        imgBack = findViewById(R.id.imgBack);
        txtHeader = findViewById(R.id.txtHeader);
        txtAddress = findViewById(R.id.txtAddress);
        btnNavigate = findViewById(R.id.btnNavigate);
        progressBar = findViewById(R.id.progressBar);

        // A local that the callback below reads, which Java allows because it is effectively
        // final; any extra other than PICKUP means the customer.
        boolean pickup = "PICKUP".equals(getIntent().getStringExtra("PICKUP_DELIVERY"));
        txtHeader.setText(pickup ? "Directions to Restaurant" : "Directions to Customer");
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        btnNavigate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // geo:0,0 with q= asks the map app to search by text instead of by coordinates.
                // Uri.encode escapes the address, so spaces become %20 and & becomes %26 and
                // cannot split the query.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(strAddress))));
            }
        });

        RetrofitInstance.getRetrofitInstance().create(ApiInterface.class)
                .IndividualOrders(new Allsharedpreference(this).getShared_String("Token"), getIntent().getStringExtra("OrderID"))
                .enqueue(new ApiCallback(new CommonMethods(this), progressBar) {
                    @Override
                    public void onSuccess(JsonObject body) {
                        IndividualOrderResponse.Order order = new Gson().fromJson(body, IndividualOrderResponse.class).getData().getOrder();
                        strAddress = pickup ? order.getRestaurant().getManualAddress() : order.getAddress().getProperAddress();
                        txtAddress.setText(strAddress);
                        btnNavigate.setEnabled(true);
                    }
                });
    }
}
