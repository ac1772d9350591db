/*
 * Holds a context and shows short toasts with it, which the screens use to show server messages.
 */
package com.telredex.Utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Small helpers shared by the screens.
 */
public class CommonMethods {

    private final Context context;

    public CommonMethods(Context context) {
        this.context = context;
    }

    public void showToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
