/*
 * Shows ResourceModel rows as cards, with fullName as the title and courseId in the second text
 * view. Tapping a card passes that row's model to callback.onComplete. updateList swaps in a whole
 * new list and redraws everything.
 */
package edu.dorvimex.step.step.view.activities.entry_test

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import edu.dorvimex.step.step.R
import edu.dorvimex.step.step.controller.utilities.Callback
import edu.dorvimex.step.step.view.customview.font.RobotoTextView

class ResourcesScheduleAdapter(private val context: Context, private var list: ArrayList<ResourceModel>, private val callback: Callback): RecyclerView.Adapter<ResourcesScheduleAdapter.childViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): childViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.card_for_resources, parent, false)
        return childViewHolder(view)
    }
    /**
     * Keeps the given list itself rather than a copy, then refreshes every row without item
     * animations.
     */
    fun updateList(list: ArrayList<ResourceModel>){
        this.list=list
        notifyDataSetChanged()
    }
    override fun onBindViewHolder(holder: childViewHolder, position: Int) {
        val child = list[position]
        holder.title.text = child.fullName
        holder.sbjName.text = child.courseId
        // The listener captures the model bound at this moment, so a recycled card reports its
        // current row.
        holder.itemView.setOnClickListener {
            callback.onComplete(child)
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }
    /**
     * The two text views are looked up once per holder and reused on every bind.
     */
    inner class childViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var title: RobotoTextView = view.findViewById<RobotoTextView>(R.id.inner_sbj)
        var sbjName: RobotoTextView = view.findViewById(R.id.inner_sbj1)

    }
}
