/*
 * Renders a list of WorkBatchModel rows, picking an icon and a start-button style from each item's
 * name and showing every row in muted colours when enable is 0. Tapping a row stores its position
 * in lastActivePosition, rebinds the whole list and passes that row's model to the Callback. Code
 * outside the adapter can also set and read the stored position through the setter and getter.
 * Binding itself never reads that position, so rows look the same whether or not they are active.
 */
package edu.dorvimex.step.step.view.activities.entry_test

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import edu.dorvimex.step.step.R
import edu.dorvimex.step.step.controller.utilities.Callback

/**
 * enable applies to every row alike: 0 selects the w-suffixed drawables with grey text, and any
 * other value selects the normal drawables.
 */
class ChildAdapter(
    private val list: ArrayList<WorkBatchModel>,
    private val enable: Int,
    private val callback: Callback
) : RecyclerView.Adapter<ChildAdapter.childViewHolder>() {

    /**
     * Starts at -1, meaning no row has been tapped or set yet.
     */
    private var lastActivePosition = -1

    /**
     * Looks up the row's child views once per inflated layout, so each bind reuses them.
     */
    inner class childViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var img: ImageView = itemView.findViewById(R.id.img)
        var sbj: TextView = itemView.findViewById(R.id.sbj)
        var view: View = itemView.findViewById(R.id.bottomVie)
        var endLay: RelativeLayout = itemView.findViewById(R.id.endLay)
        var endLay_Tv: TextView = itemView.findViewById(R.id.endLay_Tv)
    }

    /**
     * Inflates with attachToRoot false because RecyclerView attaches the row view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): childViewHolder {
        val v =
            LayoutInflater.from(parent.context).inflate(R.layout.child_lesson_plan, parent, false)
        return childViewHolder(v)
    }

    /**
     * Only stores the value; no rebind or callback follows.
     */
    fun setLastActivePositon(position: Int) {
        lastActivePosition = position
    }

    fun getLastActiveposition(): Int {
        return lastActivePosition
    }

    override fun onBindViewHolder(holder: childViewHolder, position: Int) {
        val model = list[position]
        // A row with a null name keeps the text and styling of whatever item its recycled holder
        // showed before.
        model.name?.let { s ->
            holder.sbj.text = s

            // Names are matched exactly and case-sensitively; an unmatched name sets only the
            // title and leaves the old icon and colours. Orientation and Lecture share the video
            // icons.
            when (s) {
                "WorkSheet" -> {
                    if (enable == 0) {
                        holder.img.setBackgroundResource(R.drawable.ic_dbworksheetw)
                        holder.endLay.setBackgroundResource(R.drawable.child_start_bg_w)
                        holder.endLay_Tv.setTextColor(Color.parseColor("#8f97a3"))
                    } else {
                        holder.img.setBackgroundResource(R.drawable.ic_dbworksheet)
                        holder.endLay.setBackgroundResource(R.drawable.child_start_bg)
                        holder.endLay_Tv.setTextColor(Color.parseColor("#252980"))
                    }
                }
                "Test" -> {
                    if (enable == 0) {
                        holder.endLay.setBackgroundResource(R.drawable.child_start_bg_w)
                        holder.img.setBackgroundResource(R.drawable.ic_dbtestw)
                        holder.endLay_Tv.setTextColor(Color.parseColor("#8f97a3"))
                    } else {
                        holder.img.setBackgroundResource(R.drawable.ic_dbtest)
                        holder.endLay.setBackgroundResource(R.drawable.child_start_bg)
                        holder.endLay_Tv.setTextColor(Color.parseColor("#252980"))
                    }
                }
                "Orientation" -> {
                    if (enable == 0) {
                        holder.img.setBackgroundResource(R.drawable.ic_dbvideow)
                        holder.endLay.setBackgroundResource(R.drawable.child_start_bg_w)
                        holder.endLay_Tv.setTextColor(Color.parseColor("#8f97a3"))
                    } else {
                        holder.img.setBackgroundResource(R.drawable.ic_dbvideo)
                        holder.endLay.setBackgroundResource(R.drawable.child_start_bg)
                        holder.endLay_Tv.setTextColor(Color.parseColor("#252980"))
                    }
                }
                "Lecture" -> {
                    if (enable == 0) {
                        holder.img.setBackgroundResource(R.drawable.ic_dbvideow)
                        holder.endLay.setBackgroundResource(R.drawable.child_start_bg_w)
                        holder.endLay_Tv.setTextColor(Color.parseColor("#8f97a3"))
                    } else {
                        holder.img.setBackgroundResource(R.drawable.ic_dbvideo)
                        holder.endLay.setBackgroundResource(R.drawable.child_start_bg)
                        holder.endLay_Tv.setTextColor(Color.parseColor("#252980"))
                    }
                }
                "Discussion" -> {
                    if (enable == 0) {
                        holder.img.setBackgroundResource(R.drawable.ic_dbdiscussionw)
                        holder.endLay.setBackgroundResource(R.drawable.child_start_bg_w)
                        holder.endLay_Tv.setTextColor(Color.parseColor("#8f97a3"))
                    } else {
                        holder.img.setBackgroundResource(R.drawable.ic_dbdiscussion)
                        holder.endLay.setBackgroundResource(R.drawable.child_start_bg)
                        holder.endLay_Tv.setTextColor(Color.parseColor("#252980"))
                    }
                }
            }
        }

        // The divider is hidden below the last row
        if (position == list.size - 1) {
            holder.view.visibility = View.GONE
        } else {
            holder.view.visibility = View.VISIBLE
        }

        // The listener captures this bind's position and model, and since notifyDataSetChanged
        // rebinds every visible row, the listeners are rebuilt after each tap.
        holder.itemView.setOnClickListener {
            lastActivePosition = position
            // Rebinds every row rather than only the previously active row and the new one.
            notifyDataSetChanged()
            callback.onComplete(model)
        }
    }


    /**
     * The count follows the list passed in, so changes to that list show up only after a notify
     * call.
     */
    override fun getItemCount(): Int {
        return list.size
    }
}
