/*
 * Binds a list of Worksheet items into card_selection_subjs rows, each showing the course name,
 * the worksheet title and a course icon. Tapping a row stores its position in lastActivePosition,
 * rebinds every row and passes the tapped Worksheet to the caller's Callback, which decides what
 * happens next. The list is never changed here, so the item count and positions follow the list
 * the adapter was built with.
 */
package edu.dorvimex.step.step.view.activities.entry_test

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import edu.dorvimex.step.step.R
import edu.dorvimex.step.step.controller.utilities.Callback

class SelectSubjAdapter(private val list: List<Worksheet>, private val callback: Callback) : RecyclerView.Adapter<SelectSubjAdapter.childViewHolder>() {
    /**
     * -1 means no row has been tapped yet; callers can also set it through setLastActivePositon.
     */
    private var lastActivePosition = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): childViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.card_selection_subjs, parent, false)
        return childViewHolder(view)
    }

    fun setLastActivePositon(position: Int) {
        this.lastActivePosition = position
    }

    fun getLastActiveposition(): Int {
        return lastActivePosition
    }

    override fun onBindViewHolder(holder: childViewHolder, position: Int) {

        val data = list[position]

        // Rows whose courseId is null keep whatever text and icon the reused view already had.
        if (data.courseId != null) {
            holder.sbj.text = data.courseId
            holder.subTitle.text = data.title
            // Only these exact course names set an icon, and both mathematics names share one
            // drawable. Any other name leaves the background unchanged.
            when (data.courseId) {
                "English" -> holder.img.setBackgroundResource(R.drawable.ic_workenglish)
                "Computer Science" -> holder.img.setBackgroundResource(R.drawable.ic_workcomputer)
                "Physics" -> holder.img.setBackgroundResource(R.drawable.ic_workphysics)
                "Chemistry" -> holder.img.setBackgroundResource(R.drawable.ic_workchemistry)
                "Biology" -> holder.img.setBackgroundResource(R.drawable.ic_workbio)
                "G. Mathematics" -> holder.img.setBackgroundResource(R.drawable.ic_workmath)
                "Mathematics" -> holder.img.setBackgroundResource(R.drawable.ic_workmath)
            }
        }
        // The listener captures this bind's position and data; notifyDataSetChanged rebinds every
        // row, so each listener is replaced by a new one.
        holder.itemView.setOnClickListener {
            lastActivePosition = position
            notifyDataSetChanged()
            callback.onComplete(data)
        }

    }

    override fun getItemCount(): Int {
        return list.size
    }

    inner class childViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var img: ImageView
        var sbj: TextView
        var subTitle: TextView

        init {
            img = itemView.findViewById(R.id.img)
            sbj = itemView.findViewById(R.id.sbj)
            subTitle = itemView.findViewById(R.id.Subsbj)
        }
    }
}
