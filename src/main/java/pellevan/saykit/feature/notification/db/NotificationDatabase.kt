/*
 * Defines a one-table Room database of notifications keyed by an integer id, with a DAO accessor
 * that Room implements.
 */
package pellevan.saykit.feature.notification.db

import androidx.room.Dao
import androidx.room.Database
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.RoomDatabase

@Entity(tableName = "notifications")
class Notification(@PrimaryKey val id: Int)

@Dao
interface NotificationDao

@Database(entities = [Notification::class], version = 1, exportSchema = false)
abstract class NotificationDatabase : RoomDatabase() {
    abstract fun notificationDao(): NotificationDao
}
