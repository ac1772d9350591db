/*
 * Describes for Gson the JSON of a single-order answer. data.order holds the order, which nests
 * its restaurant, its customer, a delivery address and a list of dish lines, each wrapping a dish
 * with its name and price. CompletedOrderResponse, HomeScreenResponse and OngoingOrderResponse use
 * Order as a base class, so a field added here reaches all of them. Gson fills the private fields
 * by name, so each field name, or its SerializedName, must match the JSON key exactly.
 */
package com.telredex.Pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of one order with its restaurant, customer, delivery address and dishes; a key
 * missing from the JSON stays null.
 */
public class IndividualOrderResponse extends BaseResponse {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private Order order;

        public Order getOrder() {
            return order;
        }
    }

    public static class Order {
        /**
         * Maps the server's _id key onto id.
         */
        @SerializedName("_id")
        private String id;
        private String bookingId;
        /**
         * 3 waiting, 4 accepted, 6 picked up, 7 on the way or arrived, 8 delivered.
         */
        private Integer orderStatus;
        /**
         * 0 is cash on delivery; any other code is paid online.
         */
        private Integer paymentType;
        /**
         * A boxed type like this one stays null when the key is absent, and unboxing that null
         * into an int throws.
         */
        private Integer finalAmount;
        /**
         * Kept as the raw string the server sends; no date parsing happens here.
         */
        private String updatedAt;
        private Restaurant restaurant;
        /**
         * Named after the JSON key customerId, but it holds the whole customer object, not only an
         * ID.
         */
        private Customer customerId;
        private Address address;
        private List<Dish> dishes;

        public String getId() {
            return id;
        }

        public String getBookingId() {
            return bookingId;
        }

        public Integer getOrderStatus() {
            return orderStatus;
        }

        public Integer getPaymentType() {
            return paymentType;
        }

        public Integer getFinalAmount() {
            return finalAmount;
        }

        public String getUpdatedAt() {
            return updatedAt;
        }

        public Restaurant getRestaurant() {
            return restaurant;
        }

        public Customer getCustomerId() {
            return customerId;
        }

        public Address getAddress() {
            return address;
        }

        public List<Dish> getDishes() {
            return dishes;
        }
    }

    public static class Restaurant {
        @SerializedName("_id")
        private String id;
        private String name;
        private String manualAddress;
        private String mobileNumber;
        private String logo;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getManualAddress() {
            return manualAddress;
        }

        public String getMobileNumber() {
            return mobileNumber;
        }

        public String getLogo() {
            return logo;
        }
    }

    public static class Customer {
        private String name;
        private String phoneNumber;
        private String profilePic;

        public String getName() {
            return name;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public String getProfilePic() {
            return profilePic;
        }
    }

    public static class Address {
        /**
         * The whole address as one text, which MapPickupActivity passes to the map app as it is.
         */
        private String properAddress;

        public String getProperAddress() {
            return properAddress;
        }
    }

    /**
     * One line of the order: the dish and how many of it.
     */
    public static class Dish {
        /**
         * Read from the key dish and holds the dish's name and unit price, while the quantity
         * belongs to this order line.
         */
        private DishDetail dish;
        private Integer quantity;

        public DishDetail getDish() {
            return dish;
        }

        public Integer getQuantity() {
            return quantity;
        }
    }

    public static class DishDetail {
        private String name;
        private Integer price;

        public String getName() {
            return name;
        }

        public Integer getPrice() {
            return price;
        }
    }
}
