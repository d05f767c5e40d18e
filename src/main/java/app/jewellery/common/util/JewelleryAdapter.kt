package app.jewellery.common.util

import android.graphics.BitmapFactory
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.jewellery.JewelleryAssets
import com.ixritro.photoeditor.womenjewellery.R
import com.ixritro.photoeditor.womenjewellery.SecondActivity

/**
 * The jewellery grid. It reads JewelleryAssets.categories on every bind, so the caller replaces
 * that list and calls notifyDataSetChanged. A tap hands the item's path to the listener.
 */
class JewelleryAdapter(val activity: SecondActivity, val listener: SecondActivity.ImagePathListener) :
    RecyclerView.Adapter<JewelleryAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val image = view.findViewById(R.id.itemImage) as ImageView
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(activity.layoutInflater.inflate(R.layout.item_image, parent, false))

    override fun getItemCount() = JewelleryAssets.categories.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val path = JewelleryAssets.categories[position]
        holder.image.setImageBitmap(BitmapFactory.decodeFile(path))
        holder.image.setOnClickListener { listener.onPathSelected(path) }
    }
}
