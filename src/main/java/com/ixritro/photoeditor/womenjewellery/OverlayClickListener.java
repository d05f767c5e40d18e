/*
 * Handles both buttons of the overlay screen, with the action chosen by the id fixed at
 * construction. Case 1 renders the frame at its current on-screen size into a bitmap. It writes
 * that bitmap as JPEG to a fixed file in the cache directory and then starts DrawActivity. The
 * target is cast to OverlayActivity on every click.
 */
package com.ixritro.photoeditor.womenjewellery;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.jewellery.ErrorLogTask;

import java.io.File;
import java.io.FileOutputStream;

// id 0 toggles the overlay list, id 1 saves the layout and opens DrawActivity
public final class OverlayClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        // This lookup and cast run before the switch and outside the try, for both ids.
        LinearLayout overlay_Layout = (LinearLayout) ((OverlayActivity) target).findCachedViewById(R.id.overlay_Layout);
        switch (id) {
            case 0:
                // Only VISIBLE switches to GONE; GONE or INVISIBLE switches to VISIBLE.
                overlay_Layout.setVisibility(overlay_Layout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case 1:
                overlay_Layout.setVisibility(View.GONE);
                OverlayActivity activity = (OverlayActivity) target;
                try {
                    //saving layout
                    FrameLayout layoutforsaving = (FrameLayout) activity.findCachedViewById(R.id.layoutforsaving);
                    // Both values are 0 before the first layout pass; createBitmap then throws,
                    // and the exception is caught and logged below.
                    int width = layoutforsaving.getWidth();
                    int height = layoutforsaving.getHeight();
                    Bitmap savedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    //need to take screenshot of layout
                    layoutforsaving.draw(new Canvas(savedBitmap));

                    //Creating a new file
                    File cacheDir = activity.getCacheDir();
                    // The file name is fixed, so each save overwrites the previous one.
                    String mypath = cacheDir.getAbsolutePath() + "/save2.jpg";
                    File mfile = new File(mypath);
                    FileOutputStream out = new FileOutputStream(mfile);
                    // JPEG at quality 75 keeps no alpha channel, so transparent pixels are not
                    // preserved.
                    savedBitmap.compress(Bitmap.CompressFormat.JPEG, 75, out);
                    out.flush();
                    out.close();

                    // No extras are passed; the saved image is reachable only through the fixed
                    // cache path.
                    Intent i = new Intent(activity, DrawActivity.class);
                    activity.startActivity(i);

                } catch (Exception e) {
                    new ErrorLogTask().execute("Second2Activity - save", e.getLocalizedMessage());
                }
                break;
        }

    }

    /**
     * 0 selects the toggle action and 1 selects the save action; any other value does nothing
     * after the lookup.
     */
    public final int id;

    /**
     * Must be an OverlayActivity, because onClick casts it without checking.
     */
    public final Object target;

    public OverlayClickListener(int id, Object target) {
        this.id = id;
        this.target = target;
    }

}
