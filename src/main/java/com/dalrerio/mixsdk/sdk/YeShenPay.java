package com.dalrerio.mixsdk.sdk;

/**
 * The YeShen channel's pay plugin: the order goes to Nox through YeShenSDK.
 */
public class YeShenPay {

    /**
     * Hands the order on as it is; YeShenSDK starts the channel's payment.
     */
    public void pay(PayParams payParams) {
        YeShenSDK.getInstance().pay(payParams);
    }
}
