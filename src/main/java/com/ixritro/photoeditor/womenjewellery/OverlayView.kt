package com.ixritro.photoeditor.womenjewellery

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View

/** Shows the editor's saved photo (cacheDir/save1.jpg) filling the view, with the chosen overlay over it. */
class OverlayView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private val photo: Bitmap? = BitmapFactory.decodeFile(context.cacheDir.absolutePath + "/save1.jpg")
    private var overlay: Bitmap? = null
    private val area = Rect()

    fun setOverlay(bitmap: Bitmap?) {
        overlay = bitmap
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        area.set(0, 0, width, height)
        photo?.let { canvas.drawBitmap(it, null, area, null) }
        overlay?.let { canvas.drawBitmap(it, null, area, null) }
    }
}
