package com.vk.api.sdk.auth;

/** Stand-in for com.vk.api.sdk.auth.VKAccessToken: the token a VK sign-in returns (never produced here: sign-in always fails). */
public class VKAccessToken {
    private final int userId;
    private final String accessToken;
    private final String email;

    public VKAccessToken(int userId, String accessToken, String email) {
        this.userId = userId;
        this.accessToken = accessToken;
        this.email = email;
    }

    public int getUserId() { return userId; }
    public String getAccessToken() { return accessToken; }
    public String getEmail() { return email; }
}
