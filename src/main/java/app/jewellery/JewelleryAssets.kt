/*
 * Holds shared app state and helpers for a pulsing animation, copying bundled jewellery assets
 * into the cache, and checking network state. Each helper catches its own exceptions and reports
 * them through ErrorLogTask instead of throwing. copyAssets relies on copyStream for each file,
 * and on its false result to remove a partial copy.
 */
package app.jewellery

import android.content.Context
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.ScaleAnimation
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import kotlin.random.Random

object JewelleryAssets {

    @JvmField var designWidth = 480
    var designHeight = 800
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var pref: SharedPreferences
    var items: List<JewelleryItem> = ArrayList()
    var selectedItems: List<JewelleryItem> = ArrayList()
    var categories: List<String> = ArrayList()

    // Endless pulsing scale animation; the pulse depth and speed are picked at random.
    fun createPulseAnimation(): Animation {
        lateinit var anim: ScaleAnimation
        try {
            val deepPulse = Random.nextBoolean()
            anim = if (deepPulse)
                // Arguments are fromX, toX, fromY, toY, then a pivot at the view's centre. Here
                // width goes from 100% to 75% while height goes from 75% to 100%.
                ScaleAnimation(1.0f, 0.75f, 0.75f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
            else
                ScaleAnimation(1.0f, 0.8f, 0.8f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
            anim.duration = if (deepPulse) 1250L else 1000L
            anim.interpolator = LinearInterpolator()
            // INFINITE with REVERSE plays each cycle forward, then backward. The deep pulse spends
            // 1250 ms on each half-cycle.
            anim.repeatCount = Animation.INFINITE
            anim.repeatMode = Animation.REVERSE
        } catch (e: Exception) {
            ErrorLogTask().execute("AppConstant-loadAnimation", e.localizedMessage)
        }
        return anim
    }

    // Copies the bundled jewellery assets of each category into the cache directory, skipping files already there.
     fun copyAssets(context: Context) {
        val folders = arrayOf("necklace", "earrings", "chains", "bindi", "mangalsutra", "crown", "glasses")
        try {
            for (category in folders)
            {
                // mkdirs below also creates the missing jewellery parent, so the first category
                // works on a fresh cache.
                val destDir = File(context.cacheDir.absolutePath + "/jewellery/$category")
                if (!destDir.exists()) {
                    destDir.mkdirs()
                }

                val assetManager = context.assets
                // Names are listed relative to the asset folder, so they are joined back to the
                // category path when opened.
                val files = assetManager.list("jewellery/$category") as Array<String>
                for (file in files) {
                    var `in`: InputStream? = null
                    // Each file has its own try, so a failure is logged and the loop goes on to
                    // the next file.
                    try {
                        val outFile = File(destDir, file)
                        // An existing file is kept untouched, even if it differs from the bundled
                        // one.
                        if (!outFile.exists()) {
                                `in` = assetManager.open("jewellery/$category/$file")
                        val out = FileOutputStream(outFile)
                        val copied = copyStream(`in`, out)
                        try {
                            out.close()
                        } catch (e: IOException) {
                            ErrorLogTask().execute("AppConstant - copyBgAssets-out.close", e.localizedMessage)
                        }
                        // A part-copied file is removed, so the next run copies it again.
                        if (!copied) outFile.delete()

                    }
                } catch (e: Exception) {
                ErrorLogTask().execute("AppConstant - copyBgAssets-for loop", e.localizedMessage)
            } finally {
                            // The input stream is closed here for both success and failure. An
                            // error while closing is ignored.
                            if (`in` != null) {
                                try {
                                    `in`.close()
                                } catch (e: IOException) {
                                }
                            }
                        }
                    }
                }

        } catch (e: Exception) {
            ErrorLogTask().execute("AppConstant - copyAssets()", e.localizedMessage)
        }
    }


     // Returns false when reading or writing failed; the failure is logged.
     fun copyStream(`in`: InputStream, out: OutputStream): Boolean {
            try {
                // Data moves in 1024-byte chunks. Only the count actually read is written, so a
                // short last chunk adds no extra bytes.
                val buffer = ByteArray(1024)
                var read:Int = -1
                // also stores the byte count in read before the comparison, and -1 marks end of
                // stream.
                while ((`in`.read(buffer, 0, buffer.size)).also { read = it } != -1) {
            out.write(buffer, 0, read)
        }
                // Neither stream is closed here. The caller owns both.
                return true
            } catch (e: Exception) {
                ErrorLogTask().execute("AppConstant - CopyStream", e.localizedMessage)
                return false
            }
        }

     fun isNetworkAvailable(context: Context): Boolean {
        try {
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetworkInfo = connectivityManager.activeNetworkInfo
            // When there is no active network, the result is null, which reports no connection.
            return if (activeNetworkInfo != null) {
                activeNetworkInfo.isConnected
            } else {
                false
            }
        } catch (e: Exception) {
            ErrorLogTask().execute("AppConstant-isNetworkAvailable", e.localizedMessage)
        }
        // Reached only after an exception, so a failure to check is treated as offline.
        return false
    }
}
