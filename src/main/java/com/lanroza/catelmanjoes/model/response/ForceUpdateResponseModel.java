package com.lanroza.catelmanjoes.model.response;

/**
 * Gson model of the latest app version.
 */
public class ForceUpdateResponseModel {
}
