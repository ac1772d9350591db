package com.telredex.Pojo;

/**
 * Gson model of the profile update answer: only its success flag and message are read.
 */
public class UpdateProfileResponse extends BaseResponse {
}
