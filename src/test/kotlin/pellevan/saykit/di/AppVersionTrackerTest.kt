/*
 * Checks that starting the version tracker, when the stored version differs from the running one,
 * stores the running version and moves the old one to previous_app_version.
 */
package pellevan.saykit.di

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppVersionTrackerTest {
    @Test
    fun aDifferentStoredVersionMovesToPreviousOnStart() {
        val preferences = ServiceLocator.sayKitPreferences.value
        // commit writes synchronously, so the old value is stored before start reads it.
        preferences.edit().putString("app_version", "1.2.4").commit()
        ServiceLocator.appVersionTracker.value.start()
        assertEquals("1.2.5", preferences.getString("app_version", null))
        assertEquals("1.2.4", preferences.getString("previous_app_version", null))
    }
}
