/*
 * An immutable pair of a store product id and its price text, built from one entry of a
 * product-details answer.
 */
package com.daltara.lib.bean;

/**
 * A store product's details.
 */
public class GoogleProductInfo {
    private final String productId;
    private final String price;

    public GoogleProductInfo(String productId, String price) {
        this.productId = productId;
        this.price = price;
    }

    public String getProductId() {
        return productId;
    }

    public String getPrice() {
        return price;
    }

    @Override
    public String toString() {
        // Prints as id=price, e.g. product gem priced 1.99 gives gem=1.99.
        return productId + "=" + price;
    }
}
