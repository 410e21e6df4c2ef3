/*
 * Bundles the locator's lazily created services into one object that every implementation's
 * constructor receives.
 */
package pellevan.saykit.di

/** The locator's Lazy fields that implementations read; holding a Lazy never creates its value. */
class Dependencies {
    /**
     * Each field reads ServiceLocator once, when a Dependencies is constructed.
     */
    val application = ServiceLocator.application
    val runtimeConfigProvider = ServiceLocator.runtimeConfigProvider
    val sayKitPreferences = ServiceLocator.sayKitPreferences
    val appStateMonitor = ServiceLocator.appStateMonitor
    val sessionCounterStore = ServiceLocator.sessionCounterStore
    val billingClientProvider = ServiceLocator.billingClientProvider
}
