package com.telredex.Pojo;

/**
 * Gson model of the image upload answer; data.image is the URL the server serves the file at.
 */
public class UploadResponse extends BaseResponse {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String image;

        public String getImage() {
            return image;
        }
    }
}
