package com.telredex.Pojo;

/**
 * The success flag and message that every backend answer carries; Gson leaves a missing key null.
 */
public class BaseResponse {

    private Boolean success;
    private String message;

    public Boolean getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
