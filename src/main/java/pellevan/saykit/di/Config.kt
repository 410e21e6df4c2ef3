/*
 * Declares the configuration, experiment and feature-flag contracts, most of them built from
 * Dependencies, plus a small runtime settings model. RuntimeConfigProviderImpl holds a mutable
 * RuntimeConfig that starts from defaults. ConfigFetcherImpl is the one implementation that also
 * receives a list of RemoteConfigSource objects.
 */
package pellevan.saykit.di

interface ConfigCache
class ConfigCacheImpl(dependencies: Dependencies) : ConfigCache
interface ConfigDefaults
class ConfigDefaultsImpl : ConfigDefaults
interface ConfigObserver
class ConfigObserverImpl(dependencies: Dependencies) : ConfigObserver
interface ConfigParser
class ConfigParserImpl : ConfigParser
interface ConfigRefresher
class ConfigRefresherImpl(dependencies: Dependencies) : ConfigRefresher
interface ConfigStorage
class ConfigStorageImpl(dependencies: Dependencies) : ConfigStorage
interface ConfigUpdater
class ConfigUpdaterImpl(dependencies: Dependencies) : ConfigUpdater
interface ConfigValidator
class ConfigValidatorImpl(dependencies: Dependencies) : ConfigValidator
interface ExperimentAssigner
class ExperimentAssignerImpl(dependencies: Dependencies) : ExperimentAssigner
interface ExperimentManager
class ExperimentManagerImpl(dependencies: Dependencies) : ExperimentManager
interface ExperimentReporter
class ExperimentReporterImpl(dependencies: Dependencies) : ExperimentReporter
interface ExperimentRepository
class ExperimentRepositoryImpl(dependencies: Dependencies) : ExperimentRepository
interface FeatureFlagStore
class FeatureFlagStoreImpl(dependencies: Dependencies) : FeatureFlagStore
interface FeatureFlags
class FeatureFlagsImpl(dependencies: Dependencies) : FeatureFlags

interface ConfigFetcher
/**
 * The sources are stored as the given list, in its order, and exposed as a public property.
 */
class ConfigFetcherImpl(dependencies: Dependencies, val sources: List<RemoteConfigSource>) : ConfigFetcher
class RemoteConfigSource

/**
 * The snake_case name and the default 0 apply whenever a RuntimeSettings is built with no
 * argument, as RuntimeConfig's own default does.
 */
class RuntimeSettings(val mock_age_signals: Int = 0)
class RuntimeConfig(val runtime: RuntimeSettings = RuntimeSettings())

interface RuntimeConfigProvider {
    var config: RuntimeConfig
}

class RuntimeConfigProviderImpl : RuntimeConfigProvider {
    /**
     * Assigning config replaces the whole object; code that already read the old instance keeps
     * using it.
     */
    override var config = RuntimeConfig()
}
