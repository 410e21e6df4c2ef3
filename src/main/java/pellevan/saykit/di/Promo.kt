/*
 * Declares the cross-promotion contracts for assets, campaigns, creatives, eligibility, filtering,
 * impressions, launching, presentation, scheduling, settings and statistics. It also declares the
 * store-review and survey managers. PromoFilterImpl and PromoSettingsImpl are built without
 * Dependencies; every other implementation receives one.
 */
package pellevan.saykit.di

interface PromoAssetStore
class PromoAssetStoreImpl(dependencies: Dependencies) : PromoAssetStore
interface PromoCampaignLoader
class PromoCampaignLoaderImpl(dependencies: Dependencies) : PromoCampaignLoader
interface PromoCreativeCache
class PromoCreativeCacheImpl(dependencies: Dependencies) : PromoCreativeCache
interface PromoEligibility
class PromoEligibilityImpl(dependencies: Dependencies) : PromoEligibility
interface PromoFilter
class PromoFilterImpl : PromoFilter
interface PromoImpressionTracker
class PromoImpressionTrackerImpl(dependencies: Dependencies) : PromoImpressionTracker
interface PromoLauncher
class PromoLauncherImpl(dependencies: Dependencies) : PromoLauncher
interface PromoPresenter
class PromoPresenterImpl(dependencies: Dependencies) : PromoPresenter
interface PromoRepository
class PromoRepositoryImpl(dependencies: Dependencies) : PromoRepository
interface PromoScheduler
class PromoSchedulerImpl(dependencies: Dependencies) : PromoScheduler
interface PromoSettings
class PromoSettingsImpl : PromoSettings
interface PromoStatistics
class PromoStatisticsImpl(dependencies: Dependencies) : PromoStatistics
/**
 * StoreReviewManager and SurveyManager sit in this group but are separate contracts, each built
 * from Dependencies.
 */
interface StoreReviewManager
class StoreReviewManagerImpl(dependencies: Dependencies) : StoreReviewManager
interface SurveyManager
class SurveyManagerImpl(dependencies: Dependencies) : SurveyManager
