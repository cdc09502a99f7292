package com.google.android.gms.ads.initialization;

import java.util.Map;

/**
 * Stand-in for the AdMob SDK (the ad service is not here and is not rebuilt): the adapters' states after initialisation.
 */
public class InitializationStatus {
    private final Map<String, AdapterStatus> adapterStatusMap;

    public InitializationStatus(Map<String, AdapterStatus> adapterStatusMap) {
        this.adapterStatusMap = adapterStatusMap;
    }

    public Map<String, AdapterStatus> getAdapterStatusMap() {
        return adapterStatusMap;
    }
}
