/*
 * Tracks the app's foreground state from activity lifecycle callbacks and builds session and
 * version bookkeeping on top of it. AppStateMonitorImpl counts started activities and notifies
 * listeners only when the count moves between zero and one. SessionObserverImpl subscribes to it
 * and bumps a persisted session counter on each move to foreground. AppVersionTrackerImpl records
 * the installed version name and, after an update, the previous one. Listeners hear nothing until
 * the monitor is started.
 */
package pellevan.saykit.di

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.util.concurrent.CopyOnWriteArrayList

interface AppStartTracker
class AppStartTrackerImpl(dependencies: Dependencies) : AppStartTracker
interface BackgroundTimeTracker
class BackgroundTimeTrackerImpl(dependencies: Dependencies) : BackgroundTimeTracker
interface SessionCounter
class SessionCounterImpl : SessionCounter
interface SessionIdFactory
class SessionIdFactoryImpl : SessionIdFactory
interface SessionStorage
class SessionStorageImpl(dependencies: Dependencies) : SessionStorage
interface SessionTracker
class SessionTrackerImpl(dependencies: Dependencies) : SessionTracker
interface StartupTimer
class StartupTimerImpl(dependencies: Dependencies) : StartupTimer
interface StartupTracker
class StartupTrackerImpl(dependencies: Dependencies) : StartupTracker

interface AppStateMonitor {
    val isForeground: Boolean
    fun start()
    fun addListener(listener: (Boolean) -> Unit)
}

/** The app is in the foreground while at least one activity is started. */
class AppStateMonitorImpl(private val dependencies: Dependencies) : AppStateMonitor {
    /**
     * Copy-on-write lets listeners be added while a notification loop runs; the loop sees the list
     * as it was when the loop began.
     */
    private val listeners = CopyOnWriteArrayList<(Boolean) -> Unit>()
    /**
     * Changed only inside the lifecycle callbacks, which the platform delivers on the main thread.
     */
    private var startedActivities = 0

    override val isForeground get() = startedActivities > 0

    /**
     * There is no duplicate check and no removal: the same listener added twice is called twice,
     * and listeners stay for the life of the process.
     */
    override fun addListener(listener: (Boolean) -> Unit) {
        listeners += listener
    }

    /**
     * Only activities started after this registration are counted.
     */
    override fun start() = dependencies.application.value.registerActivityLifecycleCallbacks(
        object : Application.ActivityLifecycleCallbacks {
            override fun onActivityStarted(activity: Activity) {
                // Example: A starts (0 to 1, listeners get true), B starts (1 to 2, silent), A
                // stops (2 to 1, silent), so switching between activities sends no background
                // event.
                if (startedActivities++ == 0) listeners.forEach { it(true) }
            }

            override fun onActivityStopped(activity: Activity) {
                // Pre-decrement fires false only when the last started activity stops.
                if (--startedActivities == 0) listeners.forEach { it(false) }
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        },
    )
}

interface AppVersionTracker {
    fun start()
}

class AppVersionTrackerImpl(private val dependencies: Dependencies) : AppVersionTracker {
    override fun start() {
        val application = dependencies.application.value
        // versionName is read for this app's own package and can be null if none is declared.
        val version = application.packageManager.getPackageInfo(application.packageName, 0).versionName
        val preferences = dependencies.sayKitPreferences.value
        val stored = preferences.getString(APP_VERSION, null)
        val editor = preferences.edit().putString(APP_VERSION, version)
        // Example: stored A with current B saves B and records A as previous. Stored B with
        // current B only rewrites B and keeps any older previous value. With nothing stored, no
        // previous value is written.
        if (stored != null && stored != version) editor.putString(PREVIOUS_APP_VERSION, stored)
        editor.apply()
    }

    private companion object {
        const val APP_VERSION = "app_version"
        const val PREVIOUS_APP_VERSION = "previous_app_version"
    }
}

interface SessionCounterStore {
    fun increment()
}

class SessionCounterStoreImpl(private val dependencies: Dependencies) : SessionCounterStore {
    override fun increment() {
        val preferences = dependencies.sayKitPreferences.value
        // Reading and writing are separate steps, so each call relies on no other increment
        // running in between; a missing key starts from 0.
        preferences.edit().putInt(SESSION_COUNT, preferences.getInt(SESSION_COUNT, 0) + 1).apply()
    }

    private companion object {
        const val SESSION_COUNT = "session_count"
    }
}

interface SessionObserver {
    fun start()
}

/** Each move into the foreground is a new session. */
class SessionObserverImpl(private val dependencies: Dependencies) : SessionObserver {
    /**
     * Only the move into the foreground counts, so one session spans every activity switch until
     * the app fully leaves the foreground.
     */
    override fun start() = dependencies.appStateMonitor.value.addListener { foreground ->
        if (foreground) dependencies.sessionCounterStore.value.increment()
    }
}
