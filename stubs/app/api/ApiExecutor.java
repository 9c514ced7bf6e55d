package app.api;

import cloud.DomainsRequest;

import java.io.IOException;

/**
 * Stand-in for the VK SDK's synchronous request runner: the VK sign-in stand-in answers as a user who
 * cancelled, so no VK session exists and every request fails.
 */
public final class ApiExecutor {
    private ApiExecutor() {}

    public static Object execute(DomainsRequest request) throws IOException, InterruptedException, ApiException {
        throw new ApiException("VK is not available in this build");
    }
}
