/*
 * Shows one fish species, loaded from the app database by an integer id. onCreate first resolves
 * that id: an ACTION_VIEW launch has its URI's last path segment copied into the "baseId" extra,
 * so both launch paths read the same extra, and without it the activity finishes. The row is
 * copied into a FishRecord and its list position is looked up before super.onCreate runs. Menu
 * selections go through MenuHandler, which either launches other actions through ShareActions or
 * builds HTML and passes it to showDescription, which adds one tagged description fragment or
 * updates the existing one.
 */
package com.vellevo.fishplanet

import android.content.ContentValues
import android.content.Intent
import android.database.DatabaseUtils
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.core.os.bundleOf
import com.MpFish.FishingReference.R
import com.solvivex.toolkitx.core.activity.BaseActivity
import com.solvivex.toolkitx.core.helper.ShareActions
import com.solvivex.toolkitx.core.logging.ErrorLogger
import com.vellevo.common.base.BaseFishApplication
import com.vellevo.common.base.FishNavigation
import com.vellevo.common.base.data.FishRecord
import com.vellevo.fishplanet.fragments.DescriptionFragment
import com.vellevo.fishplanet.fragments.DetailFragment

class ItemActivity : BaseActivity() {

    /**
     * Options-menu selections are delegated here; as an inner class it reads this activity's
     * record and position directly.
     */
    var menuHandler = MenuHandler()
    /**
     * Starts from empty values and is replaced in onCreate with the database row, which every menu
     * action then reads.
     */
    var record = FishRecord(ContentValues())

    /**
     * List position of the record's _id as reported by the dao; stays -1 when no row was loaded,
     * and is passed to the other-fishes action.
     */
    private var position: Int = -1

    /**
     * The !! throws when record has no id, so this needs a loaded row; for id 42 the result is
     * "fish - 42".
     */
    override fun getScreenName(): String = "fish - ${record.id!!}"

    override fun getLayoutId(): Int = R.layout.activity_item

    override fun onCreate(savedInstanceState: Bundle?) {

        // check for whether this Activity was launched from an intent
        if (Intent.ACTION_VIEW == intent.action) {
            // the Activity was launched from an intent
            if (getIntent().dataString != null) {
                // we store the id from the intent data param in an extra param so we can use the
                // same code later
                val data = getIntent().dataString
                // Keeps only the last path segment, so ".../42" becomes 42; a non-numeric or empty
                // segment (trailing slash) stores nothing, and the activity finishes below.
                data!!.substring(
                    data.lastIndexOf("/") + 1
                ).toIntOrNull()?.let { getIntent().putExtra("baseId", it) }
            }
        }

        // this activity expects to be launched by the FishListActivity with the species' ID provided
        // as an extra parameter (whether it was launched via intent or directly); if the parameter
        // is not supplied, fail the activity
        if (!getIntent().hasExtra("baseId")) {
            // finish() only marks the activity as finishing; onCreate keeps running, so
            // super.onCreate still happens and the isFinishing check below skips the fragment
            // setup.
            finish()
        } else {

            // hasExtra was checked, so the -1 default only applies when the extra does not hold an
            // Int.
            val fishId = getIntent().getIntExtra("baseId", -1)

            val values = ContentValues()
            // use closes the query cursor when the block ends; cursorRowToContentValues copies the
            // row at the cursor's current position into values.
            BaseFishApplication.Database.dao().query(fishId).use {
                DatabaseUtils.cursorRowToContentValues(
                    it,
                    values
                )
                record = FishRecord(values)
            }
            // The copied _id column keys the position lookup; the !! throws if the row carried no
            // _id.
            position = BaseFishApplication.Database.dao().positionOf(values.getAsInteger("_id")!!)
        }


        // The base class's onCreate runs only after record and position are set.
        super.onCreate(savedInstanceState)
        // On recreation the fragment manager restores the existing fragments, so adding them again
        // would duplicate them; a finishing activity has no record to show.
        if (null != savedInstanceState || isFinishing) return

        val transaction = supportFragmentManager.beginTransaction()
        transaction.setReorderingAllowed(true)
        // The detail fragment goes into R.id.fragments with null stored under its argument key.
        transaction.add(
            R.id.fragments,
            DetailFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(DetailFragment.argumentKey(), null)
                }
            }
        )
        // commit schedules the transaction rather than running it at once.
        transaction.commit()

        // apply the screen title as this activity's content description
        findViewById<View>(R.id.fragments).contentDescription = getScreenName()

    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.options_item, menu)
        return true
    }

    /**
     * The handler runs first; only items it reports false for fall through to the base class.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        menuHandler.onItemSelected(item) || super.onOptionsItemSelected(item)

    /**
     * The style block is appended after the body, so headings and paragraphs built by MenuHandler
     * look the same whether a new fragment is created or an existing one is updated.
     */
    fun showDescription(content: String) {
        // since we append the description to a Fragment, we need to take care of styling HTML elements
        val extendedHTML = content + "<style>" +
                "h1 {font-size: 125%; font-weight: normal; color: #754b23;}" +
                "h2 {font-size: 115%; font-weight: normal; color: #754b23; padding-bottom: 0; margin-bottom: 0.10em;}" +
                "h3 {font-size: 110%; font-weight: normal; color: #754b23; padding-bottom: 0; margin-bottom: 0.10em;}" +
                "p {margin-top: 0; margin-bottom: 0.5em;}" +
                "</style>"

        // The "description" tag finds the fragment an earlier call added; the safe cast yields
        // null when there is none.
        val fragment = supportFragmentManager.findFragmentByTag(
            "description"
        ) as DescriptionFragment?
        when (fragment) {
            null -> {

                supportFragmentManager.beginTransaction().run {

                    setReorderingAllowed(true)
                    add(
                        R.id.fragments,
                        DescriptionFragment.newInstance(extendedHTML),
                        "description"
                    )
                    // The back stack entry lets Back undo the add; after that the tag lookup finds
                    // nothing, so the next call adds a fresh fragment.
                    addToBackStack("description")
                    commit()
                }
            }
            else -> {
                // update existing fragment about changes in content
                fragment.updateText(extendedHTML)
            }
        }
    }

    /**
     * Maps each menu item id to one action and returns true for handled ids; unknown ids return
     * false so the activity falls back to the base class.
     */
    inner class MenuHandler {

        fun onItemSelected(item: MenuItem): Boolean {

            // The calendar and watch items launch different action ids but pass the same extras,
            // built from record.id, which throws if the id is null.
            if (item.itemId == R.id.app_menu_fish_planet_calendar) {
                ShareActions.launch(
                    this@ItemActivity,
                    R.id.actions_fish_forecast_calendar,
                    "",
                    FishNavigation.extrasFor(record.id!!)
                )
                return true
            }

            if (item.itemId == R.id.app_menu_fish_planet_watch) {
                ShareActions.launch(
                    this@ItemActivity,
                    R.id.actions_fish_forecast_intraday,
                    "",
                    FishNavigation.extrasFor(record.id!!)
                )
                return true
            }

            // Builds an optional best-time section followed by the record's fishing-times HTML.
            if (item.itemId == R.id.app_menu_fishing_methods) {

                // show FISHING METHODS
                ErrorLogger.logEvent(
                    applicationContext,
                    record.id.toString(),
                    "ItemActivity",
                    bundleOf("value" to "show fishing")
                )
                var fishContent = ""
                // A missing or blank biteBestTime skips the heading entirely, so only the
                // fishing-times part is shown.
                if (record.attributes["biteBestTime"]?.toString()?.trim()?.isNotEmpty() == true) {
                    // Each known word is replaced by its localized string and commas get a
                    // following space; for example "morning,evening" becomes the localized
                    // morning, then ", ", then the localized evening.
                    fishContent += "<h1>" + getString(R.string.fishing_time) + "</h1>" +
                            record.attributes["biteBestTime"]
                                .toString()
                                .replace("sunrise", getString(R.string.daytime_sunrise))
                                .replace("morning", getString(R.string.daytime_morning))
                                .replace("noon", getString(R.string.daytime_day))
                                .replace("evening", getString(R.string.daytime_evening))
                                .replace("sunset", getString(R.string.daytime_sunset))
                                .replace("night", getString(R.string.daytime_night))
                                .replace(",", ", ")
                }
                // showDescription returns Unit, so let { true } turns the call into the handled
                // result.
                return showDescription(fishContent + record.fishingTimes(applicationContext)).let { true }
            }

            if (item.itemId == R.id.app_menu_biology) {

                // show BIOLOGY
                ErrorLogger.logEvent(
                    applicationContext,
                    record.id.toString(),
                    "ItemActivity",
                    bundleOf("value" to "show biology")
                )
                return showDescription(record.biology(applicationContext)).let { true }
            }

            // Unlike the other actions, this one passes the list position rather than the record
            // id.
            if (item.itemId == R.id.app_menu_other_fishes) {
                ShareActions.launch(
                    this@ItemActivity,
                    R.id.actions_fish_category,
                    "",
                    FishNavigation.extrasFor(position)
                )
                return true
            }

            // Only the species name is passed to the photos action.
            if (item.itemId == R.id.app_menu_web) {
                ShareActions.launch(
                    this@ItemActivity,
                    R.id.actions_fish_photos,
                    "",
                    Intent().putExtra("name", record.name)
                )
                return true
            }

            if (item.itemId == R.id.app_menu_other_names) {
                // actionView may be null; showOtherNames accepts a nullable view and does not read
                // it.
                showOtherNames(item.actionView)
                return true
            }

            return false
        }

        /**
         * Builds the names page in order: heading, optional common alternatives, Latin name with
         * any secondary Latin names, then one block per configured language.
         */
        private fun showOtherNames(view: View?) {

            // show other names of the fish
            ErrorLogger.logEvent(
                applicationContext,
                record.id.toString(),
                "ItemActivity",
                bundleOf("value" to "show names")
            )

            var fishContent = "<h1>" + getString(R.string.other_names) + "</h1>"
            if (record.attributes["nameOther"] != null) {
                fishContent += "<p>" + record.attributes["nameOther"].toString() + "</p>"
            }
            fishContent += "<p>" + record.attributes["nameForLatin"].toString() +
                    (if ( // there are secondary scientific fish names to document?
                        (record.attributes["nameForLatinOther"] != null) &&
                        (record.attributes["nameForLatinOther"].toString().length > 0)
                    ) {

                        ", " + record.attributes["nameForLatinOther"].toString()
                    } else {
                        ""
                    }) +
                    "</p>"

            // append additional language-specific fish names
            val languageHint: Array<String> = resources.getStringArray(R.array.languagePreferenceHint)

            // languagePreferenceUnit supplies attribute suffixes and languageHint is read at the
            // same index, so both arrays must line up; a unit "de" reads "name_de" and "extra_de".
            for (i in (resources.getStringArray(R.array.languagePreferenceUnit)).indices) {
                if (record.attributes[
                        "name_" +
                                (resources.getStringArray(R.array.languagePreferenceUnit))[i]
                    ] != null
                ) {
                    // delineate the language the following fish name has been given in
                    fishContent += "<h2 style='font-size: 110%; padding-bottom: 0; margin-bottom: 0.10em;'>" +
                            languageHint[i] +
                            ":</h2>"
                    // add fish name in individual language
                    fishContent += "<p style='margin-top: 0; margin-bottom: 0.5em;'>" +
                            record.attributes[
                                "name_" +
                                        (resources.getStringArray(R.array.languagePreferenceUnit))[i]
                            ].toString()
                    // The extra name is appended after a comma only when the attribute exists and
                    // its text is not empty.
                    if ((record.attributes[
                            "extra_" +
                                    (resources.getStringArray(R.array.languagePreferenceUnit))[i]
                        ] != null)
                    ) {
                        if (record.attributes[
                                "extra_" +
                                        (resources.getStringArray(R.array.languagePreferenceUnit))[i]
                            ].toString().length > 0
                        ) {
                            fishContent += ", " +
                                    record.attributes[
                                        "extra_" +
                                                (resources.getStringArray(R.array.languagePreferenceUnit))[i]
                                    ].toString()
                        }
                    }
                    // Closes the paragraph for this language; languages without a name_ attribute
                    // add nothing.
                    fishContent += "</p>"
                }
            }

            // showDescription adds the shared style block and shows or updates the description
            // fragment.
            showDescription(fishContent)
        }
    }

}
