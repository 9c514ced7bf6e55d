package com.vk.api.sdk.exceptions;

/** Stand-in for com.vk.api.sdk.exceptions.VKApiException: a failed VK API call. */
public class VKApiException extends Exception {
    public VKApiException(String detailMessage) { super(detailMessage); }
}
