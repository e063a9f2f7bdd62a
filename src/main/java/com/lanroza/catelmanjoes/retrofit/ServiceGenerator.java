package com.lanroza.catelmanjoes.retrofit;

/**
 * Services for the calls that need no token: the notification service and geocoding.
 */
public class ServiceGenerator {

    /**
     * Same as ApiClient.createServiceNew: no token, but requests are still sent to BASE_URL's
     * host.
     */
    public static <S> S createService(Class<S> serviceClass) {
        return ApiClient.createServiceNew(serviceClass);
    }
}
