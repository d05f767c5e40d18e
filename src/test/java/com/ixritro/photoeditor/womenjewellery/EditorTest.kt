package com.ixritro.photoeditor.womenjewellery

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import com.ixritro.stickerview.StickerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class EditorTest {

    private fun shown(editor: SecondActivity) =
        ((editor.findViewById(R.id.photo) as ImageView).background as BitmapDrawable).bitmap

    private fun seekbar(editor: SecondActivity, id: Int) = editor.findViewById(id) as SeekBar

    @Test
    fun adjustPanelFiltersThePhotoFromTheOriginal() {
        val editor = Flow.editor(withPhoto = true)
        Flow.click(editor, R.id.jewellerybtn)
        Flow.click(editor, R.id.brightbtn)
        assertEquals(View.VISIBLE, editor.findViewById<View>(R.id.brightLayout).visibility)
        assertEquals(View.GONE, editor.findViewById<View>(R.id.jewelleryLayout).visibility)
        val original = BitmapFactory.decodeFile(File(editor.cacheDir, "photo.jpg").path).getPixel(20, 40)
        assertEquals(original, shown(editor).getPixel(20, 40))

        seekbar(editor, R.id.brightseekbar).progress = 40
        assertEquals(Color.red(original) + 40f, Color.red(shown(editor).getPixel(20, 40)).toFloat(), 1f)
        seekbar(editor, R.id.saturationseekbar).progress = 0
        val grey = shown(editor).getPixel(20, 40)
        assertEquals(Color.red(grey).toFloat(), Color.blue(grey).toFloat(), 1f)
    }

    @Test
    fun anUnreadableKeptPhotoStillOpensAWorkingEditor() {
        val main = Flow.start()
        File(main.cacheDir, "photo.jpg").createNewFile()
        Flow.click(main, R.id.startBtn)
        val editor = Flow.follow(main, SecondActivity::class.java)
        assertEquals(View.GONE, editor.findViewById<View>(R.id.brightLayout).visibility)
        Flow.click(editor, R.id.brightbtn)
        assertEquals(View.VISIBLE, editor.findViewById<View>(R.id.brightLayout).visibility)
        assertEquals(25, shown(editor).width)
    }

    @Test
    fun filterScalesAddsAndClampsEachChannelAndKeepsAlpha() {
        val editor = Flow.editor()
        val bitmap = Bitmap.createBitmap(2, 1, Bitmap.Config.ARGB_8888)
        bitmap.setPixel(0, 0, Color.argb(255, 100, 100, 100))
        bitmap.setPixel(1, 0, Color.argb(255, 200, 0, 0))
        val result = editor.adjustContrastBrightness(bitmap, 1.5f, 30f, 1f)!!
        assertEquals(Color.argb(255, 180, 180, 180), result.getPixel(0, 0))
        assertEquals(Color.argb(255, 255, 30, 30), result.getPixel(1, 0))
        val grey = editor.adjustSaturation(bitmap, 0f)!!.getPixel(1, 0)
        assertTrue(Color.red(grey) == Color.green(grey) && Color.green(grey) == Color.blue(grey))
    }

    @Test
    fun saveWritesTheFrameOpensTheOverlayAndReturningUnlocks() {
        val controller = Flow.editorController(withPhoto = true)
        val editor = controller.get()
        val frame = editor.findViewById<View>(R.id.layoutforsaving)
        val stickers = editor.findViewById(R.id.stickerview) as StickerView
        Flow.click(editor, R.id.saveBtn)
        val saved = BitmapFactory.decodeFile(File(editor.cacheDir, "save1.jpg").path)
        assertEquals(listOf(frame.width, frame.height), listOf(saved.width, saved.height))
        assertEquals((frame.width * 1.25).toInt(), frame.height)
        assertTrue(stickers.locked)
        Flow.follow(editor, OverlayActivity::class.java)
        controller.pause().resume()
        assertFalse(stickers.locked)
    }

    @Test
    fun photoTapConstrainsTheStickersAgain() {
        val editor = Flow.editor()
        val stickers = editor.findViewById(R.id.stickerview) as StickerView
        stickers.constrained = false
        Flow.click(editor, R.id.photo)
        assertTrue(stickers.constrained)
    }
}
