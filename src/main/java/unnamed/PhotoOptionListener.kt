package unnamed

import android.app.Dialog
import android.content.Intent
import android.provider.MediaStore
import android.view.View
import androidx.core.content.FileProvider
import app.jewellery.ErrorLogTask
import com.ixritro.photoeditor.womenjewellery.R
import com.ixritro.photoeditor.womenjewellery.SecondActivity
import java.io.File

/**
 * The photo dialog's buttons: 0 has the camera write cacheDir/photo.jpg, 1 picks an image from
 * the gallery. SecondActivity.onActivityResult takes either on to cropping.
 */
class PhotoOptionListener(val index: Int, val activity: SecondActivity, val dialog: Dialog) : View.OnClickListener {
    override fun onClick(v: View) {
        try {
            dialog.dismiss()
            when (index) {
                0 -> {
                    val photoFile = File(activity.cacheDir.absolutePath + "/photo.jpg")
                    val uri = FileProvider.getUriForFile(activity, activity.getString(R.string.fileprovider_authorities), photoFile)
                    val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                    activity.startActivityForResult(intent, activity.cameraRequestCode)
                }
                1 -> activity.startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), activity.galleryRequestCode)
            }
        } catch (e: Exception) {
            ErrorLogTask().execute("PhotoOptionListener - onClick", e.localizedMessage)
        }
    }
}
