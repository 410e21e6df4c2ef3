/*
 * Builds and caches the SDK's long-lived services in one process-wide registry. Each public field
 * is a Kotlin Lazy around a factory method, so a service is created on the first read of its field
 * and reused after that. Most factories receive the one shared Dependencies instance. A few read
 * other fields: presenters read their controllers, DAOs read their Room database, and scopes read
 * the dispatcher provider. Factories for system services, WorkManager, the Application and both
 * databases read savedApplication, which initialize() assigns before it builds and starts a fixed
 * set of services. Any choice a factory makes is fixed at first access.
 */
package pellevan.saykit.di

import android.app.AlarmManager
import android.app.Application
import android.app.NotificationManager
import android.content.SharedPreferences
import androidx.core.content.ContextCompat
import androidx.room.Room
import androidx.work.WorkManager
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import kotlin.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import pellevan.saykit.feature.notification.db.NotificationDao
import pellevan.saykit.feature.notification.db.NotificationDatabase
import pellevan.saykit.feature.purchase.data.db.BillingDatabase
import pellevan.saykit.feature.purchase.data.db.dao.AmazonPurchaseDao
import pellevan.saykit.feature.purchase.data.db.dao.FailedConfirmationDao
import pellevan.saykit.feature.purchase.data.db.dao.PurchaseValidationDao
import pellevan.saykit.platform.PlatformBridgeImpl
import pellevan.saypromo.SayPromo
import pellevan.saypromo.SayPromoOffline
import pellevan.shared.common.AppInfo
import pellevan.shared.common.CurrentDateTime
import pellevan.shared.common.DateTimeFormatter
import pellevan.shared.common.IdGenerator
import pellevan.shared.common.Md5Generator
import pellevan.shared.common.TimeDiffer
import pellevan.shared.manager.AdvertisingIdManager
import pellevan.shared.manager.DeviceIdManager
import pellevan.shared.manager.JsonManager
import pellevan.shared.manager.PermissionManager
import pellevan.shared.platform.AdvertisingClient
import pellevan.shared.platform.CurrentDuration
import pellevan.shared.platform.SettingsProperty
import pellevan.shared.platform.SystemInfo

object ServiceLocator {
    /**
     * Within this object, only initialize() assigns it. Reading a lateinit var before it is set
     * throws UninitializedPropertyAccessException. The same applies to every factory that reads
     * it: provideApplication, provideApplicationContext, createNotificationManager,
     * createAlarmManager, createWorkManager, createBillingDatabase and createNotificationDatabase.
     * A Lazy whose factory throws caches nothing, so the same field works once the value is set.
     */
    lateinit var savedApplication: Application

    @JvmField val analyticsClient = lazy { createAnalyticsClient() }
    @JvmField val attributionClient = lazy { createAttributionClient() }
    @JvmField val attributionReporter = lazy { createAttributionReporter() }
    @JvmField val consentManager = lazy { createConsentManager() }
    @JvmField val adsInitializer = lazy { createAdsInitializer() }
    @JvmField val adsSettings = lazy { createAdsSettings() }
    @JvmField val adsConfigDefaults = lazy { createAdsConfigDefaults() }
    @JvmField val adsStateStore = lazy { createAdsStateStore() }
    @JvmField val adsEventHandler = lazy { createAdsEventHandler() }
    @JvmField val adsLifecycle = lazy { createAdsLifecycle() }
    @JvmField val adsMediator = lazy { createAdsMediator() }
    @JvmField val adsNetworkRegistry = lazy { createAdsNetworkRegistry() }
    @JvmField val adsPlacementConfig = lazy { createAdsPlacementConfig() }
    @JvmField val adsRevenueTracker = lazy { createAdsRevenueTracker() }
    @JvmField val adsSdkInitializer = lazy { createAdsSdkInitializer() }
    /**
     * Holds the controller built by createInterstitialAdController. createInterstitialAdPresenter
     * reads this field, so the cached presenter and any other reader of this field share that one
     * controller.
     */
    @JvmField val interstitialAdController = lazy { createInterstitialAdController() }
    @JvmField val adsWatchdog = lazy { createAdsWatchdog() }
    /**
     * The first read also builds interstitialAdController if nothing has read it yet, then wraps
     * that cached controller.
     */
    @JvmField val interstitialAdPresenter = lazy { createInterstitialAdPresenter() }
    @JvmField val bannerAdLoader = lazy { createBannerAdLoader() }
    @JvmField val bannerAdSettings = lazy { createBannerAdSettings() }
    @JvmField val bannerAdPresenter = lazy { createBannerAdPresenter() }
    @JvmField val bannerPosition = lazy { createBannerPosition() }
    @JvmField val bannerRefresher = lazy { createBannerRefresher() }
    @JvmField val bannerStateStore = lazy { createBannerStateStore() }
    @JvmField val bannerSizeProvider = lazy { createBannerSizeProvider() }
    @JvmField val bannerVisibility = lazy { createBannerVisibility() }
    @JvmField val defaultAdEventListener = lazy { createDefaultAdEventListener() }
    @JvmField val defaultBannerController = lazy { createDefaultBannerController() }
    @JvmField val defaultAdLoader = lazy { createDefaultAdLoader() }
    @JvmField val defaultNativeAdController = lazy { createDefaultNativeAdController() }
    /**
     * Shared in the same way as the interstitial pair: rewardedAdPresenter is built around the
     * instance cached here. The request factory, logger and manager inside it are separate objects
     * from the interstitial ones.
     */
    @JvmField val rewardedAdController = lazy { createRewardedAdController() }
    @JvmField val rewardedAdPresenter = lazy { createRewardedAdPresenter() }
    @JvmField val adFrequencyController = lazy { createAdFrequencyController() }
    @JvmField val adPlacementRegistry = lazy { createAdPlacementRegistry() }
    @JvmField val adQueue = lazy { createAdQueue() }
    /**
     * createAgeSignalsProvider chooses mock or default only on the first read. A runtime config
     * that changes mock_age_signals later does not replace the cached provider.
     */
    @JvmField val ageSignalsProvider = lazy { createAgeSignalsProvider() }

    init {
        lazy { createAdCache() }
        lazy { createAdCacheCleaner() }
        lazy { createAdExpirationChecker() }
    }

    @JvmField val adWaterfall = lazy { createAdWaterfall() }
    @JvmField val adVisibilityTracker = lazy { createAdVisibilityTracker() }
    @JvmField val adUnitMapper = lazy { createAdUnitMapper() }
    @JvmField val adShowLimiter = lazy { createAdShowLimiter() }
    @JvmField val adTimeoutScheduler = lazy { createAdTimeoutScheduler() }
    @JvmField val adAuctionManager = lazy { createAdAuctionManager() }
    @JvmField val adBidder = lazy { createAdBidder() }
    @JvmField val adRenderer = lazy { createAdRenderer() }
    @JvmField val adLoadScheduler = lazy { createAdLoadScheduler() }
    @JvmField val adImpressionCounter = lazy { createAdImpressionCounter() }
    @JvmField val adSessionTracker = lazy { createAdSessionTracker() }
    @JvmField val adStatistics = lazy { createAdStatistics() }
    @JvmField val adStatsReporter = lazy { createAdStatsReporter() }
    @JvmField val appStartTracker = lazy { createAppStartTracker() }
    @JvmField val appStateMonitor = lazy { createAppStateMonitor() }
    @JvmField val appVersionTracker = lazy { createAppVersionTracker() }
    @JvmField val adStateMonitor = lazy { createAdStateMonitor() }
    @JvmField val adMetricsCollector = lazy { createAdMetricsCollector() }
    @JvmField val adTriggerHandler = lazy { createAdTriggerHandler() }
    @JvmField val appOpenAdController = lazy { createAppOpenAdController() }
    @JvmField val appOpenAdLoader = lazy { createAppOpenAdLoader() }
    @JvmField val appOpenAdSettings = lazy { createAppOpenAdSettings() }
    @JvmField val audioStateMonitor = lazy { createAudioStateMonitor() }
    @JvmField val backgroundTimeTracker = lazy { createBackgroundTimeTracker() }
    @JvmField val batteryMonitor = lazy { createBatteryMonitor() }
    @JvmField val billingHistory = lazy { createBillingHistory() }
    /**
     * initialize() reads this field and calls start() on the instance it returns.
     */
    @JvmField val billingService = lazy { createBillingService() }
    @JvmField val billingClientProvider = lazy { createBillingClientProvider() }
    @JvmField val billingFlowHandler = lazy { createBillingFlowHandler() }
    @JvmField val billingProductCatalog = lazy { createBillingProductCatalog() }
    /**
     * One Room database shared by the failed-confirmation, validation and Amazon purchase DAO
     * factories, each of which calls billingDatabase.value. Room's build() does not open the
     * database file; that happens on the first query made through a DAO.
     */
    @JvmField val billingDatabase = lazy { createBillingDatabase() }

    init {
        lazy { createFailedConfirmationDao() }
        lazy { createPurchaseValidationDao() }
        lazy { createAmazonPurchaseDao() }
    }

    @JvmField val webViewHolder = lazy { createWebViewHolder() }
    @JvmField val userAgentProvider = lazy { createUserAgentProvider() }
    @JvmField val deviceLocaleProvider = lazy { createDeviceLocaleProvider() }
    @JvmField val screenInfoProvider = lazy { createScreenInfoProvider() }
    @JvmField val eventQueue = lazy { createEventQueue() }
    @JvmField val configFetcher = lazy { createConfigFetcher() }
    @JvmField val configCache = lazy { createConfigCache() }
    /**
     * Supplies the io, defaultContext, main and serial contexts that the scope factories wrap. Its
     * factory passes no arguments and reads no other field.
     */
    @JvmField val dispatcherProvider = lazy { createDispatcherProvider() }
    /**
     * defaultScope, mainScope and serialScope each wrap a different context from
     * dispatcherProvider, so reading any of them builds the provider first if needed.
     */
    @JvmField val defaultScope = lazy { createDefaultScope() }
    @JvmField val mainScope = lazy { createMainScope() }
    @JvmField val serialScope = lazy { createSerialScope() }

    init {
        lazy { createIoScope() }
    }

    @JvmField val configUpdater = lazy { createConfigUpdater() }
    @JvmField val configParser = lazy { createConfigParser() }
    @JvmField val configRefresher = lazy { createConfigRefresher() }
    @JvmField val configDefaults = lazy { createConfigDefaults() }
    @JvmField val configStorage = lazy { createConfigStorage() }
    @JvmField val configValidator = lazy { createConfigValidator() }
    @JvmField val appEventBus = lazy { createAppEventBus() }
    @JvmField val eventFilter = lazy { createEventFilter() }
    @JvmField val eventDispatcher = lazy { createEventDispatcher() }
    @JvmField val eventSampler = lazy { createEventSampler() }
    @JvmField val eventLimiter = lazy { createEventLimiter() }
    @JvmField val experimentManager = lazy { createExperimentManager() }
    @JvmField val experimentRepository = lazy { createExperimentRepository() }
    @JvmField val experimentAssigner = lazy { createExperimentAssigner() }
    @JvmField val experimentReporter = lazy { createExperimentReporter() }
    @JvmField val featureFlags = lazy { createFeatureFlags() }
    @JvmField val featureFlagStore = lazy { createFeatureFlagStore() }
    @JvmField val frameRateMonitor = lazy { createFrameRateMonitor() }
    @JvmField val gameStateRepository = lazy { createGameStateRepository() }
    @JvmField val gameClock = lazy { createGameClock() }
    @JvmField val gameEventLogger = lazy { createGameEventLogger() }
    /**
     * initialize() reads this field only to build the bridge and calls no method on it there, so
     * only the PlatformBridgeImpl constructor runs at that point.
     */
    @JvmField val platformBridge = lazy { createPlatformBridge() }
    @JvmField val gameProgressTracker = lazy { createGameProgressTracker() }
    @JvmField val gameSettingsParser = lazy { createGameSettingsParser() }
    @JvmField val gameLifecycle = lazy { createGameLifecycle() }
    @JvmField val hapticsController = lazy { createHapticsController() }
    @JvmField val heartbeatTracker = lazy { createHeartbeatTracker() }
    @JvmField val inAppMessageRepository = lazy { createInAppMessageRepository() }
    @JvmField val inAppMessagePresenter = lazy { createInAppMessagePresenter() }
    @JvmField val installAttribution = lazy { createInstallAttribution() }
    @JvmField val inAppMessageManager = lazy { createInAppMessageManager() }
    @JvmField val installTracker = lazy { createInstallTracker() }
    /**
     * The cached Gson from createGson, carrying all of its registered type adapters. A plain
     * Gson() made elsewhere would not have these adapters.
     */
    @JvmField val gson = lazy { createGson() }
    @JvmField val crashReporter = lazy { createCrashReporter() }
    @JvmField val sessionCounter = lazy { createSessionCounter() }
    @JvmField val eventSender = lazy { createEventSender() }
    @JvmField val eventStorage = lazy { createEventStorage() }
    @JvmField val eventBatcher = lazy { createEventBatcher() }
    @JvmField val sessionTracker = lazy { createSessionTracker() }
    @JvmField val sessionStorage = lazy { createSessionStorage() }
    @JvmField val mediationInitializer = lazy { createMediationInitializer() }
    @JvmField val mediationSettings = lazy { createMediationSettings() }
    @JvmField val mediationMetrics = lazy { createMediationMetrics() }
    @JvmField val mediationWaterfallBuilder = lazy { createMediationWaterfallBuilder() }
    @JvmField val networkAdapterFactory = lazy { createNetworkAdapterFactory() }
    @JvmField val networkAdapterLoader = lazy { createNetworkAdapterLoader() }
    @JvmField val networkStatusMonitor = lazy { createNetworkStatusMonitor() }
    @JvmField val currentDateTimeDataSource = lazy { createCurrentDateTimeDataSource() }
    @JvmField val phasesDataSource = lazy { createPhasesDataSource() }
    @JvmField val promoLauncher = lazy { createPromoLauncher() }
    @JvmField val promoCampaignLoader = lazy { createPromoCampaignLoader() }
    @JvmField val promoCreativeCache = lazy { createPromoCreativeCache() }
    @JvmField val promoImpressionTracker = lazy { createPromoImpressionTracker() }
    @JvmField val promoRepository = lazy { createPromoRepository() }
    @JvmField val promoScheduler = lazy { createPromoScheduler() }
    @JvmField val promoFilter = lazy { createPromoFilter() }
    @JvmField val promoAssetStore = lazy { createPromoAssetStore() }
    @JvmField val promoEligibility = lazy { createPromoEligibility() }
    @JvmField val promoPresenter = lazy { createPromoPresenter() }
    @JvmField val promoSettings = lazy { createPromoSettings() }
    @JvmField val promoStatistics = lazy { createPromoStatistics() }
    @JvmField val fallbackAdEventListener = lazy { createFallbackAdEventListener() }
    @JvmField val fallbackBannerController = lazy { createFallbackBannerController() }
    @JvmField val fallbackAdLoader = lazy { createFallbackAdLoader() }
    @JvmField val fallbackNativeAdController = lazy { createFallbackNativeAdController() }
    @JvmField val exceptionLogger = lazy { createExceptionLogger() }
    @JvmField val purchaseAnalytics = lazy { createPurchaseAnalytics() }
    @JvmField val purchaseCache = lazy { createPurchaseCache() }
    @JvmField val purchaseIdValidator = lazy { createPurchaseIdValidator() }
    @JvmField val purchaseManager = lazy { createPurchaseManager() }
    @JvmField val purchaseNotifier = lazy { createPurchaseNotifier() }
    @JvmField val purchaseReporter = lazy { createPurchaseReporter() }
    @JvmField val purchaseValidationService = lazy { createPurchaseValidationService() }
    /**
     * A Room database stored under the name SayKitNotifications. notificationDao reads this field,
     * so the first DAO read builds the database object.
     */
    @JvmField val notificationDatabase = lazy { createNotificationDatabase() }
    @JvmField val notificationDao = lazy { createNotificationDao() }
    @JvmField val notificationPresenter = lazy { createNotificationPresenter() }
    @JvmField val impressionTracker = lazy { createImpressionTracker() }
    @JvmField val installReferrerRepository = lazy { createInstallReferrerRepository() }
    @JvmField val purchaseHistory = lazy { createPurchaseHistory() }
    @JvmField val purchaseValidator = lazy { createPurchaseValidator() }
    @JvmField val purchaseRestorer = lazy { createPurchaseRestorer() }
    @JvmField val levelTracker = lazy { createLevelTracker() }
    @JvmField val levelRepository = lazy { createLevelRepository() }
    @JvmField val permissionManager = lazy { createPermissionManager() }
    @JvmField val gameEventTracker = lazy { createGameEventTracker() }
    @JvmField val revenueCalculator = lazy { createRevenueCalculator() }
    @JvmField val gameLevelRepository = lazy { createGameLevelRepository() }
    @JvmField val revenueReporter = lazy { createRevenueReporter() }
    @JvmField val revenueEventMapper = lazy { createRevenueEventMapper() }
    @JvmField val revenueSummary = lazy { createRevenueSummary() }
    @JvmField val purchaseEventTracker = lazy { createPurchaseEventTracker() }
    @JvmField val purchaseIdFactory = lazy { createPurchaseIdFactory() }
    @JvmField val purchaseConfirmer = lazy { createPurchaseConfirmer() }
    @JvmField val purchaseClock = lazy { createPurchaseClock() }
    @JvmField val purchaseFlowController = lazy { createPurchaseFlowController() }
    @JvmField val purchaseRepository = lazy { createPurchaseRepository() }
    @JvmField val purchaseStateHolder = lazy { createPurchaseStateHolder() }
    @JvmField val purchaseTracker = lazy { createPurchaseTracker() }
    @JvmField val runtimeConfigProvider = lazy { createRuntimeConfigProvider() }
    @JvmField val rewardStorage = lazy { createRewardStorage() }
    @JvmField val rewardValidator = lazy { createRewardValidator() }
    @JvmField val rewardNotifier = lazy { createRewardNotifier() }
    @JvmField val mediationAdapterRegistry = lazy { createMediationAdapterRegistry() }
    @JvmField val mediationStatus = lazy { createMediationStatus() }
    @JvmField val mediationState = lazy { createMediationState() }
    @JvmField val mediationLogger = lazy { createMediationLogger() }
    @JvmField val mediationErrorTracker = lazy { createMediationErrorTracker() }
    @JvmField val mediationReporter = lazy { createMediationReporter() }
    @JvmField val settingsRepository = lazy { createSettingsRepository() }
    @JvmField val settingsMigrator = lazy { createSettingsMigrator() }
    @JvmField val settingsSync = lazy { createSettingsSync() }
    @JvmField val userProperties = lazy { createUserProperties() }
    @JvmField val startupTimer = lazy { createStartupTimer() }
    @JvmField val trackingManager = lazy { createTrackingManager() }
    @JvmField val trackingQueue = lazy { createTrackingQueue() }
    @JvmField val trackingEventBuilder = lazy { createTrackingEventBuilder() }
    @JvmField val startupTracker = lazy { createStartupTracker() }
    @JvmField val userSegmentProvider = lazy { createUserSegmentProvider() }
    @JvmField val userSettings = lazy { createUserSettings() }
    @JvmField val userStorage = lazy { createUserStorage() }
    /**
     * defaultPreferences, sayKitPreferences and unityPreferences are three separately cached
     * SharedPreferences. Each is requested from preferencesProvider with its own PreferencesType.
     */
    @JvmField val defaultPreferences = lazy { createDefaultPreferences() }
    @JvmField val preferencesMigrator = lazy { createPreferencesMigrator() }
    @JvmField val sayKitPreferences = lazy { createSayKitPreferences() }
    @JvmField val unityPreferences = lazy { createUnityPreferences() }
    @JvmField val privacySettings = lazy { createPrivacySettings() }
    @JvmField val privacyConsentStore = lazy { createPrivacyConsentStore() }
    @JvmField val storeReviewManager = lazy { createStoreReviewManager() }
    @JvmField val surveyManager = lazy { createSurveyManager() }
    @JvmField val timeZoneProvider = lazy { createTimeZoneProvider() }
    @JvmField val systemInfoProvider = lazy { createSystemInfoProvider() }
    @JvmField val storageInfoProvider = lazy { createStorageInfoProvider() }
    @JvmField val notificationScheduler = lazy { createNotificationScheduler() }
    @JvmField val notificationChannelManager = lazy { createNotificationChannelManager() }
    @JvmField val notificationIdFactory = lazy { createNotificationIdFactory() }
    @JvmField val notificationPermissionHelper = lazy { createNotificationPermissionHelper() }
    @JvmField val localNotificationFactory = lazy { createLocalNotificationFactory() }
    @JvmField val notificationTracker = lazy { createNotificationTracker() }
    @JvmField val notificationContentBuilder = lazy { createNotificationContentBuilder() }
    @JvmField val notificationActionHandler = lazy { createNotificationActionHandler() }
    @JvmField val notificationClickHandler = lazy { createNotificationClickHandler() }
    @JvmField val pushTokenProvider = lazy { createPushTokenProvider() }
    @JvmField val pushMessageHandler = lazy { createPushMessageHandler() }
    @JvmField val sessionCounterStore = lazy { createSessionCounterStore() }
    @JvmField val sessionObserver = lazy { createSessionObserver() }
    @JvmField val sessionIdFactory = lazy { createSessionIdFactory() }
    @JvmField val gameSessionManager = lazy { createGameSessionManager() }
    @JvmField val sayPromo = lazy { createSayPromo() }
    @JvmField val sayPromoOffline = lazy { createSayPromoOffline() }
    @JvmField val advertisingClient = lazy { createAdvertisingClient() }
    @JvmField val advertisingIdManager = lazy { createAdvertisingIdManager() }
    @JvmField val appInfo = lazy { createAppInfo() }
    @JvmField val currentDateTime = lazy { createCurrentDateTime() }
    @JvmField val currentDuration = lazy { createCurrentDuration() }
    @JvmField val dateTimeFormatter = lazy { createDateTimeFormatter() }
    @JvmField val deviceIdManager = lazy { createDeviceIdManager() }
    @JvmField val idGenerator = lazy { createIdGenerator() }
    @JvmField val md5Generator = lazy { createMd5Generator() }
    @JvmField val settingsProperty = lazy { createSettingsProperty() }
    @JvmField val jsonManager = lazy { createJsonManager() }
    @JvmField val systemInfo = lazy { createSystemInfo() }
    @JvmField val timeDiffer = lazy { createTimeDiffer() }
    /**
     * applicationContext and application both resolve to savedApplication as it stood at each
     * field's own first read. Each then keeps that reference even if savedApplication is assigned
     * again.
     */
    @JvmField val applicationContext = lazy { provideApplicationContext() }
    @JvmField val application = lazy { provideApplication() }
    /**
     * alarmManager and notificationManager hold system services looked up through savedApplication
     * and checked for null. workManager holds the WorkManager instance for the same Application.
     */
    @JvmField val alarmManager = lazy { createAlarmManager() }
    @JvmField val notificationManager = lazy { createNotificationManager() }
    @JvmField val workManager = lazy { createWorkManager() }
    /**
     * The shared Dependencies object that nearly every factory passes on. Because all of them read
     * this one field, every service built here receives the same Dependencies instance.
     */
    @JvmField val dependencies = lazy { createDependencies() }
    /**
     * Backs the three SharedPreferences fields: reading any of them builds this provider first.
     * The provider itself receives the shared Dependencies.
     */
    @JvmField val preferencesProvider = lazy { createPreferencesProvider() }
    @JvmField val configObserver = lazy { createConfigObserver() }

    // Cleared by the first initialize() call; later calls do nothing.
    @JvmField var initializationPending = true

    /**
     * Assembles a rewarded-ad controller from three helpers built here: a request factory, an
     * analytics logger and an InterstitialManager. Each is constructed with AdType.Rewarded and
     * the shared Dependencies. The steps mirror createInterstitialAdController line for line, so a
     * change to how one controller is assembled has to be repeated there to keep the two alike.
     */
    @JvmStatic
    fun createRewardedAdController(): AdController {
        val adType = AdType.Rewarded
        // These helpers are new objects on each call. Through the rewardedAdController field, only
        // one set is ever kept, separate from the interstitial set.
        val requestFactory = AdRequestFactory(adType, dependencies.value)
        val analyticsLogger = AdAnalyticsLogger(adType, dependencies.value)
        val interstitialManager = InterstitialManager(adType, dependencies.value)
        // dependencies.value is read once per helper and once here, but each read returns the same
        // cached Dependencies, so all four objects see one instance.
        return AdControllerImpl(adType, requestFactory, analyticsLogger, interstitialManager, dependencies.value)
    }

    @JvmStatic fun createWebViewHolder(): WebViewHolder = WebViewHolderImpl(dependencies.value)

    /**
     * Collects the custom Gson adapters in one builder: six keyed by a Class and one keyed by a
     * generic Type. registerTypeAdapter matches the registered type exactly, so subclasses of
     * these classes are not covered unless they are registered separately.
     */
    @JvmStatic
    fun createGson(): Gson {
        val builder = GsonBuilder()
        builder.registerTypeAdapter(PlacementType::class.java, PlacementTypeAdapter())
        builder.registerTypeAdapter(NetworkConfig::class.java, NetworkConfigAdapter())
        builder.registerTypeAdapter(WaterfallConfig::class.java, WaterfallConfigAdapter())
        builder.registerTypeAdapter(ConfigValue::class.java, ConfigValueAdapter())
        builder.registerTypeAdapter(AdFormat::class.java, AdFormatAdapter())
        // Duration here is kotlin.time.Duration from the imports, not java.time.Duration, so
        // DurationAdapter applies only to the Kotlin type.
        builder.registerTypeAdapter(Duration::class.java, DurationAdapter())
        // Registered under the Type taken from ConfigMapTypeToken rather than a Class. Gson
        // applies ConfigMapAdapter only where that exact generic type is requested, not to other
        // Map types.
        builder.registerTypeAdapter(ConfigMapTypeToken().type, ConfigMapAdapter())
        // create() fixes the configuration: the returned Gson cannot take further adapters, so any
        // new adapter must be registered above this call.
        return builder.create()
    }

    @JvmStatic fun createImpressionTracker(): ImpressionTracker = ImpressionTrackerImpl(dependencies.value)

    @JvmStatic fun createSystemInfoProvider(): SystemInfoProvider = SystemInfoProviderImpl(dependencies.value)

    /**
     * Reads rewardedAdController.value, so the presenter wraps the cached rewarded controller.
     * Calling this factory directly twice yields two presenters over one shared controller.
     */
    @JvmStatic
    fun createRewardedAdPresenter(): AdPresenter =
        AdPresenterImpl(AdType.Rewarded, rewardedAdController.value, dependencies.value)

    /**
     * Takes no arguments and reads no field, so it can run before initialize() and before
     * Dependencies exists. The other factories here that construct with empty parentheses behave
     * the same way.
     */
    @JvmStatic fun createUserAgentProvider(): UserAgentProvider = UserAgentProviderImpl()

    /**
     * Built without arguments, unlike SessionCounterStoreImpl, which receives the shared
     * Dependencies. Each direct call therefore yields an independent counter.
     */
    @JvmStatic fun createSessionCounter(): SessionCounter = SessionCounterImpl()

    @JvmStatic fun createInstallReferrerRepository(): InstallReferrerRepository = InstallReferrerRepositoryImpl(dependencies.value)

    @JvmStatic fun createStorageInfoProvider(): StorageInfoProvider = StorageInfoProviderImpl(dependencies.value)

    @JvmStatic fun createAdFrequencyController(): AdFrequencyController = AdFrequencyControllerImpl(dependencies.value)

    @JvmStatic fun createDeviceLocaleProvider(): DeviceLocaleProvider = DeviceLocaleProviderImpl(dependencies.value)

    @JvmStatic fun createIdGenerator(): IdGenerator = IdGenerator()

    /**
     * Makes sure the shared Dependencies instance exists before building a tracker that takes no
     * constructor arguments.
     */
    @JvmStatic
    fun createLevelTracker(): LevelTracker {
        // The value is discarded; the read matters only because it forces the dependencies Lazy to
        // run its factory if it has not yet.
        dependencies.value
        return LevelTrackerImpl()
    }

    @JvmStatic fun createNotificationScheduler(): NotificationScheduler = NotificationSchedulerImpl(dependencies.value)

    @JvmStatic fun createDefaultAdEventListener(): AdEventListener = DefaultAdEventListener(dependencies.value)

    @JvmStatic fun createScreenInfoProvider(): ScreenInfoProvider = ScreenInfoProviderImpl(dependencies.value)

    /**
     * Uses the same ordering-only read of dependencies.value as createLevelTracker before building
     * CrashReporterImpl with no arguments.
     */
    @JvmStatic
    fun createCrashReporter(): CrashReporter {
        dependencies.value
        return CrashReporterImpl()
    }

    @JvmStatic fun createLevelRepository(): LevelRepository = LevelRepositoryImpl(dependencies.value)

    @JvmStatic fun createSystemInfo(): SystemInfo = SystemInfo(dependencies.value)

    @JvmStatic fun createDefaultAdLoader(): AdLoader = DefaultAdLoader(dependencies.value)

    @JvmStatic fun createEventQueue(): EventQueue = EventQueueImpl(dependencies.value)

    @JvmStatic fun createEventSender(): EventSender = EventSenderImpl(dependencies.value)

    @JvmStatic fun createPurchaseHistory(): PurchaseHistory = PurchaseHistoryImpl(dependencies.value)

    @JvmStatic fun createNotificationChannelManager(): NotificationChannelManager = NotificationChannelManagerImpl(dependencies.value)

    @JvmStatic fun createDefaultBannerController(): BannerController = DefaultBannerController(dependencies.value)

    /**
     * Passes a one-element list holding a new RemoteConfigSource. Through the cached configFetcher
     * field only one source is made, while every direct call creates another fetcher with its own
     * source.
     */
    @JvmStatic fun createConfigFetcher(): ConfigFetcher = ConfigFetcherImpl(dependencies.value, listOf(RemoteConfigSource()))

    @JvmStatic fun createEventStorage(): EventStorage = EventStorageImpl(dependencies.value)

    @JvmStatic fun createPurchaseValidator(): PurchaseValidator = PurchaseValidatorImpl(dependencies.value)

    /**
     * ContextCompat.getSystemService returns null when the service is unavailable. The !! turns
     * that into a NullPointerException on first read, and since the Lazy caches no failure, each
     * later read tries again.
     */
    @JvmStatic
    fun createNotificationManager(): NotificationManager =
        ContextCompat.getSystemService(savedApplication, NotificationManager::class.java)!!

    @JvmStatic fun createDefaultNativeAdController(): NativeAdController = DefaultNativeAdController(dependencies.value)

    @JvmStatic fun createConfigCache(): ConfigCache = ConfigCacheImpl(dependencies.value)

    @JvmStatic fun createEventBatcher(): EventBatcher = EventBatcherImpl(dependencies.value)

    @JvmStatic fun createPurchaseRestorer(): PurchaseRestorer = PurchaseRestorerImpl(dependencies.value)

    @JvmStatic fun createNotificationIdFactory(): NotificationIdFactory = NotificationIdFactoryImpl()

    @JvmStatic fun createAdvertisingClient(): AdvertisingClient = AdvertisingClient(dependencies.value)

    /**
     * Returns savedApplication as it is when the application field is first read. The Lazy keeps
     * that reference even if savedApplication is assigned again later.
     */
    @JvmStatic fun provideApplication(): Application = savedApplication

    @JvmStatic fun createSessionTracker(): SessionTracker = SessionTrackerImpl(dependencies.value)

    @JvmStatic fun createPermissionManager(): PermissionManager = PermissionManager(dependencies.value)

    @JvmStatic fun createTimeDiffer(): TimeDiffer = TimeDiffer(dependencies.value)

    @JvmStatic fun createAdPlacementRegistry(): AdPlacementRegistry = AdPlacementRegistryImpl(dependencies.value)

    /**
     * No arguments and no field reads, so all four scope factories can be used before initialize()
     * runs.
     */
    @JvmStatic fun createDispatcherProvider(): DispatcherProvider = DispatcherProviderImpl()

    @JvmStatic fun createSessionStorage(): SessionStorage = SessionStorageImpl(dependencies.value)

    @JvmStatic fun createGameEventTracker(): GameEventTracker = GameEventTrackerImpl(dependencies.value)

    @JvmStatic fun createNotificationPermissionHelper(): NotificationPermissionHelper = NotificationPermissionHelperImpl(dependencies.value)

    @JvmStatic fun createAdvertisingIdManager(): AdvertisingIdManager = AdvertisingIdManager(dependencies.value)

    /**
     * Wraps the io context. CoroutineScope adds a new Job when the given context carries none, so
     * in that case each scope built this way can be cancelled without cancelling the others.
     */
    @JvmStatic fun createIoScope(): CoroutineScope = CoroutineScope(dispatcherProvider.value.io)

    @JvmStatic fun createMediationInitializer(): MediationInitializer = MediationInitializerImpl(dependencies.value)

    @JvmStatic fun createRevenueCalculator(): RevenueCalculator = RevenueCalculatorImpl(dependencies.value)

    @JvmStatic fun createLocalNotificationFactory(): LocalNotificationFactory = LocalNotificationFactoryImpl(dependencies.value)

    @JvmStatic fun createAdQueue(): AdQueue = AdQueueImpl(dependencies.value)

    /**
     * Built the same way as createIoScope but over defaultContext. initialize() reads
     * defaultScope, so this scope exists once initialization has run that far.
     */
    @JvmStatic fun createDefaultScope(): CoroutineScope = CoroutineScope(dispatcherProvider.value.defaultContext)

    @JvmStatic fun createMediationSettings(): MediationSettings = MediationSettingsImpl(dependencies.value)

    @JvmStatic fun createGameLevelRepository(): GameLevelRepository = GameLevelRepositoryImpl(dependencies.value)

    @JvmStatic fun createNotificationTracker(): NotificationTracker = NotificationTrackerImpl(dependencies.value)

    /**
     * Picks the age-signals implementation from the runtime config that it reads through the
     * shared Dependencies. Both implementations receive that same Dependencies object.
     */
    @JvmStatic
    fun createAgeSignalsProvider(): AgeSignalsProvider {
        // deps is the cached Dependencies, read once and used both for the config check and as the
        // constructor argument.
        val deps = dependencies.value
        // The runtime config can force the mock age signals implementation.
        if (deps.runtimeConfigProvider.value.config.runtime.mock_age_signals == 1) {
            // Reached only when mock_age_signals equals exactly 1. With 1 the mock is returned;
            // with 0, 2 or any other value, the check fails and the default provider below is
            // built.
            return MockAgeSignalsProvider(deps)
        }
        return DefaultAgeSignalsProvider(deps)
    }

    /**
     * Wraps the main context, so coroutines launched in mainScope run on whatever dispatcher
     * dispatcherProvider supplies as main.
     */
    @JvmStatic fun createMainScope(): CoroutineScope = CoroutineScope(dispatcherProvider.value.main)

    @JvmStatic fun createMediationAdapterRegistry(): MediationAdapterRegistry = MediationAdapterRegistryImpl(dependencies.value)

    @JvmStatic fun createRevenueReporter(): RevenueReporter = RevenueReporterImpl(dependencies.value)

    @JvmStatic fun createNotificationContentBuilder(): NotificationContentBuilder = NotificationContentBuilderImpl(dependencies.value)

    /**
     * The same lookup-and-check as createNotificationManager: it needs savedApplication, and a
     * null service throws NullPointerException at first read.
     */
    @JvmStatic
    fun createAlarmManager(): AlarmManager =
        ContextCompat.getSystemService(savedApplication, AlarmManager::class.java)!!

    /**
     * Wraps the serial context from dispatcherProvider and is cached under serialScope, separately
     * from the default, main and io scopes.
     */
    @JvmStatic fun createSerialScope(): CoroutineScope = CoroutineScope(dispatcherProvider.value.serial)

    @JvmStatic fun createMediationStatus(): MediationStatus = MediationStatusImpl()

    @JvmStatic fun createRevenueEventMapper(): RevenueEventMapper = RevenueEventMapperImpl(dependencies.value)

    @JvmStatic
    fun createNotificationActionHandler(): NotificationActionHandler {
        dependencies.value
        return NotificationActionHandlerImpl()
    }

    @JvmStatic
    fun createAdCache(): AdCache {
        dependencies.value
        return AdCacheImpl()
    }

    @JvmStatic fun createConfigUpdater(): ConfigUpdater = ConfigUpdaterImpl(dependencies.value)

    /**
     * Constructs MediationState directly with no arguments. This is one of the few services here
     * whose factory touches neither Dependencies nor savedApplication.
     */
    @JvmStatic fun createMediationState(): MediationState = MediationState()

    @JvmStatic fun createRevenueSummary(): RevenueSummary = RevenueSummaryImpl(dependencies.value)

    @JvmStatic
    fun createNotificationClickHandler(): NotificationClickHandler {
        dependencies.value
        return NotificationClickHandlerImpl()
    }

    @JvmStatic
    fun createAdCacheCleaner(): AdCacheCleaner {
        dependencies.value
        return AdCacheCleanerImpl()
    }

    @JvmStatic fun createConfigParser(): ConfigParser = ConfigParserImpl()

    @JvmStatic fun createMediationLogger(): MediationLogger = MediationLoggerImpl(dependencies.value)

    @JvmStatic fun createPurchaseEventTracker(): PurchaseEventTracker = PurchaseEventTrackerImpl(dependencies.value)

    @JvmStatic fun createPushTokenProvider(): PushTokenProvider = PushTokenProviderImpl(dependencies.value)

    @JvmStatic
    fun createAdExpirationChecker(): AdExpirationChecker {
        dependencies.value
        return AdExpirationCheckerImpl()
    }

    @JvmStatic fun createConfigRefresher(): ConfigRefresher = ConfigRefresherImpl(dependencies.value)

    @JvmStatic fun createMediationErrorTracker(): MediationErrorTracker = MediationErrorTrackerImpl(dependencies.value)

    @JvmStatic fun createPurchaseIdFactory(): PurchaseIdFactory = PurchaseIdFactoryImpl()

    @JvmStatic fun createPushMessageHandler(): PushMessageHandler = PushMessageHandlerImpl(dependencies.value)

    @JvmStatic fun createAdWaterfall(): AdWaterfall = AdWaterfallImpl(dependencies.value)

    @JvmStatic fun createCurrentDateTime(): CurrentDateTime = CurrentDateTime(dependencies.value)

    @JvmStatic fun createMediationReporter(): MediationReporter = MediationReporterImpl(dependencies.value)

    @JvmStatic fun createPurchaseConfirmer(): PurchaseConfirmer = PurchaseConfirmerImpl(dependencies.value)

    @JvmStatic fun createSessionObserver(): SessionObserver = SessionObserverImpl(dependencies.value)

    @JvmStatic fun createAdVisibilityTracker(): AdVisibilityTracker = AdVisibilityTrackerImpl(dependencies.value)

    @JvmStatic fun createCurrentDuration(): CurrentDuration = CurrentDuration()

    @JvmStatic fun createMediationMetrics(): MediationMetrics = MediationMetricsImpl(dependencies.value)

    @JvmStatic fun createPurchaseClock(): PurchaseClock = PurchaseClockImpl()

    @JvmStatic fun createSessionCounterStore(): SessionCounterStore = SessionCounterStoreImpl(dependencies.value)

    @JvmStatic fun createAdShowLimiter(): AdShowLimiter = AdShowLimiterImpl(dependencies.value)

    @JvmStatic fun createConfigDefaults(): ConfigDefaults = ConfigDefaultsImpl()

    @JvmStatic fun createMediationWaterfallBuilder(): MediationWaterfallBuilder = MediationWaterfallBuilderImpl(dependencies.value)

    @JvmStatic fun createPurchaseFlowController(): PurchaseFlowController = PurchaseFlowControllerImpl(dependencies.value)

    /**
     * WorkManager.getInstance needs the Application from savedApplication, so reading workManager
     * before initialize() assigns it throws.
     */
    @JvmStatic fun createWorkManager(): WorkManager = WorkManager.getInstance(savedApplication)

    @JvmStatic fun createAdTimeoutScheduler(): AdTimeoutScheduler = AdTimeoutSchedulerImpl(dependencies.value)

    @JvmStatic fun createConfigStorage(): ConfigStorage = ConfigStorageImpl(dependencies.value)

    @JvmStatic fun createNetworkAdapterFactory(): NetworkAdapterFactory = NetworkAdapterFactoryImpl(dependencies.value)

    @JvmStatic fun createPurchaseRepository(): PurchaseRepository = PurchaseRepositoryImpl(dependencies.value)

    @JvmStatic fun createSessionIdFactory(): SessionIdFactory = SessionIdFactoryImpl()

    @JvmStatic fun createAdAuctionManager(): AdAuctionManager = AdAuctionManagerImpl(dependencies.value)

    @JvmStatic fun createConfigValidator(): ConfigValidator = ConfigValidatorImpl(dependencies.value)

    @JvmStatic fun createNetworkAdapterLoader(): NetworkAdapterLoader = NetworkAdapterLoaderImpl(dependencies.value)

    @JvmStatic fun createPurchaseStateHolder(): PurchaseStateHolder = PurchaseStateHolderImpl(dependencies.value)

    @JvmStatic fun createAdBidder(): AdBidder = AdBidderImpl(dependencies.value)

    @JvmStatic fun createConfigObserver(): ConfigObserver = ConfigObserverImpl(dependencies.value)

    @JvmStatic fun createNetworkStatusMonitor(): NetworkStatusMonitor = NetworkStatusMonitorImpl(dependencies.value)

    @JvmStatic fun createPurchaseTracker(): PurchaseTracker = PurchaseTrackerImpl(dependencies.value)

    @JvmStatic fun createAdRenderer(): AdRenderer = AdRendererImpl(dependencies.value)

    @JvmStatic fun createDateTimeFormatter(): DateTimeFormatter = DateTimeFormatter()

    @JvmStatic fun createCurrentDateTimeDataSource(): CurrentDateTimeDataSource = CurrentDateTimeDataSourceImpl(dependencies.value)

    /**
     * Forces Dependencies first, then builds the provider with no arguments.
     * createAgeSignalsProvider reads its config through Dependencies, not through this field.
     */
    @JvmStatic
    fun createRuntimeConfigProvider(): RuntimeConfigProvider {
        dependencies.value
        return RuntimeConfigProviderImpl()
    }

    @JvmStatic fun createAdLoadScheduler(): AdLoadScheduler = AdLoadSchedulerImpl(dependencies.value)

    @JvmStatic fun createAppEventBus(): AppEventBus = AppEventBusImpl(dependencies.value)

    @JvmStatic fun createPhasesDataSource(): PhasesDataSource = PhasesDataSourceImpl(dependencies.value)

    @JvmStatic fun createRewardStorage(): RewardStorage = RewardStorageImpl(dependencies.value)

    @JvmStatic fun createAdUnitMapper(): AdUnitMapper = AdUnitMapperImpl()

    /**
     * Constructs Dependencies with no arguments. The dependencies field runs this at most once, so
     * the first factory to read dependencies.value triggers it and every later factory reuses the
     * result.
     */
    @JvmStatic fun createDependencies(): Dependencies = Dependencies()

    @JvmStatic fun createPromoLauncher(): PromoLauncher = PromoLauncherImpl(dependencies.value)

    @JvmStatic fun createRewardValidator(): RewardValidator = RewardValidatorImpl(dependencies.value)

    @JvmStatic fun createAdImpressionCounter(): AdImpressionCounter = AdImpressionCounterImpl(dependencies.value)

    @JvmStatic fun createEventFilter(): EventFilter = EventFilterImpl(dependencies.value)

    @JvmStatic fun createPromoCampaignLoader(): PromoCampaignLoader = PromoCampaignLoaderImpl(dependencies.value)

    @JvmStatic fun createRewardNotifier(): RewardNotifier = RewardNotifierImpl(dependencies.value)

    @JvmStatic fun createAnalyticsClient(): AnalyticsClient = AnalyticsClientImpl(dependencies.value)

    @JvmStatic fun createAdSessionTracker(): AdSessionTracker = AdSessionTrackerImpl(dependencies.value)

    @JvmStatic fun createDeviceIdManager(): DeviceIdManager = DeviceIdManager(dependencies.value)

    @JvmStatic fun createPromoCreativeCache(): PromoCreativeCache = PromoCreativeCacheImpl(dependencies.value)

    @JvmStatic fun createSettingsRepository(): SettingsRepository = SettingsRepositoryImpl(dependencies.value)

    @JvmStatic fun createAttributionClient(): AttributionClient = AttributionClientImpl(dependencies.value)

    @JvmStatic fun createAppInfo(): AppInfo = AppInfo(dependencies.value)

    @JvmStatic fun createEventDispatcher(): EventDispatcher = EventDispatcherImpl(dependencies.value)

    @JvmStatic fun createPromoImpressionTracker(): PromoImpressionTracker = PromoImpressionTrackerImpl(dependencies.value)

    @JvmStatic fun createSettingsMigrator(): SettingsMigrator = SettingsMigratorImpl(dependencies.value)

    @JvmStatic fun createAttributionReporter(): AttributionReporter = AttributionReporterImpl(dependencies.value)

    @JvmStatic fun createAdStatistics(): AdStatistics = AdStatisticsImpl(dependencies.value)

    @JvmStatic fun createEventSampler(): EventSampler = EventSampler(dependencies.value)

    @JvmStatic fun createPromoRepository(): PromoRepository = PromoRepositoryImpl(dependencies.value)

    @JvmStatic fun createSettingsSync(): SettingsSync = SettingsSyncImpl(dependencies.value)

    @JvmStatic fun createConsentManager(): ConsentManager = ConsentManagerImpl(dependencies.value)

    @JvmStatic fun createAdStatsReporter(): AdStatsReporter = AdStatsReporterImpl(dependencies.value)

    @JvmStatic fun createEventLimiter(): EventLimiter = EventLimiterImpl(dependencies.value)

    @JvmStatic fun createPromoScheduler(): PromoScheduler = PromoSchedulerImpl(dependencies.value)

    @JvmStatic fun createStartupTimer(): StartupTimer = StartupTimerImpl(dependencies.value)

    @JvmStatic fun createAdsInitializer(): AdsInitializer = AdsInitializerImpl(dependencies.value)

    @JvmStatic fun createAdStateMonitor(): AdStateMonitor = AdStateMonitorImpl(dependencies.value)

    @JvmStatic fun createExperimentManager(): ExperimentManager = ExperimentManagerImpl(dependencies.value)

    @JvmStatic fun createPromoFilter(): PromoFilter = PromoFilterImpl()

    @JvmStatic fun createStartupTracker(): StartupTracker = StartupTrackerImpl(dependencies.value)

    @JvmStatic fun createAdsSettings(): AdsSettings = AdsSettingsImpl(dependencies.value)

    @JvmStatic fun createAdMetricsCollector(): AdMetricsCollector = AdMetricsCollectorImpl(dependencies.value)

    @JvmStatic fun createExperimentRepository(): ExperimentRepository = ExperimentRepositoryImpl(dependencies.value)

    @JvmStatic fun createPromoAssetStore(): PromoAssetStore = PromoAssetStoreImpl(dependencies.value)

    @JvmStatic fun createTrackingManager(): TrackingManager = TrackingManagerImpl(dependencies.value)

    @JvmStatic
    fun createAdsConfigDefaults(): AdsConfigDefaults {
        dependencies.value
        return AdsConfigDefaultsImpl()
    }

    @JvmStatic fun createAdTriggerHandler(): AdTriggerHandler = AdTriggerHandlerImpl(dependencies.value)

    @JvmStatic fun createExperimentAssigner(): ExperimentAssigner = ExperimentAssignerImpl(dependencies.value)

    @JvmStatic fun createPromoEligibility(): PromoEligibility = PromoEligibilityImpl(dependencies.value)

    @JvmStatic fun createTrackingEventBuilder(): TrackingEventBuilder = TrackingEventBuilderImpl(dependencies.value)

    @JvmStatic fun createAdsStateStore(): AdsStateStore = AdsStateStoreImpl(dependencies.value)

    @JvmStatic fun createAppOpenAdController(): AppOpenAdController = AppOpenAdControllerImpl(dependencies.value)

    @JvmStatic fun createExperimentReporter(): ExperimentReporter = ExperimentReporterImpl(dependencies.value)

    @JvmStatic fun createPromoPresenter(): PromoPresenter = PromoPresenterImpl(dependencies.value)

    @JvmStatic fun createTrackingQueue(): TrackingQueue = TrackingQueueImpl(dependencies.value)

    @JvmStatic fun createAdsEventHandler(): AdsEventHandler = AdsEventHandlerImpl(dependencies.value)

    @JvmStatic fun createAppOpenAdLoader(): AppOpenAdLoader = AppOpenAdLoaderImpl(dependencies.value)

    @JvmStatic fun createFeatureFlags(): FeatureFlags = FeatureFlagsImpl(dependencies.value)

    @JvmStatic fun createPromoSettings(): PromoSettings = PromoSettingsImpl()

    @JvmStatic fun createUserProperties(): UserProperties = UserPropertiesImpl(dependencies.value)

    @JvmStatic fun createAdsLifecycle(): AdsLifecycle = AdsLifecycle(dependencies.value)

    @JvmStatic fun createAppOpenAdSettings(): AppOpenAdSettings = AppOpenAdSettingsImpl(dependencies.value)

    @JvmStatic fun createFeatureFlagStore(): FeatureFlagStore = FeatureFlagStoreImpl(dependencies.value)

    @JvmStatic fun createPromoStatistics(): PromoStatistics = PromoStatisticsImpl(dependencies.value)

    /**
     * SayPromo and SayPromoOffline are both constructed from the shared Dependencies and cached in
     * separate fields, so each is built once through its own field.
     */
    @JvmStatic fun createSayPromo(): SayPromo = SayPromo(dependencies.value)

    @JvmStatic fun createAdsMediator(): AdsMediator = AdsMediatorImpl(dependencies.value)

    /**
     * Returns the same Application object as provideApplication, typed as Application. The
     * applicationContext and application fields cache it independently.
     */
    @JvmStatic fun provideApplicationContext(): Application = savedApplication

    @JvmStatic
    fun createFrameRateMonitor(): FrameRateMonitor {
        dependencies.value
        return FrameRateMonitorImpl()
    }

    @JvmStatic fun createFallbackAdEventListener(): AdEventListener = FallbackAdEventListener(dependencies.value)

    @JvmStatic fun createSayPromoOffline(): SayPromoOffline = SayPromoOffline(dependencies.value)

    @JvmStatic fun createAdsNetworkRegistry(): AdsNetworkRegistry = AdsNetworkRegistryImpl(dependencies.value)

    @JvmStatic fun createAppStartTracker(): AppStartTracker = AppStartTrackerImpl(dependencies.value)

    @JvmStatic fun createGameStateRepository(): GameStateRepository = GameStateRepositoryImpl(dependencies.value)

    @JvmStatic fun createFallbackAdLoader(): AdLoader = FallbackAdLoader(dependencies.value)

    @JvmStatic fun createUserSegmentProvider(): UserSegmentProvider = UserSegmentProviderImpl(dependencies.value)

    @JvmStatic fun createAdsPlacementConfig(): AdsPlacementConfig = AdsPlacementConfigImpl(dependencies.value)

    @JvmStatic fun createAppStateMonitor(): AppStateMonitor = AppStateMonitorImpl(dependencies.value)

    @JvmStatic fun createGameClock(): GameClock = GameClockImpl()

    @JvmStatic fun createFallbackBannerController(): BannerController = FallbackBannerController(dependencies.value)

    @JvmStatic fun createUserSettings(): UserSettings = UserSettingsImpl(dependencies.value)

    @JvmStatic fun createAdsRevenueTracker(): AdsRevenueTracker = AdsRevenueTrackerImpl(dependencies.value)

    @JvmStatic fun createAppVersionTracker(): AppVersionTracker = AppVersionTrackerImpl(dependencies.value)

    @JvmStatic fun createGameEventLogger(): GameEventLogger = GameEventLoggerImpl(dependencies.value)

    @JvmStatic fun createFallbackNativeAdController(): NativeAdController = FallbackNativeAdController(dependencies.value)

    @JvmStatic fun createUserStorage(): UserStorage = UserStorageImpl(dependencies.value)

    @JvmStatic fun createAdsSdkInitializer(): AdsSdkInitializer = AdsSdkInitializerImpl(dependencies.value)

    @JvmStatic fun createAudioStateMonitor(): AudioStateMonitor = AudioStateMonitorImpl(dependencies.value)

    /**
     * Triggered during initialize() through platformBridge. PlatformBridgeImpl receives the shared
     * Dependencies like most services here.
     */
    @JvmStatic fun createPlatformBridge(): PlatformBridge = PlatformBridgeImpl(dependencies.value)

    @JvmStatic fun createExceptionLogger(): ExceptionLogger = ExceptionLoggerImpl()

    @JvmStatic fun createSettingsProperty(): SettingsProperty = SettingsProperty(dependencies.value)

    /**
     * Assembles the interstitial controller with the same three helpers and the same order as
     * createRewardedAdController.
     */
    @JvmStatic
    fun createInterstitialAdController(): AdController {
        // Only this value differs from the rewarded assembly; it is handed to every helper and to
        // AdControllerImpl.
        val adType = AdType.Interstitial
        val requestFactory = AdRequestFactory(adType, dependencies.value)
        val analyticsLogger = AdAnalyticsLogger(adType, dependencies.value)
        val interstitialManager = InterstitialManager(adType, dependencies.value)
        return AdControllerImpl(adType, requestFactory, analyticsLogger, interstitialManager, dependencies.value)
    }

    @JvmStatic fun createBackgroundTimeTracker(): BackgroundTimeTracker = BackgroundTimeTrackerImpl(dependencies.value)

    @JvmStatic fun createGameProgressTracker(): GameProgressTracker = GameProgressTrackerImpl(dependencies.value)

    @JvmStatic fun createMd5Generator(): Md5Generator = Md5Generator()

    @JvmStatic fun createJsonManager(): JsonManager = JsonManager(dependencies.value)

    @JvmStatic fun createAdsWatchdog(): AdsWatchdog = AdsWatchdogImpl(dependencies.value)

    @JvmStatic
    fun createBatteryMonitor(): BatteryMonitor {
        dependencies.value
        return BatteryMonitorImpl()
    }

    @JvmStatic fun createGameSessionManager(): GameSessionManager = GameSessionManagerImpl(dependencies.value)

    @JvmStatic fun createPurchaseAnalytics(): PurchaseAnalytics = PurchaseAnalyticsImpl(dependencies.value)

    /**
     * Asks preferencesProvider for the Default file, so reading this field builds the provider
     * first if needed.
     */
    @JvmStatic
    fun createDefaultPreferences(): SharedPreferences =
        preferencesProvider.value.getPreferences(PreferencesType.Default)

    /**
     * Reads interstitialAdController.value, so the cached presenter shares the one interstitial
     * controller held by that field.
     */
    @JvmStatic
    fun createInterstitialAdPresenter(): AdPresenter {
        return AdPresenterImpl(AdType.Interstitial, interstitialAdController.value, dependencies.value)
    }

    /**
     * Obtained from the cached BillingDatabase, so all three billing DAO factories work against
     * the same database object.
     */
    @JvmStatic fun createAmazonPurchaseDao(): AmazonPurchaseDao = billingDatabase.value.amazonPurchaseDao()

    @JvmStatic fun createGameSettingsParser(): GameSettingsParser = GameSettingsParserImpl()

    @JvmStatic fun createPurchaseCache(): PurchaseCache = PurchaseCacheImpl(dependencies.value)

    @JvmStatic fun createPreferencesProvider(): PreferencesProvider = PreferencesProviderImpl(dependencies.value)

    @JvmStatic fun createBannerAdLoader(): BannerAdLoader = BannerAdLoaderImpl(dependencies.value)

    /**
     * Reading this builds billingDatabase first if nothing else has, which in turn needs
     * savedApplication.
     */
    @JvmStatic fun createFailedConfirmationDao(): FailedConfirmationDao = billingDatabase.value.failedConfirmationDao()

    @JvmStatic fun createGameLifecycle(): GameLifecycle = GameLifecycleImpl(dependencies.value)

    @JvmStatic fun createPurchaseIdValidator(): PurchaseIdValidator = PurchaseIdValidatorImpl()

    @JvmStatic fun createPreferencesMigrator(): PreferencesMigrator = PreferencesMigratorImpl(dependencies.value)

    @JvmStatic fun createBannerAdSettings(): BannerAdSettings = BannerAdSettingsImpl(dependencies.value)

    /**
     * Opens the Room database stored under the file name sk_content_data; renaming it would make
     * Room open a new, empty database. fallbackToDestructiveMigration(true) drops and recreates
     * all tables, including ones Room does not manage, when no migration leads to the current
     * schema. The OnDowngrade call covers a stored version newer than the code's. In both cases,
     * billing rows on the device are lost instead of the open failing.
     */
    @JvmStatic
    fun createBillingDatabase(): BillingDatabase =
        Room.databaseBuilder(savedApplication, BillingDatabase::class.java, "sk_content_data")
            .fallbackToDestructiveMigration(true)
            .fallbackToDestructiveMigrationOnDowngrade(true)
            .build()

    @JvmStatic fun createHapticsController(): HapticsController = HapticsControllerImpl(dependencies.value)

    @JvmStatic fun createPurchaseManager(): PurchaseManager = PurchaseManagerImpl(dependencies.value)

    /**
     * Requests the SayKit preferences file from preferencesProvider and caches it under
     * sayKitPreferences.
     */
    @JvmStatic
    fun createSayKitPreferences(): SharedPreferences =
        preferencesProvider.value.getPreferences(PreferencesType.SayKit)

    @JvmStatic fun createBannerAdPresenter(): BannerAdPresenter = BannerAdPresenterImpl(dependencies.value)

    @JvmStatic fun createBillingClientProvider(): BillingClientProvider = BillingClientProviderImpl(dependencies.value)

    @JvmStatic fun createHeartbeatTracker(): HeartbeatTracker = HeartbeatTrackerImpl(dependencies.value)

    @JvmStatic fun createPurchaseNotifier(): PurchaseNotifier = PurchaseNotifierImpl(dependencies.value)

    /**
     * Requests the Unity preferences file from preferencesProvider and caches it under
     * unityPreferences.
     */
    @JvmStatic
    fun createUnityPreferences(): SharedPreferences =
        preferencesProvider.value.getPreferences(PreferencesType.Unity)

    @JvmStatic fun createBannerPosition(): BannerPosition = BannerPosition(dependencies.value)

    @JvmStatic fun createBillingService(): BillingService = BillingServiceImpl(dependencies.value)

    @JvmStatic fun createInAppMessageManager(): InAppMessageManager = InAppMessageManagerImpl(dependencies.value)

    @JvmStatic fun createPurchaseReporter(): PurchaseReporter = PurchaseReporterImpl(dependencies.value)

    @JvmStatic fun createPrivacySettings(): PrivacySettings = PrivacySettingsImpl(dependencies.value)

    @JvmStatic fun createBannerSizeProvider(): BannerSizeProvider = BannerSizeProviderImpl(dependencies.value)

    /**
     * The validation DAO comes from the same cached BillingDatabase as the other two billing DAOs.
     */
    @JvmStatic fun createPurchaseValidationDao(): PurchaseValidationDao = billingDatabase.value.validationDao()

    @JvmStatic fun createInAppMessageRepository(): InAppMessageRepository = InAppMessageRepositoryImpl(dependencies.value)

    @JvmStatic fun createPurchaseValidationService(): PurchaseValidationService = PurchaseValidationServiceImpl(dependencies.value)

    @JvmStatic fun createPrivacyConsentStore(): PrivacyConsentStore = PrivacyConsentStoreImpl(dependencies.value)

    @JvmStatic fun createBannerVisibility(): BannerVisibility = BannerVisibilityImpl(dependencies.value)

    @JvmStatic fun createBillingFlowHandler(): BillingFlowHandler = BillingFlowHandlerImpl(dependencies.value)

    @JvmStatic fun createInAppMessagePresenter(): InAppMessagePresenter = InAppMessagePresenterImpl(dependencies.value)

    /**
     * Reads notificationDatabase.value, so the first read builds the notifications database, which
     * needs savedApplication.
     */
    @JvmStatic fun createNotificationDao(): NotificationDao = notificationDatabase.value.notificationDao()

    @JvmStatic fun createStoreReviewManager(): StoreReviewManager = StoreReviewManagerImpl(dependencies.value)

    @JvmStatic fun createBannerRefresher(): BannerRefresher = BannerRefresherImpl(dependencies.value)

    @JvmStatic fun createBillingHistory(): BillingHistory = BillingHistoryImpl(dependencies.value)

    @JvmStatic fun createInstallTracker(): InstallTracker = InstallTrackerImpl(dependencies.value)

    /**
     * Only fallbackToDestructiveMigration is set here, without the separate downgrade call used
     * for BillingDatabase. When no migration path to the current schema exists, tables are
     * recreated and stored notification rows are lost.
     */
    @JvmStatic
    fun createNotificationDatabase(): NotificationDatabase =
        Room.databaseBuilder(savedApplication, NotificationDatabase::class.java, "SayKitNotifications")
            .fallbackToDestructiveMigration(true)
            .build()

    @JvmStatic fun createSurveyManager(): SurveyManager = SurveyManagerImpl(dependencies.value)

    @JvmStatic fun createBannerStateStore(): BannerStateStore = BannerStateStoreImpl(dependencies.value)

    @JvmStatic fun createBillingProductCatalog(): BillingProductCatalog = BillingProductCatalogImpl(dependencies.value)

    @JvmStatic fun createInstallAttribution(): InstallAttribution = InstallAttributionImpl(dependencies.value)

    @JvmStatic fun createNotificationPresenter(): NotificationPresenter = NotificationPresenterImpl(dependencies.value)

    /**
     * Built without arguments or field reads, like the other empty-constructor factories.
     */
    @JvmStatic fun createTimeZoneProvider(): TimeZoneProvider = TimeZoneProvider()

    @Synchronized
    fun initialize(application: Application) {
        if (initializationPending) {
            // The flag is cleared before any step runs. If a later step throws, the exception
            // leaves initialize() and the remaining steps are skipped; a second call then does
            // nothing because the flag stays false.
            initializationPending = false
            // Assigned before any field is read below, because the services built next may reach
            // factories such as createWorkManager or createBillingDatabase that read
            // savedApplication.
            savedApplication = application
            // notificationPermissionHelper and platformBridge are only built, not started; their
            // constructors are all that run here.
            notificationPermissionHelper.value
            platformBridge.value
            // Each read builds its service just before start() is called on it. For example,
            // appVersionTracker is built and started before appStateMonitor is even constructed,
            // all on the calling thread.
            appVersionTracker.value.start()
            appStateMonitor.value.start()
            adMetricsCollector.value.start()
            // purchaseValidationService is built here, before billingService is built and started,
            // so it already exists when billing starts.
            purchaseValidationService.value
            billingService.value.start()
            // sessionObserver is the last service started, after the billing service.
            sessionObserver.value.start()
            defaultScope.value.launch { }
        }
    }
}
