package app.jewellery.sticker

import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.drawable.Drawable

/**
 * One sticker on a StickerView: its image and the matrix that places it. Only translation,
 * scaling and horizontal flips are applied, so bounds() is exactly the area it covers.
 */
class StickerDrawable(val drawable: Drawable) {
    val matrix = Matrix()
    val width get() = drawable.intrinsicWidth.toFloat()
    val height get() = drawable.intrinsicHeight.toFloat()

    fun bounds() = RectF(0f, 0f, width, height).also { matrix.mapRect(it) }

    fun draw(canvas: Canvas) {
        canvas.save()
        canvas.concat(matrix)
        drawable.setBounds(0, 0, width.toInt(), height.toInt())
        drawable.draw(canvas)
        canvas.restore()
    }
}
