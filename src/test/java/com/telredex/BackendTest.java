/*
 * Calls the API client directly against the backend, with no screen involved, using synchronous
 * execute. The body helper runs a call and returns its parsed JSON. The bookingIds helper turns a
 * list response into space-separated booking ids, so a whole list can be compared in one
 * assertion. The tests follow one order through its statuses, check refusals for an unknown token,
 * a wrong status and another driver's order, and read ratings, reviews, settlements and a status
 * change from the backend's data.
 */
package com.telredex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.telredex.Api.ApiInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Call;

/**
 * The API client against the backend stand-in, through the same RetrofitInstance the screens use.
 */
@RunWith(RobolectricTestRunner.class)
public class BackendTest extends AppTestBase {

    /**
     * Blocks until the response arrives; Retrofit's body() is null for a non-success HTTP code,
     * which is why the 401 case reads code() instead.
     */
    private static JsonObject body(Call<JsonObject> call) throws Exception {
        return call.execute().body();
    }

    /**
     * For data holding orders with bookingIds 1001 and 1002 this returns "1001 1002"; trim drops
     * the trailing space, and an empty array gives an empty string.
     */
    private static String bookingIds(JsonObject answer) {
        StringBuilder ids = new StringBuilder();
        for (Object order : answer.getAsJsonArray("data")) {
            ids.append(((JsonObject) order).get("bookingId").getAsString()).append(' ');
        }
        return ids.toString().trim();
    }

    @Test
    public void orderMovesFromRequestsThroughOngoingToComplete() throws Exception {
        ApiInterface api = api();
        String token = token("5550100001");
        JsonObject order = new JsonObject();
        order.addProperty("order_id", "o1");

        // Accepting o1 moves booking 1001 out of the requests and into ongoing, next to the two
        // ongoing orders this driver already has.
        assertEquals("1001 1002", bookingIds(body(api.getRequests(token, new JsonObject()))));
        assertTrue(body(api.AcceptOrders(token, order)).get("success").getAsBoolean());
        assertEquals("1002", bookingIds(body(api.getRequests(token, new JsonObject()))));
        assertEquals("1001 1003 1006", bookingIds(body(api.OngoingOrders(token, new JsonObject()))));

        // Each status step is sent in order; the backend refuses a step that does not fit the
        // order's current status, as the second test shows.
        assertTrue(body(api.PickupOrders(token, order)).get("success").getAsBoolean());
        assertTrue(body(api.On_wayOrders(token, order)).get("success").getAsBoolean());
        assertTrue(body(api.Arrived_Destination(token, order)).get("success").getAsBoolean());
        assertTrue(body(api.DeliveredOrders(token, order)).get("success").getAsBoolean());
        // After delivery the order leaves ongoing and joins the completed list beside the order
        // delivered earlier.
        assertEquals("1003 1006", bookingIds(body(api.OngoingOrders(token, new JsonObject()))));
        assertEquals("1001 1004", bookingIds(body(api.completedOrders(token, new JsonObject()))));
        assertEquals(8, body(api.IndividualOrders(token, "o1")).getAsJsonObject("data").getAsJsonObject("order").get("orderStatus").getAsInt());
    }

    @Test
    public void refusesWrongTokenWrongStatusAndOtherDriversOrder() throws Exception {
        ApiInterface api = api();
        // A token the backend never issued gets HTTP 401 rather than a success:false body.
        assertEquals(401, api.getRequests("not-issued", new JsonObject()).execute().code());

        String token = token("5550100001");
        JsonObject waiting = new JsonObject();
        waiting.addProperty("order_id", "o2");
        // o2 is still waiting for a driver, so it cannot jump to delivered; the refusal comes back
        // as success:false with a message naming its booking id.
        JsonObject refused = body(api.DeliveredOrders(token, waiting));
        assertFalse(refused.get("success").getAsBoolean());
        assertEquals("Order #1002 cannot be delivered now", refused.get("message").getAsString());

        JsonObject othersOrder = new JsonObject();
        // o5 belongs to another driver, so both a status change and a detail read of it are
        // refused.
        othersOrder.addProperty("order_id", "o5");
        assertFalse(body(api.Arrived_Destination(token, othersOrder)).get("success").getAsBoolean());
        assertFalse(body(api.IndividualOrders(token, "o5")).get("success").getAsBoolean());
    }

    @Test
    public void ratingSettlementsAndProfileComeFromTheData() throws Exception {
        ApiInterface api = api();
        String token = token("5550100001");
        assertEquals("4.5", body(api.getRestaurantRating(token, "r1")).getAsJsonObject("data").get("average").getAsString());
        JsonObject restaurant = new JsonObject();
        restaurant.addProperty("restaurant_id", "r2");
        JsonArray reviews = body(api.getRestaurantReview(token, restaurant)).getAsJsonArray("data");
        assertEquals("Long wait", reviews.get(0).getAsJsonObject().get("review").getAsString());

        assertEquals(200, body(api.Get_All_Settlement(token, new JsonObject())).get("totalSettlement").getAsInt());
        // Withdrawing settles everything, so the total drops from 200 to 0.
        assertTrue(body(api.Withdraw_Settlement(token, new JsonObject())).get("success").getAsBoolean());
        assertEquals(0, body(api.Get_All_Settlement(token, new JsonObject())).get("totalSettlement").getAsInt());

        JsonObject status = new JsonObject();
        status.addProperty("status", 0);
        assertTrue(body(api.Change_Status(token, status)).get("success").getAsBoolean());
    }
}
