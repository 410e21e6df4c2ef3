/*
 * Room DAO interfaces for the three purchase tables, one per entity.
 */
package pellevan.saykit.feature.purchase.data.db.dao

import androidx.room.Dao

@Dao
interface AmazonPurchaseDao

@Dao
interface FailedConfirmationDao

@Dao
interface PurchaseValidationDao
