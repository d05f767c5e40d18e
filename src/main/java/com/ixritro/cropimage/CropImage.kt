package com.ixritro.cropimage

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import app.jewellery.ErrorLogTask
import com.ixritro.photoeditor.womenjewellery.R
import java.io.FileOutputStream

/**
 * Crops the image at the extra "image-path" to the largest centred box of aspectX:aspectY, which
 * is shown outlined on the image. Save writes the crop back to image-path as a JPEG and returns
 * RESULT_OK with image-path; cancel returns RESULT_CANCELED.
 */
class CropImage : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_crop)
        (findViewById(R.id.cropCancelBtn) as View).setOnClickListener {
            setResult(RESULT_CANCELED)
            finish()
        }
        try {
            val path = intent.getStringExtra("image-path")!!
            val bitmap = BitmapFactory.decodeFile(path)
            val box = cropBox(bitmap.width, bitmap.height, intent.getIntExtra("aspectX", 1), intent.getIntExtra("aspectY", 1))
            val shown = bitmap.copy(Bitmap.Config.ARGB_8888, true)
            Canvas(shown).drawRect(box, Paint().apply { style = Paint.Style.STROKE; color = Color.WHITE; strokeWidth = 4f })
            (findViewById(R.id.cropImage) as ImageView).setImageBitmap(shown)
            (findViewById(R.id.cropSaveBtn) as View).setOnClickListener {
                try {
                    val out = FileOutputStream(path)
                    Bitmap.createBitmap(bitmap, box.left, box.top, box.width(), box.height())
                        .compress(Bitmap.CompressFormat.JPEG, 90, out)
                    out.close()
                    setResult(RESULT_OK, Intent().putExtra("image-path", path))
                    finish()
                } catch (e: Exception) {
                    ErrorLogTask().execute("CropImage - save", e.localizedMessage)
                }
            }
        } catch (e: Exception) {
            ErrorLogTask().execute("CropImage - onCreate", e.localizedMessage)
        }
    }

    companion object {
        /** The largest box of aspectX:aspectY that fits in width x height, centred. */
        fun cropBox(width: Int, height: Int, aspectX: Int, aspectY: Int): Rect {
            val boxWidth = minOf(width, height * aspectX / aspectY)
            val boxHeight = boxWidth * aspectY / aspectX
            val left = (width - boxWidth) / 2
            val top = (height - boxHeight) / 2
            return Rect(left, top, left + boxWidth, top + boxHeight)
        }
    }
}
