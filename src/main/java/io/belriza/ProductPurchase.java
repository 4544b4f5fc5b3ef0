/*
 * A value object for a purchase holding product ids, token, quantity and the raw purchase JSON,
 * with equals, hashCode and toString covering all four. The id list is stored as passed, not
 * copied, so later changes the caller makes to it alter equality and hash.
 */
package io.belriza;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class ProductPurchase {
    private final List<String> productIds;
    private final String purchaseToken;
    private final int quantity;
    private final String purchaseJson;

    public ProductPurchase(List<String> productIds,
                           String purchaseToken, int quantity,
                           String purchaseJson) {
        // The three reference arguments are null-checked, but quantity is not range-checked, so
        // zero or negative values are kept.
        Intrinsics.checkNotNullParameter(productIds, "");
        Intrinsics.checkNotNullParameter(purchaseToken, "");
        Intrinsics.checkNotNullParameter(purchaseJson, "");
        this.productIds = productIds;
        this.purchaseToken = purchaseToken;
        this.quantity = quantity;
        this.purchaseJson = purchaseJson;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;

        if (!(obj instanceof ProductPurchase))
            return false;

        ProductPurchase pi = (ProductPurchase) obj;
        if (!Intrinsics.areEqual(productIds, pi.productIds))
            return false;

        if (!Intrinsics.areEqual(purchaseToken, pi.purchaseToken))
            return false;

        if (quantity != pi.quantity)
            return false;

        if (!Intrinsics.areEqual(purchaseJson, pi.purchaseJson))
            return false;

        return true;
    }

    public final List<String> getProductIds() {
        return productIds;
    }

    public final String getPurchaseToken() {
        return purchaseToken;
    }

    public final int getQuantity() {
        return quantity;
    }

    @Override
    public int hashCode() {
        // The fields are folded in declaration order with multiplier 31; e.g. list hash 1, token
        // hash 2, quantity 3 and JSON hash 4 give ((1*31+2)*31+3)*31+4 = 31810.
        return (((productIds.hashCode() * 31 + purchaseToken.hashCode()) * 31) + quantity) * 31 + purchaseJson.hashCode();
    }

    @Override
    public String toString() {
        return "ProductPurchase(productIds=" + productIds + ", purchaseToken=" + purchaseToken + ", quantity=" + quantity + ", purchaseJson=" + purchaseJson + ')';
    }
}
