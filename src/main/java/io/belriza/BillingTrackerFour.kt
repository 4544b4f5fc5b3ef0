/*
 * Adapts a billing library to this SDK's ProductPurchase, ProductDetail and Money types purely
 * through reflection on com.android.billingclient.api classes and the inherited billingClient.
 * Library callbacks arrive through java.lang.reflect.Proxy listeners whose InvocationHandler
 * reacts to the listener method by name. Product details are pushed to a caller-supplied Consumer,
 * while purchase history suspends the caller until the proxied listener resumes the coroutine.
 */
package io.belriza

import android.content.Context
import androidx.core.util.Consumer
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class BillingTrackerFour(
    sdk: BaseBelriZaSdk,
    context: Context,
    logger: Logger,
    val billingVersion: BillingTrackerFactory.BillingVersion
) :
    BillingTracker(sdk, context, logger) {

    override fun transformPurchase(tempPurchases: List<Any?>): List<ProductPurchase> {
        return tempPurchases.map { rawProduct ->
            val skuMethod = rawProduct!!::class.java.getMethod("getSkus")
            val purchaseTokenMethod = rawProduct::class.java.getMethod("getPurchaseToken")
            val quantityMethod = rawProduct::class.java.getMethod("getQuantity")
            val skus = skuMethod.invoke(rawProduct)

            // For skus ["a", 5], filtering yields size 1 against 2, so the purchase gets an empty
            // id list rather than a partial one.
            ProductPurchase(
                // only accept the sku list if every entry is a String
                (skus as? List<*>)?.filterIsInstance<String>()
                    ?.takeIf { it.size == (skus as List<*>).size }
                    ?: emptyList(),
                purchaseTokenMethod.invoke(rawProduct) as String,
                quantityMethod.invoke(rawProduct) as Int, tempPurchases.toString()
            )
        }
    }

    /**
     * Asynchronously delivers details for all product ids in productPurchase; consumer receives
     * null if the list is missing, holds a null entry or an item cannot be read.
     */
    override fun fetchPurchaseDetail(type: ProductType, productPurchase: List<ProductPurchase>, consumer:
    Consumer<List<ProductDetail>?>) {
        val skuDetailCallback = Class.forName("com.android.billingclient.api.SkuDetailsResponseListener")
        val handler = object : InvocationHandler {

            override fun invoke(proxy: Any?, method: Method?, args: Array<out Any>?): Any {
                if (method?.name == "onSkuDetailsResponse" && args != null) {
                    // args[1] is the detail list; for [d1, null], filtering leaves 1 of 2, so
                    // skuDetailList is null and consumer gets null.
                    val skuDetailList: List<Any>? = (args[1] as? List<Any?>)?.filterIsInstance<Any>()
                        ?.takeIf { it.size == (args[1] as List<Any?>).size }
                    // If any detail fails to map, the error is logged and the consumer receives null.
                    try {
                        val result = skuDetailList?.map {
                            ProductDetail(
                                it::class.java.getMethod("getSku").invoke(it) as String,
                                getPurchaseTotalPrice(it)
                            )
                        }

                        consumer.accept(result)
                    } catch (e: Exception) {
                        logger.error("Unable to obtain product detail: ${billingVersion.name}", e)
                        consumer.accept(null)
                    }
                }
                return ""
            }
        }
        val listener = Proxy.newProxyInstance(skuDetailCallback.classLoader, arrayOf(skuDetailCallback), handler)
        val billingClientClass = billingClient::class.java

        // Only UninitializedPropertyAccessException is caught, and in that case consumer is never
        // called; other failures while building params or invoking propagate.
        try {
            val skuDetailParams = buildProductQueryParams(type.title, productPurchase)

            val method = billingClientClass.getMethod(
                "querySkuDetailsAsync",
                skuDetailParams::class.java,
                skuDetailCallback
            )
            method.invoke(billingClient, skuDetailParams, listener)
        } catch (exception: UninitializedPropertyAccessException) {
            logger.error("Failed to fetch IAP purchase details: ${billingVersion.name}", exception)
        }
    }

    /**
     * Play Billing reports prices in micros, which are millionths of a currency unit, so the Long
     * goes through microToDouble before it is paired with the currency code.
     */
    private fun getPurchaseTotalPrice(skuDetails: Any): Money {
        val priceMicros =
            skuDetails::class.java.getMethod("getPriceAmountMicros").invoke(skuDetails) as Long
        val price = microToDouble(priceMicros)
        val currency = skuDetails::class.java.getMethod("getPriceCurrencyCode").invoke(skuDetails) as String
        return Money(price, currency)
    }

    /**
     * Runs newBuilder, setSkusList, setType and build in turn, resolving each method on the
     * runtime class of the previous result; newBuilder is static, so the receiver passed to its
     * invoke is ignored.
     */
    private fun buildProductQueryParams(type: String, productPurchase: List<ProductPurchase>): Any {
        return Class.forName("com.android.billingclient.api.SkuDetailsParams").let { skuDetailsParamsClass ->
            val builder = skuDetailsParamsClass.getMethod("newBuilder").invoke(skuDetailsParamsClass)
            // The ids of all purchases are concatenated without deduplication, so purchases with
            // [a, b] and [a] query [a, b, a].
            val builderWithSkus = builder.javaClass
                .getMethod(
                    "setSkusList", List::class.java
                )
                .invoke(builder, productPurchase.flatMap { it.productIds.map { name -> name } })
            val builderWithType = builderWithSkus.javaClass.getMethod("setType", String::class.java)
                .invoke(builderWithSkus, type)
            builderWithType.javaClass.getMethod("build").invoke(builderWithType)!!
        }
    }

    /**
     * Returns (purchase token, original JSON) pairs for billingType, or null when the list is
     * missing, holds a null entry or an item cannot be read.
     */
    override suspend fun getPurchaseHistory(billingType: String): List<Pair<String, String>>?
    {
        return suspendCoroutine { continuation ->

            val responseCallBack =  Class.forName("com.android.billingclient.api.PurchaseHistoryResponseListener")
            val invocationHandler: InvocationHandler = object : InvocationHandler {
                override fun invoke(proxy: Any?, method: Method?, args: Array<out Any>?): Any? {
                    if (method?.name == "onPurchaseHistoryResponse" && args != null) {
                        val purchaseList = (args[1] as? List<*>)
                            ?.filterIsInstance<Any>()
                            ?.takeIf { it.size == (args[1] as List<*>).size }
                        try {
                            val purchases = purchaseList
                                ?.map {
                                    val purchaseToken = it::class.java.getMethod("getPurchaseToken").invoke(it)
                                    val originJson = it::class.java.getMethod("getOriginalJson").invoke(it)
                                    (purchaseToken as String) to (originJson as String)
                                }
                            continuation.resume(purchases)
                        } catch (exception: Exception) {
                            logger.error("Unable to obtain purchase history,V4", exception)
                            continuation.resume(null)
                        }
                        return null
                    }

                    // Any other method invoked on the proxy, Object methods included, also resumes
                    // with null.
                    continuation.resume(null)
                    return null
                }
            }

            val proxyListener = Proxy.newProxyInstance(responseCallBack.classLoader,
                arrayOf(responseCallBack), invocationHandler)
            val billingClientClass = billingClient::class.java
            // Failures in this lookup or invoke throw out of suspendCoroutine instead of resuming
            // with null.
            val method = billingClientClass.getMethod("queryPurchaseHistoryAsync", String::class.java, responseCallBack)
            method.invoke(billingClient, billingType, proxyListener)
        }
    }
}
