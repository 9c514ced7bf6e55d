/*
 * Declares the cloud HTTP API for Retrofit. Each method maps to a relative path resolved against
 * the base URL the service is built with, and returns an RxJava Single of the parsed body, or a
 * Completable for calls whose answer is not read. The endpoints are split into nested interfaces
 * so AxxonCloudService can build each group as its own client with its own settings. In the shown
 * code only the Domains client gets a reauthentication interceptor; the Login, Tokens, Cameras and
 * root clients are built without one.
 */
package com.pelrafen.an3.api.cloud;

import io.reactivex.rxjava3.core.Single;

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

public interface AxxonCloudApi {
    @GET("api/v1/about")
    Single<AboutResponse> about();

    interface Login {
        /**
         * The body is built by AuthSession from email, password and a code, and the tokens in the
         * answer are stored by the caller's success callback.
         */
        @POST("api/v3/ac-backend/users/login")
        Single<LoginResponse> login(
                @Body LoginData data
        );

        @POST("api/v3/ac-backend/users/otp/verify")
        Single<LoginResponse> otpVerify(
                @Body OtpVerify data
        );

        @POST("api/v3/ac-backend/users/vkLoginMobile")
        Single<LoginResponse> loginVk(
                @Body LoginDataVk data
        );

        @POST("api/v3/ac-backend/users/fbLoginMobile")
        Single<LoginResponse> loginFb(
                @Body LoginDataFb data
        );

        @POST("api/v3/ac-backend/users/loginByGoogleToken")
        Single<LoginResponse> loginGp(
                @Body LoginDataGp data
        );

        @POST("api/v3/ac-backend/users/logout")
        Single<BaseResponse> logout();
    }

    interface Tokens {
        /**
         * Takes no arguments and sends no body. The service builds this client with a third
         * argument different from every other client, and its success callback stores the returned
         * token pair.
         */
        @POST("api/v3/ac-backend/auth/tokens")
        Single<LoginResponse> tokens();
    }

    interface Domains {
        @GET("api/v3/ac-backend/domains")
        Single<DomainsResponse> domains(
                @Query(encoded = true, value = "page[limit]") int limit,
                @Query(encoded = true, value = "page[offset]") int offset
        );

        @DELETE("api/v3/ac-backend/domains/{domainId}")
        Single<BaseResponse> delete(
                @Path("domainId") long domainId
        );

        @GET("api/v3/ac-backend/domains/{domainId}/keys")
        Single<KeysResponse> keys(
                @Path("domainId") long domainId
        );

        /**
         * Has no body; checkAuthorized uses this call, first mapping the answer to a string.
         */
        @POST("api/v3/ac-backend/domainAddTokens")
        Single<DomainAddTokenResponse> domainAddTokens();

        @GET("api/v1/deviceregistry/devices")
        Single<DevicesRegistryResponse> getDevices(
                @Query("domainIds") String query
        );

        @GET("api/v1/deviceregistry/devices/tunnel/{deviceId}")
        Single<DeviceTunnelResponse> getDeviceInfo(
                @Path("deviceId") String id
        );

        /**
         * Completable: success carries no payload, only completion or an error.
         */
        @PATCH("api/v1/deviceregistry/devices/tunnel/credentials/{deviceId}")
        io.reactivex.rxjava3.core.Completable setCameraCredentials(
                @Path("deviceId") String deviceId,
                @Body CameraCredentials body
        );

        @POST("api/v3/ac-backend/tunnelDevices")
        Single<DeviceConnectionResponse> tunnelDevices(
                @Body DeviceConnectionRequest body
        );

        @GET("api/v3/ac-backend/cameras/{cameraDomainId}/domain")
        Single<DomainOfCamera> getCameraBinding(
                @Path("cameraDomainId") long cameraDomainId
        );

        @POST("api/v3/ac-backend/domains/{serverDomainId}/cameras")
        io.reactivex.rxjava3.core.Completable bindCameraToServer(
                @Path("serverDomainId") long serverDomainId,
                @Body CameraDomain body
        );

        @HTTP(method = "DELETE", path = "api/v3/ac-backend/domains/{serverDomainId}/cameras", hasBody = true)
        io.reactivex.rxjava3.core.Completable unbindCameraFromServer(
                @Path("serverDomainId") long serverDomainId,
                @Body DeviceDomainId body
        );
    }

    interface Cameras {
        /**
         * Embedded storage state is read by GET and written by POST on the same path, with the
         * same CameraStorageState body type.
         */
        @GET("api/v3/ac-backend/cameras/{cameraDomainId}/embeddedStorage")
        Single<CameraStorageState> getEmbeddedStorage(
                @Path("cameraDomainId") long cameraDomainId
        );

        @POST("api/v3/ac-backend/cameras/{cameraDomainId}/embeddedStorage")
        io.reactivex.rxjava3.core.Completable setEmbeddedStorage(
                @Path("cameraDomainId") long cameraDomainId,
                @Body CameraStorageState body
        );
    }
}
