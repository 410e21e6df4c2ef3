/*
 * Checks the preference files and coroutine scopes that ServiceLocator hands out. Each preferences
 * field must write to its own named file. The serial scope must run launched blocks one at a time
 * in launch order. Cancelling a freshly created IO scope must leave the shared scopes active, and
 * the main scope must dispatch onto the main looper.
 */
package pellevan.saykit.di

import android.content.Context
import android.os.Looper
import java.util.Collections
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PreferencesAndScopesTest {
    @Test
    fun eachPreferencesFieldIsItsOwnNamedFile() {
        val application = ServiceLocator.savedApplication
        val files = mapOf(
            ServiceLocator.defaultPreferences to "com.quamenix.ohmycar_preferences",
            ServiceLocator.sayKitPreferences to "saykit",
            ServiceLocator.unityPreferences to "com.quamenix.ohmycar.v2.playerprefs",
        )
        // Every file is written before any is read, so two fields sharing one file would both read
        // the last name written and fail.
        files.forEach { (preferences, name) -> preferences.value.edit().putString("written_to", name).commit() }
        files.forEach { (preferences, name) ->
            assertEquals(name, preferences.value.getString("written_to", null))
            // Reading through the application under the expected name confirms the field's data
            // lands in that named file.
            assertEquals(name, application.getSharedPreferences(name, Context.MODE_PRIVATE).getString("written_to", null))
        }
    }

    @Test
    fun serialScopeRunsOneBlockAtATimeInLaunchOrder() = runBlocking {
        val running = AtomicInteger()
        val overlaps = AtomicInteger()
        val order = Collections.synchronizedList(mutableListOf<Int>())
        val jobs = (0 until 20).map { index ->
            ServiceLocator.serialScope.value.launch {
                // A block that starts while another is still running counts as an overlap.
                if (running.incrementAndGet() > 1) overlaps.incrementAndGet()
                // The sleep widens the window in which a parallel dispatcher would let blocks
                // overlap.
                Thread.sleep(2)
                order += index
                running.decrementAndGet()
            }
        }
        jobs.joinAll()
        assertEquals(0, overlaps.get())
        // The list 0 to 19 shows the blocks ran in launch order, not merely one at a time.
        assertEquals((0 until 20).toList(), order)
    }

    @Test
    fun cancellingOneScopeLeavesTheOthersActive() {
        // Only this freshly created scope is cancelled, and the three cached scopes below must
        // stay active.
        val io = ServiceLocator.createIoScope()
        io.cancel()
        assertFalse(io.isActive)
        listOf(ServiceLocator.defaultScope, ServiceLocator.mainScope, ServiceLocator.serialScope).forEach {
            assertTrue(it.value.isActive)
        }
    }

    @Test
    fun mainScopeRunsOnTheMainLooper() {
        var thread: Thread? = null
        ServiceLocator.mainScope.value.launch { thread = Thread.currentThread() }
        // launch only queues the block on the paused main looper, so nothing has run yet.
        assertNull(thread)
        // Idling the Robolectric main looper runs the queued block, which records the looper's own
        // thread.
        shadowOf(Looper.getMainLooper()).idle()
        assertSame(Looper.getMainLooper().thread, thread)
    }
}
