/*
 * Room entities for the three purchase tables, each identified by a single string primary key.
 */
package pellevan.saykit.feature.purchase.data.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "amazon_purchases")
class AmazonPurchase(@PrimaryKey val receiptId: String)

/**
 * Validations and failed confirmations are both keyed by purchaseToken, so one token has at most
 * one row in each table.
 */
@Entity(tableName = "purchase_validations")
class PurchaseValidation(@PrimaryKey val purchaseToken: String)

@Entity(tableName = "failed_confirmations")
class FailedConfirmation(@PrimaryKey val purchaseToken: String)
