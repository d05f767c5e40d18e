/*
 * These tests cover the launcher screen and the shared JewelleryAssets helpers. Starting the app
 * must record the screen width and copy two webp pieces per jewellery category into
 * cache/jewellery/<category>, without overwriting files already there. It must also animate the
 * start button and route to the editor and the album. copyStream must copy bytes exactly, and on a
 * read failure it must log rather than throw. isNetworkAvailable must follow the active network.
 */
package com.ixritro.photoeditor.womenjewellery

import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import android.view.animation.Animation
import app.jewellery.JewelleryAssets
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.io.InputStream

@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Test
    fun launcherSetsUpAssetsAndOpensEditorAndAlbum() {
        val main = Flow.start()
        // The design width is taken from the screen width in pixels.
        assertEquals(main.resources.displayMetrics.widthPixels, JewelleryAssets.designWidth)
        for (category in listOf("necklace", "earrings", "chains", "bindi", "mangalsutra", "crown", "glasses")) {
            assertEquals(2, File(main.cacheDir, "jewellery/$category").list()!!.count { it.endsWith(".webp") })
        }
        // The start button's animation must repeat forever.
        assertEquals(Animation.INFINITE, main.findViewById<View>(R.id.startBtn).animation.repeatCount)
        Flow.click(main, R.id.startBtn)
        Flow.follow(main, SecondActivity::class.java)
        Flow.click(main, R.id.albumBtn)
        Flow.follow(main, AlbumActivity::class.java)
    }

    @Test
    fun copyAssetsKeepsAFileThatIsAlreadyThere() {
        val main = Flow.start()
        val kept = File(main.cacheDir, "jewellery/bindi/bindi_1.webp")
        // An existing file must keep its contents, so copyAssets skips files it finds in place.
        kept.writeText("mine")
        JewelleryAssets.copyAssets(main)
        assertEquals("mine", kept.readText())
    }

    @Test
    fun copyStreamWritesExactlyTheBytesRead() {
        // The 2500 bytes cycle through every byte value. A copy that wrote a full buffer on a
        // short final read would add extra bytes and fail.
        val bytes = ByteArray(2500) { it.toByte() }
        val out = ByteArrayOutputStream()
        JewelleryAssets.copyStream(ByteArrayInputStream(bytes), out)
        assertArrayEquals(bytes, out.toByteArray())
    }

    @Test
    fun aFailureIsLoggedWithItsTagAndMessage() {
        val broken = object : InputStream() {
            override fun read(): Int = throw IOException("disk gone")
        }
        JewelleryAssets.copyStream(broken, ByteArrayOutputStream())
        // The IOException must be caught, and exactly one entry is logged under that tag, carrying
        // the exception message.
        assertEquals("disk gone", ShadowLog.getLogsForTag("AppConstant - CopyStream").single().msg)
    }

    @Test
    fun networkIsAvailableOnlyWithAConnectedNetwork() {
        val context = Flow.start()
        // The test environment starts with a connected active network, and clearing it must make
        // the check false.
        assertTrue(JewelleryAssets.isNetworkAvailable(context))
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(manager).setActiveNetworkInfo(null)
        assertFalse(JewelleryAssets.isNetworkAvailable(context))
    }
}
