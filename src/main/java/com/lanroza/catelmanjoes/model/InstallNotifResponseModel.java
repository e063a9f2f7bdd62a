package com.lanroza.catelmanjoes.model;

/**
 * Gson result of storing the notification install data.
 */
public class InstallNotifResponseModel {
}
