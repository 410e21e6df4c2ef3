/*
 * Declares the analytics, attribution, crash and event-pipeline contracts, each paired with one
 * implementation. Most implementations take Dependencies, but CrashReporterImpl and
 * ExceptionLoggerImpl take nothing. EventSampler is a concrete class with no interface, so it
 * cannot be replaced through a contract the way the others can.
 */
package pellevan.saykit.di

interface AnalyticsClient
class AnalyticsClientImpl(dependencies: Dependencies) : AnalyticsClient
interface AppEventBus
class AppEventBusImpl(dependencies: Dependencies) : AppEventBus
interface AttributionClient
class AttributionClientImpl(dependencies: Dependencies) : AttributionClient
interface AttributionReporter
class AttributionReporterImpl(dependencies: Dependencies) : AttributionReporter
interface CrashReporter
class CrashReporterImpl : CrashReporter
/**
 * Batching, dispatch, filtering, limiting, queueing, sending and storage are separate contracts,
 * so each stage can be given another implementation on its own.
 */
interface EventBatcher
class EventBatcherImpl(dependencies: Dependencies) : EventBatcher
interface EventDispatcher
class EventDispatcherImpl(dependencies: Dependencies) : EventDispatcher
interface EventFilter
class EventFilterImpl(dependencies: Dependencies) : EventFilter
interface EventLimiter
class EventLimiterImpl(dependencies: Dependencies) : EventLimiter
interface EventQueue
class EventQueueImpl(dependencies: Dependencies) : EventQueue
class EventSampler(dependencies: Dependencies)
interface EventSender
class EventSenderImpl(dependencies: Dependencies) : EventSender
interface EventStorage
class EventStorageImpl(dependencies: Dependencies) : EventStorage
interface ExceptionLogger
class ExceptionLoggerImpl : ExceptionLogger
interface HeartbeatTracker
class HeartbeatTrackerImpl(dependencies: Dependencies) : HeartbeatTracker
interface ImpressionTracker
class ImpressionTrackerImpl(dependencies: Dependencies) : ImpressionTracker
/**
 * InstallAttribution, InstallReferrerRepository and InstallTracker are separate contracts, each
 * with its own implementation built from Dependencies.
 */
interface InstallAttribution
class InstallAttributionImpl(dependencies: Dependencies) : InstallAttribution
interface InstallReferrerRepository
class InstallReferrerRepositoryImpl(dependencies: Dependencies) : InstallReferrerRepository
interface InstallTracker
class InstallTrackerImpl(dependencies: Dependencies) : InstallTracker
interface TrackingEventBuilder
class TrackingEventBuilderImpl(dependencies: Dependencies) : TrackingEventBuilder
interface TrackingManager
class TrackingManagerImpl(dependencies: Dependencies) : TrackingManager
interface TrackingQueue
class TrackingQueueImpl(dependencies: Dependencies) : TrackingQueue
