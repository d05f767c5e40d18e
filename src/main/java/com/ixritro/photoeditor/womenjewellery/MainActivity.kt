package com.ixritro.photoeditor.womenjewellery

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.jewellery.ErrorLogTask
import app.jewellery.JewelleryAssets

/**
 * The start screen. It sets JewelleryAssets going (preferences, the display's size, the bundled
 * jewellery copied to cacheDir); the pulsing start button opens the editor, the album button the
 * saved photos.
 */
class MainActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            setContentView(R.layout.activity_main)
            JewelleryAssets.pref = getSharedPreferences("jewellery", MODE_PRIVATE)
            JewelleryAssets.designWidth = resources.displayMetrics.widthPixels
            JewelleryAssets.designHeight = resources.displayMetrics.heightPixels
            JewelleryAssets.copyAssets(this)

            val startBtn = findViewById(R.id.startBtn) as View
            startBtn.startAnimation(JewelleryAssets.createPulseAnimation())
            startBtn.setOnClickListener { startActivity(Intent(this, SecondActivity::class.java)) }
            (findViewById(R.id.albumBtn) as View).setOnClickListener { startActivity(Intent(this, AlbumActivity::class.java)) }
        } catch (e: Exception) {
            ErrorLogTask().execute("MainActivity-onCreate", e.localizedMessage)
        }
    }
}
