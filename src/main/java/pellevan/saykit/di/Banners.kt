/*
 * Declares the banner contracts, each with an implementation built from Dependencies.
 * DefaultBannerController and FallbackBannerController are two interchangeable implementations of
 * BannerController.
 */
package pellevan.saykit.di

interface BannerAdLoader
class BannerAdLoaderImpl(dependencies: Dependencies) : BannerAdLoader
interface BannerAdPresenter
class BannerAdPresenterImpl(dependencies: Dependencies) : BannerAdPresenter
interface BannerAdSettings
class BannerAdSettingsImpl(dependencies: Dependencies) : BannerAdSettings
/**
 * BannerPosition is a concrete class with no interface, so it is used as is rather than swapped
 * for another implementation.
 */
class BannerPosition(dependencies: Dependencies)
interface BannerRefresher
class BannerRefresherImpl(dependencies: Dependencies) : BannerRefresher
interface BannerSizeProvider
class BannerSizeProviderImpl(dependencies: Dependencies) : BannerSizeProvider
interface BannerStateStore
class BannerStateStoreImpl(dependencies: Dependencies) : BannerStateStore
interface BannerVisibility
class BannerVisibilityImpl(dependencies: Dependencies) : BannerVisibility
interface BannerController
class DefaultBannerController(dependencies: Dependencies) : BannerController
class FallbackBannerController(dependencies: Dependencies) : BannerController
