package com.ixritro.photoeditor.womenjewellery

import android.graphics.Color
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.jewellery.JewelleryAssets
import com.ixritro.stickerview.StickerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class JewelleryStickerTest {

    private fun grid(editor: SecondActivity) = editor.findViewById(R.id.jewelleryRecyclerview) as RecyclerView

    /** Opens the bar, picks a category and taps its first item. */
    private fun addSticker(editor: SecondActivity, category: Int = R.id.bindibtn): StickerView {
        Flow.click(editor, R.id.jewellerybtn)
        Flow.click(editor, category)
        Flow.tapItem(grid(editor), 0)
        return editor.findViewById(R.id.stickerview) as StickerView
    }

    private fun drag(view: View, fromX: Float, fromY: Float, toX: Float, toY: Float) {
        Flow.touch(view, MotionEvent.ACTION_DOWN, fromX, fromY)
        Flow.touch(view, MotionEvent.ACTION_MOVE, toX, toY)
        Flow.touch(view, MotionEvent.ACTION_UP, toX, toY)
    }

    @Test
    fun categoryFillsTheGridAndATapAddsACentredSticker() {
        val editor = Flow.editor()
        Flow.click(editor, R.id.jewellerybtn)
        assertEquals(View.VISIBLE, editor.findViewById<View>(R.id.jewelleryLayout).visibility)
        Flow.click(editor, R.id.necklacebtn)
        assertEquals(View.VISIBLE, grid(editor).visibility)
        assertEquals(listOf("necklace_1.webp", "necklace_2.webp"), JewelleryAssets.categories.map { File(it).name })
        assertEquals(2, grid(editor).adapter!!.itemCount)

        Flow.tapItem(grid(editor), 0)
        val view = editor.findViewById(R.id.stickerview) as StickerView
        val bounds = view.current!!.bounds()
        assertEquals(listOf(view.width / 2f, view.height / 2f), listOf(bounds.centerX(), bounds.centerY()))
        assertEquals(View.GONE, editor.findViewById<View>(R.id.jewelleryLayout).visibility)
        assertEquals(View.GONE, grid(editor).visibility)
    }

    @Test
    fun loadJewelleryFilesTakesOnlyWebpInNameOrderAndMakesAMissingFolder() {
        val editor = Flow.editor()
        val folder = File(editor.cacheDir, "jewellery/test").apply { mkdirs() }
        for (name in listOf("b.webp", "a.webp", "c.png", "d.WEBP")) File(folder, name).writeText("x")
        assertEquals(listOf("a.webp", "b.webp"), SecondActivity.loadJewelleryFiles(editor, "test").map { File(it).name })
        assertTrue(SecondActivity.loadJewelleryFiles(editor, "missing").isEmpty())
        assertTrue(File(editor.cacheDir, "jewellery/missing").isDirectory)
    }

    @Test
    fun dragMovesTheStickerAndKeepsItInsideOnlyWhileConstrained() {
        val view = addSticker(Flow.editor())
        val start = view.current!!.bounds()
        drag(view, start.centerX(), start.centerY(), start.centerX() + 30, start.centerY())
        assertEquals(start.left + 30, view.current!!.bounds().left, 0.5f)

        drag(view, start.centerX() + 30, start.centerY(), start.centerX() + 1000, start.centerY())
        assertEquals(view.width.toFloat(), view.current!!.bounds().right, 0.5f)

        view.constrained = false
        val moved = view.current!!.bounds()
        drag(view, moved.centerX(), moved.centerY(), moved.centerX(), moved.centerY() + 1000)
        assertTrue(view.current!!.bounds().bottom > view.height)
    }

    @Test
    fun cornerIconsFlipScaleAndDeleteTheSticker() {
        val view = addSticker(Flow.editor())
        val start = view.current!!.bounds()
        val values = FloatArray(9)

        drag(view, start.right, start.top, start.right, start.top)
        view.current!!.matrix.getValues(values)
        assertTrue(values[0] < 0)
        assertEquals(start, view.current!!.bounds())

        drag(view, start.right, start.bottom, start.right + start.width() / 2, start.bottom + start.height() / 2)
        assertEquals(start.width() * 2, view.current!!.bounds().width(), 0.5f)

        val scaled = view.current!!.bounds()
        drag(view, scaled.left, scaled.top, scaled.left, scaled.top)
        assertTrue(view.stickers.isEmpty())
    }

    @Test
    fun lockedStickersIgnoreTouchesAndDrawNoBorderOrIcons() {
        val view = addSticker(Flow.editor())
        val start = view.current!!.bounds()
        assertNotEquals(Color.TRANSPARENT, Flow.render(view).getPixel(start.left.toInt(), start.top.toInt()))

        view.locked = true
        assertEquals(Color.TRANSPARENT, Flow.render(view).getPixel(start.left.toInt(), start.top.toInt()))
        drag(view, start.centerX(), start.centerY(), start.centerX() + 30, start.centerY())
        assertEquals(start, view.current!!.bounds())
    }
}
