/*
 * Sets up the application at startup: after the base onCreate, it initializes and configures the
 * toolkit, prepares navigation, then configures crash reporting from the app settings.
 */
package com.vellevo.fishplanet

import com.kb.toolkit.core.init.AppInitializer
import com.vellevo.common.base.BaseFishApplication
import com.vellevo.common.base.FishNavigation
import com.vellevo.common.base.reporting.CrashReporter

class Application : BaseFishApplication() {

    override fun onCreate() {
        super.onCreate()

        AppInitializer.initialize(applicationContext)
        AppInitializer.configure(applicationContext)

        FishNavigation.setUp()

        CrashReporter.configure(AppConfig.settings())
        CrashReporter.ignorePattern("^com\\.")
    }
}
