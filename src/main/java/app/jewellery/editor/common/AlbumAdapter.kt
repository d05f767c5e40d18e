package app.jewellery.editor.common

import android.graphics.BitmapFactory
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.ixritro.photoeditor.womenjewellery.AlbumActivity
import com.ixritro.photoeditor.womenjewellery.R

/** The album grid: each saved photo with its open (tap), share and wallpaper actions. */
class AlbumAdapter(val activity: AlbumActivity, val listener: AlbumActivity.AlbumListener, val paths: List<String>) :
    RecyclerView.Adapter<AlbumAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val photo = view.findViewById(R.id.albumPhoto) as ImageView
        val share = view.findViewById(R.id.shareBtn) as View
        val wallpaper = view.findViewById(R.id.wallpaperBtn) as View
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(activity.layoutInflater.inflate(R.layout.item_album, parent, false))

    override fun getItemCount() = paths.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val path = paths[position]
        // A quarter of each side is enough for a two-column grid.
        holder.photo.setImageBitmap(BitmapFactory.decodeFile(path, BitmapFactory.Options().apply { inSampleSize = 4 }))
        holder.photo.setOnClickListener { listener.openPhoto(path) }
        holder.share.setOnClickListener { listener.shareImage(path) }
        holder.wallpaper.setOnClickListener { listener.setAsWallpaper(path) }
    }
}
