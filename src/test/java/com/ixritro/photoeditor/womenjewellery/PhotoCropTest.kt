/*
 * These tests cover replacing the editor's photo, either picked from the gallery or taken with the
 * camera, then cropped. The choose helper opens the photo dialog and returns the intent that it
 * started; the test then feeds a result for that intent back to the editor. The editor then starts
 * CropImage on cache/photo.jpg, and the crop helper presses a crop button and forwards the crop's
 * result back to the editor. A saved crop must be 4:5, be shown, and reset the brightness filter.
 * A cancelled crop must leave both the file and the shown bitmap untouched, and cropBox is checked
 * on its own with worked sizes.
 */
package com.ixritro.photoeditor.womenjewellery

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import com.ixritro.cropimage.CropImage
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class PhotoCropTest {

    /** Opens the photo dialog, presses one of its buttons and returns the intent that it started. */
    private fun choose(editor: SecondActivity, button: Int): Intent {
        Flow.click(editor, R.id.photoBtn)
        // The dialog is found as the latest one shown, so the photo button must open exactly one
        // new dialog.
        ShadowDialog.getLatestDialog().findViewById<View>(button).performClick()
        return shadowOf(editor).nextStartedActivity
    }

    /** Presses [button] on the crop screen that the editor opened and hands its result back. */
    private fun crop(editor: SecondActivity, button: Int): Int {
        val crop = Flow.follow(editor, CropImage::class.java)
        // Every pick is copied to cache/photo.jpg before cropping, and the crop works on that
        // path.
        assertEquals(File(editor.cacheDir, "photo.jpg").path, crop.intent.getStringExtra("image-path"))
        Flow.click(crop, button)
        val result = shadowOf(crop)
        // Results are not passed between activities automatically here. receiveResult looks up the
        // request by the intent the editor started, so the crop's own launch intent is passed
        // back.
        shadowOf(editor).receiveResult(crop.intent, result.resultCode, result.resultIntent)
        return result.resultCode
    }

    /**
     * The photo is read from the ImageView's background, not its source drawable.
     */
    private fun shownPhoto(editor: SecondActivity) =
        ((editor.findViewById(R.id.photo) as ImageView).background as BitmapDrawable).bitmap

    @Test
    fun galleryPickIsCroppedToFourByFiveAndShownUnfiltered() {
        val editor = Flow.editor()
        val brightness = editor.findViewById(R.id.brightseekbar) as SeekBar
        // A nonzero brightness lets the test see that loading a new photo resets the filter to 0.
        brightness.progress = 30
        val picked = File(editor.filesDir, "picked.jpg")
        Flow.writePhoto(picked, 200, 400)
        val request = choose(editor, R.id.gallerybtn)
        assertEquals("image/*", request.type)
        shadowOf(editor).receiveResult(request, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        assertEquals(Activity.RESULT_OK, crop(editor, R.id.cropSaveBtn))
        val photo = BitmapFactory.decodeFile(File(editor.cacheDir, "photo.jpg").path)
        // cropBox(200, 400, 4, 5) keeps the full width of 200 and a height of 200 * 5 / 4 = 250,
        // centred at y 75 to 325.
        assertEquals(listOf(200, 250), listOf(photo.width, photo.height))
        assertEquals(250, shownPhoto(editor).height)
        assertEquals(0, brightness.progress)
    }

    @Test
    fun cameraWritesThroughTheFileProviderAndIsCropped() {
        val editor = Flow.editor()
        val request = choose(editor, R.id.camerabtn)
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.action)
        // The camera gets a Uri to write into. The test writes through the content resolver and
        // returns null data, so the editor must read from the Uri it supplied.
        val output = request.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        val taken = File(editor.filesDir, "taken.jpg")
        Flow.writePhoto(taken, 500, 500)
        editor.contentResolver.openOutputStream(output)!!.use { it.write(taken.readBytes()) }
        shadowOf(editor).receiveResult(request, Activity.RESULT_OK, null)
        assertEquals(Activity.RESULT_OK, crop(editor, R.id.cropSaveBtn))
        // A 500 by 500 capture is height-limited: 500 * 4 / 5 = 400 wide, at x 50 to 450.
        assertEquals(400, shownPhoto(editor).width)
    }

    @Test
    fun cancelledCropLeavesThePhotoAsItWas() {
        val editor = Flow.editor()
        val photoFile = File(editor.cacheDir, "photo.jpg")
        Flow.writePhoto(photoFile, 300, 300)
        val before = photoFile.readBytes()
        val shown = shownPhoto(editor)
        shadowOf(editor).receiveResult(choose(editor, R.id.camerabtn), Activity.RESULT_OK, null)
        assertEquals(Activity.RESULT_CANCELED, crop(editor, R.id.cropCancelBtn))
        // The bytes must be unchanged, and assertSame requires the very same Bitmap object, so a
        // cancelled crop must not reload the photo.
        assertArrayEquals(before, photoFile.readBytes())
        assertSame(shown, shownPhoto(editor))
    }

    @Test
    fun cropBoxIsTheLargestCentredBoxOfTheAspect() {
        // Square 1000 by 1000: the height limits the box, giving width 800 and an offset of (1000
        // - 800) / 2 = 100. For 400 by 1000 the width limits it, giving height 500 and an offset
        // of 250.
        assertEquals(Rect(100, 0, 900, 1000), CropImage.cropBox(1000, 1000, 4, 5))
        assertEquals(Rect(0, 250, 400, 750), CropImage.cropBox(400, 1000, 4, 5))
    }
}
