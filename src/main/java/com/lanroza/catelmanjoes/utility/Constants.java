package com.lanroza.catelmanjoes.utility;

import com.lanroza.catelmanjoes.model.ChildernListModel;
import com.lanroza.catelmanjoes.pagination.Product;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * App-wide keys, codes and the shared static state the screens hand to each other.
 */
public class Constants {

    // Languages; also the {lang} part of the store path cattleman_joes_{lang}.
    public static final String AR = "ar";
    public static final String EN = "en";

    // Preference keys.
    public static final String APP_LANGUAGE = "APP_LANGUAGE";
    /**
     * These are stored preference keys. Changing a string leaves values saved under the old key
     * unread.
     */
    public static final String IS_LOGEDIN = "IS_LOGEDIN";
    public static final String IS_SOCIAL_LOGEDIN = "IS_SOCIAL_LOGEDIN";
    public static final String LOGIN_USERNAME_PASSWORD = "LOGIN_USERNAME_PASSWORD";
    public static final String LOGIN_USERNAME_PASSWORD_SOCIAL = "LOGIN_USERNAME_PASSWORD_SOCIAL";
    public static final String CREATE_USER_TAG = "CREATE_USER_TAG";
    public static final String REMEMBER_EMAIL = "REMEMBER_EMAIL";
    public static final String NOTIFICATION_JSON = "NOTIFICATION_JSON";
    public static final String COUNTRY_NAME = "COUNTRY_NAME";
    public static final String COUNTRY_ID = "COUNTRY_ID";
    // Same key as PrefManager.setCountryCode / getCountryCode(Activity).
    public static final String COUNTRY_CODE = "CountryCode";
    public static final String GET_CURRENCY = "GET_CURRENCY";
    public static final String GET_CURRENCY_EXCHANGERATE = "GET_CURRENCY_EXCHANGERATE";
    // Preference key and Intent extra key.
    public static final String IS_FROM_NOTIFICATION = "IS_FROM_NOTIFICATION";

    // Service values.
    public static final String APP_JSON = "application/json";
    /**
     * Same value as APP_JSON.
     */
    public static final String CONTENT_TYPE = "application/json";
    public static final String APP_ID = "catelmanjoes_android";
    public static final String AX_API_key = "YOUR_AX_API_KEY";
    // Platform id sent to the notification service.
    public static final String PLATFORM_ID = "1";

    // Dialog types.
    // 6 opens the change-password screen in DialogYesNo (HomeFragment passes NOT_USER there).
    public static final int NOT_USER = 6;
    public static final int OPENING_HOUR = 5;

    // Notification JSON keys and type values.
    public static final String TYPE = "type";
    /**
     * These must match the keys and type values in the notification JSON exactly.
     */
    public static final String ID = "id";
    public static final String NAME = "name";
    public static final String IMAGE_URL = "image_url";
    public static final String ORDER = "order";
    public static final String PRODUCT = "product";
    public static final String CATEGORY = "category";

    // Order states (compared after toLowerCase).
    public static final String APPROVED = "approved";
    /**
     * Keep these lower case. A constant with a capital letter could never equal a lowered value.
     */
    public static final String PENDING = "pending";
    public static final String OUT_FOR_DELIVERY = "out_for_delivery";
    public static final String DELIVERED = "delivered";
    public static final String CANCELED = "canceled";
    // Opening-hours state (compared after toLowerCase).
    public static final String CLOSED = "closed";

    // Payment method codes sent with an order (as the payment methods of the cart name them).
    public static final String COD = "cashondelivery";
    public static final String HYPERPAY_VISA = "HyperPay_Visa";
    // Payment method names in the order history.
    public static final String CASH_ON_DELIVERY = "cash_on_delivery";
    public static final String Mada = "Mada";
    public static final String VISA = "VISA";
    public static final String MASTERCARD = "MASTERCARD";
    public static final String SADAD = "SADAD";
    public static final String AMEX = "AMEX";
    public static final String PayPal = "PayPal";

    // Shipping descriptions in the order history.
    public static final String Delivery_Delivery = "Delivery - Delivery";
    /**
     * Same text as Delivery_Delivery, without spaces around the dash.
     */
    public static final String Delivery_Delivery1 = "Delivery-Delivery";
    public static final String Free_PickUp = "Free - PickUp";

    // Values of the selected delivery option.
    public static final String SHARE_YOUR_LOCATION = "SHARE_YOUR_LOCATION";
    public static final String DELIVER_TO = "DELIVER_TO";
    public static final String PICK_UP = "PICK_UP";
    public static final String DINE_IN = "DINE_IN";

    // Bundle keys from the delivery screen to the purchase screen.
    public static final String DELIVERY_ADDRESS_FOR_PURCHASE = "DELIVERY_ADDRESS_FOR_PURCHASE";
    public static final String DELIVERY_DATE_FOR_PURCHASE = "DELIVERY_DATE_FOR_PURCHASE";
    public static final String DELIVERY_TIME_FOR_PURCHASE = "DELIVERY_TIME_FOR_PURCHASE";
    /**
     * A key separate from DELIVERY_TIME_FOR_PURCHASE, so one bundle can carry both values.
     */
    public static final String DELIVERY_TIME_FOR_PURCHASE1 = "DELIVERY_TIME_FOR_PURCHASE1";
    public static final String DELIVERY_RESTAURANT_NAME_FOR_PURCHASE = "DELIVERY_RESTAURANT_NAME_FOR_PURCHASE";

    // Fragment tags, broadcast actions and extras.
    public static final String PAST_ORDER_DETAIL_FRAGMENT = "past_order_detail_fragment";
    /**
     * Broadcast actions carry the package name, so they stay apart from other apps' actions.
     */
    public static final String REFRESH_HISTORY_DATA = "com.lanroza.catelmanjoes.REFRESH_HISTORY_DATA";
    public static final String HISTORY_ORDER = "HISTORY_ORDER";
    public static final String VIDEO_READY = "com.lanroza.catelmanjoes.VIDEO_READY";
    public static final String VIDEO_ENDED = "VIDEO_ENDED";
    public static final String DOTS_COUNT = "DOTS_COUNT";

    // Region names left out of the region lists (lower case).
    public static final String REGION_1 = "region_1";
    /**
     * Kept lower case to match region names that have been lowered.
     */
    public static final String REGION_2 = "region_2";
    public static final String REGION_3 = "region_3";
    // Customer custom attribute code holding the country.
    public static final String CUSTOMER_COUNTRY = "customer_country";

    // Google geocoder result / component types.
    public static final String streetAddress = "street_address";
    /**
     * These are the type strings of Google's geocoding results and must match them exactly.
     */
    public static final String streetNumber = "street_number";
    public static final String streetRoute = "route";
    public static final String streetNeighborhood = "neighborhood";
    public static final String streetSublocality = "sublocality";
    public static final String Locality = "locality";
    public static final String Country = "country";

    // Shared state between screens.
    public static List<String> IMAGES = new ArrayList<>();
    /**
     * These statics are shared by every screen and live only as long as the process. After the
     * process is restarted they are back to empty, and sku is null until a screen sets it.
     */
    public static String sku;
    public static HashMap<String, List<Product>> categoryHashMap = new HashMap<>();
    public static HashMap<String, Integer> ITEM_SIZE = new HashMap<>();
    public static List<ChildernListModel> childernListModels = new ArrayList<>();
    public static List<List<ChildernListModel>> lists = new ArrayList<>();
    public static List<HashMap<String, String>> headerImageMap = new ArrayList<>();
    public static List<Product> productList = new ArrayList<>();

}
