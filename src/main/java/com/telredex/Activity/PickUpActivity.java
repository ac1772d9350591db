/*
 * Shows one order to a rider in either pickup or delivery mode, chosen by the PICKUP_DELIVERY
 * intent extra, and lets them open the map, dial the restaurant or customer, and report arrival.
 * onCreate builds the preference and toast helpers, then init binds views, sets the mode, starts
 * the order request and attaches an empty dish adapter. The order callback later fills the text
 * fields, images, phone numbers and the dish list shared with that adapter, and starts a rating
 * request for the restaurant. The arrival button either posts arrival to the server or opens the
 * food-collected screen, depending on the mode text set in init.
 */
package com.telredex.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.telredex.Adapter.PickupItemAdapter;
import com.telredex.Api.ApiInterface;
import com.telredex.Api.RetrofitInstance;
import com.telredex.Pojo.IndividualOrderResponse;
import com.telredex.Pojo.RestaurantRatingResponse;
import com.telredex.R;
import com.telredex.Utils.Allsharedpreference;
import com.telredex.Utils.CommonMethods;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Views and the order's phone numbers are fields so that click listeners created in init can read
 * values that arrive later from the network.
 */
public class PickUpActivity extends AppCompatActivity {

    ImageView imgBack,imgDirection,imgCall,imgDeliveryCall,imgDeliveryDirection,imgRestProf,imgCustomerProf;
    TextView txtHeader,txtOrderId, txtRate,txtRestName,txtRestAddress,txtCustomerName,txtCustomerAddress,txtAmount,txtPaymentType, txtBtnStatus;
    Allsharedpreference allsharedpreference;
    CommonMethods commonMethods;
    RecyclerView recyclerView;
    ProgressBar progressBar;
    LinearLayoutManager linearLayoutManager;
    PickupItemAdapter adapter;
    /**
     * Dish rows shown by the adapter; the order callback appends to this list, so it must be the
     * same instance the adapter was built with in showAllAdapter.
     */
    List<IndividualOrderResponse.Dish> datumList = new ArrayList<>();
    /**
     * strMobileNo1 is the restaurant phone and strMobileNo2 the customer phone, both set from the
     * order response; until then the restaurant number is null and the customer number keeps its
     * preset value, which also stays when the order has no customer. strOrderID comes from the
     * intent and is passed to every screen this one opens.
     */
    String strMobileNo1,strMobileNo2 = "1234567890",strPickupDelivery,strOrderID;
    /**
     * cardviewArrived is the status button; cardPickup and cardDelivery are the two mode panels,
     * and init makes exactly one of them visible.
     */
    CardView cardviewArrived,cardPickup,cardDelivery;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_up);

        // Both helpers must exist before init, because the network calls it starts read the stored
        // token and their callbacks show toasts through commonMethods.
        allsharedpreference = new Allsharedpreference(this);
        commonMethods = new CommonMethods(this);
        init();
    }

    private void init()
    {
        imgBack = findViewById(R.id.imgBack);
        txtHeader = findViewById(R.id.txtHeader);
        imgDirection = findViewById(R.id.imgDirection);
        imgDeliveryDirection = findViewById(R.id.imgDeliveryDirection);
        recyclerView = findViewById(R.id.recyclerView);
        cardviewArrived = findViewById(R.id.cardviewArrived);
        cardPickup = findViewById(R.id.cardPickup);
        cardDelivery = findViewById(R.id.cardDelivery);
        imgCall = findViewById(R.id.imgCall);

        imgDeliveryCall = findViewById(R.id.imgDeliveryCall);
        txtBtnStatus = findViewById(R.id.txtBtnStatus);

        progressBar = findViewById(R.id.progressBar);
        // Stays visible until a network callback hides it; with the order and rating requests both
        // in flight, the first one to finish hides it.
        progressBar.setVisibility(View.VISIBLE);

        txtOrderId = findViewById(R.id.txtOrderId);
        txtRate = findViewById(R.id.txtRate);
        txtRestName = findViewById(R.id.txtRestName);
        txtRestAddress = findViewById(R.id.txtRestAddress);
        imgRestProf = findViewById(R.id.imgRestProf);
        imgCustomerProf = findViewById(R.id.imgCustomerProf);
        txtCustomerName = findViewById(R.id.txtCustomerName);
        txtCustomerAddress = findViewById(R.id.txtCustomerAddress);
        txtAmount = findViewById(R.id.txtAmount);
        txtPaymentType = findViewById(R.id.txtPaymentType);


        Intent intent = getIntent();
        String strPickup = intent.getStringExtra("PICKUP_DELIVERY");

        // Any value other than exactly PICKUP, including a different case such as pickup, selects
        // delivery mode; the extra is expected to be present, since equals is called on it.
        if (strPickup.equals("PICKUP"))
        {
            txtHeader.setText("Pickup");
            cardPickup.setVisibility(View.VISIBLE);
            cardDelivery.setVisibility(View.GONE);

            // This label doubles as state: the arrival button's listener compares it to choose its
            // action, so changing either text changes behaviour.
            txtBtnStatus.setText("Arrived at Restaurant");
        }
        else
        {
            txtHeader.setText("Delivery");
            cardPickup.setVisibility(View.GONE);
            cardDelivery.setVisibility(View.VISIBLE);

            txtBtnStatus.setText("Arrived at Destination");
        }

        strOrderID = intent.getStringExtra("OrderID");
        // The request is asynchronous and its callback runs on the main thread only after init
        // returns, so showAllAdapter below has already attached the adapter that the callback
        // notifies.
        display_order_info(strOrderID);

        showAllAdapter();

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        imgDirection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the map for the pickup leg; the delivery icon below does the same with
                // DELIVERY, each regardless of the screen's current mode.
                Intent intent = new Intent(PickUpActivity.this, MapPickupActivity.class);
                intent.putExtra("OrderID",strOrderID);
                intent.putExtra("PICKUP_DELIVERY","PICKUP");
                startActivity(intent);
            }
        });

        imgDeliveryDirection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PickUpActivity.this, MapPickupActivity.class);
                intent.putExtra("OrderID",strOrderID);
                intent.putExtra("PICKUP_DELIVERY","DELIVERY");
                startActivity(intent);
            }
        });

        cardviewArrived.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // In delivery mode the server must confirm arrival before moving on; in pickup
                // mode the food-collected screen opens directly with no request.
                if (txtBtnStatus.getText().toString().equals("Arrived at Destination"))
                {
                    Arrived_Destination(strOrderID);
                }
                else {
                    Intent intent = new Intent(PickUpActivity.this, FoodCollectedActivity.class);
                    intent.putExtra("OrderID", strOrderID);
                    intent.putExtra("PICKUP_DELIVERY", "PICKUP");
                    startActivity(intent);
                }
            }
        });

        imgCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read at click time, not when the listener is made, so it uses the
                // number from the order response once that has arrived.
                call(strMobileNo1);
            }
        });

        imgDeliveryCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                call(strMobileNo2);
            }
        });

    }

    /**
     * Fetches the order by id with the stored token, parses the JSON with Gson into
     * IndividualOrderResponse, and fills the screen when its success flag is true; otherwise the
     * server's message is toasted. An HTTP error shows the response status message and a network
     * failure shows the exception message, and every path hides the progress bar.
     */
    private void display_order_info(String strOrderID) {
        Call<JsonObject> call = RetrofitInstance.getRetrofitInstance().create(ApiInterface.class).IndividualOrders
                (
                        allsharedpreference.getShared_String("Token"),
                        strOrderID
                );

        try {
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    if (response.isSuccessful())
                    {
                        JsonObject body = response.body();

                        Gson gson = new Gson();

                        IndividualOrderResponse individualOrdersResponse = gson.fromJson(body, IndividualOrderResponse.class);

                        if (individualOrdersResponse.getSuccess())
                        {
                            // The rating request is keyed by the restaurant id and is started
                            // before the rest of the order is shown.
                            display_RestaurantsRating(individualOrdersResponse.getData().getOrder().getRestaurant().getId());

                            // Each getter chain assumes data, order and restaurant are all present
                            // in a successful response.
                            txtOrderId.setText("Order Id: "+individualOrdersResponse.getData().getOrder().getBookingId());
                            txtRestName.setText(individualOrdersResponse.getData().getOrder().getRestaurant().getName());
                            txtRestAddress.setText(individualOrdersResponse.getData().getOrder().getRestaurant().getManualAddress());
                            strMobileNo1 = individualOrdersResponse.getData().getOrder().getRestaurant().getMobileNumber();
                            // Example: a final amount of 250 displays as ₹250/-.
                            txtAmount.setText("₹"+individualOrdersResponse.getData().getOrder().getFinalAmount()+"/-");

                            int paymentType = individualOrdersResponse.getData().getOrder().getPaymentType();
                            // Only 0 means cash; any other code, such as 1 or 2, is shown as
                            // ONLINE.
                            if (paymentType == 0)
                            {
                                txtPaymentType.setText("CASH");
                            }
                            else {
                                txtPaymentType.setText("ONLINE");
                            }

                            // An order may come without its customer; then the customer's phone,
                            // picture and name are left unset.
                            if (individualOrdersResponse.getData().getOrder().getCustomerId() != null)
                            {
                                strMobileNo2 = individualOrdersResponse.getData().getOrder().getCustomerId().getPhoneNumber();
                            }

                            if(individualOrdersResponse.getData().getOrder().getRestaurant().getLogo() != null
                                    && !individualOrdersResponse.getData().getOrder().getRestaurant().getLogo().equals("")
                                    && individualOrdersResponse.getData().getOrder().getRestaurant().getLogo().startsWith("https://"))
                            {
                                Picasso.get().load(individualOrdersResponse.getData().getOrder().getRestaurant().getLogo()).into(imgRestProf);
                            }
                            else {
                                imgRestProf.setImageResource(R.drawable.rectangle_10011);
                            }

                            // Same https rule as the logo, with an extra null check because the
                            // customer may be missing.
                            if(individualOrdersResponse.getData().getOrder().getCustomerId() != null
                                    && individualOrdersResponse.getData().getOrder().getCustomerId().getProfilePic() != null
                                    && !individualOrdersResponse.getData().getOrder().getCustomerId().getProfilePic().equals("")
                                    && individualOrdersResponse.getData().getOrder().getCustomerId().getProfilePic().startsWith("https://"))
                            {
                                Picasso.get().load(individualOrdersResponse.getData().getOrder().getCustomerId().getProfilePic()).into(imgCustomerProf);
                            }
                            else {
                                imgCustomerProf.setImageResource(R.drawable.ellipse_1342);
                            }

                            if (individualOrdersResponse.getData().getOrder().getCustomerId() != null)
                            {
                                txtCustomerName.setText(individualOrdersResponse.getData().getOrder().getCustomerId().getName());
                            }
                            // Unlike the customer name, the address is read without a null check,
                            // so every successful response is expected to carry an address object.
                            txtCustomerAddress.setText(individualOrdersResponse.getData().getOrder().getAddress().getProperAddress());

                            // Appends rather than replaces, relying on the list being empty as
                            // showAllAdapter left it; when the order has no dishes the adapter is
                            // not notified and a toast is shown instead.
                            datumList.addAll(individualOrdersResponse.getData().getOrder().getDishes());

                            if (datumList.size() > 0)
                            {
                                adapter.notifyDataSetChanged();
                            }
                            else {
                                Toast.makeText(PickUpActivity.this, "No Items", Toast.LENGTH_SHORT).show();
                            }
                    }
                        else
                        {
                            commonMethods.showToast(individualOrdersResponse.getMessage());
                        }
                    }
                    else{
                        progressBar.setVisibility(View.GONE);

                        commonMethods.showToast(response.message());
                    }
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    commonMethods.showToast(t.getMessage());
                    progressBar.setVisibility(View.GONE);
                }
            });
        }
        catch (Exception e)
        {
            commonMethods.showToast(e.getMessage());
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Posts a JSON body holding order_id with the stored token; when the HTTP call succeeds and
     * the success flag is true, it opens the food-collected screen in DELIVERY mode. The response
     * is parsed into IndividualOrderResponse only to read its success flag and message.
     */
    private void Arrived_Destination(String strOrderID) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("order_id",strOrderID);

        Call<JsonObject> call = RetrofitInstance.getRetrofitInstance().create(ApiInterface.class).Arrived_Destination
                (allsharedpreference.getShared_String("Token"),
                        jsonObject
                );

        try {
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    if (response.isSuccessful())
                    {
                        JsonObject body = response.body();

                        Gson gson = new Gson();

                        IndividualOrderResponse individualOrdersResponse = gson.fromJson(body, IndividualOrderResponse.class);

                        if (individualOrdersResponse.getSuccess())
                        {
                            Intent intent = new Intent(PickUpActivity.this, FoodCollectedActivity.class);
                            intent.putExtra("OrderID",strOrderID);
                            intent.putExtra("PICKUP_DELIVERY","DELIVERY");
                            startActivity(intent);
                        }
                        else
                        {
                            commonMethods.showToast(individualOrdersResponse.getMessage());
                        }
                    }
                    else{
                        progressBar.setVisibility(View.GONE);

                        commonMethods.showToast(response.message());
                    }
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    commonMethods.showToast(t.getMessage());
                    progressBar.setVisibility(View.GONE);
                }
            });
        }
        catch (Exception e)
        {
            commonMethods.showToast(e.getMessage());
            progressBar.setVisibility(View.GONE);
        }
    }

    private void showAllAdapter() {
        // Clears the current list, then points the field at a new empty list that the adapter
        // below is built on; the order callback's addAll lands in that new list.
        datumList.clear();
        datumList = new ArrayList<>();

        adapter = new PickupItemAdapter(this,datumList);
        // Vertical and not reversed, so dishes appear in the order the server sends them.
        linearLayoutManager = new LinearLayoutManager(this,RecyclerView.VERTICAL,false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Requests the restaurant's rating with the stored token and writes the average into txtRate
     * on success; an HTTP error shows a generic Error toast and a failure shows the exception
     * message. It is started from the order callback, so it also hides the progress bar when it
     * ends.
     */
    private void display_RestaurantsRating(String restaurantId)
    {
        Call<JsonObject> restaurantRating= RetrofitInstance.getRetrofitInstance().create(ApiInterface.class).getRestaurantRating
                (
                        allsharedpreference.getShared_String("Token"),
                        restaurantId
                );
        try {
            restaurantRating.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    if (response.isSuccessful()) {

                        JsonObject body = response.body();
                        Gson gson = new Gson();

                        RestaurantRatingResponse ratingResponse = gson.fromJson(body, RestaurantRatingResponse.class);

                        txtRate.setText(ratingResponse.getData().getAverage());

                    } else {

                        Gson gson = new Gson();
                        RestaurantRatingResponse errorResponse = gson.fromJson(response.errorBody().charStream(), RestaurantRatingResponse.class);

                        commonMethods.showToast("Error");
                    }
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {

                    commonMethods.showToast(t.getMessage());

                    progressBar.setVisibility(View.GONE);
                }
            });
        }
        catch (Exception e)
        {
            commonMethods.showToast(e.getMessage());
            progressBar.setVisibility(View.GONE);
        }
    }

    private void call(String strMobile)
    {
        // ACTION_DIAL only opens the dialer with the number filled in; the user still places the
        // call, so no call permission is needed.
        Intent callIntent = new Intent(Intent.ACTION_DIAL);
        callIntent.setData(Uri.parse("tel:"+ strMobile));
        startActivity(callIntent);
    }
}
