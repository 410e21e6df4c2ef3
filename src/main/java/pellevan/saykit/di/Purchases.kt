/*
 * Declares the purchase and billing contracts and holds the two working billing pieces.
 * BillingClientProviderImpl builds the Play Billing client lazily from the application.
 * BillingServiceImpl reaches that client through the locator's Lazy, starts its connection, and
 * records the store's answer in two volatile fields that any thread may poll. isReady can become
 * true only after start has been called.
 */
package pellevan.saykit.di

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams

interface BillingFlowHandler
class BillingFlowHandlerImpl(dependencies: Dependencies) : BillingFlowHandler
interface BillingHistory
class BillingHistoryImpl(dependencies: Dependencies) : BillingHistory
interface BillingProductCatalog
class BillingProductCatalogImpl(dependencies: Dependencies) : BillingProductCatalog
interface PurchaseAnalytics
class PurchaseAnalyticsImpl(dependencies: Dependencies) : PurchaseAnalytics
interface PurchaseCache
class PurchaseCacheImpl(dependencies: Dependencies) : PurchaseCache
interface PurchaseClock
class PurchaseClockImpl : PurchaseClock
interface PurchaseConfirmer
class PurchaseConfirmerImpl(dependencies: Dependencies) : PurchaseConfirmer
interface PurchaseEventTracker
class PurchaseEventTrackerImpl(dependencies: Dependencies) : PurchaseEventTracker
interface PurchaseFlowController
class PurchaseFlowControllerImpl(dependencies: Dependencies) : PurchaseFlowController
interface PurchaseHistory
class PurchaseHistoryImpl(dependencies: Dependencies) : PurchaseHistory
interface PurchaseIdFactory
class PurchaseIdFactoryImpl : PurchaseIdFactory
interface PurchaseIdValidator
class PurchaseIdValidatorImpl : PurchaseIdValidator
interface PurchaseManager
class PurchaseManagerImpl(dependencies: Dependencies) : PurchaseManager
interface PurchaseNotifier
class PurchaseNotifierImpl(dependencies: Dependencies) : PurchaseNotifier
interface PurchaseReporter
class PurchaseReporterImpl(dependencies: Dependencies) : PurchaseReporter
interface PurchaseRepository
class PurchaseRepositoryImpl(dependencies: Dependencies) : PurchaseRepository
interface PurchaseRestorer
class PurchaseRestorerImpl(dependencies: Dependencies) : PurchaseRestorer
interface PurchaseStateHolder
class PurchaseStateHolderImpl(dependencies: Dependencies) : PurchaseStateHolder
interface PurchaseTracker
class PurchaseTrackerImpl(dependencies: Dependencies) : PurchaseTracker
interface PurchaseValidationService
class PurchaseValidationServiceImpl(dependencies: Dependencies) : PurchaseValidationService
interface PurchaseValidator
class PurchaseValidatorImpl(dependencies: Dependencies) : PurchaseValidator

interface BillingClientProvider {
    val client: BillingClient
}

class BillingClientProviderImpl(private val dependencies: Dependencies) : BillingClientProvider {
    /**
     * by lazy builds the client once, on first read, and its default synchronized mode lets only
     * one thread build it.
     */
    override val client: BillingClient by lazy {
        // The builder refuses to build without a purchases listener or without pending purchases
        // enabled. This listener takes the result and purchase list and simply returns; pending
        // purchases are enabled for one-time products.
        BillingClient.newBuilder(dependencies.application.value)
            .setListener { _, _ -> }
            .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
            .build()
    }
}

interface BillingService {
    val isReady: Boolean
    /**
     * Stays null until the first setup answer arrives; each later answer overwrites it.
     */
    val responseCode: Int?
    fun start()
}

/** Ready only after the store answers a setup with OK; a failure or a disconnect leaves it not ready. */
class BillingServiceImpl(private val dependencies: Dependencies) : BillingService {
    /**
     * Volatile because the setup callback writes it while callers may read it from any thread.
     */
    @Volatile override var isReady = false
        private set

    @Volatile override var responseCode: Int? = null
        private set

    /**
     * startConnection returns at once and the outcome arrives later through the listener, so
     * isReady is still false right after start.
     */
    override fun start() = dependencies.billingClientProvider.value.client.startConnection(
        object : BillingClientStateListener {
            override fun onBillingSetupFinished(result: BillingResult) {
                // responseCode is written before isReady, so a reader that sees isReady become
                // true also sees that setup's code.
                responseCode = result.responseCode
                // Example: an OK answer makes isReady true; any other code, such as billing being
                // unavailable, leaves it false.
                isReady = result.responseCode == BillingClient.BillingResponseCode.OK
            }

            override fun onBillingServiceDisconnected() {
                // responseCode keeps the last setup answer, so it can read OK while isReady is
                // false; only a new start followed by a successful setup makes the service ready
                // again.
                isReady = false
            }
        },
    )
}
