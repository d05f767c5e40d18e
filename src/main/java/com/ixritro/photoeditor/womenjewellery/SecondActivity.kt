/*
 * Runs the photo editing screen: a photo with brightness, contrast and saturation filters, plus a
 * sticker view that jewellery images are added to. onCreate sizes the layout from
 * JewelleryAssets.designWidth, restores the last cropped photo from cacheDir, gives each button a
 * ButtonClickListener index and attaches the jewellery grid adapter. Picks from that grid come
 * back through jewelleryListener. New photos arrive in onActivityResult, which copies gallery
 * picks into cacheDir/photo.jpg and sends them through CropImage before decoding the result into
 * photoBitmap. Every filter change redraws from the unchanged photoBitmap using all three seekbar
 * values, so adjustments never compound.
 */
package com.ixritro.photoeditor.womenjewellery

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.ixritro.cropimage.CropImage
import com.ixritro.stickerview.StickerView

import app.jewellery.sticker.AddStickerRunnable
import app.jewellery.sticker.CloseIconEvent
import app.jewellery.sticker.FlipIconEvent
import app.jewellery.sticker.ScaleIconEvent
import app.jewellery.sticker.StickerDrawable
import app.jewellery.sticker.StickerIcon

import app.jewellery.ErrorLogTask
import app.jewellery.common.util.FileNameComparator
import app.jewellery.common.util.JewelleryAdapter
import app.jewellery.JewelleryAssets

import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.util.ArrayList
import java.util.Arrays
import java.util.Collections

class SecondActivity : AppCompatActivity() {

    /**
     * The unfiltered source for every filter render. It starts as the transparent placeholder in
     * onCreate and is replaced only by a decoded photo, never by a filtered copy.
     */
    lateinit var photoBitmap: Bitmap
    /**
     * Assigned in onCreate. ButtonClickListener reaches it through getJewelleryAdapter.
     */
    lateinit var jewelleryAdapter: JewelleryAdapter

    /**
     * Request codes compared against requestCode in onActivityResult, where only cropRequestCode
     * is sent from this class, by startCrop. The three values must stay distinct so the branches
     * there can be told apart.
     */
    var cameraRequestCode = 11
    var galleryRequestCode = 12
    var cropRequestCode = 13

    interface ImagePathListener {
        fun onPathSelected(path: String)
    }

    /**
     * Callback handed to JewelleryAdapter. It receives a file path, turns the file into a sticker
     * and closes both jewellery panels.
     */
    val jewelleryListener: ImagePathListener = object: ImagePathListener {
        override fun onPathSelected(path: String) {
            try {
                val stickerView = findViewById(R.id.stickerview) as StickerView
                // The drawable is decoded straight from the file at path.
                val drawable =
                    BitmapDrawable(this@SecondActivity.resources, path)
                val stickerDrawable = StickerDrawable(drawable)
                // If the view has not been laid out yet, the add is deferred: an
                // AddStickerRunnable carrying the same drawable and argument is posted to the
                // view's queue instead.
                if (stickerView.isLaidOut) {
                    stickerView.addStickerImmediately(stickerDrawable, 1)
                } else {
                    stickerView.post(
                        AddStickerRunnable(
                            stickerView,
                            stickerDrawable,
                            1
                        )
                    )
                }

                // Both jewellery panels close after each pick, so choosing another piece means
                // opening the strip again.
                val jewelleryLayout = findViewById(R.id.jewelleryLayout) as HorizontalScrollView
                jewelleryLayout.visibility = View.GONE
                val jewelleryrecyclerview = findViewById(R.id.jewelleryRecyclerview) as RecyclerView
                jewelleryrecyclerview.visibility = View.GONE
            } catch (e:Exception){
                ErrorLogTask().execute("SecondActivity - addJewellery", e.localizedMessage)
            }
        }
    }

    /**
     * Gives the sticker view three control icons (close, scale and flip), each with its event
     * handler and the number StickerIcon takes (0, 3 and 1). It leaves the view unlocked and
     * constrained, the same state onResume restores.
     */
    fun setupStickerIcons(){
        try {
            //set Sticker icons and sticker controls
            val deleteIcon =
                StickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_close_white_18dp), 0)
            deleteIcon.iconEvent = CloseIconEvent()
            val scaleIcon = StickerIcon(
                ContextCompat.getDrawable(this, R.drawable.sticker_ic_scale_white_18dp),
                3
            )
            scaleIcon.iconEvent = ScaleIconEvent()
            val flipIcon = StickerIcon(
                ContextCompat.getDrawable(this, R.drawable.sticker_ic_flip_white_18dp),
                1
            )
            flipIcon.iconEvent = FlipIconEvent()

            val stickerView = findViewById(R.id.stickerview) as StickerView
            stickerView.setIcons(Arrays.asList(deleteIcon, scaleIcon, flipIcon))
            stickerView.locked = false
            stickerView.invalidate()

            stickerView.constrained = true
            stickerView.postInvalidate()
        } catch (e: java.lang.Exception) {
            ErrorLogTask().execute("EffectsActivity - settingStickerIcons", e.localizedMessage)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        try {

            setContentView(R.layout.activity_second)

            //Admob setup
            val adRequest = AdRequest.Builder().build()
            val adView = findViewById(R.id.adView) as AdView
            adView.loadAd(adRequest)

            val layoutforsaving = findViewById(R.id.layoutforsaving) as FrameLayout
            // The editing frame is designWidth wide and 1.25 times that tall, a 4:5 frame matching
            // the crop ratio in startCrop. For example, 1080 gives 1080 by 1350.
            layoutforsaving.layoutParams.width = JewelleryAssets.designWidth
            layoutforsaving.layoutParams.height = (JewelleryAssets.designWidth * 1.25).toInt()
            // The placeholder guarantees photoBitmap is set even when no cached photo exists or it
            // fails to decode.
            photoBitmap = BitmapFactory.decodeResource(this.resources, R.drawable.transparent25x25)
            val photo = findViewById(R.id.photo) as ImageView
            // Tapping the photo runs ButtonClickListener branch 3.
            photo.setOnClickListener(ButtonClickListener(3, this))

            // photo.jpg survives in cacheDir between launches, so the last cropped photo is
            // restored. An empty or unreadable one keeps the placeholder.
            if (File(this.cacheDir.absolutePath + "/photo.jpg").exists()) {
                photoBitmap =
                    BitmapFactory.decodeFile(this.cacheDir.absolutePath + "/photo.jpg") ?: photoBitmap
            }

            // All three panels start hidden, and the bottom bar buttons open them.
            val jewelleryLayout = findViewById(R.id.jewelleryLayout) as HorizontalScrollView
            jewelleryLayout.visibility = View.GONE
            val brightLayout = findViewById(R.id.brightLayout) as LinearLayout
            brightLayout.visibility = View.GONE
            val jewelleryrecyclerview = findViewById(R.id.jewelleryRecyclerview) as RecyclerView
            jewelleryrecyclerview.visibility = View.GONE

            //Creating Bottom-Bars Categories layout
            val buttonslayout = findViewById(R.id.buttonslayout) as LinearLayout
            // Integer division gives 180 for a designWidth of 1080. The height is set again to
            // designWidth / 5 further down, and that later value (216 for 1080) is the one in
            // effect.
            buttonslayout.layoutParams.height = JewelleryAssets.designWidth / 6
            // Category icons are designWidth / 5.5 wide, truncated, and 1.25 times as tall. For
            // example, 1080 gives 196 by 245.
            val categoriesIconsWidth = (JewelleryAssets.designWidth / 5.5).toInt()
            val categoriesIconsHeight = (categoriesIconsWidth * 1.25).toInt()
            val necklace = findViewById(R.id.necklacebtn) as ImageView
            necklace.layoutParams.width = categoriesIconsWidth
            necklace.layoutParams.height = categoriesIconsHeight
            val glasses = findViewById(R.id.glassesbtn) as ImageView
            glasses.layoutParams.width = categoriesIconsWidth
            glasses.layoutParams.height = categoriesIconsHeight
            val earring = findViewById(R.id.earringbtn) as ImageView
            earring.layoutParams.width = categoriesIconsWidth
            earring.layoutParams.height = categoriesIconsHeight
            val chains = findViewById(R.id.chainsbtn) as ImageView
            chains.layoutParams.width = categoriesIconsWidth
            chains.layoutParams.height = categoriesIconsHeight
            val mangalsutra = findViewById(R.id.mangalsutrabtn) as ImageView
            mangalsutra.layoutParams.width = categoriesIconsWidth
            mangalsutra.layoutParams.height = categoriesIconsHeight
            val bindi = findViewById(R.id.bindibtn) as ImageView
            bindi.layoutParams.width = categoriesIconsWidth
            bindi.layoutParams.height = categoriesIconsHeight
            val crown = findViewById(R.id.crownbtn) as ImageView
            crown.layoutParams.width = categoriesIconsWidth
            crown.layoutParams.height = categoriesIconsHeight

            // The category buttons map to ButtonClickListener branches 4 to 10, each loading its
            // own folder into the grid.
            bindi.setOnClickListener(
                ButtonClickListener(
                    4,
                    this
                )
            )
            mangalsutra.setOnClickListener(
                ButtonClickListener(
                    5,
                    this
                )
            )
            crown.setOnClickListener(
                ButtonClickListener(
                    6,
                    this
                )
            )
            necklace.setOnClickListener(
                ButtonClickListener(
                    7,
                    this
                )
            )
            glasses.setOnClickListener(
                ButtonClickListener(
                    8,
                    this
                )
            )
            earring.setOnClickListener(
                ButtonClickListener(
                    9,
                    this
                )
            )
            chains.setOnClickListener(
                ButtonClickListener(
                    10,
                    this
                )
            )

            //Creating Bottom-bar Main Catgeories layout
            buttonslayout.layoutParams.height = JewelleryAssets.designWidth / 5
            // The main bottom icons are square, designWidth / 7.5 truncated, which is 144 for
            // 1080.
            val bottomIconsWidth = (JewelleryAssets.designWidth / 7.5).toInt()

            val photoBtn = findViewById(R.id.photoBtn) as ImageView
            photoBtn.layoutParams.width = bottomIconsWidth
            photoBtn.layoutParams.height = bottomIconsWidth
            val brightbtn = findViewById(R.id.brightbtn) as ImageView
            brightbtn.layoutParams.width = bottomIconsWidth
            brightbtn.layoutParams.height = bottomIconsWidth
            val jewelleryBtn = findViewById(R.id.jewellerybtn) as ImageView
            jewelleryBtn.layoutParams.width = bottomIconsWidth
            jewelleryBtn.layoutParams.height = bottomIconsWidth
            val saveBtn = findViewById(R.id.saveBtn) as ImageView
            saveBtn.layoutParams.width = bottomIconsWidth
            saveBtn.layoutParams.height = bottomIconsWidth

            // Main bar mapping: bright 11, jewellery 0, photo 1, save 2.
            brightbtn.setOnClickListener(
                ButtonClickListener(
                    11,
                    this
                )
            )
            jewelleryBtn.setOnClickListener(
                ButtonClickListener(
                    0,
                    this
                )
            )
            photoBtn.setOnClickListener(ButtonClickListener(1, this))
            saveBtn.setOnClickListener(ButtonClickListener(2, this))

            // The jewellery grid has three columns.
            jewelleryrecyclerview.layoutManager = GridLayoutManager(this, 3)

            //set up jewellery recyclerview
            jewelleryAdapter = JewelleryAdapter(this, jewelleryListener)
            jewelleryrecyclerview.adapter = jewelleryAdapter

            //Bright Seekbar
            val brightseekbar = findViewById(R.id.brightseekbar) as SeekBar
            // Brightness progress runs from 0 to 75 and is added unscaled to each colour channel;
            // the default is 0.
            brightseekbar.max = 75
            brightseekbar.progress = 0
            brightseekbar.setOnSeekBarChangeListener(object :
                SeekBar.OnSeekBarChangeListener {
                override fun onStartTrackingTouch(seekBar: SeekBar) {}

                override fun onStopTrackingTouch(seekBar: SeekBar) {}

                // Each listener ignores value and reads all three bars by id. Every render
                // therefore combines the current brightness, contrast and saturation applied to
                // photoBitmap, and each progress change allocates new bitmaps.
                override fun onProgressChanged(seekBar: SeekBar, value: Int, fromUser: Boolean) {
                    val photo = findViewById(R.id.photo) as ImageView
                    photo.background =
                        BitmapDrawable(resources, adjustContrastBrightness(photoBitmap, (findViewById(R.id.contrastseekbar) as SeekBar).progress.toFloat()/50f, (findViewById(R.id.brightseekbar) as SeekBar).progress.toFloat(), (findViewById(R.id.saturationseekbar) as SeekBar).progress.toFloat()/35f))
                }
            })

            //Contrast Seekbar
            val contrastseekbar = findViewById(R.id.contrastseekbar) as SeekBar
            // Contrast progress runs from 0 to 100 and is divided by 50, giving a channel
            // multiplier from 0 to 2, with 1 at the default 50.
            contrastseekbar.max = 100
            contrastseekbar.progress = 50
            contrastseekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {

                override fun onStartTrackingTouch(seekBar: SeekBar) {}

                override fun onStopTrackingTouch(seekBar: SeekBar) {}

                override fun onProgressChanged(seekBar: SeekBar, value: Int, fromUser: Boolean) {
                    val photo = findViewById(R.id.photo) as ImageView
                    photo.background =
                        BitmapDrawable(resources, adjustContrastBrightness(photoBitmap, (findViewById(R.id.contrastseekbar) as SeekBar).progress.toFloat()/50f, (findViewById(R.id.brightseekbar) as SeekBar).progress.toFloat(), (findViewById(R.id.saturationseekbar) as SeekBar).progress.toFloat()/35f))
                }
            })

            //Saturation seekbar
            val saturationseekbar = findViewById(R.id.saturationseekbar) as SeekBar
            // Saturation progress runs from 0 to 100 and is divided by 35, giving 0 (grey) up to
            // about 2.86, with 1 at the default 35.
            saturationseekbar.max = 100
            saturationseekbar.progress = 35
            saturationseekbar.setOnSeekBarChangeListener(object :
                SeekBar.OnSeekBarChangeListener {
                override fun onStartTrackingTouch(seekBar: SeekBar) {}

                override fun onStopTrackingTouch(seekBar: SeekBar) {}

                override fun onProgressChanged(seekBar: SeekBar, value: Int, fromUser: Boolean) {
                    val photo = findViewById(R.id.photo) as ImageView
                    photo.background =
                        BitmapDrawable(resources, adjustContrastBrightness(photoBitmap, (findViewById(R.id.contrastseekbar) as SeekBar).progress.toFloat()/50f, (findViewById(R.id.brightseekbar) as SeekBar).progress.toFloat(), (findViewById(R.id.saturationseekbar) as SeekBar).progress.toFloat()/35f))
                }
            })

            // The bars already hold these values, and SeekBar does not call listeners when
            // progress is set to its current value, so the first render happens explicitly on the
            // next line.
            resetSeekbars()
            (findViewById(R.id.photo) as ImageView).setBackground(BitmapDrawable(resources, adjustContrastBrightness(photoBitmap, (findViewById(R.id.contrastseekbar) as SeekBar).progress.toFloat()/50f, (findViewById(R.id.brightseekbar) as SeekBar).progress.toFloat(), (findViewById(R.id.saturationseekbar) as SeekBar).progress.toFloat()/35f)))

            //set sticker icons and their actions
            setupStickerIcons()

        } catch (e:Exception) {
            ErrorLogTask().execute("SecondActivity-onCreate", e.localizedMessage)
        }
    }


    override fun onResume() {
        super.onResume()
        try {
            // Unlocks the sticker view each time the screen returns, undoing the lock that branch
            // 2 sets before saving, and keeps the view constrained.
            val stickerView = findViewById(R.id.stickerview) as StickerView
            stickerView.locked = false
            stickerView.invalidate()
            stickerView.constrained = true
            stickerView.postInvalidate()
        } catch (e: java.lang.Exception) {
            ErrorLogTask().execute("SecondActivity - onResume", e.localizedMessage)
        }
    }

    companion object {

        /**
         * Returns the absolute paths of .webp files in cacheDir/jewellery/<categoryFolder>, sorted
         * by FileNameComparator. A missing folder is created and an empty list is returned. Files
         * with other names, including a differently cased suffix such as .WEBP, are skipped. On an
         * exception, the error is logged and the list built so far is returned, unsorted if the
         * sort was not reached.
         */
        fun loadJewelleryFiles(context: SecondActivity, categoryFolder : String) :  ArrayList<String> {

            val temp = ArrayList<String>()
            val all = ArrayList<File>()
            try {

                val folder = File(context.cacheDir.absolutePath + "/jewellery/" + categoryFolder)

                if (folder.exists())
                {
                    val allFiles = folder.listFiles()
                    // listFiles returns null when the path is not a readable directory. Both that
                    // case and an empty folder leave the list empty.
                    if (allFiles != null && allFiles.size != 0) {

                        for (i in allFiles) {
                            if (i.absolutePath.endsWith(".webp"))
                            {
                                all.add(i)
                            }
                        }

                        for (i in all) {
                            temp.add(i.absolutePath)
                        }

                    }
                }
                else {
                    folder.mkdirs()
                }

                Collections.sort(temp, FileNameComparator.INSTANCE)

            } catch (e: Exception){
                ErrorLogTask().execute("SecondActivity-getImgFromStorage", e.localizedMessage)
            }
            return temp
        }

        /**
         * Exposes the lateinit fields to other classes. Either getter throws
         * UninitializedPropertyAccessException if called before onCreate assigns the field.
         */
        fun getJewelleryAdapter(context: SecondActivity): JewelleryAdapter {
            return context.jewelleryAdapter
        }
        fun getPhotoBitmap(context: SecondActivity): Bitmap {
            return context.photoBitmap
        }
    }

    /**
     * Puts the bars back to identity settings: brightness 0, contrast 50 (factor 1) and saturation
     * 35 (factor 1). Callers render again afterwards, since this method only moves the bars.
     */
    fun resetSeekbars() {
        try {
            (findViewById(R.id.brightseekbar) as SeekBar).setProgress(0)
            (findViewById(R.id.contrastseekbar) as SeekBar).setProgress(50)
            (findViewById(R.id.saturationseekbar) as SeekBar).setProgress(35)
        }catch (e: Exception){
            ErrorLogTask().execute("SecondActivity - setDefaultSeekbarValues", e.localizedMessage)
        }
    }

    fun startCrop() {
        try {

            // photo.jpg is created empty when missing, so CropImage always receives an existing
            // path. It is the same file that onCreate restores from and that the crop result is
            // decoded from.
            val photoPath = this.cacheDir.absolutePath + "/photo.jpg"
            val photoFile = File(photoPath)
            if (!photoFile.exists()) {
                photoFile.createNewFile()
            }

            val intent = Intent(this, CropImage::class.java)
            intent.putExtra("image-path", photoFile.absolutePath)
            intent.putExtra("scale", true)
            // A 4:5 aspect ratio matches the 1.25 height ratio of layoutforsaving.
            intent.putExtra("aspectX", 4)
            intent.putExtra("aspectY", 5)

            startActivityForResult(intent, cropRequestCode)
        } catch (e: Exception) {
            e.printStackTrace()
            ErrorLogTask().execute("SecondActivity-crop", e.localizedMessage)
        }
    }

    /**
     * Only RESULT_OK is handled, so a cancelled pick or crop leaves photoBitmap and the display
     * unchanged. Each branch has its own try block, so the log tag names the step that failed.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK) {
            try {
                if (requestCode == galleryRequestCode) {

                    try {

                        val photoPath = this.cacheDir.absolutePath + "/photo.jpg"
                        val photoFile = File(photoPath)
                        if (!photoFile.exists()) {
                            photoFile.createNewFile()
                        }
                        // A gallery result without data throws at data!!, and the inner catch logs
                        // it before anything is copied or cropped. By then, photo.jpg may already
                        // exist as an empty file.
                        val selectedPhotoUri: Uri = data!!.data as Uri

                        val inputStream = this.contentResolver.openInputStream(selectedPhotoUri) as InputStream
                        val outputStream = FileOutputStream(photoFile)
                        // The picked content is copied byte for byte into photo.jpg, replacing the
                        // previous photo, and cropping then works on that local copy.
                        JewelleryAssets.copyStream(inputStream, outputStream)

                        outputStream.close()
                        inputStream.close()

                        startCrop()

                    } catch (e: Exception) {
                        ErrorLogTask().execute("SecondActivity - onactivityresult-gallery", e.localizedMessage)
                    }

                } else if (requestCode == cameraRequestCode){

                    try {
                        // The camera branch copies nothing and crops whatever photo.jpg already
                        // holds.
                        startCrop()
                    } catch (e: Exception) {
                        ErrorLogTask().execute("SecondActivity - onactivityresult-Camera", e.localizedMessage)
                        e.printStackTrace()
                    }

                } else if(requestCode == cropRequestCode) {

                    try {
                        // A missing image-path extra ends handling without changing the photo.
                        // Otherwise the extra's value itself is not used: the bitmap is read from
                        // photo.jpg, the path startCrop sent.
                        val imagepath = data!!.getStringExtra("image-path")
                        if (imagepath == null) {
                            return
                        }
                        photoBitmap = BitmapFactory.decodeFile(this.cacheDir.absolutePath + "/photo.jpg")
                        // The seekbars are reset before the render, so the new photo starts with
                        // no filter applied.
                        resetSeekbars()
                        (findViewById(R.id.photo) as ImageView).setBackground(BitmapDrawable(resources, adjustContrastBrightness(photoBitmap, (findViewById(R.id.contrastseekbar) as SeekBar).progress.toFloat()/50f, (findViewById(R.id.brightseekbar) as SeekBar).progress.toFloat(), (findViewById(R.id.saturationseekbar) as SeekBar).progress.toFloat()/35f)))
                    } catch (e:Exception) {
                        e.printStackTrace()
                        ErrorLogTask().execute("SecondActivity-onactivityresut2", e.localizedMessage)
                    }

                }

            } catch (e: Exception) {
                ErrorLogTask().execute("SecondActivity-onactivityresutl", e.localizedMessage)
            }
        }
    }

    /**
     * Returns a new bitmap of the same size and config with ColorMatrix.setSaturation applied. A
     * factor of 0 gives greyscale, 1 leaves colours unchanged and values above 1 strengthen them.
     * For a null bitmap it logs and returns null; if drawing fails after allocation, the blank
     * bitmap is returned.
     */
    fun adjustSaturation(bitmap: Bitmap?, saturationFactor: Float): Bitmap? {

        var mutableBitmap: Bitmap? = null
        try {
            //get the width and height of the source bitmap.
            val width = bitmap!!.width
            val height = bitmap.height

            //create a mutable empty bitmap
            mutableBitmap = Bitmap.createBitmap(width, height, bitmap.config)

            //get a canvas to paint over the bitmap
            val canvas = Canvas(mutableBitmap)

            //create a Paint object
            val paint = Paint()

            //create a color Matrix
            val cm = ColorMatrix()

            //Set the Saturation value in Color Matrix
            cm.setSaturation(saturationFactor)

            //create a ColorMatrixColorFilter having the Color Matrix
            val f = ColorMatrixColorFilter(cm)

            //Apply the ColorMatrixColorFilter to paint
            paint.colorFilter = f

            //Draw the bitmap using the paint
            canvas.drawBitmap(bitmap, 0f, 0f, paint)
        } catch (e: Exception) {
            ErrorLogTask().execute("SecondActivity - adjustSatur", e.localizedMessage)
        }

        return mutableBitmap

    }

    /**
     * Applies contrast as a multiplier and brightness as an offset on R, G and B, leaving alpha
     * untouched, then runs the saturation pass on the result. For example, contrast 1.5 with
     * brightness 20 turns a channel of 100 into 100*1.5+20 = 170. A channel of 200 becomes 320,
     * which clamps to 255.
     */
    fun adjustContrastBrightness(bitmap: Bitmap?, contrast: Float, brightness: Float, saturationFactor: Float): Bitmap? {
        try {
            val cm = ColorMatrix(
                floatArrayOf(
                    contrast, 0f, 0f, 0f, brightness,
                    0f, contrast, 0f, 0f, brightness,
                    0f, 0f, contrast, 0f, brightness,
                    0f, 0f, 0f, 1f, 0f
                )
            )

            val ret =
                Bitmap.createBitmap(bitmap!!.width, bitmap.height, bitmap.config)

            val canvas = Canvas(ret)

            val paint = Paint()
            paint.colorFilter = ColorMatrixColorFilter(cm)
            canvas.drawBitmap(bitmap, 0f, 0f, paint)

            // Drawing goes into a new bitmap, so the input, normally photoBitmap, is never
            // altered.
            return adjustSaturation(ret , saturationFactor)
        } catch (e: Exception) {
            ErrorLogTask().execute("SecondActivity - changeBitmapContrastBrightness", e.localizedMessage)
        }

        // Reached only after an exception, in which case saturation is applied to the original
        // without contrast or brightness. A null bitmap fails both passes, so null is returned
        // after two logged errors.
        return adjustSaturation(bitmap , saturationFactor)
    }
}
