/*
 * Routes every click in the jewellery editor through one listener and chooses the action by the
 * index it was built with. Index 0 toggles the category strip, 1 opens the photo source dialog, 2
 * renders and saves the edited frame, 3 refreshes the sticker view, 4 to 10 load one jewellery
 * category into the grid, and 11 opens the brightLayout panel. SecondActivity builds one instance
 * per button with a fixed index, and every branch casts context to SecondActivity to find views by
 * id. The category branches overwrite the shared JewelleryAssets.categories list before the
 * adapter is notified, so the grid follows the last category chosen.
 */
package com.ixritro.photoeditor.womenjewellery

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.ixritro.stickerview.StickerView

import app.jewellery.ErrorLogTask
import app.jewellery.JewelleryAssets

import unnamed.PhotoOptionListener

import java.io.File
import java.io.FileOutputStream

/**
 * index picks the branch in onClick and never changes, and values outside 0 to 11 make a click do
 * nothing. context is typed Any but must be a SecondActivity, because each branch casts it;
 * outside the try blocks of branches 1 and 2, a wrong type throws ClassCastException out of
 * onClick.
 */
class ButtonClickListener(val index:Int, val context: Any) : View.OnClickListener {
    override fun onClick(v: View) {
        when (index) {
            0 -> {
                // Only the category strip is toggled. Either way, the brightLayout panel and the
                // jewellery grid are hidden below, so at most the strip is left showing.
                if ((context as SecondActivity).findViewById<HorizontalScrollView>(R.id.jewelleryLayout).getVisibility() == View.VISIBLE) {
                    context.findViewById<HorizontalScrollView>(R.id.jewelleryLayout).setVisibility(View.GONE)
                }else{
                    context.findViewById<HorizontalScrollView>(R.id.jewelleryLayout).setVisibility(View.VISIBLE)
                }
                context.findViewById<LinearLayout>(R.id.brightLayout).setVisibility(View.GONE)
                context.findViewById<RecyclerView>(R.id.jewelleryRecyclerview).setVisibility(View.GONE)
            }
            1 -> {

                try {
                    // Builds the photo source dialog from photodialoglayout. Both buttons receive
                    // the same created dialog, the camera button with 0 and the gallery button
                    // with 1, and PhotoOptionListener decides what a choice does.
                    val builder = AlertDialog.Builder(context as SecondActivity)
                    val inflater = context.layoutInflater
                    val dialogView = inflater.inflate(R.layout.photodialoglayout, null)
                    builder.setView(dialogView)
                    val dialog = builder.create()
                    val cameraBtn = dialogView.findViewById(R.id.camerabtn) as Button
                    val galleryBtn = dialogView.findViewById(R.id.gallerybtn) as Button
                    cameraBtn.setOnClickListener(
                        PhotoOptionListener(
                            0,
                            context,
                            dialog
                        )
                    )
                    galleryBtn.setOnClickListener(
                        PhotoOptionListener(
                            1,
                            context,
                            dialog
                        )
                    )
                    dialog.show()
                } catch (e: java.lang.Exception) {
                    // A failure while inflating or showing the dialog is only logged, and no
                    // dialog appears.
                    ErrorLogTask().execute("SecondActivity - showPhotoSelectionDialog", e.localizedMessage)
                }

            }
            2 -> {
                try {
                        val stickerView = (context as SecondActivity).findViewById(R.id.stickerview) as StickerView
                        // The flags are set before the frame is drawn below. draw(canvas) runs at
                        // once with the current values, while invalidate and postInvalidate only
                        // schedule on-screen redraws. onResume sets locked back to false when the
                        // screen returns.
                        stickerView.locked = true
                        stickerView.invalidate()
                        stickerView.constrained = true
                        stickerView.postInvalidate()
                        // The bitmap matches the frame's current laid-out size, for example 1080
                        // by 1350 when designWidth is 1080. If the frame has not been laid out,
                        // its width or height is 0 and createBitmap throws. The catch below logs
                        // this, and no file is written and no activity is started.
                        val bmp =
                            Bitmap.createBitmap(context.findViewById<FrameLayout>(R.id.layoutforsaving).width, context.findViewById<FrameLayout>(R.id.layoutforsaving).height, Bitmap.Config.ARGB_8888)
                        val canvas = Canvas(bmp)
                        context.findViewById<FrameLayout>(R.id.layoutforsaving).draw(canvas) //call the draw method

                        // The same save1.jpg in cacheDir is overwritten on every save at JPEG
                        // quality 75. The stream is flushed and closed before OverlayActivity
                        // starts, so the file is complete by then.
                        val savedPhoto = File(context.cacheDir.absolutePath + "/save1.jpg")
                        val outStream = FileOutputStream(savedPhoto)
                        bmp.compress(Bitmap.CompressFormat.JPEG,75, outStream)
                        outStream.flush()
                        outStream.close()
                        context.startActivity(Intent(context, OverlayActivity::class.java))

                } catch (e: java.lang.Exception) {
                    ErrorLogTask().execute("SecondActivity - save", e.localizedMessage)
                }
            }
            3 -> {

                // Branch 3 is attached to the photo view. A tap sets constrained and schedules a
                // redraw without touching locked.
                val stickerView = (context as SecondActivity).findViewById(R.id.stickerview) as StickerView
                stickerView.constrained = true
                stickerView.postInvalidate()
            }
            4 -> {

                // Branches 4 to 10 differ only in the folder name: 4 bindi, 5 mangalsutra, 6
                // crown, 7 necklace, 8 glasses, 9 earrings, 10 chains. Each replaces the shared
                // categories list with that folder's sorted .webp paths, which is empty for a
                // missing folder, then notifies the adapter and shows the grid. The category strip
                // keeps its current visibility.
                JewelleryAssets.categories = SecondActivity.loadJewelleryFiles(context as SecondActivity, "bindi")
                SecondActivity.getJewelleryAdapter(context).notifyDataSetChanged()
                val jewellerylayout = context.findViewById(R.id.jewelleryRecyclerview) as RecyclerView
                jewellerylayout.visibility = View.VISIBLE

            }
            5 -> {

                JewelleryAssets.categories = SecondActivity.loadJewelleryFiles(context as SecondActivity, "mangalsutra")
                SecondActivity.getJewelleryAdapter(context).notifyDataSetChanged()
                val jewellerylayout = context.findViewById(R.id.jewelleryRecyclerview) as RecyclerView
                jewellerylayout.setVisibility(View.VISIBLE)

            }
            6 -> {

                JewelleryAssets.categories = SecondActivity.loadJewelleryFiles(context as SecondActivity, "crown")
                SecondActivity.getJewelleryAdapter(context).notifyDataSetChanged()
                val jewellerylayout = context.findViewById(R.id.jewelleryRecyclerview) as RecyclerView
                jewellerylayout.visibility = View.VISIBLE

            }
            7 -> {

                JewelleryAssets.categories = SecondActivity.loadJewelleryFiles(context as SecondActivity, "necklace")
                SecondActivity.getJewelleryAdapter(context).notifyDataSetChanged()
                val jewellerylayout = context.findViewById(R.id.jewelleryRecyclerview) as RecyclerView
                jewellerylayout.visibility = View.VISIBLE

            }
            8 -> {

                JewelleryAssets.categories = SecondActivity.loadJewelleryFiles(context as SecondActivity, "glasses")
                SecondActivity.getJewelleryAdapter(context).notifyDataSetChanged()
                val jewellerylayout = context.findViewById(R.id.jewelleryRecyclerview) as RecyclerView
                jewellerylayout.visibility = View.VISIBLE

            }
            9 -> {

                JewelleryAssets.categories = SecondActivity.loadJewelleryFiles(context as SecondActivity, "earrings")
                SecondActivity.getJewelleryAdapter(context).notifyDataSetChanged()
                val jewellerylayout = context.findViewById(R.id.jewelleryRecyclerview) as RecyclerView
                jewellerylayout.visibility = View.VISIBLE

            }
            10 -> {

                JewelleryAssets.categories = SecondActivity.loadJewelleryFiles(context as SecondActivity, "chains")
                SecondActivity.getJewelleryAdapter(context).notifyDataSetChanged()
                val jewellerylayout = context.findViewById(R.id.jewelleryRecyclerview) as RecyclerView
                jewellerylayout.visibility = View.VISIBLE

            }
            11 -> {
                (context as SecondActivity).findViewById<LinearLayout>(R.id.brightLayout).setVisibility(View.VISIBLE)
                context.findViewById<HorizontalScrollView>(R.id.jewelleryLayout).setVisibility(View.GONE)
                context.findViewById<RecyclerView>(R.id.jewelleryRecyclerview).setVisibility(View.GONE)
            }
        }
    }
}
