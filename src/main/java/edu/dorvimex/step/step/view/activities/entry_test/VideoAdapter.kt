/*
 * Lists videos in a RecyclerView, each row showing the course id, the title and a Play/Stop label,
 * with one row at a time treated as active. The first row bound starts as active and shows Stop. A
 * click on a new row sends its formatted link through videoUrlCallBack, while a repeat click on
 * the same row toggles stop and resume through StopCallBack. The fields index, lastClickPos,
 * shouldStopVideo and firstPos carry this state between binds, and every click that changes them
 * calls notifyDataSetChanged so each row's label is redrawn. Both callbacks are force-unwrapped on
 * click, so they must be set before the user taps a row.
 */
package edu.dorvimex.step.step.view.activities.entry_test

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import edu.dorvimex.step.step.R
import edu.dorvimex.step.step.controller.utilities.ApplicationUtils

class VideoAdapter(
    private val context: Context, private val list: List<Video>,
    var firstVideoLink: String
) : RecyclerView.Adapter<VideoAdapter.ViewHolder>() {

    var callback: videoUrlCallBack? = null
    var callbackStop: StopCallBack? = null
    /**
     * When true, the active row shows Play instead of Stop; nothing else reads it.
     */
    var shouldStopVideo = false
    var lastClickPos = -1
    /**
     * Set to 2 on the first bind and to -1 by any click.
     */
    var firstPos = -1
    /**
     * Position of the active row; -1 only until the first bind.
     */
    private var index = -1

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var title: TextView
        var subtitle: TextView
        var endLay: RelativeLayout
        var endLay_Tv: TextView

        init {
            title = itemView.findViewById(R.id.title)
            subtitle = itemView.findViewById(R.id.subtitle)
            endLay = itemView.findViewById(R.id.endLay)
            endLay_Tv = itemView.findViewById(R.id.endLay_Tv)
        }
    }

    /**
     * Returning the position gives every row its own view type, so a holder is never recycled into
     * a different position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View
        val holder: ViewHolder
        view = LayoutInflater.from(context)
            .inflate(R.layout.card_for_videos, parent, false)
        holder = ViewHolder(view)
        return holder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = list[position]
        holder.title.text = data.courseId
        holder.subtitle.text = data.title
        // Whichever position binds first, usually 0, becomes the active row; the check below then
        // draws it the same way.
        if (index == -1) {
            holder.endLay.setBackgroundResource(R.drawable.stop_bg)
            holder.endLay_Tv.setTextColor(Color.parseColor("#e6325c"))
            holder.endLay_Tv.text = "Stop"
            index = position
            firstPos = 2
        }
        if (index == position) {
            if (!shouldStopVideo) {
                holder.endLay.setBackgroundResource(R.drawable.stop_bg)
                holder.endLay_Tv.setTextColor(Color.parseColor("#e6325c"))
                holder.endLay_Tv.text = "Stop"
            } else {
                holder.endLay.setBackgroundResource(R.drawable.child_start_bg)
                holder.endLay_Tv.setTextColor(Color.parseColor("#252980"))
                holder.endLay_Tv.text = "Play"
            }
        } else {
            holder.endLay.setBackgroundResource(R.drawable.child_start_bg)
            holder.endLay_Tv.setTextColor(Color.parseColor("#252980"))
            holder.endLay_Tv.text = "Play"
        }
        // The captured position stays valid because every click path rebinds all rows or returns
        // without changing them.
        holder.itemView.setOnClickListener {
            // Provisional Stop look; the rebind triggered below redraws every row from the updated
            // state.
            holder.endLay.setBackgroundResource(R.drawable.stop_bg)
            holder.endLay_Tv.setTextColor(Color.parseColor("#e6325c"))
            holder.endLay_Tv.text = "Stop"
            // Only applies while firstPos is still 2, meaning no click has happened since the
            // first bind. It only fires for row 0, and any click sets firstPos to -1 so this
            // branch never runs again.
            if (firstPos == 2 && position == 0) {
                // First click on the auto-started first item stops it
                firstPos = -1
                // Makes the next tap on row 0 take the toggle branch with shouldStopVideo true,
                // which sends onComplete(false) to resume.
                lastClickPos = position
                callbackStop!!.onComplete(true)
                shouldStopVideo = true
                holder.endLay.setBackgroundResource(R.drawable.child_start_bg)
                holder.endLay_Tv.setTextColor(Color.parseColor("#252980"))
                holder.endLay_Tv.text = "Play"
                return@setOnClickListener
            } else if (lastClickPos == position) {
                if (shouldStopVideo) {
                    callbackStop!!.onComplete(false)
                    shouldStopVideo = false
                } else {
                    callbackStop!!.onComplete(true)
                    shouldStopVideo = true
                }
            } else {
                // A different row starts fresh, so it is drawn as Stop once it becomes the active
                // row below.
                shouldStopVideo = false
                callback!!.onComplete(ApplicationUtils.getFormattedVideoLink(data.videoLink))
            }
            lastClickPos = position
            index = position
            firstPos = -1
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    interface videoUrlCallBack {
        fun onComplete(url: String)
    }

    interface StopCallBack {
        fun onComplete(shouldStop: Boolean)
    }

    /**
     * Only the row at index changes its label after the rebind.
     */
    fun shouldPauseVideo(shouldPause: Boolean) {
        if (shouldPause) {
            shouldStopVideo = true
        } else {
            shouldStopVideo = false
        }
        notifyDataSetChanged()
    }
}
