/*
 * Robolectric tests that drive the app's screens end to end against the backend: sign-in, the main
 * screen's tabs, the request and ongoing lists, the pickup screen, the dish checklist and
 * delivery. Helpers build the main screen after storing a token, switch tabs and return the
 * fragment in the container, open the pickup screen in PICKUP or DELIVERY mode and wait for its
 * rating, and click a button and take the intent it started. Server replies arrive on the main
 * looper, so the tests poll with waitFor and waitForToast rather than asserting right after a
 * click.
 */
package com.telredex;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.telredex.Activity.FoodCollectedActivity;
import com.telredex.Activity.LoginActivity;
import com.telredex.Activity.MainActivity;
import com.telredex.Activity.MapPickupActivity;
import com.telredex.Activity.OrderDetailActivity;
import com.telredex.Activity.PickUpActivity;
import com.telredex.Adapter.FoodCollectedAdapter;
import com.telredex.Pojo.IndividualOrderResponse;
import com.telredex.Ui.AccountFragment;
import com.telredex.Ui.OngoingFragment;
import com.telredex.Ui.RequestFragment;
import com.telredex.Utils.Allsharedpreference;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Sign in, the main screen's tabs, requests, ongoing orders, pickup and delivery.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderFlowTest extends AppTestBase {

    /**
     * Only the most recent toast counts; if another toast is shown afterwards, the wait keeps
     * polling until this text is the latest again or time runs out.
     */
    private static void waitForToast(String text) throws InterruptedException {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * The token has to be stored before the activity is built, because the requests tab loads on
     * resume with whatever token is stored.
     */
    private MainActivity mainScreen() throws Exception {
        signIn("5550100001");
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Idling runs the fragment transaction that the click queued, so findFragmentById returns the
     * new tab's fragment.
     */
    private static Fragment tab(MainActivity main, int button) {
        main.findViewById(button).performClick();
        shadowOf(getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * txtRate fills only after the restaurant rating call returns, so callers start from a screen
     * whose rating has arrived.
     */
    private static PickUpActivity pickUp(String orderId, String mode) throws InterruptedException {
        Intent intent = new Intent().putExtra("OrderID", orderId).putExtra("PICKUP_DELIVERY", mode);
        PickUpActivity screen = Robolectric.buildActivity(PickUpActivity.class, intent).setup().get();
        waitFor(() -> !text(screen.getWindow().getDecorView(), R.id.txtRate).isEmpty());
        return screen;
    }

    /**
     * Takes and removes the started intent, unlike the peek used elsewhere, so the next call sees
     * the following intent.
     */
    private static Intent started(Activity from, int button) {
        from.findViewById(button).performClick();
        return shadowOf(from).getNextStartedActivity();
    }

    @Test
    public void signInSendsOtpRefusesAWrongOneAndStoresTheToken() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edtPhone)).setText("5550100001");
        login.findViewById(R.id.btnSendOtp).performClick();
        // Sending the OTP only shows a toast; the login screen stays open.
        waitForToast("OTP sent to 5550100001");

        ((EditText) login.findViewById(R.id.edtOtp)).setText("wrong");
        login.findViewById(R.id.btnLogin).performClick();
        // A wrong OTP is rejected with a toast and must not finish the login screen.
        waitForToast("Invalid OTP");
        assertFalse(login.isFinishing());

        ((EditText) login.findViewById(R.id.edtOtp)).setText(server.otp("5550100001"));
        login.findViewById(R.id.btnLogin).performClick();
        // Login finishes asynchronously, after the token has been stored.
        waitFor(login::isFinishing);
        assertFalse(new Allsharedpreference(login).getShared_String("Token").isEmpty());
        follow(login, MainActivity.class);
    }

    @Test
    public void tabsSwitchBetweenRequestsOngoingAndAccount() throws Exception {
        MainActivity main = mainScreen();
        assertTrue(tab(main, R.id.btnOngoing) instanceof OngoingFragment);
        assertTrue(tab(main, R.id.btnAccount) instanceof AccountFragment);
        assertTrue(tab(main, R.id.btnRequests) instanceof RequestFragment);
    }

    @Test
    public void requestsListWaitingOrdersAndAcceptTakesOneOff() throws Exception {
        MainActivity main = mainScreen();
        RecyclerView list = main.findViewById(R.id.recyclerView);
        // Requests is the tab shown first, so its list is on screen without a click; the backend
        // has two waiting orders for this driver.
        waitForItems(list, 2);
        View card = row(list, 0);
        assertEquals("#1001", text(card, R.id.txtRequestId));
        assertEquals("12 MG Road, Bengaluru", text(card, R.id.txtAddress1));
        assertEquals("7 Lake View, Indiranagar", text(card, R.id.txtAddress2));
        assertEquals("01 Dec 2026  06:00 PM", text(card, R.id.txtDateTime));
        // The second order's date-time text binds as empty.
        assertEquals("", text(row(list, 1), R.id.txtDateTime));

        // Accept posts the order, toasts the server's message and reloads, which leaves only the
        // other order.
        card.findViewById(R.id.btnAccept).performClick();
        waitForToast("Order #1001 accepted");
        waitForItems(list, 1);
        assertEquals("#1002", text(row(list, 0), R.id.txtRequestId));
    }

    @Test
    public void requestCardOpensTheOrderDetail() throws Exception {
        MainActivity main = mainScreen();
        RecyclerView list = main.findViewById(R.id.recyclerView);
        waitForItems(list, 2);
        // A click on the card body, not on the Accept button, opens the order detail.
        row(list, 0).performClick();
        OrderDetailActivity detail = follow(main, OrderDetailActivity.class);
        RecyclerView dishes = detail.findViewById(R.id.recyclerView);
        waitForItems(dishes, 2);
        View screen = detail.getWindow().getDecorView();
        assertEquals("Order Id: 1001", text(screen, R.id.txtOrderId));
        assertEquals("Spice Garden", text(screen, R.id.txtCafeName));
        assertEquals("Asha Rao", text(screen, R.id.txtCustomerName));
        assertEquals("7 Lake View, Indiranagar", text(screen, R.id.txtCustomerAddress));
        assertEquals("₹450/-", text(screen, R.id.txtAmount));
        assertEquals("COD", text(screen, R.id.txtPaymentType));
        assertEquals("Butter Naan", text(row(dishes, 1), R.id.txtName));
        assertEquals("x4", text(row(dishes, 1), R.id.txtQuantity));
    }

    @Test
    public void ongoingTabShowsPickupAndDeliveryCardsAndReloads() throws Exception {
        MainActivity main = mainScreen();
        tab(main, R.id.btnOngoing);
        RecyclerView list = main.findViewById(R.id.recyclerView);
        waitForItems(list, 2);
        assertEquals("Dosa Corner", text(row(list, 0), R.id.txtRestName));
        assertEquals("Vikram Shah", text(row(list, 1), R.id.txtName));

        // Row 0 is a pickup card and row 1 is a delivery card; each has its own next button, and
        // the mode extra tells the pickup screen which kind it is.
        row(list, 0).findViewById(R.id.imgNext).performClick();
        Intent pickup = shadowOf(main).getNextStartedActivity();
        assertEquals("PICKUP", pickup.getStringExtra("PICKUP_DELIVERY"));
        assertEquals("o3", pickup.getStringExtra("OrderID"));
        row(list, 1).findViewById(R.id.imgDeliveryNext).performClick();
        Intent delivery = shadowOf(main).getNextStartedActivity();
        assertEquals("DELIVERY", delivery.getStringExtra("PICKUP_DELIVERY"));
        assertEquals("o6", delivery.getStringExtra("OrderID"));

        JsonObject order = new JsonObject();
        order.addProperty("order_id", "o1");
        // Accepting an order behind the screen's back and then switching away and back shows that
        // the ongoing tab refetches on return, growing from two rows to three.
        api().AcceptOrders(new Allsharedpreference(main).getShared_String("Token"), order).execute();
        tab(main, R.id.btnRequests);
        tab(main, R.id.btnOngoing);
        waitForItems(main.findViewById(R.id.recyclerView), 3);
    }

    @Test
    public void pickupScreenShowsOrderRestaurantRatingAndDials() throws Exception {
        signIn("5550100001");
        PickUpActivity screen = pickUp("o3", "PICKUP");
        waitForItems(screen.findViewById(R.id.recyclerView), 1);
        assertEquals("3.0", text(screen.getWindow().getDecorView(), R.id.txtRate));
        assertEquals("Order Id: 1003", text(screen.getWindow().getDecorView(), R.id.txtOrderId));
        assertEquals("Arrived at Restaurant", text(screen.getWindow().getDecorView(), R.id.txtBtnStatus));
        // In PICKUP mode the delivery card is hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.cardDelivery).getVisibility());

        // The call buttons hand numbers to the dialer rather than placing the call.
        Intent restaurant = started(screen, R.id.imgCall);
        assertEquals(Intent.ACTION_DIAL, restaurant.getAction());
        assertEquals("tel:5550111002", restaurant.getDataString());
        assertEquals("tel:5550122001", started(screen, R.id.imgDeliveryCall).getDataString());
    }

    @Test
    public void anOrderWithoutItsCustomerStillOpens() throws Exception {
        // This driver's only ongoing order has no customer record, yet both the card and the
        // pickup screen must still bind and show empty names.
        signIn("5550100002");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tab(main, R.id.btnOngoing);
        RecyclerView list = main.findViewById(R.id.recyclerView);
        waitForItems(list, 1);
        assertEquals("", text(row(list, 0), R.id.txtName));
        row(list, 0).findViewById(R.id.imgDeliveryNext).performClick();
        PickUpActivity screen = follow(main, PickUpActivity.class);
        waitForItems(screen.findViewById(R.id.recyclerView), 1);
        assertEquals("Order Id: 1005", text(screen.getWindow().getDecorView(), R.id.txtOrderId));
        assertEquals("", text(screen.getWindow().getDecorView(), R.id.txtCustomerName));
    }

    @Test
    public void directionsHandTheAddressToTheMapApp() throws Exception {
        signIn("5550100001");
        PickUpActivity screen = pickUp("o3", "PICKUP");
        // Each pair holds a mode and the address URL-encoded as it must appear in the geo query,
        // with spaces as %20 and the comma as %2C.
        String[][] modes = {{"PICKUP", "4%20Church%20Street%2C%20Bengaluru"}, {"DELIVERY", "7%20Lake%20View%2C%20Indiranagar"}};
        for (String[] mode : modes) {
            screen.findViewById(mode[0].equals("PICKUP") ? R.id.imgDirection : R.id.imgDeliveryDirection).performClick();
            MapPickupActivity map = follow(screen, MapPickupActivity.class);
            // The test waits for Navigate to become enabled before clicking it.
            waitFor(() -> map.findViewById(R.id.btnNavigate).isEnabled());
            Intent navigate = started(map, R.id.btnNavigate);
            assertEquals(Intent.ACTION_VIEW, navigate.getAction());
            assertEquals("geo:0,0?q=" + mode[1], navigate.getDataString());
        }
    }

    @Test
    public void pickupIsConfirmedOnceEveryDishIsChecked() throws Exception {
        signIn("5550100001");
        PickUpActivity screen = pickUp("o3", "PICKUP");
        screen.findViewById(R.id.cardviewArrived).performClick();
        FoodCollectedActivity food = follow(screen, FoodCollectedActivity.class);
        RecyclerView dishes = food.findViewById(R.id.recyclerView);
        waitForItems(dishes, 1);
        View confirm = food.findViewById(R.id.btnConfirm);
        // Confirm stays disabled until every dish is checked; with one dish, a single row click
        // enables it.
        assertFalse(confirm.isEnabled());
        row(dishes, 0).performClick();
        assertTrue(confirm.isEnabled());

        confirm.performClick();
        waitForToast("Order #1003 picked up");
        // After confirming, the checklist opens the main screen, where the picked-up order is
        // still ongoing and now listed first.
        MainActivity main = follow(food, MainActivity.class);
        tab(main, R.id.btnOngoing);
        RecyclerView list = main.findViewById(R.id.recyclerView);
        waitForItems(list, 2);
        assertEquals("Order Id: 1003", text(row(list, 0), R.id.txtId));
    }

    @Test
    public void checklistRowsKeepTheirOwnDishCheckWhenRecycled() {
        // Gson's fromJson parses leniently, so the unquoted keys and single quotes here are
        // accepted.
        List<IndividualOrderResponse.Dish> dishes = Arrays.asList(new Gson().fromJson(
                "[{dish: {name: 'Masala Dosa'}}, {dish: {name: 'Filter Coffee'}}]", IndividualOrderResponse.Dish[].class));
        // count is static and so shared across adapters and tests; resetting it keeps checks from
        // earlier tests out of this count.
        FoodCollectedAdapter.count = 0;
        FoodCollectedAdapter adapter = new FoodCollectedAdapter(RuntimeEnvironment.getApplication(), (view, isCheck, count) -> { }, dishes);
        // One holder is bound to both positions to mimic recycling: after checking dish 0,
        // rebinding to dish 1 must show it unchecked with the count still 1, and binding back to
        // dish 0 must restore its check.
        FoodCollectedAdapter.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        CheckBox box = (CheckBox) holder.itemView;
        adapter.onBindViewHolder(holder, 0);
        box.performClick();
        adapter.onBindViewHolder(holder, 1);
        assertFalse(box.isChecked());
        assertEquals(1, FoodCollectedAdapter.count);
        adapter.onBindViewHolder(holder, 0);
        assertTrue(box.isChecked());
    }

    @Test
    public void deliveryArrivesThenConfirmsEveryDishOnAFreshChecklist() throws Exception {
        signIn("5550100001");
        PickUpActivity screen = pickUp("o6", "DELIVERY");
        screen.findViewById(R.id.cardviewArrived).performClick();
        // The checklist opens only after the arrival call returns, so the test waits for the
        // started intent.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        FoodCollectedActivity first = follow(screen, FoodCollectedActivity.class);
        RecyclerView firstDishes = first.findViewById(R.id.recyclerView);
        waitForItems(firstDishes, 2);
        row(firstDishes, 0).performClick();
        // Leaving the first checklist after checking one dish must not carry that check over to
        // the next checklist.
        first.finish();

        screen.findViewById(R.id.cardviewArrived).performClick();
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        FoodCollectedActivity food = follow(screen, FoodCollectedActivity.class);
        RecyclerView dishes = food.findViewById(R.id.recyclerView);
        waitForItems(dishes, 2);
        row(dishes, 0).performClick();
        // With two dishes one check is not enough; checking the second enables Confirm.
        assertFalse(food.findViewById(R.id.btnConfirm).isEnabled());
        row(dishes, 1).performClick();
        food.findViewById(R.id.btnConfirm).performClick();
        waitForToast("Order #1006 delivered");

        MainActivity main = follow(food, MainActivity.class);
        tab(main, R.id.btnOngoing);
        waitForItems(main.findViewById(R.id.recyclerView), 1);
        // The completed list now holds this delivery and the order delivered before it, two in
        // total.
        JsonObject history = api().completedOrders(new Allsharedpreference(main).getShared_String("Token"), new JsonObject()).execute().body();
        assertEquals(2, history.getAsJsonArray("data").size());
    }
}
