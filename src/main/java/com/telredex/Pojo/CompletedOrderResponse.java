package com.telredex.Pojo;

import java.util.List;

/**
 * Gson model of this driver's finished orders; each order has the fields of IndividualOrderResponse.Order.
 */
public class CompletedOrderResponse extends BaseResponse {

    private List<Order> data;

    public List<Order> getData() {
        return data;
    }

    public static class Order extends IndividualOrderResponse.Order {
    }
}
