/*
 * Persists app state in the default SharedPreferences of whatever Context is passed in. Plain
 * strings, booleans and ints are stored directly, while model objects such as the account, cart,
 * profile, shipping data, categories, countries and currency are stored as Gson JSON strings.
 * Every method reopens the default preferences and overwrites the prefs field, so separate
 * PrefManager instances share one store and no state carries over between calls. Setters finish
 * with apply, so the next getter sees the new value in memory while the disk write happens in the
 * background. Each getter supplies its own default when a key is missing, and several object
 * getters then return null. changeLanguage also switches the locale and restarts the app.
 */
package com.lanroza.catelmanjoes.utility;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.lanroza.catelmanjoes.R;
import com.lanroza.catelmanjoes.model.CurrencyResponse;
import com.lanroza.catelmanjoes.model.ExchangeRate;
import com.lanroza.catelmanjoes.model.OneShop.OneShotModel;
import com.lanroza.catelmanjoes.model.OneShop.SliderInfo;
import com.lanroza.catelmanjoes.model.request.ReqAddressPutProfile;
import com.lanroza.catelmanjoes.model.request.ReqCustomerToken;
import com.lanroza.catelmanjoes.model.request.ReqSocialLogin;
import com.lanroza.catelmanjoes.model.request.ShippingInformationRequest;
import com.lanroza.catelmanjoes.model.response.Cart;
import com.lanroza.catelmanjoes.model.response.CategoryList;
import com.lanroza.catelmanjoes.model.response.CreateAccount;
import com.lanroza.catelmanjoes.model.response.ProfileInfo;
import com.lanroza.catelmanjoes.model.response.ShippingInformationResponse;
import com.lanroza.catelmanjoes.model.response.country.ClsCountry;
import com.lanroza.catelmanjoes.ui.activities.MainActivity;
import com.lanroza.catelmanjoes.ui.activities.SplashActivity;
import com.lanroza.catelmanjoes.ui.dialog.DialogWarning;
import com.lanroza.catelmanjoes.ui.fragments.DeliveryFragment;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Locale;

public class PrefManager {

    /**
     * Reassigned from the Context at the start of nearly every method, so its value only matters
     * inside the call that set it.
     */
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    private String mToken;


    /**
     * Returns the account saved by setUser. With no saved account, the null default makes Gson's
     * fromJson return null, so callers must handle null.
     */
    public CreateAccount getCreateAccount(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        Gson gson = new Gson();
        String json = prefs.getString(Constants.CREATE_USER_TAG, null);
        Type type = new TypeToken<CreateAccount>() {
        }.getType();
        return gson.fromJson(json, type);
    }

    /**
     * Serializes the whole account under the key getCreateAccount reads. A null user is written as
     * the JSON literal null, which reads back as null.
     */
    public void setUser(Context context, CreateAccount user) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        Gson gson = new Gson();
        String json = gson.toJson(user);
        editor.putString(Constants.CREATE_USER_TAG, json);
        editor.apply();

    }

    /**
     * Written to the flag that getIsLogedin reads; that getter defaults to false if this was never
     * called.
     */
    public void setIsLogedin(Context context, boolean isLogedin) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(Constants.IS_LOGEDIN, isLogedin);
        editor.apply();
    }

    /**
     * Uses the literal key "CountryCode", which only the Activity overload of getCountryCode
     * reads. The Context overload reads Constants.COUNTRY_CODE instead.
     */
    public void setCountryCode(Context context, String countryCode) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("CountryCode", countryCode);
        editor.apply();
    }

    /**
     * Java picks this overload at compile time whenever the argument's static type is Activity. It
     * returns "" when setCountryCode has never run.
     */
    public String getCountryCode(android.app.Activity activity) {
        prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        String countryCode = prefs.getString("CountryCode", "");
        return countryCode;
    }

    /**
     * Saved under REMEMBER_EMAIL so the next login screen can prefill it.
     */
    public void setRememberEmail(Context context, String mail) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(Constants.REMEMBER_EMAIL, mail);
        editor.apply();
    }

    /**
     * Returns "" when no email has been remembered, so callers can test for emptiness instead of
     * null.
     */
    public String getRememberEmail(android.app.Activity activity) {
        prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        String email = prefs.getString(Constants.REMEMBER_EMAIL, "");
        return email;
    }

    /**
     * Returns false until setIsLogedin stores a value.
     */
    public boolean getIsLogedin(Activity activty) {
        prefs = PreferenceManager.getDefaultSharedPreferences(activty);
        boolean isLogedin = prefs.getBoolean(Constants.IS_LOGEDIN, false);
        return isLogedin;
    }

    /**
     * Stored under SLIDER_DATA, the key getSliderResponse parses.
     */
    public void setSliderResponse(Context context, SliderInfo sliderInfo) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        Gson gson = new Gson();
        editor.putString("SLIDER_DATA", gson.toJson(sliderInfo));
        editor.apply();
    }

    /**
     * With nothing stored, the "" default makes Gson return null, so callers get null rather than
     * an empty SliderInfo.
     */
    public SliderInfo getSliderResponse(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        Gson gson = new Gson();
        String json = prefs.getString("SLIDER_DATA", "");
        Type type = new TypeToken<SliderInfo>() {
        }.getType();
        return gson.fromJson(json, type);
    }


    /**
     * Stored under ONE_SLOT_DATA, the key getOneSlotResponse parses.
     */
    public void setOneSlotResponse(Context context, OneShotModel oneShotModel) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        Gson gson = new Gson();
        editor.putString("ONE_SLOT_DATA", gson.toJson(oneShotModel));
        editor.apply();
    }

    public OneShotModel getOneSlotResponse(Context context) {
        try {
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
            Gson gson = new Gson();
            // With nothing stored, the "[]" default is a JSON array, which Gson cannot read into
            // the OneShotModel object. The catch then returns a fresh empty model, and malformed
            // stored JSON takes the same path.
            String json = prefs.getString("ONE_SLOT_DATA", "[]");
            Type type = new TypeToken<OneShotModel>() {
            }.getType();
            return gson.fromJson(json, type);
        } catch (Exception e) {
            return new OneShotModel();
        }

    }

    /**
     * Saves the whole login request, including the password field, as JSON;
     * getUsernameAndPasswordLOGIN reads it back.
     */
    public void setUsernameAndPasswordLOGIN(Context context, ReqCustomerToken customerToken) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        Gson gson = new Gson();
        String json = gson.toJson(customerToken);
        editor.putString(Constants.LOGIN_USERNAME_PASSWORD, json);
        editor.apply();
    }

    /**
     * Uses a separate key from the plain login, so a social and a plain login request can be
     * stored side by side.
     */
    public void setUsernameAndPasswordLoginSocial(Context context, ReqSocialLogin customerToken) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        Gson gson = new Gson();
        String json = gson.toJson(customerToken);
        editor.putString(Constants.LOGIN_USERNAME_PASSWORD_SOCIAL, json);
        editor.apply();
    }

    /**
     * Never returns null for a missing key: the parse then yields null and the prefilled request
     * with empty customer and password is returned. A stored JSON object is returned as parsed.
     */
    public ReqCustomerToken getUsernameAndPasswordLOGIN(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        ReqCustomerToken customerToken = new ReqCustomerToken();
        customerToken.setCustomer("");
        customerToken.setPassword("");
        Gson gson = new Gson();
        String json = prefs.getString(Constants.LOGIN_USERNAME_PASSWORD, null);
        Type type = new TypeToken<ReqCustomerToken>() {
        }.getType();
        if (gson.fromJson(json, type) != null) {
            return gson.fromJson(json, type);
        } else return customerToken;
    }

    /**
     * Unlike the plain login getter, this returns null when no social login has been saved.
     */
    public ReqSocialLogin getUsernameAndPasswordLoginSocial(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        Gson gson = new Gson();
        String json = prefs.getString(Constants.LOGIN_USERNAME_PASSWORD_SOCIAL, null);
        Type type = new TypeToken<ReqSocialLogin>() {
        }.getType();
        return gson.fromJson(json, type);
    }

    /**
     * Returns false until setIsFromNotification writes the flag.
     */
    public boolean getIsFromNotification(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        boolean isFormNotification = prefs.getBoolean(Constants.IS_FROM_NOTIFICATION, false);
        return isFormNotification;
    }

    public void setIsFromNotification(Context context, boolean isFromNotification) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(Constants.IS_FROM_NOTIFICATION, isFromNotification);
        editor.apply();
    }

    /**
     * The notification payload is kept as a raw string and not parsed here; "" when unset.
     */
    public String getNotificationJsonString(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String notificationJson = prefs.getString(Constants.NOTIFICATION_JSON, "");
        return notificationJson;
    }

    public void setNotificationJsonString(Context context, String notificationJson) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(Constants.NOTIFICATION_JSON, notificationJson);
        editor.apply();
    }

    /**
     * Returns false until setIsFromSocial writes the flag.
     */
    public boolean getIsFromSocial(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        boolean isSocialLogedin = prefs.getBoolean(Constants.IS_SOCIAL_LOGEDIN, false);
        return isSocialLogedin;
    }

    /**
     * Writes the given value to the IS_SOCIAL_LOGEDIN flag that getIsFromSocial reads.
     */
    public void setIsFromSocial(Context context, boolean isFromNotification) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(Constants.IS_SOCIAL_LOGEDIN, isFromNotification);
        editor.apply();
    }

    /**
     * The token is kept under the literal key "setToken"; the result is "" when none has been
     * saved.
     */
    public String getToken(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String setToken = prefs.getString("setToken", "");
        return setToken;
    }

    public void setToken(Context context, String mToken) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("setToken", mToken);
        editor.apply();
    }

    /**
     * Returns "" until a delivery option is chosen, so an empty string means no choice yet.
     */
    public String getSelectedOptionForDelivery(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String selectedOptionForDelivery = prefs.getString("SELECTED_OPTION_FOR_DELIVERY", "");
        return selectedOptionForDelivery;
    }

    public void setSelectedOptionForDelivery(Context context, String selectedOptionForDelivery) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("SELECTED_OPTION_FOR_DELIVERY", selectedOptionForDelivery);
        editor.apply();
    }

    /**
     * Returns "" until setPickUpAddress stores an address.
     */
    public String getPickUpAddress(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String selectedOptionForDelivery = prefs.getString("PICK_UP_ADDRESS", "");
        return selectedOptionForDelivery;
    }

    public void setPickUpAddress(Context context, String selectedOptionForDelivery) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("PICK_UP_ADDRESS", selectedOptionForDelivery);
        editor.apply();
    }


    /**
     * The price is kept as a string, and the "0" default means parsing it before any set yields
     * zero.
     */
    public String getGrandPrice(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String grandPrice = prefs.getString("GrandPrice", "0");
        return grandPrice;
    }

    public void setGrandPrice(Context context, String grandPrice) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("GrandPrice", grandPrice);
        editor.apply();
    }

    /**
     * Kept as a string; getWebsiteID returns "0" until this is called.
     */
    public void setWebsiteId(Context context, String website_id) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("website_id", website_id);
        editor.apply();
    }

    public String getWebsiteID(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String website_id = prefs.getString("website_id", "0");
        return website_id;
    }

    /**
     * Kept as a string; getSliderID returns "0" until this is called.
     */
    public void setSliderId(Context context, String slider_id) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("slider_id", slider_id);
        editor.apply();
    }

    public String getSliderID(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String slider_id = prefs.getString("slider_id", "0");
        return slider_id;
    }

    public void setProfileInfo(Context context, ProfileInfo profileInfo) {
        // Returns without writing when context is null, because getDefaultSharedPreferences needs
        // a real Context.
        if (context == null)
            return;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        Gson gson = new Gson();
        editor.putString("PROFILE_DATA", gson.toJson(profileInfo));
        editor.apply();
    }

    public ProfileInfo getProfileInfo(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        Gson gson = new Gson();
        // The "{}" default parses into a ProfileInfo with default field values, so a missing
        // profile gives an empty object, not null.
        String json = prefs.getString("PROFILE_DATA", "{}");
        Type type = new TypeToken<ProfileInfo>() {
        }.getType();
        ProfileInfo profileData;
        try {
            profileData = gson.fromJson(json, type);
        } catch (Exception e) {
            // On a parse failure, a warning is shown only when DeliveryFragment.pickup is false.
            // Either way the method falls back to a new empty ProfileInfo.
            if (!DeliveryFragment.pickup) {
                // This cast requires context to be an AppCompatActivity whenever this branch runs;
                // any other Context type throws ClassCastException here.
                DialogWarning dialogWarning = new DialogWarning((AppCompatActivity) context, context.getString(R.string.something_wrong), 10);
                dialogWarning.show();
            }
            profileData = new ProfileInfo();
        }
        return profileData;
    }

    /*-------------------------      C a r t    D a t a           ------------------------ */

    public void setCartData(Context context, ArrayList<Cart> cartData) {
        // Replaces the whole stored cart with the given list; single items cannot be updated on
        // their own.
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        Gson gson = new Gson();
        editor.putString("CART_DATA", gson.toJson(cartData));
        editor.apply();
    }

    public ArrayList<Cart> getCartData(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        Gson gson = new Gson();
        // The "[]" default gives an empty list, not null, before any cart is saved.
        String json = prefs.getString("CART_DATA", "[]");
        Type type = new TypeToken<ArrayList<Cart>>() {
        }.getType();
        return gson.fromJson(json, type);
    }

    /*-------------------------  ADDRESSES   List OF ADRESSES    -----------*/

    public void setAddressPutProfile(Context context, ReqAddressPutProfile reqAddressPutProfile) {
        // Read-modify-write of the stored address list. It loads the list, appends the request if
        // it is absent, and writes the full list back.
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        Gson gson = new Gson();
        // Example: with [A] stored, adding B gives [A, B], while adding an A equal to the stored
        // one leaves [A]. contains relies on ReqAddressPutProfile.equals, and the stored items are
        // freshly parsed objects, so duplicates are skipped only if that equals compares contents.
        ArrayList<ReqAddressPutProfile> requests = getAddressPutProfile(context);
        if (!requests.contains(reqAddressPutProfile))
            requests.add(reqAddressPutProfile);
        editor.putString("REQ_ADDRESS_GETTER", gson.toJson(requests));
        editor.apply();
    }

    public ArrayList<ReqAddressPutProfile> getAddressPutProfile(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        Gson gson = new Gson();
        // The "[]" default gives an empty list, which lets setAddressPutProfile append on first
        // use.
        String json = prefs.getString("REQ_ADDRESS_GETTER", "[]");
        Type type = new TypeToken<ArrayList<ReqAddressPutProfile>>() {
        }.getType();
        return gson.fromJson(json, type);
    }

    public void setShippingInfoRequest(Context context, ShippingInformationRequest shippingInfoRequest) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        Gson gson = new Gson();
        editor.putString("SHIPPING_INFO_REQUEST", gson.toJson(shippingInfoRequest));
        editor.apply();
    }

    public ShippingInformationRequest getShippingInfoRequest(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        Gson gson = new Gson();
        // The "" default makes Gson return null when no shipping request has been saved.
        String json = prefs.getString("SHIPPING_INFO_REQUEST", "");
        Type type = new TypeToken<ShippingInformationRequest>() {
        }.getType();
        return gson.fromJson(json, type);
    }

    public void setShippingInfoResponse(Context context, ShippingInformationResponse shippingInfoResponse) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        Gson gson = new Gson();
        editor.putString("SHIPPING_INFO_RESPONSE", gson.toJson(shippingInfoResponse));
        editor.apply();
    }

    public ShippingInformationResponse getShippingInfoResponse(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        Gson gson = new Gson();
        // Returns null until setShippingInfoResponse has stored a response.
        String json = prefs.getString("SHIPPING_INFO_RESPONSE", "");
        Type type = new TypeToken<ShippingInformationResponse>() {
        }.getType();
        return gson.fromJson(json, type);
    }

    public void setAllCategoriesResponse(Context context, ArrayList<CategoryList> allCategoryResponse) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        Gson gson = new Gson();
        editor.putString("ALL_CATEGORIES", gson.toJson(allCategoryResponse));
        editor.apply();
    }

    public ArrayList<CategoryList> getAllCategoriesResponse(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        Gson gson = new Gson();
        // Returns null, not an empty list, until categories have been saved.
        String json = prefs.getString("ALL_CATEGORIES", "");
        Type type = new TypeToken<ArrayList<CategoryList>>() {
        }.getType();
        return gson.fromJson(json, type);
    }


    public void setCountryListResponse(Context context, ArrayList<ClsCountry> countryList) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        Gson gson = new Gson();
        editor.putString("COUNTRY_LIST", gson.toJson(countryList));
        editor.apply();
    }

    public ArrayList<ClsCountry> getCountryListResponse(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        Gson gson = new Gson();
        // Returns null, not an empty list, until a country list has been saved.
        String json = prefs.getString("COUNTRY_LIST", "");
        Type type = new TypeToken<ArrayList<ClsCountry>>() {
        }.getType();
        return gson.fromJson(json, type);
    }

    public String getLatAndLong(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // The coordinates are kept as one comma-joined string, and read as "0,0" before
        // setLatAndLong is called.
        String latAndLong = prefs.getString("LONG_AND_LAT", "0,0");
        return latAndLong;
    }

    public void setLatAndLong(Context context, String latLng) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("LONG_AND_LAT", latLng);
        editor.apply();
    }

    public String getStorePhone(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns "" until setStorePhone stores a number.
        String storePhone = prefs.getString("STORE_PHONE", "");
        return storePhone;
    }

    public void setStorePhone(Context context, String storePhone) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("STORE_PHONE", storePhone);
        editor.apply();
    }

    public String getPrivacyUrl(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns "" until setPrivacyUrl stores a URL.
        String privacy_url = prefs.getString("privacy_url", "");
        return privacy_url;
    }

    public void setPrivacyUrl(Context context, String privacy_url) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("privacy_url", privacy_url);
        editor.apply();
    }

    public String getDeliveryAddress(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns "" until setDeliveryAddress stores an address.
        String deliveryAddress = prefs.getString("DELIVERY_ADDRESS", "");
        return deliveryAddress;
    }

    public void setDeliveryAddress(Context context, String deliveryAddress) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("DELIVERY_ADDRESS", deliveryAddress);
        editor.apply();
    }

    public int getDeliveryAddressPosition(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // The default 0 cannot be told apart from an explicitly chosen first position.
        int addressPosition = prefs.getInt("DELIVERY_ADDRESS_POSITION", 0);
        return addressPosition;
    }

    public void setDeliveryAddressPosition(Context context, int addressPosition) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("DELIVERY_ADDRESS_POSITION", addressPosition);
        editor.apply();
    }


    // Toggles the app language between Arabic and English and restarts from the splash screen
    public void changeLanguage(MainActivity activity) {
        String languageToLoad;
        // Any stored value containing Constants.AR switches to EN, and everything else switches to
        // AR. Example: a stored AR gives EN; an unset language reads as EN and gives AR.
        if (new PrefManager().getAppLanguage(activity).contains(Constants.AR)) {
            languageToLoad = Constants.EN;
        } else {
            languageToLoad = Constants.AR;
        }
        // The language is saved before the restart so the splash screen reads the new value.
        new PrefManager().setAppLanguage(activity, languageToLoad);
        Log.d("changeLanguage: ", languageToLoad);
        // Sets the process default locale and then updates the base context's resources, so
        // strings resolved before the restart already use the new language.
        Locale locale = new Locale(languageToLoad);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        activity.getBaseContext().getResources().updateConfiguration(config, activity.getBaseContext().getResources().getDisplayMetrics());

        Intent intent = new Intent(activity, SplashActivity.class);
        // CLEAR_TOP together with finishAffinity closes the existing activities, so the app is
        // rebuilt under the new configuration.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finishAffinity();
    }

    public String getAppLanguage(Context context) {
        // A null context returns Constants.EN without touching preferences.
        if (context != null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
            String setToken = prefs.getString(Constants.APP_LANGUAGE, Constants.EN);
            return setToken;
        } else
            return Constants.EN;

    }

    public void setAppLanguage(Context context, String appLanguage) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(Constants.APP_LANGUAGE, appLanguage);
        editor.apply();
    }


    public String getCountryName(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // When no country has been chosen, this falls back to the device's language code, not to a
        // country name.
        String setToken = prefs.getString(Constants.COUNTRY_NAME, Locale.getDefault().getLanguage());
        return setToken;
    }

    public String getCountryID(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Uses the same device-language fallback as getCountryName when no ID has been stored.
        String setToken = prefs.getString(Constants.COUNTRY_ID, Locale.getDefault().getLanguage());
        return setToken;
    }

    public String getCountryCode(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Chosen for every Context whose static type is not Activity. It reads
        // Constants.COUNTRY_CODE, which neither setCountryNameAndID nor setCountryCode writes.
        String setToken = prefs.getString(Constants.COUNTRY_CODE, Locale.getDefault().getLanguage());
        return setToken;
    }

    /**
     * Both values go through one editor, so they are applied together.
     */
    public void setCountryNameAndID(Context context, String countryName, String countryID) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(Constants.COUNTRY_NAME, countryName);
        editor.putString(Constants.COUNTRY_ID, countryID);
        editor.apply();
    }


    public void setCurrencyExchangeRate(Context context, ExchangeRate exchangeRate) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        Gson gson = new Gson();
        editor.putString(Constants.GET_CURRENCY_EXCHANGERATE, gson.toJson(exchangeRate));
        editor.apply();
    }


    public ExchangeRate getCurrencyExchangeRate(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        Gson gson = new Gson();
        // The "" default makes Gson return null until an exchange rate has been saved.
        String json = prefs.getString(Constants.GET_CURRENCY_EXCHANGERATE, "");
        Type type = new TypeToken<ExchangeRate>() {
        }.getType();
        return gson.fromJson(json, type);
    }


    public void setCurrency(Context context, CurrencyResponse currencyResponse) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        Gson gson = new Gson();
        editor.putString(Constants.GET_CURRENCY, gson.toJson(currencyResponse));
        editor.apply();
    }


    public CurrencyResponse getCurrency(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        Gson gson = new Gson();
        // Returns null until setCurrency has stored a currency response.
        String json = prefs.getString(Constants.GET_CURRENCY, "");
        Type type = new TypeToken<CurrencyResponse>() {
        }.getType();
        return gson.fromJson(json, type);
    }

}
