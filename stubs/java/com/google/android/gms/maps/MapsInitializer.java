/*
 * Stand-in for com.google.android.gms.maps.MapsInitializer (Google Maps Android API,
 * play-services-maps, not served by the registries for the support library). Maps is a renderer,
 * so this is a plain stand-in: there is nothing to initialise.
 */
package com.google.android.gms.maps;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;

/**
 * Prepares the maps classes for use before a map is shown.
 */
public final class MapsInitializer {

    private MapsInitializer() {
    }

    /**
     * @return ConnectionResult.SUCCESS
     */
    public static synchronized int initialize(Context context) {
        // Never returns an error, unlike the library.
        return ConnectionResult.SUCCESS;
    }
}
