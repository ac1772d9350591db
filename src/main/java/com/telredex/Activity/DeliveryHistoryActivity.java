/*
 * Lists the signed-in driver's completed orders in a RecyclerView. onCreate binds the adapter to
 * datumList while it is still empty, then posts the completedOrders call with the stored token and
 * an empty JSON body. When the answer's success flag is set, ApiCallback passes the answer to
 * onSuccess, which parses it and fills that same list. The adapter holds the list itself, so
 * filling it and calling notifyDataSetChanged is enough to draw the cards.
 */
package com.telredex.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.telredex.Adapter.CompletedAdapter;
import com.telredex.Api.ApiCallback;
import com.telredex.Api.ApiInterface;
import com.telredex.Api.RetrofitInstance;
import com.telredex.Pojo.CompletedOrderResponse;
import com.telredex.R;
import com.telredex.Utils.Allsharedpreference;
import com.telredex.Utils.CommonMethods;

import java.util.ArrayList;
import java.util.List;

/**
 * The driver's finished orders; a card opens its detail.
 */
public class DeliveryHistoryActivity extends AppCompatActivity {

    ImageView imgBack;
    TextView txtHeader;
    ProgressBar progressBar;
    CompletedAdapter adapter;
    /**
     * Shared with the adapter by reference, so it must be changed in place and never replaced, or
     * the adapter keeps showing the old list.
     */
    List<CompletedOrderResponse.Order> datumList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery_history);

        imgBack = findViewById(R.id.imgBack);
        txtHeader = findViewById(R.id.txtHeader);
        txtHeader.setText("Delivery History");
        progressBar = findViewById(R.id.progressBar);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        adapter = new CompletedAdapter(this, datumList);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        RetrofitInstance.getRetrofitInstance().create(ApiInterface.class)
                .completedOrders(new Allsharedpreference(this).getShared_String("Token"), new JsonObject())
                .enqueue(new ApiCallback(new CommonMethods(this), progressBar) {
                    @Override
                    public void onSuccess(JsonObject body) {
                        datumList.addAll(new Gson().fromJson(body, CompletedOrderResponse.class).getData());
                        // Without this the RecyclerView is not told that the list grew, and it
                        // stays blank.
                        adapter.notifyDataSetChanged();
                    }
                });
    }
}
