package app.jewellery.sticker

import android.graphics.RectF
import android.view.MotionEvent
import com.ixritro.stickerview.StickerView
import kotlin.math.hypot

/** Deletes the current sticker. */
class CloseIconEvent : StickerIconEvent {
    override fun onActionUp(view: StickerView, event: MotionEvent) = view.removeCurrentSticker()
}

/** Mirrors the current sticker horizontally, in place. */
class FlipIconEvent : StickerIconEvent {
    override fun onActionUp(view: StickerView, event: MotionEvent) {
        val sticker = view.current ?: return
        sticker.matrix.preScale(-1f, 1f, sticker.width / 2, sticker.height / 2)
        view.invalidate()
    }
}

/** Scales the current sticker about its centre as the icon is dragged away from or towards it. */
class ScaleIconEvent : StickerIconEvent {
    private var lastDistance = 0f

    override fun onActionDown(view: StickerView, event: MotionEvent) {
        lastDistance = distance(view.current?.bounds() ?: return, event)
    }

    override fun onActionMove(view: StickerView, event: MotionEvent) {
        val sticker = view.current ?: return
        val bounds = sticker.bounds()
        val distance = distance(bounds, event)
        if (lastDistance > 0f && distance > 0f) {
            val factor = distance / lastDistance
            sticker.matrix.postScale(factor, factor, bounds.centerX(), bounds.centerY())
            lastDistance = distance
        }
    }

    private fun distance(bounds: RectF, event: MotionEvent) = hypot(event.x - bounds.centerX(), event.y - bounds.centerY())
}
