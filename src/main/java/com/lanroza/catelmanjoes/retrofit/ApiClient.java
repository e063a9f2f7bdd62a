package com.lanroza.catelmanjoes.retrofit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit services for the store's REST server. BASE_URL is the app's one server
 * setting: every request, the absolute URLs in ApiInterface included, goes to its host.
 */
public class ApiClient {

    /**
     * Read again on every request by toServer, so a new host, port or scheme reaches services
     * already built; the path prefix of baseUrl is fixed when each service is built.
     */
    public static String BASE_URL = "http://localhost:8480/";

    /**
     * A service whose requests carry the token as their bearer.
     */
    public static <S> S createService(Class<S> serviceClass, final String token) {
        // toServer is added first, so the URL is rewritten before the token header is set.
        OkHttpClient.Builder client = new OkHttpClient.Builder().addInterceptor(toServer());
        // A null token gives a service with no Authorization header.
        if (token != null) {
            // header() replaces any Authorization value already on the request rather than adding
            // a second one.
            client.addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                    .header("Authorization", "Bearer " + token).build()));
        }
        return build(serviceClass, client.build());
    }

    /**
     * A service whose requests carry no token.
     */
    public static <S> S createServiceNew(Class<S> serviceClass) {
        return build(serviceClass, new OkHttpClient.Builder().addInterceptor(toServer()).build());
    }

    static <S> S build(Class<S> serviceClass, OkHttpClient client) {
        return new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(serviceClass);
    }

    /**
     * Sends a request for another host to the host of BASE_URL, with its path and query.
     */
    static Interceptor toServer() {
        return chain -> {
            Request request = chain.request();
            // Parsed per request; HttpUrl.get throws IllegalArgumentException when BASE_URL is not
            // a valid http or https URL.
            HttpUrl server = HttpUrl.get(BASE_URL);
            // Only host and port are compared, so a request for the same host and port under
            // another scheme is left unchanged. A request for another host goes to BASE_URL's
            // scheme, host and port, keeping its path and query.
            if (!request.url().host().equals(server.host()) || request.url().port() != server.port()) {
                request = request.newBuilder().url(request.url().newBuilder().scheme(server.scheme())
                        .host(server.host()).port(server.port()).build()).build();
            }
            return chain.proceed(request);
        };
    }
}
