package com.dalrerio.mixsdk.sdk.verify;

/**
 * The Eagle server's order: its id and the extension the channel's payment carries (the URL the
 * channel notifies of the payment).
 */
public class EagleOrder {

    /**
     * Both are fixed at creation; the constructor checks neither for null.
     */
    private final String order;
    private final String extension;

    public EagleOrder(String order, String extension) {
        this.order = order;
        this.extension = extension;
    }

    public String getOrder() {
        return order;
    }

    public String getExtension() {
        return extension;
    }
}
