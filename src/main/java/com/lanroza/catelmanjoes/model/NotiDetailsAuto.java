package com.lanroza.catelmanjoes.model;

/**
 * Gson result of the notification details route.
 */
public class NotiDetailsAuto {
}
