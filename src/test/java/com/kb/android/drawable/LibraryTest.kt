/*
 * Robolectric tests, with native graphics so drawing produces real pixels, for a horizontal
 * arrowhead line view and for CallbackTask. The line test builds the view from an attribute set,
 * draws it into a 200 by 20 bitmap and samples pixels; the task test checks the returned value and
 * that a thrown exception leaves execute.
 */
package com.kb.android.drawable

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import app.task.CallbackTask
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LibraryTest {

    private fun ArrowheadHorizontalLine.drawn(): Bitmap {
        // Layout must come first so the view has its 200 by 20 size when drawn.
        layout(0, 0, 200, 20)
        return Bitmap.createBitmap(200, 20, Bitmap.Config.ARGB_8888).also { draw(Canvas(it)) }
    }

    @Test
    fun lineDrawsItsAttributesAndRedrawsOnSetters() {
        val attributes = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.lineColor, "#ff0000ff")
            .addAttribute(R.attr.lineWidth, "4px")
            .addAttribute(R.attr.arrowheadColor, "#ff00ff00")
            .addAttribute(R.attr.endArrowhead, "false")
            .build()
        val line = ArrowheadHorizontalLine(RuntimeEnvironment.getApplication(), attributes)
        var picture = line.drawn()
        // The middle pixel lies on the 4px line and away from both ends.
        assertEquals(Color.BLUE, picture.getPixel(100, 10))
        // startArrowhead (the default) puts its tip at the left edge; endArrowhead is off on the right
        assertEquals(Color.GREEN, picture.getPixel(5, 10))
        // Row 5 is above the line, which spans rows 8 to 12, so near the right end only an
        // arrowhead could color it.
        assertEquals(Color.TRANSPARENT, picture.getPixel(193, 5))
        line.setLineColor(Color.RED)
        // A new bitmap is drawn after the setter to see the new color.
        picture = line.drawn()
        assertEquals(Color.RED, picture.getPixel(100, 10))
    }

    @Test
    fun callbackTaskRunsTheCallbackAndPassesItsError() {
        var runs = 0
        // A repeating task whose callback runs once returns -1.
        assertEquals(-1L, CallbackTask("count", true) { runs++ }.execute())
        assertEquals(1, runs)
        assertThrows(IllegalStateException::class.java) {
            // The callback's exception must reach the caller unchanged.
            CallbackTask("fail", false) { throw IllegalStateException() }.execute()
        }
    }
}
