/*
 * Wraps one fish row's column values and renders chosen columns as HTML sections for the
 * description view.
 */
package com.vellevo.common.base.data

import android.content.ContentValues
import android.content.Context
import com.MpFish.FishingReference.R

/** One fish's row. */
class FishRecord(values: ContentValues) {

    /**
     * Every column is copied into a map so that section can look one up by name.
     */
    val attributes: Map<String, Any?> = values.keySet().associateWith { values.get(it) }
    val id: Int? = values.getAsInteger("_id")
    val name: String? = values.getAsString("name")

    fun biology(context: Context): String =
        section(context, R.string.heading_habitat, "habitat") + section(context, R.string.heading_food, "food")

    fun fishingTimes(context: Context): String =
        section(context, R.string.heading_season, "season") + section(context, R.string.heading_baits, "baits")

    private fun section(context: Context, heading: Int, column: String): String =
        attributes[column]?.let { "<h2>" + context.getString(heading) + "</h2><p>" + it + "</p>" } ?: ""
}
