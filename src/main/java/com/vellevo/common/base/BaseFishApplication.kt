/*
 * Loads the fish data when the application starts and serves queries on it. Database builds an
 * in-memory SQLite database from assets/fish.sql on every start, and Dao reads single rows and the
 * sorted species list from it. open must run before dao, which onCreate ensures.
 */
package com.vellevo.common.base

import android.app.Application
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.vellevo.common.base.data.FishSpecies

open class BaseFishApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        Database.open(this)
    }

    /** The fish data: an in-memory SQLite database filled from the SQL in assets/fish.sql. */
    object Database {

        /**
         * lateinit, so dao before open throws UninitializedPropertyAccessException.
         */
        private lateinit var db: SQLiteDatabase

        fun open(context: Context) {
            db = SQLiteDatabase.create(null)
            // The script is cut at every semicolon and blank pieces, such as the one after the
            // last statement, are dropped; a semicolon inside a string literal would split that
            // statement.
            context.assets.open("fish.sql").bufferedReader().use { it.readText() }
                .split(";").filter { it.isNotBlank() }.forEach { db.execSQL(it) }
        }

        fun dao() = Dao(db)
    }

    class Dao(private val db: SQLiteDatabase) {

        /** The fish's row, with the cursor already on it. */
        fun query(id: Int): Cursor =
            db.rawQuery("SELECT * FROM fish WHERE _id = ?", arrayOf(id.toString())).apply { moveToFirst() }

        /** The species in the list's order. */
        fun species(): List<FishSpecies> =
            db.rawQuery("SELECT _id, name FROM fish ORDER BY name", null).use {
                // generateSequence ends at the first null, which comes once moveToNext finds no
                // more rows.
                generateSequence { if (it.moveToNext()) FishSpecies(it.getInt(0), it.getString(1)) else null }.toList()
            }

        /**
         * Runs the full list query on each call and gives -1 when no species has the id.
         */
        fun positionOf(id: Int): Int = species().indexOfFirst { it.id == id }
    }
}
