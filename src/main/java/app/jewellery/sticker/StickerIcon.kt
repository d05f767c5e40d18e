package app.jewellery.sticker

import android.graphics.drawable.Drawable
import android.view.MotionEvent
import com.ixritro.stickerview.StickerView

/**
 * A handle drawn at one corner of the current sticker: 0 left-top, 1 right-top, 2 left-bottom,
 * 3 right-bottom. A touch on it runs its iconEvent.
 */
class StickerIcon(val drawable: Drawable?, val corner: Int) {
    var iconEvent: StickerIconEvent? = null
}

interface StickerIconEvent {
    fun onActionDown(view: StickerView, event: MotionEvent) {}
    fun onActionMove(view: StickerView, event: MotionEvent) {}
    fun onActionUp(view: StickerView, event: MotionEvent) {}
}
