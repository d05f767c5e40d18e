package com.ixritro.photoeditor.womenjewellery

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.File
import java.io.FileOutputStream

/** Walks the app as a user does: from the launcher, screen to screen through the intents it starts. */
object Flow {
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    fun start(): MainActivity {
        // FileProvider keeps each authority's roots for the life of the process, but Robolectric
        // gives every test a new data folder: forget the roots of the test before.
        FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.let { (it.get(null) as HashMap<*, *>).clear() }
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /** Builds the activity that [from] started last, after checking that it is of [cls]. */
    fun <T : Activity> followController(from: Activity, cls: Class<T>): ActivityController<T> {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(cls.name, intent.component!!.className)
        return Robolectric.buildActivity(cls, intent).setup().also { idle() }
    }

    fun <T : Activity> follow(from: Activity, cls: Class<T>): T = followController(from, cls).get()

    fun click(activity: Activity, id: Int) {
        activity.findViewById<View>(id).performClick()
        idle()
    }

    /** The editor, opened from the launcher; [withPhoto]: with a 40 x 50 cropped photo kept from before. */
    fun editorController(withPhoto: Boolean = false): ActivityController<SecondActivity> {
        val main = start()
        if (withPhoto) writePhoto(File(main.cacheDir, "photo.jpg"), 40, 50)
        click(main, R.id.startBtn)
        return followController(main, SecondActivity::class.java)
    }

    fun editor(withPhoto: Boolean = false) = editorController(withPhoto).get()

    /** The overlay screen, reached by the editor's save. */
    fun overlay(): OverlayActivity {
        val editor = editor(withPhoto = true)
        click(editor, R.id.saveBtn)
        return follow(editor, OverlayActivity::class.java)
    }

    fun tapItem(list: RecyclerView, position: Int) {
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        idle()
    }

    fun touch(view: View, action: Int, x: Float, y: Float) {
        val event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0)
        view.dispatchTouchEvent(event)
        event.recycle()
    }

    fun render(view: View): Bitmap =
        Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }

    /** A JPEG of [width] x [height], red above the middle and blue below. */
    fun writePhoto(file: File, width: Int, height: Int) {
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        Canvas(bitmap).apply { drawColor(Color.BLUE); clipRect(0, 0, width, height / 2); drawColor(Color.RED) }
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it) }
    }
}
