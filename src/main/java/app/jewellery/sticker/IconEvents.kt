package app.jewellery.sticker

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
        lastDistance = distance(view, event)
    }

    override fun onActionMove(view: StickerView, event: MotionEvent) {
        val bounds = view.current?.bounds() ?: return
        val distance = distance(view, event)
        if (lastDistance > 0f && distance > 0f) {
            val factor = distance / lastDistance
            view.current!!.matrix.postScale(factor, factor, bounds.centerX(), bounds.centerY())
            lastDistance = distance
        }
    }

    private fun distance(view: StickerView, event: MotionEvent): Float {
        val bounds = view.current?.bounds() ?: return 0f
        return hypot(event.x - bounds.centerX(), event.y - bounds.centerY())
    }
}
