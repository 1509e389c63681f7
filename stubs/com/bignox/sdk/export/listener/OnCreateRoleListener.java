package com.bignox.sdk.export.listener;

import com.bignox.sdk.export.entity.KSUserRoleEntity;

/** Stand-in for the Nox SDK's listener of the same name (see NoxSDKPlatform). */
public interface OnCreateRoleListener {
    void finish(NoxEvent<KSUserRoleEntity> event);
}
