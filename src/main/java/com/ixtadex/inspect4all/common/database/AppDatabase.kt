/*
 * Room database of endpoint entities at schema version 2, shared through a lazily built singleton
 * that hands out the endpoint DAO.
 */
package com.ixtadex.inspect4all.common.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import app.cache.EndpointDao
import entity.EndpointEntity
import migrations.MigrationHolder

@Database(entities = [EndpointEntity::class], version = 2, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {
	abstract fun getEndpointDao(): EndpointDao

	companion object {
		@Volatile
		private var INSTANCE: AppDatabase? = null
		
		/**
		 * The second check inside the lock ensures threads racing past the first null check build
		 * only one instance.
		 */
		fun getInstance(context: Context): AppDatabase = (INSTANCE ?: synchronized(this) {
			INSTANCE ?: run {
				val instance = build(context)
				INSTANCE = instance
				instance
			}
		})
		
		/**
		 * Creates a new database on every call without caching it, so getInstance is the shared
		 * path.
		 */
		fun build(context: Context): AppDatabase = Room
			.databaseBuilder(context, AppDatabase::class.java, "inspect4all_endpoint")
			.addMigrations(MigrationHolder.migration)
			.build()
	}
}
