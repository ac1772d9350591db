package com.telredex.Pojo;

/**
 * Gson model of a restaurant's rating; the average arrives as text, ready to show.
 */
public class RestaurantRatingResponse extends BaseResponse {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String average;

        public String getAverage() {
            return average;
        }
    }
}
