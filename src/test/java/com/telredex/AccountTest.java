/*
 * Robolectric tests of the Account tab, each starting from a signed-in main screen with the
 * Account button pressed. The account helper signs in through the backend that AppTestBase starts,
 * then idles the main looper so the tab's fragment is attached before its cards are clicked. The
 * card helper clicks one card and peeks at the intent it started without consuming it, so follow
 * can build that activity afterwards. The tests cover the history list and its detail, the
 * earnings total, support dialing, logout, and the profile photo's crop, upload and permission
 * paths.
 */
package com.telredex;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.telredex.Activity.CompletedDetailActivity;
import com.telredex.Activity.DeliveryHistoryActivity;
import com.telredex.Activity.EarningActivity;
import com.telredex.Activity.LoginActivity;
import com.telredex.Activity.MainActivity;
import com.telredex.Activity.SplashActivity;
import com.telredex.Utils.Allsharedpreference;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * The Account tab: history, earnings, support, logout and the profile photo.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppTestBase {

    /**
     * The order matters, because the denied-permission test compares the requested array element
     * by element, and the photo test grants exactly these two.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    private MainActivity account() throws Exception {
        signIn("5550100001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btnAccount).performClick();
        // Idling runs the fragment transaction that the tab click queued; without it the Account
        // cards are not yet in the view tree.
        shadowOf(getMainLooper()).idle();
        return main;
    }

    /**
     * Peeks rather than takes the started intent, so follow can still consume it afterwards.
     */
    private static Intent card(Activity main, int card) {
        main.findViewById(card).performClick();
        return shadowOf(main).peekNextStartedActivity();
    }

    @Test
    public void historyListsDeliveredOrdersAndOpensTheirDetail() throws Exception {
        MainActivity main = account();
        card(main, R.id.cardHistory);
        DeliveryHistoryActivity history = follow(main, DeliveryHistoryActivity.class);
        RecyclerView list = history.findViewById(R.id.recyclerView);
        // History loads asynchronously, so this waits until the adapter holds one row and a child
        // view is laid out.
        waitForItems(list, 1);
        assertEquals("#1004", text(row(list, 0), R.id.txtId));
        assertEquals("Delivered", text(row(list, 0), R.id.txtStatus));
        assertEquals("01 Dec 2026 : 12:50 AM", text(row(list, 0), R.id.txtDateTime));

        // Clicking the row opens the completed-order detail for that same order.
        row(list, 0).performClick();
        CompletedDetailActivity detail = follow(history, CompletedDetailActivity.class);
        waitForItems(detail.findViewById(R.id.recyclerView), 1);
        assertEquals("Order Id: 1004", text(detail.getWindow().getDecorView(), R.id.txtOrderId));
        assertEquals("Order Delivered at 12:50 AM on 01 Dec 2026", text(detail.getWindow().getDecorView(), R.id.txtDeliveredTime));
    }

    @Test
    public void earningsShowTheTotalAndOneRowPerSettlement() throws Exception {
        MainActivity main = account();
        card(main, R.id.cardEarning);
        EarningActivity earning = follow(main, EarningActivity.class);
        // The total text stays empty until the settlement call returns, so the test polls instead
        // of idling once.
        waitFor(() -> !text(earning.getWindow().getDecorView(), R.id.txtTotal).isEmpty());
        assertEquals("Total: ₹200", text(earning.getWindow().getDecorView(), R.id.txtTotal));
        ListView rows = earning.findViewById(R.id.listView);
        // Two settlements make up the total, and getItem(1) is the second row's preformatted
        // string.
        assertEquals(2, rows.getAdapter().getCount());
        assertEquals("₹80    2026-11-29", rows.getAdapter().getItem(1));
    }

    @Test
    public void supportDialsAndLogoutSignsOut() throws Exception {
        MainActivity main = account();
        Intent support = card(main, R.id.cardSupport);
        assertEquals(Intent.ACTION_DIAL, support.getAction());
        assertEquals("tel:5550100000", support.getDataString());
        // Consuming the dial intent means the next follow sees the activity that logout starts,
        // not this one.
        shadowOf(main).getNextStartedActivity();

        card(main, R.id.cardLogout);
        // Logout clears the stored token, which then reads back as an empty string.
        assertEquals("", new Allsharedpreference(main).getShared_String("Token"));
        assertTrue(main.isFinishing());
        // Logout finishes the main screen and opens the splash screen, which in turn starts the
        // sign-in screen.
        follow(follow(main, SplashActivity.class), LoginActivity.class);
    }

    @Test
    @Config(shadows = ShadowFileImageDecoder.class)
    public void profilePhotoIsCroppedUploadedAndStored() throws Exception {
        MainActivity main = account();
        // Granting both permissions up front makes the photo click go straight to the cropper
        // instead of asking for them.
        shadowOf(main.getApplication()).grantPermissions(PERMISSIONS);
        main.findViewById(R.id.imgProf).performClick();
        // The cropper is started for a result, and its request intent is kept so the result can be
        // delivered back to the main screen later.
        ShadowActivity.IntentForResult cropRequest = shadowOf(main).getNextStartedActivityForResult();
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, cropRequest.intent).setup().get();
        Intent pick = shadowOf(crop).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Uri picked = Uri.parse("content://media/external/images/1");
        // Any real image file can serve as the pick; its bytes are compared later with what the
        // server returns.
        byte[] photo = Files.readAllBytes(Paths.get("src/main/res/drawable/ellipse_1336.png"));
        // Registering the stream lets the cropper read the picked content URI, since no provider
        // backs that URI here.
        shadowOf(crop.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(photo));
        shadowOf(crop).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        assertTrue(crop.isFinishing());

        // Handing the cropper's result code and intent back to the main screen is what starts the
        // upload.
        shadowOf(main).receiveResult(cropRequest.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        Allsharedpreference preferences = new Allsharedpreference(main);
        // ProfilePic stays empty until the upload succeeds, so waiting on it also waits for the
        // server's reply.
        waitFor(() -> !preferences.getShared_String("ProfilePic").isEmpty());
        assertEquals("Updated Successfully", ShadowToast.getTextOfLatestToast());
        // The stored value is a URL served by the test server, and fetching it must return exactly
        // the uploaded bytes.
        try (InputStream served = new URL(preferences.getShared_String("ProfilePic")).openStream()) {
            assertArrayEquals(photo, served.readAllBytes());
        }
    }

    @Test
    public void deniedPermissionIsReported() throws Exception {
        MainActivity main = account();
        main.findViewById(R.id.imgProf).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertArrayEquals(PERMISSIONS, request.requestedPermissions);
        // Denying just one of the two permissions is enough to produce the denial toast.
        main.onRequestPermissionsResult(request.requestCode, PERMISSIONS,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        assertEquals("Oops you just denied the permission", ShadowToast.getTextOfLatestToast());
    }
}
