/*
 * Base for purchase tracking. A subclass turns raw billing purchases into ProductPurchase values,
 * fetches their details through a Consumer that may receive null, and reads purchase history as
 * string pairs or null. billingClient is typed Any and lateinit, so it must be assigned before its
 * first read, or that read throws.
 */
package io.belriza

import android.content.Context
import androidx.core.util.Consumer

/**
 * Tracks in-app purchases through the Play Billing client, which subclasses drive by reflection.
 */
abstract class BillingTracker(sdk: BaseBelriZaSdk, context: Context, protected val logger: Logger) {
    lateinit var billingClient: Any

    abstract fun transformPurchase(tempPurchases: List<Any?>): List<ProductPurchase>

    abstract fun fetchPurchaseDetail(type: ProductType, productPurchase: List<ProductPurchase>, consumer: Consumer<List<ProductDetail>?>)

    abstract suspend fun getPurchaseHistory(billingType: String): List<Pair<String, String>>?

    // Billing prices come in micros: 1,990,000 is 1.99.
    fun microToDouble(micros: Long): Double = micros / 1_000_000.0
}

class BillingTrackerFactory {
    enum class BillingVersion
}

/**
 * Play Billing product types, by the name the billing client takes.
 */
enum class ProductType(val title: String)
