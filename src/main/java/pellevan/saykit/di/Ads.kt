/*
 * Declares the ad-side service contracts, each paired with an implementation built from a shared
 * Dependencies object. Most implementations take Dependencies only as a constructor parameter, do
 * not keep it as a property, and hold no state. The one working piece is AdMetricsCollectorImpl.
 * Once started, it subscribes to the app-state monitor. On every switch to background, it adds the
 * time since the last switch to foreground to a running total in the saykit preferences. The
 * interstitial and rewarded chain is assembled per AdType: a request factory, an analytics logger
 * and a manager feed an AdControllerImpl, which an AdPresenterImpl then wraps.
 */
package pellevan.saykit.di

import android.os.SystemClock

interface AdAuctionManager
class AdAuctionManagerImpl(dependencies: Dependencies) : AdAuctionManager
interface AdBidder
class AdBidderImpl(dependencies: Dependencies) : AdBidder
interface AdCache
class AdCacheImpl : AdCache
interface AdCacheCleaner
class AdCacheCleanerImpl : AdCacheCleaner
interface AdExpirationChecker
class AdExpirationCheckerImpl : AdExpirationChecker
interface AdFrequencyController
class AdFrequencyControllerImpl(dependencies: Dependencies) : AdFrequencyController
interface AdImpressionCounter
class AdImpressionCounterImpl(dependencies: Dependencies) : AdImpressionCounter
interface AdLoadScheduler
class AdLoadSchedulerImpl(dependencies: Dependencies) : AdLoadScheduler
interface AdPlacementRegistry
class AdPlacementRegistryImpl(dependencies: Dependencies) : AdPlacementRegistry
interface AdQueue
class AdQueueImpl(dependencies: Dependencies) : AdQueue
interface AdRenderer
class AdRendererImpl(dependencies: Dependencies) : AdRenderer
interface AdSessionTracker
class AdSessionTrackerImpl(dependencies: Dependencies) : AdSessionTracker
interface AdShowLimiter
class AdShowLimiterImpl(dependencies: Dependencies) : AdShowLimiter
interface AdStateMonitor
class AdStateMonitorImpl(dependencies: Dependencies) : AdStateMonitor
interface AdStatistics
class AdStatisticsImpl(dependencies: Dependencies) : AdStatistics
interface AdStatsReporter
class AdStatsReporterImpl(dependencies: Dependencies) : AdStatsReporter
interface AdTimeoutScheduler
class AdTimeoutSchedulerImpl(dependencies: Dependencies) : AdTimeoutScheduler
interface AdTriggerHandler
class AdTriggerHandlerImpl(dependencies: Dependencies) : AdTriggerHandler
interface AdUnitMapper
class AdUnitMapperImpl : AdUnitMapper
interface AdVisibilityTracker
class AdVisibilityTrackerImpl(dependencies: Dependencies) : AdVisibilityTracker
interface AdWaterfall
class AdWaterfallImpl(dependencies: Dependencies) : AdWaterfall
interface AdsConfigDefaults
class AdsConfigDefaultsImpl : AdsConfigDefaults
interface AdsEventHandler
class AdsEventHandlerImpl(dependencies: Dependencies) : AdsEventHandler
interface AdsInitializer
class AdsInitializerImpl(dependencies: Dependencies) : AdsInitializer
/**
 * AdsLifecycle has no interface of its own, so callers depend on the concrete class directly.
 */
class AdsLifecycle(dependencies: Dependencies)
interface AdsMediator
class AdsMediatorImpl(dependencies: Dependencies) : AdsMediator
interface AdsNetworkRegistry
class AdsNetworkRegistryImpl(dependencies: Dependencies) : AdsNetworkRegistry
interface AdsPlacementConfig
class AdsPlacementConfigImpl(dependencies: Dependencies) : AdsPlacementConfig
interface AdsRevenueTracker
class AdsRevenueTrackerImpl(dependencies: Dependencies) : AdsRevenueTracker
interface AdsSdkInitializer
class AdsSdkInitializerImpl(dependencies: Dependencies) : AdsSdkInitializer
interface AdsSettings
class AdsSettingsImpl(dependencies: Dependencies) : AdsSettings
interface AdsStateStore
class AdsStateStoreImpl(dependencies: Dependencies) : AdsStateStore
interface AdsWatchdog
class AdsWatchdogImpl(dependencies: Dependencies) : AdsWatchdog
interface AppOpenAdController
class AppOpenAdControllerImpl(dependencies: Dependencies) : AppOpenAdController
interface AppOpenAdLoader
class AppOpenAdLoaderImpl(dependencies: Dependencies) : AppOpenAdLoader
interface AppOpenAdSettings
class AppOpenAdSettingsImpl(dependencies: Dependencies) : AppOpenAdSettings
interface AdEventListener
/**
 * The Default and Fallback classes below share one interface per pair, so either can stand
 * wherever AdEventListener, AdLoader or NativeAdController is expected.
 */
class DefaultAdEventListener(dependencies: Dependencies) : AdEventListener
interface AdLoader
class DefaultAdLoader(dependencies: Dependencies) : AdLoader
class FallbackAdEventListener(dependencies: Dependencies) : AdEventListener
class FallbackAdLoader(dependencies: Dependencies) : AdLoader
interface NativeAdController
class DefaultNativeAdController(dependencies: Dependencies) : NativeAdController
class FallbackNativeAdController(dependencies: Dependencies) : NativeAdController
interface RevenueCalculator
class RevenueCalculatorImpl(dependencies: Dependencies) : RevenueCalculator
interface RevenueEventMapper
class RevenueEventMapperImpl(dependencies: Dependencies) : RevenueEventMapper
interface RevenueReporter
class RevenueReporterImpl(dependencies: Dependencies) : RevenueReporter
interface RevenueSummary
class RevenueSummaryImpl(dependencies: Dependencies) : RevenueSummary
interface RewardNotifier
class RewardNotifierImpl(dependencies: Dependencies) : RewardNotifier
interface RewardStorage
class RewardStorageImpl(dependencies: Dependencies) : RewardStorage
interface RewardValidator
class RewardValidatorImpl(dependencies: Dependencies) : RewardValidator

/**
 * Start it once: each start call adds another listener, so a second call would add every
 * foreground interval to the total twice.
 */
interface AdMetricsCollector {
    fun start()
}

/** Adds up the time the app spends in the foreground, stored each time it leaves. */
class AdMetricsCollectorImpl(private val dependencies: Dependencies) : AdMetricsCollector {
    /**
     * Elapsed-realtime mark of the last move to foreground. It lives only in memory and is 0 in a
     * new process until the first foreground event arrives.
     */
    private var foregroundSince = 0L

    /**
     * Both branches run inside the monitor's listener, so nothing is measured until that monitor
     * is started and reports a change.
     */
    override fun start() = dependencies.appStateMonitor.value.addListener { foreground ->
        val now = SystemClock.elapsedRealtime()
        // Times come from elapsedRealtime, which counts from boot and includes deep sleep, so the
        // difference stays correct across device sleep and wall-clock changes.
        if (foreground) {
            foregroundSince = now
        } else {
            val preferences = dependencies.sayKitPreferences.value
            // Example: a stored 5000, foregroundSince 120000 and now 180000 give 5000 + 60000 =
            // 65000 ms written back; a missing key counts as 0.
            val total = preferences.getLong(FOREGROUND_TIME_MS, 0) + now - foregroundSince
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so the next read in this process already sees the new total.
            preferences.edit().putLong(FOREGROUND_TIME_MS, total).apply()
        }
    }

    private companion object {
        const val FOREGROUND_TIME_MS = "foreground_time_ms"
    }
}

interface AgeSignalsProvider
class MockAgeSignalsProvider(dependencies: Dependencies) : AgeSignalsProvider
class DefaultAgeSignalsProvider(dependencies: Dependencies) : AgeSignalsProvider

/**
 * Only these two ad types reach the per-type chain below, unlike AdFormat, which also lists
 * banner, native and app-open.
 */
enum class AdType { Interstitial, Rewarded }

class AdRequestFactory(val adType: AdType, dependencies: Dependencies)
class AdAnalyticsLogger(val adType: AdType, dependencies: Dependencies)
class InterstitialManager(val adType: AdType, dependencies: Dependencies)

interface AdController

/**
 * Built from parts that each carry their own adType, and stores all of them as public properties
 * alongside its own adType.
 */
class AdControllerImpl(
    val adType: AdType,
    val requestFactory: AdRequestFactory,
    val analyticsLogger: AdAnalyticsLogger,
    val interstitialManager: InterstitialManager,
    dependencies: Dependencies,
) : AdController

interface AdPresenter
/**
 * Takes the controller through the AdController interface, so any implementation of it can be
 * passed in.
 */
class AdPresenterImpl(val adType: AdType, val controller: AdController, dependencies: Dependencies) : AdPresenter
