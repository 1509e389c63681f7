package com.bignox.sdk.export.listener;

import com.bignox.sdk.export.entity.KSAppEntity;

/** Stand-in for the Nox SDK's listener of the same name (see NoxSDKPlatform). */
public interface OnInitListener {
    void finish(NoxEvent<KSAppEntity> event);
}
