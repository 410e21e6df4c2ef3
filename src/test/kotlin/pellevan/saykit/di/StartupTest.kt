/*
 * Drives a full startup and checks its effects. These are version tracking, session counting and
 * foreground time from the activity lifecycle, the outcome of billing setup, and that a second
 * initialize keeps the first application.
 */
package pellevan.saykit.di

import android.app.Activity
import android.app.Application
import android.os.Looper
import com.android.billingclient.api.BillingClient
import com.quamenix.ohmycar.App
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Starts the app from its manifest, as Android does: App.onCreate, then ServiceLocator.initialize. */
@RunWith(RobolectricTestRunner::class)
class StartupTest {
    @Test
    fun startUpTracksVersionForegroundSessionsAndBilling() {
        val application = ServiceLocator.provideApplication()
        assertTrue(application is App)
        val preferences = ServiceLocator.sayKitPreferences.value
        // The version is already stored by startup, before any activity exists.
        assertEquals("1.2.5", preferences.getString("app_version", null))
        val monitor = ServiceLocator.appStateMonitor.value

        val activity = Robolectric.buildActivity(Activity::class.java).create().start()
        // Starting the first activity moves the app to the foreground and counts one session.
        assertTrue(monitor.isForeground)
        assertEquals(1, preferences.getInt("session_count", 0))
        // Advancing the paused main looper clock by five seconds makes the stop record 5000 ms of
        // foreground time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        activity.stop()
        assertFalse(monitor.isForeground)
        assertEquals(5000L, preferences.getLong("foreground_time_ms", 0))
        Robolectric.buildActivity(Activity::class.java).create().start()
        // A new activity start after the stop counts a second session.
        assertEquals(2, preferences.getInt("session_count", 0))

        // Pending main looper work runs first, so billing setup has finished before its state is
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        val billing = ServiceLocator.billingService.value
        // Setup ends with BILLING_UNAVAILABLE, and the service stays not ready.
        assertFalse(billing.isReady)
        assertEquals(BillingClient.BillingResponseCode.BILLING_UNAVAILABLE, billing.responseCode)

        // A later initialize with a different Application must leave the first one in place.
        ServiceLocator.initialize(Application())
        assertSame(application, ServiceLocator.provideApplication())
    }
}
