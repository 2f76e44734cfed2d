/*
 * Shows one card per day entry in a RecyclerView, each card holding either a holiday panel or a
 * nested list of work items. onBindViewHolder formats the date, picks the panel from workType,
 * sets the colours from isEnable, then splits the comma-separated video and worksheet fields into
 * WorkBatchModel items and gives them to a new ChildAdapter. The listChild and adapter fields are
 * rebuilt on every bind, so arrangeDataTypeAccordingToDataAvailable must run only after listChild
 * is reset. Taps in a child list reach the outer callback only if the day has isEnable == 1 or
 * access is true. updateList swaps the whole list and redraws every row.
 */
package edu.dorvimex.step.step.view.activities.entry_test

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import edu.dorvimex.step.step.R
import edu.dorvimex.step.step.controller.utilities.ApplicationUtils
import edu.dorvimex.step.step.controller.utilities.Callback

/**
 * When access is true, taps in child lists are forwarded even for days whose isEnable is not 1.
 */
class WeekdaysAdapter(private val context: Context, val access :Boolean, private var list: ArrayList<weekdays_receiver>, private val callback: Callback) :
    RecyclerView.Adapter<WeekdaysAdapter.childViewHolder>() {
    private lateinit var adapter: ChildAdapter
    /**
     * Collects the child items for the row currently being bound, and is replaced at the start of
     * each bind.
     */
    private var listChild : ArrayList<WorkBatchModel>
    init {
        listChild = ArrayList<WorkBatchModel>()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): childViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.card_for_weekdays, parent, false)
        return childViewHolder(v)
    }

    override fun getItemCount(): Int {
        return list.size
    }


    /**
     * Replaces the list reference without diffing, so every visible row is bound again.
     */
    fun updateList(list: ArrayList<weekdays_receiver>) {
        this.list = list
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: childViewHolder, position: Int) {
        val weekdays_receiver = list[position]
        val date = ApplicationUtils.getFormattedString(weekdays_receiver.dated)
        holder.day.text = ApplicationUtils.getFormattedStringday(weekdays_receiver.dated)
        holder.date.text = date
        holder.dayName.text = weekdays_receiver.fullName
        // Stored on the holder so the colour check below can read it; null is not 0, so a null
        // value gets the active colours.
        holder.isEnable = weekdays_receiver.isEnable
        if (weekdays_receiver.workType != null) {
            // Both spellings count as a holiday; a holiday shows the second panel and hides the
            // child list.
            if (weekdays_receiver.workType == "Holidy" || weekdays_receiver.workType == "Holiday") {
                holder.secondLay.visibility = View.VISIBLE
                if (weekdays_receiver.fullName != null) {
                    holder.holidayKind.text = weekdays_receiver.fullName
                }
                holder.par_lay.visibility = View.GONE
            } else {
                holder.secondLay.visibility = View.GONE
                holder.par_lay.visibility = View.VISIBLE
            }

        } else {
            holder.secondLay.visibility = View.GONE
            holder.par_lay.visibility = View.VISIBLE
        }
        if (holder.isEnable == 0) {
            holder.view_Active.setBackgroundResource(R.color.inactive_color)
            holder.day.setTextColor(Color.parseColor("#8f97a3"))
            holder.date.setTextColor(Color.parseColor("#8f97a3"))
            holder.dayName.setTextColor(Color.parseColor("#8f97a3"))
        } else {
            holder.view_Active.setBackgroundResource(R.color.active_color)
            holder.day.setTextColor(Color.parseColor("#252980"))
            holder.date.setTextColor(Color.parseColor("#252980"))
            holder.dayName.setTextColor(Color.parseColor("#252980"))
        }

        // Each bind needs a new list because the ChildAdapter created below keeps this reference,
        // and reusing it would mix in items from the previous row.
        listChild = ArrayList()
        if (weekdays_receiver.video != null) {
            // fullName must be non-null whenever video or workSheet is set, or the !! throws.
            arrangeDataTypeAccordingToDataAvailable(weekdays_receiver.video as String,weekdays_receiver.workDayId,"video",weekdays_receiver.dated,weekdays_receiver.fullName!!)
        }
        if (weekdays_receiver.workSheet != null) {
            arrangeDataTypeAccordingToDataAvailable(weekdays_receiver.workSheet as String,weekdays_receiver.workDayId,"worksheet",weekdays_receiver.dated,weekdays_receiver.fullName!!)
        }
        // A null isEnable gets the active colours, as the row's above. The wrapper forwards a tap
        // only if the day is enabled or access is true.
        adapter = ChildAdapter(listChild,weekdays_receiver.isEnable ?: 1,object :Callback{
            override fun onComplete(o: Any?) {
                if (weekdays_receiver.isEnable != null && weekdays_receiver.isEnable == 1) {
                    callback.onComplete(o)
                } else if (access) {
                    callback.onComplete(o)
                }
            }
        })
        // Nested scrolling is turned off so the outer list does the scrolling; the layout manager
        // and adapter are set again on each bind because holders are recycled.
        holder.par_lay.setHasFixedSize(true)
        holder.par_lay.layoutManager = LinearLayoutManager(context)
        holder.par_lay.isNestedScrollingEnabled = false
        holder.par_lay.adapter = adapter


    }
    /**
     * Adds one WorkBatchModel per comma-separated part, keeping their order; "a,b,c" of type
     * "video" gives three items. Parts are not trimmed, so " b" keeps its leading space.
     */
    private fun arrangeDataTypeAccordingToDataAvailable(data: String,workId : String,type: String,dated : String,fullName : String) {
        val list: List<String>
        list = data.split(",")
        for (name in list) {
            listChild.add(WorkBatchModel(type,workId,name,fullName,dated))
        }
    }



    /**
     * Looks up the card's views once when the card is inflated, so binding does not search the
     * layout again.
     */
    inner class childViewHolder(itemview: View) : RecyclerView.ViewHolder(itemview) {
        var day: TextView
        var date: TextView
        var dayName: TextView
        var par_lay:RecyclerView
        var holidayKind:TextView
        var secondLay:RelativeLayout
        var view_Active: View
        var isEnable: Int? = null
        init {
            day = itemview.findViewById(R.id.day)
            date = itemview.findViewById(R.id.date)
            dayName = itemview.findViewById(R.id.dayName)
            par_lay = itemview.findViewById(R.id.parent_layout)
            secondLay = itemview.findViewById(R.id.SecondLay)
            holidayKind = itemview.findViewById(R.id.HolidayKind)
            view_Active = itemview.findViewById(R.id.view_Active)
        }
    }
}
