package com.vk.api.sdk.auth;

/** Stand-in for com.vk.api.sdk.auth.VKScope: an access right asked for at VK sign-in. */
public enum VKScope { EMAIL }
