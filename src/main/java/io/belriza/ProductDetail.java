/*
 * An immutable pair of product id and price with value semantics: equals, hashCode and toString
 * all use both fields.
 */
package io.belriza;

import kotlin.jvm.internal.Intrinsics;

public final class ProductDetail {
    private final String productId;
    private final Money money;

    public ProductDetail(String productId, Money money) {
        // A null for either argument throws through the Kotlin runtime check, which lets hashCode
        // call methods on both fields without null checks.
        Intrinsics.checkNotNullParameter(productId, "");
        Intrinsics.checkNotNullParameter(money, "");
        this.productId = productId;
        this.money = money;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;

        if (!(obj instanceof ProductDetail))
            return false;

        ProductDetail pd = (ProductDetail) obj;
        if (!Intrinsics.areEqual(productId, pd.productId))
            return false;

        if (!Intrinsics.areEqual(money, pd.money))
            return false;

        return true;
    }

    public final Money getMoney() {
        return money;
    }

    public final String getProductId() {
        return productId;
    }

    @Override
    public int hashCode() {
        // The hash is 31 times the id hash plus the money hash, so it agrees with equals, which
        // compares the same two fields.
        return productId.hashCode() * 31 + money.hashCode();
    }

    @Override
    public String toString() {
        return "ProductDetail(productId=" + productId + ", money=" + money + ')';
    }
}
