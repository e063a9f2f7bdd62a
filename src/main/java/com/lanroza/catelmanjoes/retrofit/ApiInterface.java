/*
 * Declares the Retrofit HTTP endpoints the app calls. Each method maps one request to a typed Call
 * that callers run with execute or enqueue. Most routes are relative paths in which every {lang}
 * placeholder gets the same caller-supplied language string, so one method serves each store
 * language. A few routes start with "/", so they resolve from the host root and skip any path in
 * the base URL. The notification and geocoding routes are absolute URLs, so they ignore the base
 * URL entirely.
 */
package com.lanroza.catelmanjoes.retrofit;

import com.lanroza.catelmanjoes.model.CurrencyResponse;
import com.lanroza.catelmanjoes.model.InstallNotifModel;
import com.lanroza.catelmanjoes.model.InstallNotifResponseModel;
import com.lanroza.catelmanjoes.model.MoveToallCartRequest;
import com.lanroza.catelmanjoes.model.MoveToallCartResponse;
import com.lanroza.catelmanjoes.model.NotiDetailsAuto;
import com.lanroza.catelmanjoes.model.Notifications;
import com.lanroza.catelmanjoes.model.OneShop.OneShotModel;
import com.lanroza.catelmanjoes.model.Wishlist.AddToWishlistResponse;
import com.lanroza.catelmanjoes.model.Wishlist.ProductWishListResponse;
import com.lanroza.catelmanjoes.model.itemdataModel;
import com.lanroza.catelmanjoes.model.request.AddNewAddressRequest;
import com.lanroza.catelmanjoes.model.request.ClsEditAddressRequest;
import com.lanroza.catelmanjoes.model.request.ClsForgotPasswordRequest;
import com.lanroza.catelmanjoes.model.request.ClsResetPasswordRequest;
import com.lanroza.catelmanjoes.model.request.ClsSignUpRequest;
import com.lanroza.catelmanjoes.model.request.DateTimeConfigrationModel;
import com.lanroza.catelmanjoes.model.request.EmptyRequest;
import com.lanroza.catelmanjoes.model.request.EstimateShippingAddressRequest;
import com.lanroza.catelmanjoes.model.request.ForceUpdateRequestModel;
import com.lanroza.catelmanjoes.model.request.GetCheckoutIDRequest;
import com.lanroza.catelmanjoes.model.request.GetPaymentStatusRequest;
import com.lanroza.catelmanjoes.model.request.GetProductForNotificationRequest;
import com.lanroza.catelmanjoes.model.request.MinOrderAmountModel;
import com.lanroza.catelmanjoes.model.request.PurchaseRequest;
import com.lanroza.catelmanjoes.model.request.RemoveNotificationDataRequest;
import com.lanroza.catelmanjoes.model.request.ReqAddCartShippingAddress;
import com.lanroza.catelmanjoes.model.request.ReqAddCartShippingMethods;
import com.lanroza.catelmanjoes.model.request.ReqAddToCustomerCart;
import com.lanroza.catelmanjoes.model.request.ReqChangePassword;
import com.lanroza.catelmanjoes.model.request.ReqCreateAccount;
import com.lanroza.catelmanjoes.model.request.ReqCustomerToken;
import com.lanroza.catelmanjoes.model.request.ReqPlaceOrder;
import com.lanroza.catelmanjoes.model.request.ReqRestPassword;
import com.lanroza.catelmanjoes.model.request.ReqSocialLogin;
import com.lanroza.catelmanjoes.model.request.ReqUpdateCart;
import com.lanroza.catelmanjoes.model.request.ReqUpdateProfilePutProfile;
import com.lanroza.catelmanjoes.model.request.SendNotificationDataRequest;
import com.lanroza.catelmanjoes.model.request.ShippingInformationRequest;
import com.lanroza.catelmanjoes.model.request.WorkingHoursRequest;
import com.lanroza.catelmanjoes.model.response.About;
import com.lanroza.catelmanjoes.model.response.BillingHistory;
import com.lanroza.catelmanjoes.model.response.Cart;
import com.lanroza.catelmanjoes.model.response.CartShippingAddress;
import com.lanroza.catelmanjoes.model.response.CategoryList;
import com.lanroza.catelmanjoes.model.response.City;
import com.lanroza.catelmanjoes.model.response.ClsForgotPasswordResponse;
import com.lanroza.catelmanjoes.model.response.ClsGooglePlaceApiResponse;
import com.lanroza.catelmanjoes.model.response.ClsSignUpResponse;
import com.lanroza.catelmanjoes.model.response.Country;
import com.lanroza.catelmanjoes.model.response.CreateAccount;
import com.lanroza.catelmanjoes.model.response.EstimateShippingResponse;
import com.lanroza.catelmanjoes.model.response.ForceUpdateResponseModel;
import com.lanroza.catelmanjoes.model.response.GetCartID;
import com.lanroza.catelmanjoes.model.response.GetCheckoutIdResponse;
import com.lanroza.catelmanjoes.model.response.GetPaymentStatusResponse;
import com.lanroza.catelmanjoes.model.response.ImagesSlider;
import com.lanroza.catelmanjoes.model.response.OpenHour;
import com.lanroza.catelmanjoes.model.response.ProductsListByCategory;
import com.lanroza.catelmanjoes.model.response.ProfileInfo;
import com.lanroza.catelmanjoes.model.response.ReOrderResponse;
import com.lanroza.catelmanjoes.model.response.RegistrationResponse;
import com.lanroza.catelmanjoes.model.response.RemoveNotificationDataResponse;
import com.lanroza.catelmanjoes.model.response.SearchProduct;
import com.lanroza.catelmanjoes.model.response.SendNotificationsDataResponse;
import com.lanroza.catelmanjoes.model.response.ShippingInformationResponse;
import com.lanroza.catelmanjoes.model.response.SliderIdResponse;
import com.lanroza.catelmanjoes.model.response.StoreLocationsModel;
import com.lanroza.catelmanjoes.model.response.StorePhoneResponse;
import com.lanroza.catelmanjoes.model.response.TermsAndConditionResponse;
import com.lanroza.catelmanjoes.model.response.UserRegisterResponse;
import com.lanroza.catelmanjoes.model.response.WebsiteIdResponse;
import com.lanroza.catelmanjoes.model.response.WorkingHoursResponse;
import com.lanroza.catelmanjoes.model.response.country.ClsCountry;
import com.lanroza.catelmanjoes.model.response.country.ClsCountryAbreviationResponse;
import com.lanroza.catelmanjoes.pagination.Product;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ApiInterface {

    /**
     * Exchanges the credentials in ReqCustomerToken for a token string. The contentType argument
     * is sent as a URL query parameter named "Content-Type", not as a header.
     */
    @POST("cattleman_joes_{lang}/rest/cattleman_joes_{lang}/V1/integration/admin/token")
    Call<String> AdminToken(@Path(value = "lang", encoded = true) String langString, @Body ReqCustomerToken reqCustomerToken,
                            @Query("Content-Type") String contentType);

    /**
     * Same request shape as AdminToken, but posted to the customer-token route. The result is a
     * bare String, so the token arrives as whatever the configured converter yields for the raw
     * body.
     */
    @POST("cattleman_joes_{lang}/rest/cattleman_joes_{lang}/V1/integration/customer/token")
    Call<String> CustomerToken(@Path(value = "lang", encoded = true) String langString, @Body ReqCustomerToken reqCustomerToken,
                               @Query("Content-Type") String contentType);


    /**
     * Unlike the two token calls above, Content-Type here is a real HTTP header. The social login
     * payload is the JSON body.
     */
    @POST("cattleman_joes_{lang}/rest/cattleman_joes_{lang}/V1/integration/customer/social_token")
    Call<String> LoginSocial(@Path(value = "lang", encoded = true) String langString, @Header("Content-Type") String contentType, @Body ReqSocialLogin socialLogin);


    /**
     * The body comes before the lang path value in the parameter list. Retrofit matches arguments
     * by annotation, not by position, so the order does not change the URL.
     */
    @PUT("cattleman_joes_{lang}/rest/cattleman_joes_{lang}/V1/customers/me/password")
    Call<String> ChangePassword(@Body ReqChangePassword reqChangePassword, @Path(value = "lang", encoded = true) String langString);

    /**
     * Account creation on the short "ac" route. As in the token calls, contentType is a query
     * parameter rather than a header.
     */
    @POST("cattleman_joes_{lang}/rest/cattleman_joes_{lang}/V1/ac")
    Call<CreateAccount> CreateAccount(@Path(value = "lang", encoded = true) String langString, @Body
            ReqCreateAccount reqCustomerToken, @Query("Content-Type") String contentType);

    /**
     * POST on carts/mine creates a cart for the signed-in customer. EmptyRequest is needed because
     * Retrofit requires a body argument to send a body at all, and a null body would throw.
     */
    @POST("cattleman_joes_{lang}/rest/cattleman_joes_{lang}/V1/carts/mine")
    Call<String> CreateCustomerCartInfo(@Path(value = "lang", encoded = true) String langString, @Body EmptyRequest emptyRequest);

    /**
     * Same URL as CreateCustomerCartInfo, but GET reads the existing cart into GetCartID instead
     * of creating one.
     */
    @GET("cattleman_joes_{lang}/rest/cattleman_joes_{lang}/V1/carts/mine")
    Call<GetCartID> GetCustomerCartInfo(@Path(value = "lang", encoded = true) String langString);

    /**
     * This method and GetCustomerCartItem are the only ones here that take an Authorization header
     * value from the caller. No other method in this interface sets that header itself.
     */
    @GET("cattleman_joes_{lang}/rest/cattleman_joes_{lang}/V1/carts/mine/payment-methods")
    Call<ResponseBody> GetAvailablePaymentMethods(@Path(value = "lang", encoded = true) String langString, @Header("Content-Type") String contentType, @Header("Authorization") String Authorization);

    /**
     * Returns a raw ResponseBody, so the caller must read and close it. An unclosed body keeps the
     * OkHttp connection busy.
     */
    @POST("cattleman_joes_{lang}/rest/cattleman_joes_{lang}/V1/carts/mine/payment-information")
    Call<ResponseBody> PlaceOrder(@Path(value = "lang", encoded = true) String langString, @Body ReqPlaceOrder placeOrder);

    /**
     * Shares its route with callGetShippingInformation. The two differ only in the response type
     * the JSON is decoded into.
     */
    @POST("cattleman_joes_{lang}/rest/cattleman_joes_{lang}/V1/carts/mine/shipping-information")
    Call<CartShippingAddress> AddCartShippingAddress(@Path(value = "lang", encoded = true) String langString, @Body ReqAddCartShippingAddress placeOrder);

    /**
     * Shares its route with callGetShippingEstimateApi. This one hands back the raw body instead
     * of a decoded list.
     */
    @POST("cattleman_joes_{lang}/rest/cattleman_joes_{lang}/V1/carts/mine/estimate-shipping-methods")
    Call<ResponseBody> AddCartShippingMethods(@Body ReqAddCartShippingMethods reqAddCartShippingMethods, @Path(value = "lang", encoded = true) String langString);

    /**
     * Lists the signed-in customer's wishlist entries as a JSON array.
     */
    @GET("cattleman_joes_{lang}/rest/cattleman_joes_{lang}/V1/ipwishlist/items")
    Call<ArrayList<ProductWishListResponse>> GetFavList(@Path(value = "lang", encoded = true) String langString);

    /**
     * The int product_id is turned into its decimal string for the path. For example, 57 gives
     * ".../ipwishlist/add/57".
     */
    @POST("cattleman_joes_{lang}/rest/cattleman_joes_{lang}/V1/ipwishlist/add/{product_id}")
    Call<AddToWishlistResponse> AddProductFav(@Path(value = "lang", encoded = true) String langString, @Path("product_id") int product_id);

    /**
     * DELETE sends no body. The server's true or false reply is decoded straight into a Boolean.
     */
    @DELETE("cattleman_joes_{lang}/rest/cattleman_joes_{lang}/V1/ipwishlist/delete/{product_id}")
    Call<Boolean> RemoveProductFav(@Path(value = "lang", encoded = true) String langString, @Path("product_id") int product_id);

    /**
     * The leading "/" makes this path resolve from the host root, unlike the relative wishlist
     * routes just above.
     */
    @POST("/cattleman_joes_{lang}/rest/cattleman_joes_{lang}/V1/ac/movealltocart")
    Call<MoveToallCartResponse> MoveAllToCart(@Body MoveToallCartRequest request, @Path(value = "lang", encoded = true) String langString);


    /**
     * Adds one line item to the customer's cart and returns the server's raw reply.
     */
    @POST("cattleman_joes_{lang}/rest/cattleman_joes_{lang}/V1/carts/mine/items")
    Call<ResponseBody> AddItemToCustomerCart(@Path(value = "lang", encoded = true) String langString, @Body ReqAddToCustomerCart reqAddToCustomerCart);

    /**
     * Same URL as GetCustomerCartItemnew, but this one takes explicit Content-Type and
     * Authorization headers and decodes into Cart rather than itemdataModel.
     */
    @GET("cattleman_joes_{lang}/rest/cattleman_joes_{lang}/V1/carts/mine/items")
    Call<ArrayList<Cart>> GetCustomerCartItem(@Path(value = "lang", encoded = true) String langString, @Header("Content-Type") String contentType, @Header("Authorization") String Authorization);

    @GET("cattleman_joes_{lang}/rest/cattleman_joes_{lang}/V1/carts/mine/items")
    Call<ArrayList<itemdataModel>> GetCustomerCartItemnew(@Path(value = "lang", encoded = true) String langString);

    /**
     * Cart items come from the custom "ac" route rather than carts/mine/items.
     */
    @GET("cattleman_joes_{lang}/rest/cattleman_joes_{lang}/V1/ac/cart_items/me")
    Call<ArrayList<Cart>> GetNewCustomerCartItem(@Path(value = "lang", encoded = true) String langString);

    /**
     * The "?" in the template begins a query string, and customer_id is appended after it. With
     * customer_id "12" the query ends "customer_id=12". A null id is omitted, which leaves the
     * same request as GetNewCustomerCartItem.
     */
    @GET("cattleman_joes_{lang}/rest/cattleman_joes_{lang}/V1/ac/cart_items/me?")
    Call<ArrayList<Cart>> GetNewCustomerCartItemwithid(@Path(value = "lang", encoded = true) String langString, @Query("customer_id") String customer_id);

    /**
     * item_id fills the path segment. The body type ReqUpdateCart is the only difference from
     * UpdateItemToCustomerCartscreen, which posts a ReqAddToCustomerCart to the same URL.
     */
    @PUT("cattleman_joes_{lang}/rest/cattleman_joes_{lang}/V1/carts/mine/items/{item_id}")
    Call<ResponseBody> UpdateItemToCustomerCart(@Path(value = "lang", encoded = true) String langString, @Path("item_id") String item_id, @Body ReqUpdateCart reqAddToCustomerCart);

    @PUT("cattleman_joes_{lang}/rest/cattleman_joes_{lang}/V1/carts/mine/items/{item_id}")
    Call<ResponseBody> UpdateItemToCustomerCartscreen(@Path(value = "lang", encoded = true) String langString, @Path("item_id") String item_id, @Body ReqAddToCustomerCart reqAddToCustomerCart);

    /**
     * Removes the cart line named by item_id. item_id is not marked encoded, so Retrofit
     * percent-encodes any reserved characters in it.
     */
    @DELETE("cattleman_joes_{lang}/rest/cattleman_joes_{lang}/V1/carts/mine/items/{item_id}")
    Call<String> DeleteItemToCustomerCart(@Path(value = "lang", encoded = true) String langString, @Path("item_id") String item_id);

    /**
     * GET reads the signed-in customer profile. callAddNewAddress PUTs to this same URL.
     */
    @GET("cattleman_joes_{lang}/rest/cattleman_joes_{lang}/V1/customers/me")
    Call<ProfileInfo> GetCustomerInfo(@Path(value = "lang", encoded = true) String langString);


    /**
     * PUT on customers/me writes profile changes. The reply is left undecoded.
     */
    @PUT("cattleman_joes_{lang}/rest/cattleman_joes_{lang}/V1/customers/me")
    Call<ResponseBody> PutEditProfile(@Path(value = "lang", encoded = true) String langString, @Body ReqUpdateProfilePutProfile reqUpdateProfilePutProfile);

    /**
     * The id is sent as a String and substituted into the path unchanged, apart from URL encoding.
     */
    @GET("cattleman_joes_{lang}/rest/cattleman_joes_{lang}/V1/categories/{id}")
    Call<ResponseBody> GetCategoriesListByID(@Path(value = "lang", encoded = true) String langString, @Path("id") String id);

    /**
     * Returns the full category tree as a JSON array of CategoryList roots.
     */
    @GET("cattleman_joes_{lang}/rest/cattleman_joes_{lang}/V1/ac/allcategoriestree")
    Call<ArrayList<CategoryList>> GetCategoriesList(@Path(value = "lang", encoded = true) String langString);

    /**
     * Builds one filter into the searchCriteria query syntax. For example, name "name",
     * condition_type "like" and value "%beef%" send those three strings as filter 0 of group 0.
     * This method has the same route and parameters as GetProductFromSearch.
     */
    @GET("cattleman_joes_{lang}/rest/cattleman_joes_{lang}/V1/products")
    Call<SearchProduct> GetProductFromSearc(@Path(value = "lang", encoded = true) String langString,
                                            @Query(value = "searchCriteria[filter_groups][0][filters][0][field]") String name,
                                            @Query(value = "searchCriteria[filter_groups][0][filters][0][condition_type]") String condition_type,
                                            @Query(value = "searchCriteria[filter_groups][0][filters][0][value]") String value);

    /**
     * This takes the same lang path value and three criteria as the method above; Retrofit needs
     * the path value before the queries. Each call supports exactly one field/condition/value filter.
     */
    @GET("cattleman_joes_{lang}/rest/cattleman_joes_{lang}/V1/products")
    Call<SearchProduct> GetProductFromSearch(@Path(value = "lang", encoded = true) String langString,
                                             @Query(value = "searchCriteria[filter_groups][0][filters][0][field]") String name,
                                             @Query(value = "searchCriteria[filter_groups][0][filters][0][condition_type]") String condition_type,
                                             @Query(value = "searchCriteria[filter_groups][0][filters][0][value]") String value);



    /**
     * Plain name search on the custom route. callLiveSearch hits the same URL but decodes the
     * array into pagination Product items.
     */
    @GET("cattleman_joes_{lang}/rest/cattleman_joes_{lang}/V1/ac/search_products")
    Call<ArrayList<ProductsListByCategory>> GetProductsListSearch(@Path(value = "lang", encoded = true) String langString, @Query("name") String name);

    /**
     * Pages through one category. For example, page_number 2 and page_size 20 append
     * "page_number=2&page_size=20" after the cat_id segment. The ints always appear, because
     * primitives cannot be null.
     */
    @GET("cattleman_joes_{lang}/rest/cattleman_joes_{lang}/V1/ac/products_by_cat_id/{cat_id}")
    Call<ProductsListByCategory> GetProductsListByCategory(@Path(value = "lang", encoded = true) String langString, @Path("cat_id") String category_ID,
                                                           @Query("page_number") int page_number, @Query("page_size") int page_size);

    /**
     * sliderID is usually the value from callGetSliderIDApi, but nothing here enforces that.
     */
    @GET("cattleman_joes_{lang}/rest/cattleman_joes_{lang}/V1/ac/slider/{sliderID}")
    Call<ArrayList<ImagesSlider>> GetSliderImages(@Path(value = "lang", encoded = true) String langString, @Path("sliderID") String sliderID);


    /**
     * Order history for the signed-in customer. getPastOrderItemDetail then fetches a single order
     * by its id query parameter.
     */
    @GET("cattleman_joes_{lang}/rest/cattleman_joes_{lang}/V1/ac/orders_history/me")
    Call<ArrayList<BillingHistory>> GetHistory(@Path(value = "lang", encoded = true) String langString);

    @GET("cattleman_joes_{lang}/rest/cattleman_joes_{lang}/V1/ac/orders")
    Call<BillingHistory> getPastOrderItemDetail(@Path(value = "lang", encoded = true) String langString, @Query("id") String orderID);

    /**
     * {lang} appears three times here, including after the underscore in the final segment. With
     * lang "ar" that segment becomes "_ar".
     */
    @GET("cattleman_joes_{lang}/rest/cattleman_joes_{lang}/V1/cmsPage/_{lang}")
    Call<About> GetAbout(@Path(value = "lang", encoded = true) String langString);

    /**
     * Posts ClsSignUpRequest and decodes the reply into ClsSignUpResponse. user_register reaches
     * the same route by POST, sending a phone query parameter instead of a body.
     */
    @POST("cattleman_joes_{lang}/rest/cattleman_joes_{lang}/V1/ac/userregister")
    Call<ClsSignUpResponse> UserSignUp(@Path(value = "lang", encoded = true) String langString, @Body ClsSignUpRequest request);

    @POST("cattleman_joes_{lang}/rest/cattleman_joes_{lang}/V1/ac/forgotpassword")
    Call<ClsForgotPasswordResponse> ForgotPassword(@Path(value = "lang", encoded = true) String langString, @Body ClsForgotPasswordRequest forgotPasswordRequest);

    /**
     * Java overload of ResetPassword, told apart by its ClsResetPasswordRequest body. It is a POST
     * and expects a Boolean.
     */
    @POST("cattleman_joes_{lang}/rest/cattleman_joes_{lang}/V1/customers/resetPassword")
    Call<Boolean> ResetPassword(@Path(value = "lang", encoded = true) String langString, @Body ClsResetPasswordRequest resetPasswordRequest);

    /**
     * The second ResetPassword overload, chosen when a ReqRestPassword is passed. It PUTs to the
     * custom "ac" route and returns the raw body.
     */
    @PUT("cattleman_joes_{lang}/rest/cattleman_joes_{lang}/V1/ac/password")
    Call<ResponseBody> ResetPassword(@Body ReqRestPassword reqRestPassword, @Path(value = "lang", encoded = true) String langString);

    /**
     * Country list with phone data. getCountryPhoneByAbreviation narrows this route to one country
     * code.
     */
    @GET("cattleman_joes_{lang}/rest/cattleman_joes_{lang}/V1/ac/countryphone")
    Call<ArrayList<ClsCountry>> GetCountryList(@Path(value = "lang", encoded = true) String langString);

    /**
     * The absolute URL sends this request to the public Google geocoding endpoint, whatever the
     * base URL is. latlng is a "lat,lng" pair, and key and language travel as plain query
     * parameters.
     */
    @GET("https://maps.googleapis.com/maps/api/geocode/json")
    Call<ClsGooglePlaceApiResponse> callGooglePlaceApi(@Query("latlng") String latlng, @Query("sensor") String sensor,
                                                       @Query("key") String key, @Query("language") String language);

    /**
     * Country directory. GetCityListByCountryId appends a country_id segment to the same path for
     * one country's details.
     */
    @GET("cattleman_joes_{lang}/rest/cattleman_joes_{lang}/V1/directory/countries")
    Call<ArrayList<Country>> GetAllCountriesList(@Path(value = "lang", encoded = true) String langString);

    @GET("cattleman_joes_{lang}/rest/cattleman_joes_{lang}/V1/directory/countries/{country_id}")
    Call<City> GetCityListByCountryId(@Path(value = "lang", encoded = true) String langString, @Path("country_id") String countryId);

    @GET("cattleman_joes_{lang}/rest/cattleman_joes_{lang}/V1/ac/countryphone/{countryAbreviation}")
    Call<ClsCountryAbreviationResponse> getCountryPhoneByAbreviation(@Path(value = "lang", encoded = true) String langString, @Path("countryAbreviation") String countryAbreviation);

    /**
     * Reads the website id the server assigns to this store language.
     */
    @GET("cattleman_joes_{lang}/rest/cattleman_joes_{lang}/V1/ac/website_id")
    Call<WebsiteIdResponse> callGetWebsiteIDApi(@Path(value = "lang", encoded = true) String langString);

    /**
     * This path carries {lang} only once and has no second language segment. With lang "en" it
     * becomes ".../en/rest/V1/ac/slider/sliderId".
     */
    @GET("cattleman_joes_{lang}/rest/V1/ac/slider/sliderId")
    Call<SliderIdResponse> callGetSliderIDApi(@Path(value = "lang", encoded = true) String langString);

    /**
     * GET on opining_hours returns OpenHour entries. getOpeningHoursApi POSTs a
     * WorkingHoursRequest to the same path and gets WorkingHoursResponse entries.
     */
    @GET("cattleman_joes_{lang}/rest/cattleman_joes_{lang}/V1/ac/opining_hours")
    Call<ArrayList<OpenHour>> getOpiningHours(@Path(value = "lang", encoded = true) String langString);

    @POST("cattleman_joes_{lang}/rest/cattleman_joes_{lang}/V1/ac/opining_hours")
    Call<ArrayList<WorkingHoursResponse>> getOpeningHoursApi(@Body WorkingHoursRequest workingHoursRequest, @Path(value = "lang", encoded = true) String langString);

    /**
     * Terms text for the given store language.
     */
    @GET("cattleman_joes_{lang}/rest/cattleman_joes_{lang}/V1/ac/terms")
    Call<TermsAndConditionResponse> getTermsAndCondition(@Path(value = "lang", encoded = true) String langString);

    ///////////auto notification api

    @FormUrlEncoded
    @POST("https://notifications.service.example/api/device/register")
    Call<ResponseBody> insertAppUser(@Header("Content-Type") String contentType, @Field("register_key") String register_key,
                                     @Field("identity_key") String identity_key, @Field("platform_id") String platform_id, @Field("AX-API-KEY") String AX_API_KEY,
                                     @Field("application_id") String application_id, @Field("device_serial") String device_serial);

    /**
     * Absolute notification-service URL. The API key, application id and platform id go in the
     * query string on every call in this group.
     */
    @GET("https://notifications.service.example/api/notifications/details?")
    Call<NotiDetailsAuto> getNotificationDetailsByID(@Query("notification_id") String notification_id, @Query("AX-API-KEY") String AX_API_KEY, @Query("application_id") String application_id,
                                                     @Query("platform_id") String platform_id);

    /**
     * notification_id is an int here but a String in getNotificationDetailsByID and
     * getNotificationStatus. Retrofit writes both the same way in the query.
     */
    @GET("https://notifications.service.example/api/notifications/mark_unread?")
    Call<ResponseBody> unreadNotification(@Query("device_serial") String device_serial, @Query("notification_id") int notification_id, @Query("AX-API-KEY") String AX_API_KEY, @Query("application_id") String application_id,
                                          @Query("platform_id") String platform_id);


    /**
     * A GET that deletes: the action is chosen by the route, not by the HTTP method.
     */
    @GET("https://notifications.service.example/api/notifications/delete_notification?")
    Call<ResponseBody> deleteNotification(@Query("device_serial") String device_serial, @Query("notification_id") int notification_id, @Query("AX-API-KEY") String AX_API_KEY, @Query("application_id") String application_id,
                                          @Query("platform_id") String platform_id);


    /**
     * page is a primitive int, so it is always sent. The server decides what the first page number
     * is.
     */
    @GET("https://notifications.service.example/api/notifications/all_notification/page/?")
    Call<ArrayList<Notifications>> getNotifications(@Query("page") int page, @Query("device_serial") String device_serial,
                                                    @Query("AX-API-KEY") String AX_API_KEY, @Query("application_id") String application_id,
                                                    @Query("platform_id") String platform_id);


    @FormUrlEncoded

    @POST("https://notifications.service.example/api/notifications/status/")
    Call<ResponseBody> getNotificationStatus(@Field("device_serial") String device_serial,
                                             @Field("notification_id") String notification_id, @Field("AX-API-KEY") String AX_API_KEY, @Field("application_id") String application_id,
                                             @Field("platform_id") String platform_id);


    /**
     * Store locations for the chosen language, decoded as a list.
     */
    @GET("cattleman_joes_{lang}/rest/cattleman_joes_{lang}/V1/ac/storelocations")
    Call<ArrayList<StoreLocationsModel>> getStoredLocations(@Path(value = "lang", encoded = true) String langString);

    /**
     * Store contact numbers, decoded as a list of StorePhoneResponse.
     */
    @GET("cattleman_joes_{lang}/rest/cattleman_joes_{lang}/V1/ac/store_phone")
    Call<ArrayList<StorePhoneResponse>> callGetStorePhoneApi(@Path(value = "lang", encoded = true) String langString);

    /**
     * Only the first segment uses lang. The second store segment is fixed to the "_en" store, so
     * every language reads the same currency data.
     */
    @GET("cattleman_joes_{lang}/rest/cattleman_joes_en/V1/directory/currency")
    Call<CurrencyResponse> GetCurrencyList(@Path(value = "lang", encoded = true) String langString);

    /**
     * Root-relative path that starts at "/rest", with no leading store segment. The version check
     * sends a ForceUpdateRequestModel body.
     */
    @POST("/rest/cattleman_joes_{lang}/V1/ac/latest_app_version")
    Call<ArrayList<ForceUpdateResponseModel>> callForceUpdateApi(@Body ForceUpdateRequestModel forceUpdateRequestModel,
                                                                 @Path(value = "lang", encoded = true) String langString);

    /**
     * Another root-relative "/rest" route. It returns the minimum order amount as a list.
     */
    @GET("/rest/cattleman_joes_{lang}/V1/ac/minimumorderamount")
    Call<ArrayList<MinOrderAmountModel>> getMinimumAmount(@Path(value = "lang", encoded = true) String langString);

    /**
     * The date query value is sent as given. No format is checked here.
     */
    @GET("cattleman_joes_{lang}/rest/cattleman_joes_{lang}/V1/ac/oneshotapi?")
    Call<OneShotModel> callget_oneshotapi(@Path(value = "lang", encoded = true) String langString, @Query("date") String data);

    /**
     * Posts to the same register URL as insertAppUser with the same fields, but sets no explicit
     * Content-Type header and decodes the reply into RegistrationResponse.
     */
    @FormUrlEncoded
    @POST("https://notifications.service.example/api/device/register")
    Call<RegistrationResponse> sendRegTokenToServer(@Field("register_key") String register_key,
                                                    @Field("identity_key") String identity_key, @Field("platform_id") String platform_id,
                                                    @Field("application_id") String application_id, @Field("device_serial") String device_serial,
                                                    @Field("AX-API-KEY") String AX_API_KEY);
///Date Time Configration API

    @GET("/rest/cattleman_joes_{lang}/V1/ac/datetimeconfigration")
    Call<ArrayList<DateTimeConfigrationModel>> callDateTimeConfigrationApi(@Path(value = "lang", encoded = true) String langString);


    /**
     * Root-relative like the other "/rest" routes. The body carries the install data, and lang
     * comes last in the parameter list.
     */
    @POST("/rest/cattleman_joes_{lang}/V1/ac/installnotificationdata")
    Call<InstallNotifResponseModel> callInstallNotificationData(@Body InstallNotifModel installNotifModel,
                                                                @Path(value = "lang", encoded = true) String langString);

    /**
     * Reports notification data to the store server rather than to the external notification host.
     */
    @POST("cattleman_joes_{lang}/rest/cattleman_joes_{lang}/V1/ac/sendnotificationdata")
    Call<SendNotificationsDataResponse> callSendNotificationData(@Path(value = "lang", encoded = true) String langString,
                                                                 @Body SendNotificationDataRequest sendNotificationDataRequest);


    /**
     * Counterpart to callSendNotificationData on the removenotificationdata route.
     */
    @POST("cattleman_joes_{lang}/rest/cattleman_joes_{lang}/V1/ac/removenotificationdata")
    Call<RemoveNotificationDataResponse> callRemoveNotificationData(@Path(value = "lang", encoded = true) String langString,
                                                                    @Body RemoveNotificationDataRequest removeNotificationDataRequest);

    // Coupon API's///////////////////////////////////////////////

    @PUT("cattleman_joes_{lang}/rest/cattleman_joes_{lang}/V1/carts/{quoteID}/coupons/{promoCode}")
    Call<Boolean> callActivateCouponCodeApi(@Path(value = "lang", encoded = true) String langString,
                                            @Path("quoteID") String quoteID, @Path("promoCode") String promoCode,
                                            @Body EmptyRequest emptyRequest);

    /**
     * Clears the coupon on the cart named by quoteID. callActivateCouponCodeApi above PUTs a
     * promoCode segment onto this same path, and the promo code is URL-encoded because it is not
     * marked encoded.
     */
    @DELETE("cattleman_joes_{lang}/rest/cattleman_joes_{lang}/V1/carts/{quoteID}/coupons")
    Call<Boolean> callRemoveCouponCodeApi(@Path(value = "lang", encoded = true) String langString,
                                          @Path("quoteID") String quoteID);

    /**
     * Adding an address PUTs the whole AddNewAddressRequest to customers/me, so it reuses the
     * profile route and returns the updated ProfileInfo.
     */
    @PUT("cattleman_joes_{lang}/rest/cattleman_joes_{lang}/V1/customers/me")
    Call<ProfileInfo> callAddNewAddress(@Path(value = "lang", encoded = true) String langString,
                                        @Body AddNewAddressRequest addNewAddressRequest);

    /**
     * The int addressID fills the segment right after customers. For example, 8 gives
     * ".../V1/customers/8".
     */
    @PUT("cattleman_joes_{lang}/rest/cattleman_joes_{lang}/V1/customers/{addressID}")
    Call<ProfileInfo> callEditAddressApi(@Path(value = "lang", encoded = true) String langString,
                                         @Path(value = "addressID") int addressID, @Body ClsEditAddressRequest clsEditAddressRequest);

    /**
     * Deletes an address by its int id and expects a Boolean reply.
     */
    @DELETE("cattleman_joes_{lang}/rest/cattleman_joes_{lang}/V1/addresses/{addressId}")
    Call<Boolean> callDeleteAddressApi(@Path(value = "lang", encoded = true) String langString,
                                       @Path(value = "addressId") int addressId);

    /**
     * Same URL and query as GetProductsListSearch, decoded into pagination Product items.
     */
    @GET("cattleman_joes_{lang}/rest/cattleman_joes_{lang}/V1/ac/search_products")
    Call<ArrayList<Product>> callLiveSearch(@Path(value = "lang", encoded = true) String langString,
                                            @Query("name") String searchName);

    /**
     * Looks up products from the request body. The route name says getproducts.
     */
    @POST("cattleman_joes_{lang}/rest/cattleman_joes_{lang}/V1/ac/getproducts")
    Call<ArrayList<Product>> callGetProductFromSku(@Path(value = "lang", encoded = true) String langString,
                                                   @Body GetProductForNotificationRequest getProductForNotificationRequest);


    /**
     * Payment status comes back as GetPaymentStatusResponse. The request carries whatever
     * GetPaymentStatusRequest holds, and nothing here links it to callGetCheckoutId.
     */
    @POST("cattleman_joes_{lang}/rest/cattleman_joes_{lang}/V1/ac/getpaymentstatus")
    Call<GetPaymentStatusResponse> callGetPaymentStatus(@Path(value = "lang", encoded = true) String langString,
                                                        @Body GetPaymentStatusRequest getPaymentStatusRequest);

    /**
     * Posts GetCheckoutIDRequest and reads back GetCheckoutIdResponse.
     */
    @POST("cattleman_joes_{lang}/rest/cattleman_joes_{lang}/V1/ac/getcheckoutid")
    Call<GetCheckoutIdResponse> callGetCheckoutId(@Path(value = "lang", encoded = true) String langString,
                                                  @Body GetCheckoutIDRequest getCheckoutIDRequest);


    /**
     * Sends the int quoteID as a path segment with no body and reads a ReOrderResponse.
     */
    @POST("cattleman_joes_{lang}/rest/cattleman_joes_{lang}/V1/reorder/{quoteID}")
    Call<ReOrderResponse> callGetReorderApi(@Path(value = "lang", encoded = true) String langString,
                                            @Path(value = "quoteID") int quoteID);


    /**
     * Same route as AddCartShippingAddress, using the ShippingInformationRequest and
     * ShippingInformationResponse models.
     */
    @POST("cattleman_joes_{lang}/rest/cattleman_joes_{lang}/V1/carts/mine/shipping-information")
    Call<ShippingInformationResponse> callGetShippingInformation(@Body ShippingInformationRequest shippingInformationRequest,
                                                                 @Path(value = "lang", encoded = true) String langString);


    /**
     * Same route as AddCartShippingMethods, but the JSON array is decoded into
     * EstimateShippingResponse items.
     */
    @POST("cattleman_joes_{lang}/rest/cattleman_joes_{lang}/V1/carts/mine/estimate-shipping-methods")
    Call<ArrayList<EstimateShippingResponse>> callGetShippingEstimateApi(@Body EstimateShippingAddressRequest estimateShippingAddressRequest,
                                                                         @Path(value = "lang", encoded = true) String langString);

    /**
     * Same route as PlaceOrder, with a PurchaseRequest body and the reply returned as a String.
     */
    @POST("cattleman_joes_{lang}/rest/cattleman_joes_{lang}/V1/carts/mine/payment-information")
    Call<String> callPurchaseApi(@Body PurchaseRequest data,
                                 @Path(value = "lang", encoded = true) String langString);

    /**
     * POST with no body. The phone value goes in the query string, and a null phone leaves the
     * query empty.
     */
    @POST("cattleman_joes_{lang}/rest/cattleman_joes_{lang}/V1/ac/userregister")
    Call<ArrayList<UserRegisterResponse>> user_register(@Path(value = "lang", encoded = true) String langString, @Query("phone") String phone);

}
