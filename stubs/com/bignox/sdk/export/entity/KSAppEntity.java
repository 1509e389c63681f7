package com.bignox.sdk.export.entity;

/** Stand-in for the Nox SDK's KSAppEntity: the app's credentials. */
public class KSAppEntity {
    private String appId;
    private String appKey;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }
}
