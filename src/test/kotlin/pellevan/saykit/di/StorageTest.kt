/*
 * Checks the Room databases that ServiceLocator opens. The billing and notification databases each
 * land in their named file with the expected tables, and the DAO factories return the same DAO
 * objects as the databases. The second test plants a stray table at a different schema version and
 * checks that opening rebuilds the schema instead of failing.
 */
package pellevan.saykit.di

import android.database.sqlite.SQLiteDatabase
import androidx.room.RoomDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StorageTest {
    /**
     * These are tables the billing database must contain, and other tables may exist alongside
     * them.
     */
    private val billingTables = setOf("amazon_purchases", "purchase_validations", "failed_confirmations")

    /**
     * Lists table names from sqlite_master through the writable database, opening it if needed.
     * The sequence ends when the cursor runs out, and use closes the cursor.
     */
    private fun tables(database: RoomDatabase) =
        database.openHelper.writableDatabase.query("SELECT name FROM sqlite_master WHERE type = 'table'").use { cursor ->
            generateSequence { if (cursor.moveToNext()) cursor.getString(0) else null }.toSet()
        }

    @Test
    fun eachDatabaseOpensInItsFileWithItsTablesAndDaos() {
        val billing = ServiceLocator.billingDatabase.value
        assertTrue(tables(billing).containsAll(billingTables))
        assertTrue(ServiceLocator.savedApplication.getDatabasePath("sk_content_data").exists())
        // assertSame requires each factory to hand back the very DAO object the database gives.
        assertSame(billing.amazonPurchaseDao(), ServiceLocator.createAmazonPurchaseDao())
        assertSame(billing.failedConfirmationDao(), ServiceLocator.createFailedConfirmationDao())
        assertSame(billing.validationDao(), ServiceLocator.createPurchaseValidationDao())

        val notifications = ServiceLocator.notificationDatabase.value
        assertTrue("notifications" in tables(notifications))
        assertTrue(ServiceLocator.savedApplication.getDatabasePath("SayKitNotifications").exists())
        assertSame(notifications.notificationDao(), ServiceLocator.notificationDao.value)
    }

    @Test
    fun aDowngradeWithoutMigrationRebuildsTheTables() {
        val cases = listOf(
            Triple("sk_content_data", ServiceLocator::createBillingDatabase, billingTables),
            Triple("SayKitNotifications", ServiceLocator::createNotificationDatabase, setOf("notifications")),
        )
        for ((name, open, expected) in cases) {
            // The databases directory may not exist yet, so it is created before the raw file is
            // opened.
            val path = ServiceLocator.savedApplication.getDatabasePath(name).apply { parentFile!!.mkdirs() }
            SQLiteDatabase.openOrCreateDatabase(path, null).use {
                // The stray table and its row mark the old contents, so a rebuild can be told
                // apart from a kept schema.
                it.execSQL("CREATE TABLE stray (x TEXT)")
                it.execSQL("INSERT INTO stray VALUES ('left over')")
                // Setting version 5 makes the open a downgrade, with no migration for it.
                it.version = 5
            }
            // Opening through the factory must drop the old tables and recreate the schema rather
            // than throw.
            val database = open()
            val found = tables(database)
            // The database is closed after reading its tables, before the next case opens another
            // file.
            database.close()
            assertTrue(name, found.containsAll(expected))
            // The stray table must be gone, showing the tables were rebuilt rather than kept.
            assertEquals(name, false, "stray" in found)
        }
    }
}
