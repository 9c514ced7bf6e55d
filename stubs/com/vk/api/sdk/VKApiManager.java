package com.vk.api.sdk;

/** Stand-in for com.vk.api.sdk.VKApiManager: runs VK API commands (none can run here: the service is not reachable). */
public class VKApiManager {
}
