/*
 * Declares the device and platform information contracts. It also supplies the coroutine
 * dispatchers that other code picks by role: blocking work, computation, the main thread, or
 * strictly one-at-a-time execution.
 */
package pellevan.saykit.di

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

interface AudioStateMonitor
class AudioStateMonitorImpl(dependencies: Dependencies) : AudioStateMonitor
interface BatteryMonitor
class BatteryMonitorImpl : BatteryMonitor
interface CurrentDateTimeDataSource
class CurrentDateTimeDataSourceImpl(dependencies: Dependencies) : CurrentDateTimeDataSource
interface DeviceLocaleProvider
class DeviceLocaleProviderImpl(dependencies: Dependencies) : DeviceLocaleProvider
interface FrameRateMonitor
class FrameRateMonitorImpl : FrameRateMonitor
interface NetworkStatusMonitor
class NetworkStatusMonitorImpl(dependencies: Dependencies) : NetworkStatusMonitor
interface ScreenInfoProvider
class ScreenInfoProviderImpl(dependencies: Dependencies) : ScreenInfoProvider
interface StorageInfoProvider
class StorageInfoProviderImpl(dependencies: Dependencies) : StorageInfoProvider
interface SystemInfoProvider
class SystemInfoProviderImpl(dependencies: Dependencies) : SystemInfoProvider
class TimeZoneProvider
interface UserAgentProvider
class UserAgentProviderImpl : UserAgentProvider
interface WebViewHolder
class WebViewHolderImpl(dependencies: Dependencies) : WebViewHolder

interface DispatcherProvider {
    val io: CoroutineDispatcher
    val defaultContext: CoroutineDispatcher
    val main: CoroutineDispatcher
    val serial: CoroutineDispatcher
}

/**
 * Maps each role onto a standard kotlinx.coroutines dispatcher; the dispatcher objects are created
 * once per provider instance.
 */
class DispatcherProviderImpl : DispatcherProvider {
    override val io = Dispatchers.IO
    override val defaultContext = Dispatchers.Default
    /**
     * Dispatchers.Main needs a main-thread dispatcher on the classpath, which on Android comes
     * from kotlinx-coroutines-android.
     */
    override val main: CoroutineDispatcher = Dispatchers.Main
    /**
     * limitedParallelism(1) runs at most one task at a time on Default's threads, so work sent
     * here never overlaps, though it may resume on a different thread.
     */
    override val serial = Dispatchers.Default.limitedParallelism(1)
}

interface PlatformBridge
