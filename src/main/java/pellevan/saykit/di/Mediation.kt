/*
 * Declares the mediation contracts, each with one implementation: the adapter registry and
 * factory, the initializer, logging, metrics, reporting, settings, status and waterfall building.
 * MediationStatusImpl takes no Dependencies. MediationState is a plain class with no interface and
 * no constructor arguments.
 */
package pellevan.saykit.di

interface MediationAdapterRegistry
class MediationAdapterRegistryImpl(dependencies: Dependencies) : MediationAdapterRegistry
interface MediationErrorTracker
class MediationErrorTrackerImpl(dependencies: Dependencies) : MediationErrorTracker
interface MediationInitializer
class MediationInitializerImpl(dependencies: Dependencies) : MediationInitializer
interface MediationLogger
class MediationLoggerImpl(dependencies: Dependencies) : MediationLogger
interface MediationMetrics
class MediationMetricsImpl(dependencies: Dependencies) : MediationMetrics
interface MediationReporter
class MediationReporterImpl(dependencies: Dependencies) : MediationReporter
interface MediationSettings
class MediationSettingsImpl(dependencies: Dependencies) : MediationSettings
class MediationState
interface MediationStatus
class MediationStatusImpl : MediationStatus
interface MediationWaterfallBuilder
/**
 * MediationWaterfallBuilder is its own contract, separate from the AdWaterfall contract declared
 * with the ad types.
 */
class MediationWaterfallBuilderImpl(dependencies: Dependencies) : MediationWaterfallBuilder
interface NetworkAdapterFactory
class NetworkAdapterFactoryImpl(dependencies: Dependencies) : NetworkAdapterFactory
interface NetworkAdapterLoader
class NetworkAdapterLoaderImpl(dependencies: Dependencies) : NetworkAdapterLoader
