package com.dalrerio.mixsdk.sdk;

/**
 * A product as a channel's store describes it (EagleInitListener.onProductQueryResult).
 */
public class ProductQueryResult {
}
