/*
 * Signs the driver in with two steps on one screen. Send OTP posts the typed phone number to
 * sendOTP and only shows the server's message. Login posts the same field with the typed OTP to
 * login; on success it stores data.token under Token and data.profilePic under ProfilePic, opens
 * MainActivity and closes itself. SplashActivity checks the stored Token and every later call
 * sends it, so a successful login is what lets the app skip this screen at the next start.
 */
package com.telredex.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.telredex.Api.ApiCallback;
import com.telredex.Api.ApiInterface;
import com.telredex.Api.RetrofitInstance;
import com.telredex.R;
import com.telredex.Utils.Allsharedpreference;
import com.telredex.Utils.CommonMethods;

/**
 * Sign-in by phone number and the OTP the server sends to it; stores the token that every later
 * call sends, and the profile picture.
 */
public class LoginActivity extends AppCompatActivity {

    EditText edtPhone, edtOtp;
    Button btnSendOtp, btnLogin;
    ProgressBar progressBar;
    Allsharedpreference allsharedpreference;
    CommonMethods commonMethods;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        allsharedpreference = new Allsharedpreference(this);
        commonMethods = new CommonMethods(this);

        edtPhone = findViewById(R.id.edtPhone);
        edtOtp = findViewById(R.id.edtOtp);
        btnSendOtp = findViewById(R.id.btnSendOtp);
        btnLogin = findViewById(R.id.btnLogin);
        progressBar = findViewById(R.id.progressBar);

        btnSendOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shown before the call; ApiCallback hides it whether the call succeeds, is
                // refused or fails.
                progressBar.setVisibility(View.VISIBLE);
                JsonObject jsonObject = new JsonObject();
                // The number is sent as typed, with no trimming or check here; the server decides
                // whether it is valid.
                jsonObject.addProperty("phoneNumber", edtPhone.getText().toString());
                RetrofitInstance.getRetrofitInstance().create(ApiInterface.class).sendOTP(jsonObject)
                        .enqueue(new ApiCallback(commonMethods, progressBar) {
                            @Override
                            public void onSuccess(JsonObject body) {
                                commonMethods.showToast(body.get("message").getAsString());
                            }
                        });
            }
        });

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressBar.setVisibility(View.VISIBLE);
                JsonObject jsonObject = new JsonObject();
                // The phone field is read again here instead of being kept from Send OTP, so
                // editing it between the two taps sends the new number.
                jsonObject.addProperty("phoneNumber", edtPhone.getText().toString());
                jsonObject.addProperty("otp", edtOtp.getText().toString());
                RetrofitInstance.getRetrofitInstance().create(ApiInterface.class).login(jsonObject)
                        .enqueue(new ApiCallback(commonMethods, progressBar) {
                            @Override
                            public void onSuccess(JsonObject body) {
                                JsonObject data = body.getAsJsonObject("data");
                                allsharedpreference.setShared_String("Token", data.get("token").getAsString());
                                allsharedpreference.setShared_String("ProfilePic", data.get("profilePic").getAsString());
                                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                                // Finishing keeps Back on the main screen from returning to
                                // sign-in.
                                finish();
                            }
                        });
            }
        });
    }
}
