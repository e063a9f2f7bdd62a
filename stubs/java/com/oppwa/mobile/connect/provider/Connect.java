/*
 * Stand-in for com.oppwa.mobile.connect.provider.Connect (OPPWA mobile payment SDK, not served by
 * the registries): only its ProviderMode, which IProviderBinder.initializeProvider takes.
 */
package com.oppwa.mobile.connect.provider;

/**
 * The payment provider's settings.
 */
public final class Connect {

    private Connect() {
    }

    /**
     * Which gateway the provider talks to.
     */
    public enum ProviderMode {
        /**
         * The real SDK also has TEST.
         */
        LIVE
    }
}
