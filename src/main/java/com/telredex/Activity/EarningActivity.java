/*
 * Makes one Get_All_Settlement call with the stored token and an empty body. On a successful
 * answer the total goes to txtTotal and each settlement becomes one text row in a plain ListView.
 * Rows are built as strings and handed to a new ArrayAdapter each time an answer arrives, so no
 * list is kept between calls. ApiCallback shows failures and unsuccessful answers as a toast, and
 * the total and the list then stay as the layout left them.
 */
package com.telredex.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.telredex.Api.ApiCallback;
import com.telredex.Api.ApiInterface;
import com.telredex.Api.RetrofitInstance;
import com.telredex.Pojo.AllSettlemenetResponse;
import com.telredex.R;
import com.telredex.Utils.Allsharedpreference;
import com.telredex.Utils.CommonMethods;

import java.util.ArrayList;
import java.util.List;

/**
 * The driver's settlements: their total, then one row each with amount and date.
 */
public class EarningActivity extends AppCompatActivity {

    ImageView imgBack;
    TextView txtHeader, txtTotal;
    ListView listView;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_earning);

        imgBack = findViewById(R.id.imgBack);
        txtHeader = findViewById(R.id.txtHeader);
        txtHeader.setText("Earnings");
        txtTotal = findViewById(R.id.txtTotal);
        listView = findViewById(R.id.listView);
        progressBar = findViewById(R.id.progressBar);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        RetrofitInstance.getRetrofitInstance().create(ApiInterface.class)
                .Get_All_Settlement(new Allsharedpreference(this).getShared_String("Token"), new JsonObject())
                .enqueue(new ApiCallback(new CommonMethods(this), progressBar) {
                    @Override
                    public void onSuccess(JsonObject body) {
                        AllSettlemenetResponse settlements = new Gson().fromJson(body, AllSettlemenetResponse.class);
                        // The total is concatenated as it is, with no number formatting.
                        txtTotal.setText("Total: ₹" + settlements.getTotalSettlement());
                        List<String> rows = new ArrayList<>();
                        // A missing settlementOrder array leaves rows empty, so the list shows
                        // nothing instead of the parse failing here.
                        if (settlements.getSettlementOrder() != null) {
                            for (AllSettlemenetResponse.SettlementOrder settlement : settlements.getSettlementOrder()) {
                                // createdAt is kept raw; its date part is shown.
                                rows.add("₹" + settlement.getSettlementRestaurant() + "    " + settlement.getCreatedAt().substring(0, 10));
                            }
                        }
                        // The adapter is set only after the loop, so every row appears at once;
                        // with no settlements the list is empty.
                        listView.setAdapter(new ArrayAdapter<>(EarningActivity.this, android.R.layout.simple_list_item_1, rows));
                    }
                });
    }
}
