/*
 * Gson model that gathers several store-level settings from one JSON object into nested models
 * plus two plain strings. Each nested object is read through its own class. A key absent from the
 * response leaves that getter returning null, so callers must check it before reading inner
 * fields. The accessors are plain get/set pairs with no copying or validation.
 */
package com.lanroza.catelmanjoes.model.OneShop;

import com.lanroza.catelmanjoes.model.response.TermsAndConditionResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OneShotModel {

    @SerializedName("website_id")
    @Expose
    private String websiteId;

    @SerializedName("datetimeconfig")
    @Expose
    private Datetimeconfig datetimeconfig;
    @SerializedName("minorderamount")
    @Expose
    private Minorderamount minorderamount;
    @SerializedName("openinghours")
    @Expose
    private Openinghours openinghours;
    /**
     * terms reuses TermsAndConditionResponse, so this JSON object must have the shape that
     * response type expects.
     */
    @SerializedName("terms")
    @Expose
    private TermsAndConditionResponse terms;
    /**
     * popup_url is kept as a raw string; this class does not parse it into a URL.
     */
    @SerializedName("popup_url")
    @Expose
    private String popupUrl;
    @SerializedName("store_phone")
    @Expose
    private StorePhone storePhone;
    @SerializedName("app_version_latest")
    @Expose
    private AppVersionLatest appVersionLatest;

    /**
     * The key sliderInfo is camelCase, unlike the other keys here. Gson matches names
     * case-sensitively, so the annotation must match the key exactly.
     */
    @SerializedName("sliderInfo")
    @Expose
    private SliderInfo sliderInfo;

    public String getWebsiteId() {
        return websiteId;
    }

    public void setWebsiteId(String websiteId) {
        this.websiteId = websiteId;
    }

    public SliderInfo getSliderInfo() {
        return sliderInfo;
    }

    public void setSliderInfo(SliderInfo sliderInfo) {
        this.sliderInfo = sliderInfo;
    }

    public StorePhone getStorePhone() {
        return storePhone;
    }

    public void setStorePhone(StorePhone storePhone) {
        this.storePhone = storePhone;
    }

    public AppVersionLatest getAppVersionLatest() {
        return appVersionLatest;
    }

    public void setAppVersionLatest(AppVersionLatest appVersionLatest) {
        this.appVersionLatest = appVersionLatest;
    }

    public Datetimeconfig getDatetimeconfig() {
        return datetimeconfig;
    }

    public void setDatetimeconfig(Datetimeconfig datetimeconfig) {
        this.datetimeconfig = datetimeconfig;
    }

    public Minorderamount getMinorderamount() {
        return minorderamount;
    }

    public void setMinorderamount(Minorderamount minorderamount) {
        this.minorderamount = minorderamount;
    }

    public Openinghours getOpeninghours() {
        return openinghours;
    }

    public void setOpeninghours(Openinghours openinghours) {
        this.openinghours = openinghours;
    }

    public TermsAndConditionResponse getTerms() {
        return terms;
    }

    public void setTerms(TermsAndConditionResponse terms) {
        this.terms = terms;
    }

    public String getPopupUrl() {
        return popupUrl;
    }

    public void setPopupUrl(String popupUrl) {
        this.popupUrl = popupUrl;
    }

}
