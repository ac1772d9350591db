/*
 * Hosts the three tabs in R.id.container. Each tab button builds a new fragment, and show swaps it
 * in with replace, so only one tab fragment is present at a time and none keeps its state between
 * taps. The first launch starts on requests.
 */
package com.telredex.Activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.telredex.R;
import com.telredex.Ui.AccountFragment;
import com.telredex.Ui.OngoingFragment;
import com.telredex.Ui.RequestFragment;

/**
 * Main screen: three tab buttons switch between incoming requests, ongoing orders and the account.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        findViewById(R.id.btnRequests).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(new RequestFragment());
            }
        });
        findViewById(R.id.btnOngoing).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new OngoingFragment on each tap; its onResume loads the ongoing orders again.
                show(new OngoingFragment());
            }
        });
        findViewById(R.id.btnAccount).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(new AccountFragment());
            }
        });

        // A recreated activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            show(new RequestFragment());
        }
    }

    private void show(Fragment fragment) {
        // Without addToBackStack, Back leaves the activity instead of stepping through earlier
        // tabs.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }
}
