package com.pelrafen.an3.api.cloud;

import H6.s_2;

import com.pelrafen.an3.model.CameraCredentials;
import com.pelrafen.an3.model.CameraDomain;
import com.pelrafen.an3.model.CameraStorageState;
import com.pelrafen.an3.model.DeviceConnectionRequest;
import com.pelrafen.an3.model.DeviceConnectionResponse;
import com.pelrafen.an3.model.DeviceDomainId;
import com.pelrafen.an3.model.DeviceTunnelResponse;
import com.pelrafen.an3.model.DevicesRegistryResponse;
import com.pelrafen.an3.model.DomainOfCamera;
import com.pelrafen.an3.model.axxonnext.cloud.AboutResponse;
import com.pelrafen.an3.model.axxonnext.cloud.BaseResponse;
import com.pelrafen.an3.model.axxonnext.cloud.DomainAddTokenResponse;
import com.pelrafen.an3.model.axxonnext.cloud.DomainsResponse;
import com.pelrafen.an3.model.axxonnext.cloud.KeysResponse;
import com.pelrafen.an3.model.axxonnext.cloud.LoginData;
import com.pelrafen.an3.model.axxonnext.cloud.LoginDataFb;
import com.pelrafen.an3.model.axxonnext.cloud.LoginDataGp;
import com.pelrafen.an3.model.axxonnext.cloud.LoginDataVk;
import com.pelrafen.an3.model.axxonnext.cloud.LoginResponse;
import com.pelrafen.an3.model.axxonnext.cloud.OtpVerify;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * AxxonCloudService builds each nested interface as its own service, so only Domains gets the
 * reauth interceptor and only Tokens is built with the true flag.
 */
public interface AxxonCloudApi {
    /**
     * This endpoint is on api/v1 rather than under ac-backend, and its service has no interceptor.
     */
    @GET("api/v1/about")
    s_2<AboutResponse> about();

    interface Login {
        @POST("api/v3/ac-backend/users/login")
        s_2<LoginResponse> login(
                @Body LoginData data
        );

        @POST("api/v3/ac-backend/users/otp/verify")
        s_2<LoginResponse> otpVerify(
                @Body OtpVerify data
        );

        @POST("api/v3/ac-backend/users/vkLoginMobile")
        s_2<LoginResponse> loginVk(
                @Body LoginDataVk data
        );

        @POST("api/v3/ac-backend/users/fbLoginMobile")
        s_2<LoginResponse> loginFb(
                @Body LoginDataFb data
        );

        @POST("api/v3/ac-backend/users/loginByGoogleToken")
        s_2<LoginResponse> loginGp(
                @Body LoginDataGp data
        );

        /**
         * Sends no body. AuthSession.logout clears the local tokens before it builds this call.
         */
        @POST("api/v3/ac-backend/users/logout")
        s_2<BaseResponse> logout();
    }

    interface Tokens {
        @POST("api/v3/ac-backend/auth/tokens")
        s_2<LoginResponse> tokens();
    }

    /**
     * Every call here goes through the ReauthInterceptor, so one that fails with a 401 can trigger
     * reauthentication.
     */
    interface Domains {
        @GET("api/v3/ac-backend/domains")
        s_2<DomainsResponse> domains(
                @Query(encoded = true, value = "page[limit]") int limit,
                @Query(encoded = true, value = "page[offset]") int offset
        );

        @DELETE("api/v3/ac-backend/domains/{domainId}")
        s_2<BaseResponse> delete(
                @Path("domainId") long domainId
        );

        @GET("api/v3/ac-backend/domains/{domainId}/keys")
        s_2<KeysResponse> keys(
                @Path("domainId") long domainId
        );

        @POST("api/v3/ac-backend/domainAddTokens")
        s_2<DomainAddTokenResponse> domainAddTokens();

        /**
         * All domain ids travel in this single query value, so the caller has to format several
         * ids into one string.
         */
        @GET("api/v1/deviceregistry/devices")
        s_2<DevicesRegistryResponse> getDevices(
                @Query("domainIds") String query
        );

        @GET("api/v1/deviceregistry/devices/tunnel/{deviceId}")
        s_2<DeviceTunnelResponse> getDeviceInfo(
                @Path("deviceId") String id
        );

        /**
         * No response model is declared, so callers only see whether the call completed.
         */
        @PATCH("api/v1/deviceregistry/devices/tunnel/credentials/{deviceId}")
        H6.a_2 setCameraCredentials(
                @Path("deviceId") String deviceId,
                @Body CameraCredentials body
        );

        @POST("api/v3/ac-backend/tunnelDevices")
        s_2<DeviceConnectionResponse> tunnelDevices(
                @Body DeviceConnectionRequest body
        );

        @GET("api/v3/ac-backend/cameras/{cameraDomainId}/domain")
        s_2<DomainOfCamera> getCameraBinding(
                @Path("cameraDomainId") long cameraDomainId
        );

        @POST("api/v3/ac-backend/domains/{serverDomainId}/cameras")
        H6.a_2 bindCameraToServer(
                @Path("serverDomainId") long serverDomainId,
                @Body CameraDomain body
        );

        @HTTP(method = "DELETE", path = "api/v3/ac-backend/domains/{serverDomainId}/cameras", hasBody = true)
        H6.a_2 unbindCameraFromServer(
                @Path("serverDomainId") long serverDomainId,
                @Body DeviceDomainId body
        );
    }

    interface Cameras {
        @GET("api/v3/ac-backend/cameras/{cameraDomainId}/embeddedStorage")
        s_2<CameraStorageState> getEmbeddedStorage(
                @Path("cameraDomainId") long cameraDomainId
        );

        /**
         * Uses the same path as the GET above. This POST sends the storage state in the body.
         */
        @POST("api/v3/ac-backend/cameras/{cameraDomainId}/embeddedStorage")
        H6.a_2 setEmbeddedStorage(
                @Path("cameraDomainId") long cameraDomainId,
                @Body CameraStorageState body
        );
    }
}
