package com.telredex.Pojo;

import java.util.List;

/**
 * Gson model of the waiting requests on the home screen; each order has the fields of IndividualOrderResponse.Order.
 */
public class HomeScreenResponse extends BaseResponse {

    private List<Order> data;

    public List<Order> getData() {
        return data;
    }

    public static class Order extends IndividualOrderResponse.Order {
    }
}
