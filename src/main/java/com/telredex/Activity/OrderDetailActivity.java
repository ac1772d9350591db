package com.telredex.Activity;

import android.os.Bundle;
import android.view.View;

/**
 * An incoming request's detail: the order shown as the completed-order screen shows it, less the
 * delivered time that a waiting order does not have.
 */
public class OrderDetailActivity extends CompletedDetailActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        txtHeader.setText("Order Details");
        txtDeliveredTime.setVisibility(View.GONE);
    }
}
