package com.ixritro.photoeditor.womenjewellery

import android.graphics.BitmapFactory
import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import app.jewellery.ErrorLogTask

/** Shows the saved photo whose file the extra "path" names. */
class PhotoActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            setContentView(R.layout.activity_photo)
            (findViewById(R.id.photo) as ImageView).setImageBitmap(BitmapFactory.decodeFile(intent.getStringExtra("path")))
        } catch (e: Exception) {
            ErrorLogTask().execute("PhotoActivity-onCreate", e.localizedMessage)
        }
    }
}
