// Stand-in for the Audience Network SDK: its settings, none of which changes a "no fill".
package com.facebook.ads;

public class AdSettings {
    public enum IntegrationErrorMode { INTEGRATION_ERROR_CALLBACK_MODE }

    public static void setIntegrationErrorMode(IntegrationErrorMode mode) {
    }
}
