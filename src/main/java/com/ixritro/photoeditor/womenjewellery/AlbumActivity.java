/*
 * Lists the .jpg photos saved in the app's external Pictures/photos folder as a two-column grid
 * and handles three per-photo actions: open, share and set as wallpaper. The adapter gets the
 * photo paths from loadPhotoPaths and calls back into the listener with a photo's absolute path.
 * Every view lookup goes through findCachedViewById, which fills a lazily created id-to-view map.
 * Failures are sent to ErrorLogTask instead of being thrown.
 */
package com.ixritro.photoeditor.womenjewellery;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import app.jewellery.editor.common.AlbumAdapter;
import app.jewellery.ErrorLogTask;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public final class AlbumActivity extends AppCompatActivity {
    public static final int DEFAULT_FLAG = 0;
    /**
     * Created on the first lookup and keyed by the boxed resource id; it holds only views from the
     * current content layout.
     */
    public HashMap viewCache;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       
        try {
            // Must run before any lookup, because findViewById on a view that is not in the layout
            // yet returns null.
            setContentView(R.layout.activity_album);
            ((RecyclerView) findCachedViewById(R.id.albumRecyclerview)).setLayoutManager(new GridLayoutManager(this, 2));
            ((RecyclerView) findCachedViewById(R.id.albumRecyclerview)).setAdapter(new AlbumAdapter(this, listener, loadPhotoPaths()));
            AdRequest adRequest = new AdRequest.Builder().build();
            ((AdView) findCachedViewById(R.id.adView)).loadAd(adRequest);
        }
        catch (Exception e){new ErrorLogTask().execute("AlbumActivity-onCreate", e.getLocalizedMessage());}
    }

    /**
     * Field initializers run at construction, so this listener already exists when onCreate hands
     * it to the adapter.
     */
    public final AlbumListener listener = new AlbumListener() {
        @Override
        public void openPhoto(String path) {
            try {
                Intent photoIntent = new Intent(AlbumActivity.this, PhotoActivity.class);
                photoIntent.putExtra("path", path);
                startActivity(photoIntent);
            } catch (Exception e) {
                new ErrorLogTask().execute("AlbumActivity - photoSelected-Click", "" + e.getMessage());
            }
        }

        @Override
        public void shareImage(String path) {
            try {
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                // If the file is missing, the stream extra is null and only the text is shared.
                // Above API 22 the URI comes from FileProvider with the authority string resource.
                File file = new File(path);
                // content URI on newer devices, plain file URI before that
                shareIntent.putExtra(Intent.EXTRA_STREAM,
                        file.exists()
                                ? Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1
                                ? FileProvider.getUriForFile(AlbumActivity.this, getString(R.string.fileprovider_authorities), file)
                                : Uri.fromFile(file) : null);
                shareIntent.putExtra(Intent.EXTRA_TEXT,
                        "\n Let me recommend you this application\n\n" +
                                "https://play.google.com/store/apps/details?id=" + getPackageName() + "\n\n");
                shareIntent.setType("image/png");
                startActivity(Intent.createChooser(shareIntent, "Send to..."));
            } catch (Exception e) {
                new ErrorLogTask().execute("AlbumActivity - moreshare", "" + e.getMessage());
            }
        }

        @Override
        public void setAsWallpaper(String path) {
            // The application context is used, so the manager is not bound to this activity
            // instance.
            WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getApplicationContext());
            try {
                // Decodes the whole file into memory at full size before giving it to the
                // wallpaper service.
                myWallpaperManager.setBitmap(BitmapFactory.decodeFile(path));
                // Reached only if setBitmap returns without throwing.
                Toast.makeText(AlbumActivity.this, "Set image as wallpaper.", Toast.LENGTH_SHORT).show();
            } catch (IOException e) {
                e.printStackTrace();
                new ErrorLogTask().execute("AlbumActivity - Set as wall", e.getLocalizedMessage());
            } catch (Exception e) {
                e.printStackTrace();
                new ErrorLogTask().execute("AlbumActivity - Set as wall", e.getLocalizedMessage());
            }
        }
    };

    public View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        // An absent key and a stored null both count as a miss, so a view that was not found is
        // looked up again on the next call.
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    /**
     * Never returns null. The list is empty when the folder is missing (it is then created),
     * empty, unreadable, or when any step throws.
     */
    public final ArrayList<String> loadPhotoPaths() {
        ArrayList<String> photoPaths = new ArrayList<>();
        try {
            // getExternalFilesDir returns null when shared storage is unavailable, and the
            // resulting exception is caught below.
            String filePath = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
            File parentlocation = new File(filePath);
            File photoLocationpath = new File(parentlocation, "photos");

            if (photoLocationpath.exists()) {
                File[] files = photoLocationpath.listFiles();
                // listFiles returns null if the path is not a directory or cannot be read.
                if (files == null || files.length == 0) return photoPaths;
                else for (File ff : files) {
                    // The suffix match is case-sensitive, so "a.JPG" and "a.png" are skipped.
                    if (ff.getAbsolutePath().endsWith(".jpg")) photoPaths.add(ff.getAbsolutePath());}
            } else photoLocationpath.mkdirs();

            // The whole path is compared as a string, character by character, so "9.jpg" comes
            // before "10.jpg" and "b.jpg" comes before "a.jpg".
            Collections.sort(photoPaths, ReverseOrderComparator.INSTANCE); // descending order
            return photoPaths;

        } catch (Exception e) {
            new ErrorLogTask().execute("SuitsListFragment-getSuitsFromStorage", e.getLocalizedMessage());
            return photoPaths;
        }
    }

    /**
     * Each callback receives the absolute path of one photo from the list built by loadPhotoPaths.
     */
    public interface AlbumListener {
        void openPhoto(String path);
        void shareImage(String path);
        void setAsWallpaper(String path);
    }
}
