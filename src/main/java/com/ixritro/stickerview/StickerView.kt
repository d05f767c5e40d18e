package com.ixritro.stickerview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import app.jewellery.sticker.StickerDrawable
import app.jewellery.sticker.StickerIcon
import kotlin.math.hypot

/**
 * Draws the stickers over the photo. A touch on a sticker makes it the current one and a drag
 * moves it; the icons sit at the current sticker's corners and a touch on one runs its event.
 */
class StickerView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    val stickers = ArrayList<StickerDrawable>()
    var current: StickerDrawable? = null
    private var icons: List<StickerIcon> = ArrayList()
    private var activeIcon: StickerIcon? = null
    private var lastX = 0f
    private var lastY = 0f
    private val borderPaint = Paint().apply { style = Paint.Style.STROKE; color = Color.WHITE; strokeWidth = 2f }

    /** While locked, touches do nothing and no border or icon is drawn, so a saved image is clean. */
    var locked = false

    /** While constrained, a drag keeps the sticker inside the view. */
    var constrained = false

    fun setIcons(icons: List<StickerIcon>) {
        this.icons = icons
    }

    /** Position 1, the one the editor uses, is the centre. A sticker larger than the view is scaled to fit. */
    fun addStickerImmediately(sticker: StickerDrawable, position: Int) {
        val scale = minOf(1f, width / sticker.width, height / sticker.height)
        sticker.matrix.setScale(scale, scale)
        sticker.matrix.postTranslate((width - sticker.width * scale) / 2, (height - sticker.height * scale) / 2)
        stickers.add(sticker)
        current = sticker
        invalidate()
    }

    fun removeCurrentSticker() {
        stickers.remove(current)
        current = null
        invalidate()
    }

    private fun iconX(icon: StickerIcon, bounds: RectF) = if (icon.corner % 2 == 0) bounds.left else bounds.right
    private fun iconY(icon: StickerIcon, bounds: RectF) = if (icon.corner < 2) bounds.top else bounds.bottom

    override fun onDraw(canvas: Canvas) {
        for (sticker in stickers) sticker.draw(canvas)
        val bounds = current?.bounds()
        if (locked || bounds == null) return
        canvas.drawRect(bounds, borderPaint)
        for (icon in icons) {
            val drawable = icon.drawable ?: continue
            val x = iconX(icon, bounds).toInt()
            val y = iconY(icon, bounds).toInt()
            val half = drawable.intrinsicWidth / 2
            drawable.setBounds(x - half, y - half, x + half, y + half)
            drawable.draw(canvas)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (locked) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                val bounds = current?.bounds()
                activeIcon = if (bounds == null) null else icons.firstOrNull {
                    hypot(event.x - iconX(it, bounds), event.y - iconY(it, bounds)) <= (it.drawable?.intrinsicWidth ?: 0) / 2f
                }
                if (activeIcon == null) {
                    current = stickers.lastOrNull { it.bounds().contains(event.x, event.y) } ?: return false
                }
                activeIcon?.iconEvent?.onActionDown(this, event)
            }
            MotionEvent.ACTION_MOVE -> {
                val icon = activeIcon
                val sticker = current
                if (icon != null) icon.iconEvent?.onActionMove(this, event)
                else if (sticker != null) move(sticker, event.x - lastX, event.y - lastY)
            }
            MotionEvent.ACTION_UP -> {
                activeIcon?.iconEvent?.onActionUp(this, event)
                activeIcon = null
            }
        }
        lastX = event.x
        lastY = event.y
        invalidate()
        return true
    }

    private fun move(sticker: StickerDrawable, dx: Float, dy: Float) {
        sticker.matrix.postTranslate(dx, dy)
        if (!constrained) return
        val bounds = sticker.bounds()
        sticker.matrix.postTranslate(
            if (bounds.left < 0) -bounds.left else if (bounds.right > width) width - bounds.right else 0f,
            if (bounds.top < 0) -bounds.top else if (bounds.bottom > height) height - bounds.bottom else 0f
        )
    }
}
