/*
 * Robolectric tests of the settings screen and the menu that screens share: reaching settings from
 * the list, the title and version row, night mode and language, the ads row, recording a no-ads
 * purchase, the applications list, the share, rate and privacy rows, and billing results. Helpers
 * open SettingsActivity with its preference intent, find rows in its SettingsFragment and take the
 * next activity the application started.
 */
package com.solvivex.toolkitx.core

import android.app.Activity
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.res.Resources
import android.os.Build
import androidx.appcompat.app.AppCompatDelegate
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceGroup
import androidx.preference.SwitchPreferenceCompat
import com.c.a.a.a.c_2
import com.solvivex.toolkitx.core.activity.SettingsActivity
import com.solvivex.toolkitx.core.fragment.SettingsFragment
import com.vellevo.fishplanet.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenu
import org.robolectric.shadows.ShadowLog
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    private val app = RuntimeEnvironment.getApplication()

    /**
     * setup takes the activity through create, start and resume, so the fragment and its rows
     * exist when a test looks.
     */
    private fun <T : SettingsActivity> open(type: Class<T>) =
        Robolectric.buildActivity(type, SettingsActivity.createPreferenceIntent(app.packageName)).setup()

    private fun settings() = open(SettingsActivity::class.java).get()

    /**
     * Gives null when the screen has no row with that key, which the ads test relies on.
     */
    private fun <T : Preference> SettingsActivity.row(key: String): T? =
        (supportFragmentManager.findFragmentById(R.id.settings) as SettingsFragment).findPreference(key)

    /**
     * Each call removes and returns the oldest start not yet read, or null when none is left.
     */
    private fun started() = shadowOf(app).nextStartedActivity

    /** A configured paid package, as a build that sets app_package_paid has it. */
    class PaidSettingsActivity : SettingsActivity() {
        /**
         * Built from the real resources' assets, metrics and configuration, and answers
         * app_package_paid with a package; lazy so the base resources are read only once they are
         * needed.
         */
        private val paid by lazy {
            object : Resources(super.getResources().assets, super.getResources().displayMetrics, super.getResources().configuration) {
                override fun getString(id: Int) = if (id == R.string.app_package_paid) "com.vellevo.paid" else super.getString(id)
            }
        }
        /**
         * Lookups through this activity's resources now see a paid package.
         */
        override fun getResources(): Resources = paid
    }

    @Test
    fun listMenuHidesDoneAndLeadsToSettings() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val menu = RoboMenu(main)
        main.onCreateOptionsMenu(menu)
        // The list screen keeps its Done item hidden.
        assertFalse(menu.findItem(R.id.app_menu_done).isVisible)
        shadowOf(main).clickMenuItem(R.id.app_menu_settings)
        // Resolving through the package manager checks that the started intent leads to
        // SettingsActivity in the manifest.
        val found = app.packageManager.resolveActivity(started(), 0)!!
        assertEquals(SettingsActivity::class.java.name, found.activityInfo.name)
    }

    @Test
    fun settingsScreenShowsTitleAndVersionRow() {
        val settings = settings()
        assertEquals("Settings", settings.title)
        val version = settings.row<Preference>("version")!!
        // The title must be 1.0, a space, text that contains a space, a comma and three numbers
        // joined by x.
        assertTrue(version.title.toString().matches(Regex("1\\.0 \\S.* .*, \\d+x\\d+x\\d+")))
        // The summary is the device's API level.
        assertEquals(Build.VERSION.SDK_INT.toString(), version.summary)
        assertTrue(settings.row<Preference>("night_mode") is SwitchPreferenceCompat)
    }

    @Test
    fun nightModeSwitchRestartsTheLaunchActivity() {
        // Setting isChecked stores the value, and the screen must react to that change.
        settings().row<SwitchPreferenceCompat>("night_mode")!!.isChecked = true
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        val restart = started()
        assertEquals(MainActivity::class.java.name, restart.component!!.className)
        // The flags must be exactly NEW_TASK and CLEAR_TOP, with nothing else set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP, restart.flags)
        // The night mode is process-wide, so it is reset for later tests.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
    }

    @Test
    fun languageChoiceAppliesTheLanguage() {
        val before = Locale.getDefault()
        val settings = settings()
        // Setting value stores de; both the JVM default locale and the activity's configuration
        // must follow.
        settings.row<ListPreference>("language")!!.value = "de"
        assertEquals("de", Locale.getDefault().language)
        assertEquals("de", settings.resources.configuration.locales[0].language)
        // The default locale is process-wide, so it is restored for later tests.
        Locale.setDefault(before)
    }

    @Test
    fun adsRowOpensAConfiguredPaidPackageElseIsRemovedWithoutTheBillingKey() {
        // Without a paid package the ads row is gone.
        assertNull(settings().row<Preference>("ads"))
        val paid = open(PaidSettingsActivity::class.java).get()
        // Clearing the log here means the check below sees only what the click logged.
        ShadowLog.clear()
        paid.row<Preference>("ads")!!.performClick()
        // The row opens the paid package's store page.
        assertEquals("market://details?id=com.vellevo.paid", started().dataString)
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").any { it.msg.startsWith("generate_lead") })
    }

    @Test
    fun noAdsPurchaseIsRecordedOnlyWhenPaid() {
        val settings = settings()
        val listener = IapFactory.createIapListener(settings)
        c_2(settings, "", listener).a(settings, "noads")
        // Before a paid answer arrives, ads stay available.
        assertTrue(AdAvailability.isAvailable(settings))
        // A paid answer for the no-ads product stores the flag, so ads become unavailable.
        listener.a("noads", true)
        assertFalse(AdAvailability.isAvailable(settings))
    }

    @Test
    fun applicationsCategoryListsAppsWithThePrefix() {
        // One package should match the list's prefix and one should not.
        for (name in listOf("com.vellevo.tides", "org.other.app"))
            shadowOf(app.packageManager).installPackage(PackageInfo().apply {
                packageName = name
                applicationInfo = ApplicationInfo().apply { packageName = name }
            })
        val settings = settings()
        // Running the main looper delivers the list that load posts, which fills the category.
        shadowOf(settings.mainLooper).idle()
        val apps = settings.row<PreferenceGroup>("applications")!!
        assertEquals(1, apps.preferenceCount)
        // The shadow package has no launch intent, so the row falls back to the store page.
        apps.getPreference(0).performClick()
        assertEquals("market://details?id=com.vellevo.tides", started().dataString)
    }

    @Test
    fun shareRateAndPrivacyRowsStartTheirActions() {
        val settings = settings()
        // Each click is paired with its own started intent, so the three results line up with the
        // keys.
        val (share, rate, privacy) = listOf("share", "rate", "privacy").map {
            settings.row<Preference>(it)!!.performClick()
            started()
        }
        assertEquals(Intent.ACTION_SEND, share.action)
        // Rate opens this app's own store page.
        assertEquals("market://details?id=" + app.packageName, rate.dataString)
        assertEquals("https://example.com/privacy", privacy.dataString)
    }

    @Test
    fun billingResultsAndReleaseGoThroughTheHelper() {
        val controller = open(SettingsActivity::class.java)
        val settings = controller.get()
        // No helper at first, and a billing result must then pass without error.
        assertNull(settings.iapHelper)
        settings.onActivityResult(c_2.REQUEST_CODE, Activity.RESULT_OK, null)
        val helper = object : c_2(settings, "", IapFactory.createIapListener(settings)) {
            // Its result handling throws, so the activity must log the error under ErrorLogger
            // instead of crashing.
            override fun a(requestCode: Int, resultCode: Int, data: Intent?): Boolean = throw IllegalStateException("broken")
        }
        settings.iapHelper = helper
        ShadowLog.clear()
        settings.onActivityResult(c_2.REQUEST_CODE, Activity.RESULT_OK, null)
        assertEquals("broken", ShadowLog.getLogsForTag("ErrorLogger").single().throwable.message)
        // Pausing, stopping and destroying run the activity's teardown before the helper is
        // checked.
        controller.pause().stop().destroy()
        assertFalse(helper.d())
    }
}
