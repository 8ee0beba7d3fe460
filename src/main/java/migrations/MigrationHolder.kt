package migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Migrations of the endpoint database (inspect4all_endpoint).
 */
object MigrationHolder {
    /**
     * Version 1 to 2. The endpoints table only caches what the server lists, and every start syncs
     * it again, so the table is rebuilt empty in the current form instead of being converted.
     */
    @JvmField
    val migration: Migration = object : Migration(1, 2) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL("DROP TABLE IF EXISTS `endpoints`")
            database.execSQL("CREATE TABLE IF NOT EXISTS `endpoints` (`id` TEXT NOT NULL, `version` INTEGER NOT NULL, `anonymousLogin` INTEGER, `branding` TEXT, `forgotPassword` INTEGER, `multipleDeviceSessions` INTEGER, `register` INTEGER, `registerPromotion` INTEGER, PRIMARY KEY(`id`))")
        }
    }
}
