/*
 * Defines the Room database that groups the three purchase tables and exposes one generated DAO
 * for each.
 */
package pellevan.saykit.feature.purchase.data.db

import androidx.room.Database
import androidx.room.RoomDatabase
import pellevan.saykit.feature.purchase.data.db.dao.AmazonPurchaseDao
import pellevan.saykit.feature.purchase.data.db.dao.FailedConfirmationDao
import pellevan.saykit.feature.purchase.data.db.dao.PurchaseValidationDao
import pellevan.saykit.feature.purchase.data.db.entity.AmazonPurchase
import pellevan.saykit.feature.purchase.data.db.entity.FailedConfirmation
import pellevan.saykit.feature.purchase.data.db.entity.PurchaseValidation

/**
 * Changing any listed entity requires a higher version and, unless destructive fallback is
 * configured, a migration; otherwise Room refuses to open an existing database.
 */
@Database(
    entities = [AmazonPurchase::class, PurchaseValidation::class, FailedConfirmation::class],
    version = 1,
    exportSchema = false,
)
abstract class BillingDatabase : RoomDatabase() {
    abstract fun amazonPurchaseDao(): AmazonPurchaseDao
    abstract fun failedConfirmationDao(): FailedConfirmationDao
    abstract fun validationDao(): PurchaseValidationDao
}
