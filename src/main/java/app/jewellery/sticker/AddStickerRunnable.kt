package app.jewellery.sticker

import com.ixritro.stickerview.StickerView

/** Posted by the editor when the sticker view has no size yet: adds the sticker once it runs. */
class AddStickerRunnable(val view: StickerView, val sticker: StickerDrawable, val position: Int) : Runnable {
    override fun run() = view.addStickerImmediately(sticker, position)
}
