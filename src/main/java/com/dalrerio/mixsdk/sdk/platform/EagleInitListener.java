package com.dalrerio.mixsdk.sdk.platform;

import com.dalrerio.mixsdk.sdk.ProductQueryResult;
import com.dalrerio.mixsdk.sdk.verify.EagleToken;

import java.util.List;

/**
 * The mix SDK's results, for the game: init 1 (success) or 2; login 4 with the Eagle token; pay 10
 * (paid), 11 (failed), 33 (cancelled) or 34 (could not start).
 */
public interface EagleInitListener {

    void onInitResult(int code, String msg);

    void onPayResult(int code, String msg);

    /**
     * code is 4 on a login; the token holds the Eagle user and this session's token.
     */
    void onLoginResult(int code, EagleToken token);

    /**
     * Carries the token of the account switched to.
     */
    void onSwitchAccount(EagleToken token);

    void onLoginFail(int code, String msg);

    void onLogout();

    void onProductQueryResult(List<ProductQueryResult> products);
}
