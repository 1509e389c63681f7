package com.dalrerio.mixsdk.sdk.verify;

/**
 * The Eagle server's answer to a channel login: the Eagle user and the token of this session.
 */
public class EagleToken {

    /**
     * The Eagle user id is an int, unlike NaNo's VerifyToken, where the user id is a string.
     */
    private final int userID;
    private final String username;
    private final String token;

    public EagleToken(int userID, String username, String token) {
        this.userID = userID;
        this.username = username;
        this.token = token;
    }

    public int getUserID() {
        return userID;
    }

    public String getUsername() {
        return username;
    }

    public String getToken() {
        return token;
    }
}
