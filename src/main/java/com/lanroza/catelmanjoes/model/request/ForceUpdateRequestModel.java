package com.lanroza.catelmanjoes.model.request;

/**
 * Gson request body asking the latest app version.
 */
public class ForceUpdateRequestModel {
}
