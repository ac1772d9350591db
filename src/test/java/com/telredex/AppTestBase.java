package com.telredex;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.squareup.picasso.PicassoProvider;
import com.telredex.Api.ApiInterface;
import com.telredex.Api.RetrofitInstance;
import com.telredex.Utils.Allsharedpreference;

import java.nio.file.Paths;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.BackendServer;

/**
 * Each test gets a fresh backend stand-in that RetrofitInstance points at, and Picasso's provider,
 * which the phone would create from the manifest.
 */
public abstract class AppTestBase {

    protected BackendServer server;

    @Before
    public void startBackend() throws Exception {
        // The drivers' phones keep India time.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        server = new BackendServer(Paths.get("stubs/backend/data.json"), 0);
        RetrofitInstance.baseUrl = server.url();
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    protected ApiInterface api() {
        return RetrofitInstance.getRetrofitInstance().create(ApiInterface.class);
    }

    /**
     * Signs the driver with this phone number in at the backend and returns the token.
     */
    protected String token(String phoneNumber) throws Exception {
        JsonObject request = new JsonObject();
        request.addProperty("phoneNumber", phoneNumber);
        api().sendOTP(request).execute();
        request.addProperty("otp", server.otp(phoneNumber));
        return api().login(request).execute().body().getAsJsonObject("data").get("token").getAsString();
    }

    /**
     * Stores a token as the sign-in screen does, for the screens behind it.
     */
    protected void signIn(String phoneNumber) throws Exception {
        new Allsharedpreference(RuntimeEnvironment.getApplication()).setShared_String("Token", token(phoneNumber));
    }

    /**
     * Runs the main looper, where Retrofit delivers its callbacks, until the condition holds.
     */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    protected static void waitForItems(RecyclerView list, int count) throws InterruptedException {
        waitFor(() -> list.getAdapter().getItemCount() == count && (count == 0 || list.getChildCount() > 0));
    }

    /**
     * The list's row at this position, scrolled into view.
     */
    protected static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Creates the activity that `from` started last, as the phone would.
     */
    protected static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
