package app.jewellery.editor.common

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.ixritro.photoeditor.womenjewellery.OverlayActivity
import com.ixritro.photoeditor.womenjewellery.R

/** The overlay list: one item per overlay drawable; a tap hands its id to selectOverlay. */
class OverlayAdapter(val activity: OverlayActivity, val listener: OverlayActivity.OverlayListener) :
    RecyclerView.Adapter<OverlayAdapter.Holder>() {

    val overlays = intArrayOf(R.drawable.overlay1, R.drawable.overlay2)

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val image = view.findViewById(R.id.itemImage) as ImageView
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(activity.layoutInflater.inflate(R.layout.item_image, parent, false))

    override fun getItemCount() = overlays.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.image.setImageResource(overlays[position])
        holder.image.setOnClickListener { listener.selectOverlay(overlays[position]) }
    }
}
