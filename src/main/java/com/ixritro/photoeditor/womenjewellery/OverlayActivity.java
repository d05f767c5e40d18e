/*
 * Sets up a photo editing screen with a fixed-size frame, two action buttons and a horizontal
 * strip of overlays. All sizes come from JewelleryAssets.designWidth. Picking an item in the strip
 * decodes that drawable resource and gives it to OverlayView. Both buttons use
 * OverlayClickListener with this activity as the target. Views are looked up through the same lazy
 * id cache as the album screen.
 */
package com.ixritro.photoeditor.womenjewellery;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import app.jewellery.ErrorLogTask;
import app.jewellery.JewelleryAssets;
import app.jewellery.editor.common.OverlayAdapter;

import java.util.HashMap;

public final class OverlayActivity extends AppCompatActivity {
    public HashMap viewCache;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            setContentView(R.layout.activity_overlay);

            AdRequest adRequest = new AdRequest.Builder().build();
            ((AdView) findCachedViewById(R.id.adView)).loadAd(adRequest);

            FrameLayout layoutforsaving = (FrameLayout) findCachedViewById(R.id.layoutforsaving);
            LinearLayout buttonslayout = (LinearLayout) findCachedViewById(R.id.buttonslayout);
            ImageView overlayBtn = (ImageView) findCachedViewById(R.id.overlayBtn);
            ImageView saveBtn = (ImageView) findCachedViewById(R.id.saveBtn);
            RecyclerView overlayRecyclerview = (RecyclerView) findCachedViewById(R.id.overlayRecyclerview);

            // Worked example with designWidth 600: the frame is 600x750 (a 4:5 portrait), the
            // button row is 120 high, and each button is 80x80.
            layoutforsaving.getLayoutParams().width = JewelleryAssets.designWidth;
            // The result is cast to int, which truncates it, so a width of 601 gives a height of
            // 751 rather than 751.25.
            layoutforsaving.getLayoutParams().height = (int) (1.25 * JewelleryAssets.designWidth);
            buttonslayout.getLayoutParams().height = JewelleryAssets.designWidth / 5;
            int width = (int) (JewelleryAssets.designWidth / 7.5);
            overlayBtn.getLayoutParams().width = width;
            overlayBtn.getLayoutParams().height = width;
            saveBtn.getLayoutParams().width = width;
            saveBtn.getLayoutParams().height = width;

            // OverlayClickListener casts the target it receives back to OverlayActivity to reach
            // findCachedViewById.
            overlayBtn.setOnClickListener(new OverlayClickListener(0,this));
            saveBtn.setOnClickListener(new OverlayClickListener(1,this));

           overlayRecyclerview.setLayoutManager(new LinearLayoutManager(this,RecyclerView.HORIZONTAL, false));
            overlayRecyclerview.setAdapter(new OverlayAdapter(this, overlayListener));

        } catch (Exception e) {
            new ErrorLogTask().execute("Second2Activity-onCreate", e.getLocalizedMessage());
        }
    }

    /**
     * Created at construction, so the adapter receives a non-null listener in onCreate.
     */
    public final OverlayListener overlayListener = new OverlayListener() {
        @Override
        public void selectOverlay(int id) {
            // The id is treated as a drawable resource id; decodeResource returns null if it
            // cannot be decoded as a bitmap.
            try {
                ((OverlayView) findCachedViewById(R.id.overlayView)).setOverlay(BitmapFactory.decodeResource(getResources(),id));
            } catch (Exception e) {
                new ErrorLogTask().execute("Second2Activity - setBg", e.getLocalizedMessage());
            }
        }
    };

    /**
     * Same as the album cache: a missing or null entry triggers a fresh findViewById, and the
     * result is stored.
     */
    public View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    /**
     * Called with the resource id of the overlay image picked in the strip.
     */
    public interface OverlayListener {
        void selectOverlay(int id);
    }

}
