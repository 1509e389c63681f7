package com.bignox.sdk.export.entity;

/** Stand-in for the Nox SDK's signed-in user. */
public class KSUserEntity {
    private final String uid;
    private final String userName;
    private final String nickName;

    public KSUserEntity(String uid, String userName, String nickName) {
        this.uid = uid;
        this.userName = userName;
        this.nickName = nickName;
    }

    public String getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }

    public String getNickName() {
        return nickName;
    }
}
