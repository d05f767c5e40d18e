/*
 * These Robolectric tests walk a finished edit through the overlay screen, the drawing screen and
 * the album. The overlay screen must first show the edit stored as save1.jpg, then, once the first
 * overlay is picked and saved, write save2.jpg at the size of its saving frame and open
 * DrawActivity. A drag on the drawing view must change its pixels, and saving must add one jpg to
 * the photos folder that the album then lists. The album is also seeded directly with files to
 * check its order and its open, share and wallpaper buttons, and to check what happens when the
 * folder is absent.
 */
package com.ixritro.photoeditor.womenjewellery

import android.app.WallpaperManager
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Environment
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.jewellery.editor.common.AlbumAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class OverlayDrawAlbumTest {

    /**
     * This is the folder the album reads and the drawing screen saves into.
     * aMissingPhotoFolderGivesAnEmptyAlbumAndIsMade relies on it not existing before the album
     * opens.
     */
    private fun photos(activity: android.app.Activity) =
        File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "photos")

    @Test
    fun overlayShowsTheEditAndSavesItWithTheChosenOverlay() {
        val overlay = Flow.overlay()
        val view = overlay.findViewById<View>(R.id.overlayView)
        // save1.jpg is the edit already in the cache, so the preview's pixel at (10, 10) must
        // match it.
        val save1 = BitmapFactory.decodeFile(File(overlay.cacheDir, "save1.jpg").path)
        assertEquals(save1.getPixel(10, 10), Flow.render(view).getPixel(10, 10))

        Flow.click(overlay, R.id.overlayBtn)
        // Position 0 picks the first overlay in the list.
        Flow.tapItem(overlay.findViewById(R.id.overlayRecyclerview) as RecyclerView, 0)
        Flow.click(overlay, R.id.saveBtn)
        val frame = overlay.findViewById<View>(R.id.layoutforsaving)
        // The saved image must be exactly the size of the layoutforsaving frame, so the save
        // captures that frame.
        val save2 = BitmapFactory.decodeFile(File(overlay.cacheDir, "save2.jpg").path)
        assertEquals(listOf(frame.width, frame.height), listOf(save2.width, save2.height))
        // For a 200 by 400 save the sample point is (100, 100), in the upper middle; save1 must
        // also cover that point.
        val x = save2.width / 2
        val y = save2.height / 4
        // The chosen overlay must raise the green channel at the sample point by more than 30 over
        // the plain edit.
        assertTrue(Color.green(save2.getPixel(x, y)) - Color.green(save1.getPixel(x, y)) > 30)
        Flow.follow(overlay, DrawActivity::class.java)
    }

    @Test
    fun overlayButtonTogglesTheList() {
        val overlay = Flow.overlay()
        val list = overlay.findViewById<View>(R.id.overlay_Layout)
        Flow.click(overlay, R.id.overlayBtn)
        assertEquals(View.VISIBLE, list.visibility)
        // The second press must hide the list with GONE rather than INVISIBLE.
        Flow.click(overlay, R.id.overlayBtn)
        assertEquals(View.GONE, list.visibility)
    }

    @Test
    fun dragDrawsOnThePhotoAndSaveAddsItToTheAlbum() {
        val overlay = Flow.overlay()
        // The draw screen is reached the same way the app does, by saving on the overlay screen.
        Flow.click(overlay, R.id.saveBtn)
        val draw = Flow.follow(overlay, DrawActivity::class.java)
        val view = draw.findViewById<View>(R.id.drawView)
        // The stroke runs along the vertical middle from x = 10 to width - 10, so on a 480-wide
        // view it spans 10 to 470 and crosses the centre pixel that is sampled.
        val y = view.height / 2f
        val before = Flow.render(view).getPixel(view.width / 2, y.toInt())
        Flow.touch(view, MotionEvent.ACTION_DOWN, 10f, y)
        Flow.touch(view, MotionEvent.ACTION_MOVE, view.width - 10f, y)
        assertNotEquals(before, Flow.render(view).getPixel(view.width / 2, y.toInt()))

        Flow.click(draw, R.id.saveBtn)
        // Only names ending in .jpg are counted, and there must be exactly one.
        assertEquals(1, photos(draw).list()!!.count { it.endsWith(".jpg") })
        val album = Flow.follow(draw, AlbumActivity::class.java)
        assertEquals(1, (album.findViewById(R.id.albumRecyclerview) as RecyclerView).adapter!!.itemCount)
    }

    @Test
    fun albumListsNewestNameFirstAndOpensSharesAndSetsWallpaper() {
        val main = Flow.start()
        val folder = photos(main).apply { mkdirs() }
        // All three photos are 30 by 60 and are written in the order 100, 300, 200, with a text
        // file beside them that the album must skip.
        for (name in listOf("photo_100.jpg", "photo_300.jpg", "photo_200.jpg")) Flow.writePhoto(File(folder, name), 30, 60)
        File(folder, "notes.txt").writeText("x")
        Flow.click(main, R.id.albumBtn)
        val album = Flow.follow(main, AlbumActivity::class.java)
        val list = album.findViewById(R.id.albumRecyclerview) as RecyclerView
        val adapter = list.adapter as AlbumAdapter
        // The expected order 300, 200, 100 is by name descending. Write order would give 100, 300,
        // 200 instead.
        assertEquals(listOf("photo_300.jpg", "photo_200.jpg", "photo_100.jpg"), adapter.paths.map { File(it).name })

        // Position 0 holds photo_300.jpg.
        val item = list.findViewHolderForAdapterPosition(0) as AlbumAdapter.Holder
        item.photo.performClick()
        val photo = Flow.follow(album, PhotoActivity::class.java)
        // Height 60 means the photo is shown at its stored size rather than scaled.
        assertEquals(60, ((photo.findViewById(R.id.photo) as ImageView).drawable as BitmapDrawable).bitmap.height)

        item.share.performClick()
        val chooser = shadowOf(album).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The shared stream must be a content Uri under the app's FileProvider authority, wrapped
        // inside a chooser intent.
        val stream = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals(album.getString(R.string.fileprovider_authorities), stream.authority)

        item.wallpaper.performClick()
        assertEquals("Set image as wallpaper.", ShadowToast.getTextOfLatestToast())
        // The system wallpaper must decode to the photo's height of 60.
        val wallpaper = WallpaperManager.getInstance(album).getWallpaperFile(WallpaperManager.FLAG_SYSTEM)!!
        assertEquals(60, BitmapFactory.decodeFileDescriptor(wallpaper.fileDescriptor).height)
    }

    @Test
    fun aMissingPhotoFolderGivesAnEmptyAlbumAndIsMade() {
        val main = Flow.start()
        Flow.click(main, R.id.albumBtn)
        val album = Flow.follow(main, AlbumActivity::class.java)
        assertEquals(0, (album.findViewById(R.id.albumRecyclerview) as RecyclerView).adapter!!.itemCount)
        // Opening the album creates the missing folder.
        assertTrue(photos(album).isDirectory)
    }
}
