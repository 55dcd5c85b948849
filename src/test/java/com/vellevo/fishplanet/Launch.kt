/*
 * Runs the app's launcher activity under Robolectric with real native drawing. start() finds it
 * through the package manager, brings it up, walks its window's view tree for text, then draws
 * that tree into a bitmap.
 */
package com.vellevo.fishplanet

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import java.io.FileOutputStream

/** The start: does what the phone's launcher does, prints the texts on the screen and saves target/start.png. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Launch {

    @Test
    fun start() {
        val context = RuntimeEnvironment.getApplication()
        // This is null if the manifest declares no launcher activity, and the !! then throws.
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val activity = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
        val screen = activity.window.decorView
        print(screen)
        // setup() has already laid the window out, because a zero width or height would make
        // createBitmap throw.
        val picture = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        screen.draw(Canvas(picture))
        // The target folder must already exist under the working directory, or the stream fails to
        // open.
        FileOutputStream("target/start.png").use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("saved target/start.png")
    }

    private fun print(view: View) {
        // isShown is true only if every ancestor is visible too, so text inside hidden containers
        // is skipped.
        if (view is TextView && view.isShown && view.text.isNotEmpty()) println(view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) print(view.getChildAt(i))
    }
}
