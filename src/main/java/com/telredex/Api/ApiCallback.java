package com.telredex.Api;

import android.view.View;

import com.google.gson.JsonObject;
import com.telredex.Utils.CommonMethods;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callback of the new screens' calls: hands on an answer whose success flag is set, shows the
 * server's message for any other, and hides the screen's progress bar either way.
 */
public abstract class ApiCallback implements Callback<JsonObject> {

    private final CommonMethods commonMethods;
    private final View progressBar;

    public ApiCallback(CommonMethods commonMethods, View progressBar) {
        this.commonMethods = commonMethods;
        this.progressBar = progressBar;
    }

    public abstract void onSuccess(JsonObject body);

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        progressBar.setVisibility(View.GONE);
        if (!response.isSuccessful()) {
            commonMethods.showToast(response.message());
        } else if (response.body().get("success").getAsBoolean()) {
            onSuccess(response.body());
        } else {
            commonMethods.showToast(response.body().get("message").getAsString());
        }
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        progressBar.setVisibility(View.GONE);
        commonMethods.showToast(t.getMessage());
    }
}
