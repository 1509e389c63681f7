package com.dalrerio.mixsdk.sdk.impl.listeners;

import com.dalrerio.mixsdk.sdk.verify.EagleOrder;

/**
 * The answer of the Eagle server to an order, before the channel's payment starts.
 */
public interface ISDKOrderIDListener {

    void onFailed(int code, String msg);

    /**
     * The order carries the id and extension the channel's payment needs.
     */
    void onSuccess(EagleOrder order);
}
