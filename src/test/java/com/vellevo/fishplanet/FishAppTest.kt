/*
 * Robolectric tests of the fish app as a whole: start-up defaults and crash reporting, the species
 * list and its tap, opening a fish page by extra or link, pages and category links without an id,
 * the description menus and the fish action menus. Helpers open ItemActivity with an intent, read
 * the last HTML loaded into the description view, and feed an error to the default uncaught
 * handler and return what CrashReporter logged.
 */
package com.vellevo.fishplanet

import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import com.MpFish.FishingReference.R
import com.vellevo.fishplanet.fragments.DescriptionFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class FishAppTest {

    private val app = RuntimeEnvironment.getApplication()

    private fun page(intent: Intent) = Robolectric.buildActivity(ItemActivity::class.java, intent).setup().get()

    private fun description(activity: ItemActivity) =
        shadowOf((activity.supportFragmentManager.findFragmentByTag("description") as DescriptionFragment).view as WebView)
            .lastLoadDataWithBaseURL.data

    private fun crash(error: Throwable): List<ShadowLog.LogItem> {
        ShadowLog.clear()
        // Calls the installed handler directly rather than throwing on a thread.
        Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(Thread.currentThread(), error)
        return ShadowLog.getLogsForTag("CrashReporter")
    }

    @Test
    fun startUpSetsDefaultsNightModeAndCrashReporting() {
        // The key is present only because start-up wrote the preference defaults.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).contains("night_mode"))
        // night_mode defaults to off, so start-up chose MODE_NIGHT_NO.
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode())
        assertTrue(crash(IllegalStateException("boom")).any { it.throwable.message == "boom" })
        // the ignore pattern skips classes named "com."..., such as this anonymous one
        assertTrue(crash(object : RuntimeException("own") {}).isEmpty())
    }

    @Test
    fun listShowsSpeciesAndPickOpensTheFishPage() {
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
        val list = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
            .findViewById<RecyclerView>(R.id.list)
        // Measuring and laying out the list creates the view holders the next lines read.
        list.measure(0, 0); list.layout(0, 0, 480, 800)
        // The database holds four species, and Carp sorts first by name.
        assertEquals(4, list.adapter!!.itemCount)
        val first = list.findViewHolderForAdapterPosition(0)!!.itemView as TextView
        assertEquals("Carp", first.text)
        first.performClick()
        val started = shadowOf(app).nextStartedActivity
        assertEquals(ItemActivity::class.java.name, started.component!!.className)
        // The started intent is fed back into ItemActivity to check that it opens the tapped fish.
        assertEquals("Carp", page(started).findViewById<TextView>(R.id.name).text)
    }

    @Test
    fun pageLoadsTheFishByExtraOrDeepLink() {
        val byExtra = page(Intent(app, ItemActivity::class.java).putExtra("baseId", 1))
        assertEquals("Esox lucius", byExtra.findViewById<TextView>(R.id.latin).text)
        // The fragments container's description pairs fish with the id 1.
        assertEquals("fish - 1", byExtra.findViewById<View>(R.id.fragments).contentDescription)
        // A link carries the id 2 in its path, with no extra.
        val byLink = page(Intent(Intent.ACTION_VIEW, Uri.parse("fishref://fish/2")))
        assertEquals("Perch", byLink.findViewById<TextView>(R.id.name).text)
    }

    @Test
    fun pageWithoutIdFinishes() {
        assertTrue(page(Intent(app, ItemActivity::class.java)).isFinishing)
        // A link whose id segment is empty finishes just as a missing extra does.
        assertTrue(page(Intent(Intent.ACTION_VIEW, Uri.parse("fishref://fish/"))).isFinishing)
    }

    @Test
    fun categoryLinkIsStoredForTheList() {
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("fishref://category/2"))).setup().get()
        // The id from the category link is stored as the category extra.
        assertEquals(2, main.intent.getIntExtra("category", -1))
        val slash = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("fishref://category/"))).setup().get()
        // An empty id stores no extra at all.
        assertFalse(slash.intent.hasExtra("category"))
    }

    @Test
    fun menuShowsDescriptionsAndUpdatesThem() {
        val perch = page(Intent(app, ItemActivity::class.java).putExtra("baseId", 2))
        shadowOf(perch).clickMenuItem(R.id.app_menu_fishing_methods)
        // Running the looper lets the fragment transaction finish so the description view exists.
        shadowOf(perch.mainLooper).idle()
        // "noon" is said as the day-time word "day"
        assertTrue(description(perch).contains("<h1>Best bite time</h1>sunrise, day<h2>Season</h2><p>All year</p>"))
        shadowOf(perch).clickMenuItem(R.id.app_menu_biology)
        assertTrue(description(perch).contains("<h2>Habitat</h2><p>Lakes, ponds and rivers</p>"))
        shadowOf(perch).clickMenuItem(R.id.app_menu_other_names)
        val names = description(perch)
        // The Latin names are joined with a comma and a space.
        assertTrue(names.contains("<p>Perca fluviatilis, Perca vulgaris</p>"))
        assertTrue(names.contains("English:</h2><p style='margin-top: 0; margin-bottom: 0.5em;'>European perch</p>"))
        assertTrue(names.contains("Deutsch:</h2><p style='margin-top: 0; margin-bottom: 0.5em;'>Flussbarsch, Barsch</p>"))
    }

    @Test
    fun menuLaunchesTheFishActions() {
        val pike = page(Intent(app, ItemActivity::class.java).putExtra("baseId", 1))
        // Each click must start exactly one activity, read back in click order.
        val launched = listOf(R.id.app_menu_other_fishes, R.id.app_menu_web, R.id.app_menu_fish_planet_calendar,
            R.id.app_menu_fish_planet_watch).map {
            shadowOf(pike).clickMenuItem(it)
            shadowOf(app).nextStartedActivity.data.toString()
        }
        // The other-fishes action for pike, id 1, leads to category 2.
        assertEquals("fishref://category/2", launched[0])
        assertTrue(launched[1].endsWith("q=Pike"))
        // The forecast routes put the fish id at the end of their paths.
        assertEquals(listOf("fishref://forecast/calendar/1", "fishref://forecast/intraday/1"), launched.drop(2))
        // No click started more than one activity.
        assertEquals(null, shadowOf(app).nextStartedActivity)
        // The category link resolves to MainActivity, so the app handles its own fishref links.
        val other = app.packageManager.resolveActivity(Intent(Intent.ACTION_VIEW, Uri.parse(launched[0])), 0)!!
        assertEquals(MainActivity::class.java.name, other.activityInfo.name)
    }
}
