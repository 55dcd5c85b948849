/*
 * Supplies the fixed app name and version the crash reporter logs.
 */
package com.vellevo.fishplanet

object AppConfig {

    /** The crash reporter's settings. */
    fun settings(): Map<String, String> = mapOf("app" to "com.MpFish.FishingReference", "version" to "1.0")
}
