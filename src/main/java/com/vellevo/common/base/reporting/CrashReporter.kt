/*
 * Installs a process-wide uncaught exception handler and keeps the class-name patterns it skips
 * when logging.
 */
package com.vellevo.common.base.reporting

import android.util.Log

/** Reports uncaught exceptions to the log, then hands them on to the handler that was there before. */
object CrashReporter {

    /**
     * Shared with the installed handler, so patterns added after configure still apply.
     */
    private val ignored = mutableSetOf<String>()

    fun configure(settings: Map<String, String>) {
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { thread, error ->
            if (ignored.none { Regex(it).containsMatchIn(error.javaClass.name) })
                Log.e("CrashReporter", "uncaught in ${thread.name} $settings", error)
            // The error goes on to the previous handler even when it was not logged.
            previous?.uncaughtException(thread, error)
        }
    }

    /** Skips the throwables whose class name matches the regular expression. */
    fun ignorePattern(regex: String) {
        ignored += regex
    }
}
