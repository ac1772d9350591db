/*
 * Shows the dishes of one order as a checklist and, once every dish is ticked, reports the order
 * as picked up or delivered. The intent carries the order ID and a PICKUP_DELIVERY extra. onCreate
 * loads the order's dishes with IndividualOrders into datumList, which the adapter shares. The
 * adapter reports each touch through Touch with its running count, and the confirm button is
 * enabled only while that count equals the number of dishes. confirm then posts the order ID to
 * PickupOrders or DeliveredOrders and, on success, returns to MainActivity.
 */
package com.telredex.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.telredex.Adapter.FoodCollectedAdapter;
import com.telredex.Api.ApiCallback;
import com.telredex.Api.ApiInterface;
import com.telredex.Api.RetrofitInstance;
import com.telredex.Pojo.IndividualOrderResponse;
import com.telredex.R;
import com.telredex.Utils.Allsharedpreference;
import com.telredex.Utils.CommonMethods;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * Checklist of the order's dishes at the restaurant (PICKUP) or at the door (DELIVERY); once every
 * dish is checked, confirm reports the pickup or the delivery and returns to the main screen.
 */
public class FoodCollectedActivity extends AppCompatActivity {

    ImageView imgBack;
    TextView txtHeader;
    Button btnConfirm;
    ProgressBar progressBar;
    Allsharedpreference allsharedpreference;
    CommonMethods commonMethods;
    FoodCollectedAdapter adapter;
    /**
     * Filled in place by the load callback; its size is the count that the ticks must reach.
     */
    List<IndividualOrderResponse.Dish> datumList = new ArrayList<>();
    String strOrderID;
    boolean pickup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_collected);
        allsharedpreference = new Allsharedpreference(this);
        commonMethods = new CommonMethods(this);

        imgBack = findViewById(R.id.imgBack);
        txtHeader = findViewById(R.id.txtHeader);
        btnConfirm = findViewById(R.id.btnConfirm);
        progressBar = findViewById(R.id.progressBar);
        strOrderID = getIntent().getStringExtra("OrderID");
        // True only for an exact PICKUP extra; a missing or different value means delivery.
        pickup = "PICKUP".equals(getIntent().getStringExtra("PICKUP_DELIVERY"));
        txtHeader.setText(pickup ? "Food Collected" : "Food Handed Over");
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The adapter's count is shared by every instance: a new checklist starts with none checked.
        FoodCollectedAdapter.count = 0;
        adapter = new FoodCollectedAdapter(this, new FoodCollectedAdapter.Touch() {
            @Override
            public void onTouch(View view, Boolean isCheck, int count) {
                // Checked again on each touch: with three dishes, a reported count of 3 enables
                // the button and any other count disables it.
                btnConfirm.setEnabled(count == datumList.size());
            }
        }, datumList);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        RetrofitInstance.getRetrofitInstance().create(ApiInterface.class)
                .IndividualOrders(allsharedpreference.getShared_String("Token"), strOrderID)
                .enqueue(new ApiCallback(commonMethods, progressBar) {
                    @Override
                    public void onSuccess(JsonObject body) {
                        // The dishes sit under data.order.dishes in the answer.
                        datumList.addAll(new Gson().fromJson(body, IndividualOrderResponse.class).getData().getOrder().getDishes());
                        adapter.notifyDataSetChanged();
                    }
                });

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
    }

    private void confirm() {
        // Shown here because ApiCallback only hides the bar; it stays up until the call ends
        // either way.
        progressBar.setVisibility(View.VISIBLE);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("order_id", strOrderID);
        ApiInterface apiInterface = RetrofitInstance.getRetrofitInstance().create(ApiInterface.class);
        String token = allsharedpreference.getShared_String("Token");
        // Both endpoints get the same order_id body; the pickup flag only picks which ApiInterface
        // method is called.
        Call<JsonObject> call = pickup ? apiInterface.PickupOrders(token, jsonObject) : apiInterface.DeliveredOrders(token, jsonObject);
        call.enqueue(new ApiCallback(commonMethods, progressBar) {
            @Override
            public void onSuccess(JsonObject body) {
                // The server's message is shown before leaving, so the driver sees the
                // confirmation on the main screen.
                commonMethods.showToast(body.get("message").getAsString());
                // Back to the main screen, closing this order's screens above it.
                Intent intent = new Intent(FoodCollectedActivity.this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                // Also closes this screen when CLEAR_TOP finds no MainActivity below it to clear
                // back to.
                finish();
            }
        });
    }
}
