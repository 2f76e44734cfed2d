/*
 * Shows week labels in a RecyclerView and keeps one of them highlighted. The selected row gets the
 * dark color and a visible bottom view, while the others are grey with that view hidden.
 * lastActivePosition is the only selection state. Clicks and setLastActivePositon change it and
 * redraw every row, and a click also reports the week text and position to CallbackWeek.
 */
package edu.dorvimex.step.step.view.activities.entry_test

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import edu.dorvimex.step.step.R
import edu.dorvimex.step.step.controller.utilities.CallbackWeek

import java.util.ArrayList

class NoOfWeeksAdapter(
   private val context: Context,
   private var list: ArrayList<String>,
   private val callback: CallbackWeek
) :
   RecyclerView.Adapter<NoOfWeeksAdapter.childViewHolder>() {

   /**
    * -1 means nothing has been chosen yet. The first bind switches it to 0, so week 0 starts out
    * selected.
    */
   private var lastActivePosition: Int = -1

   override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): childViewHolder {
      return childViewHolder(
         LayoutInflater.from(parent.context).inflate(R.layout.card_for_week, parent, false)
      )
   }

   fun setLastActivePositon(position: Int) {
      lastActivePosition = position
      notifyDataSetChanged()
   }

   /**
    * Replaces the list without resetting lastActivePosition, so the same index stays selected in
    * the new list.
    */
   fun updateList(list: ArrayList<String>) {
      this.list = list
      notifyDataSetChanged()
   }

   fun getLastActiveposition(): Int {
      return lastActivePosition
   }

   override fun onBindViewHolder(holder: childViewHolder, position: Int) {
      val week = list[position]

      week?.let {
         holder.week.text = it
      }

      if (lastActivePosition == -1) {
         holder.week.setTextColor(Color.parseColor("#252980"))
         holder.label.visibility = View.VISIBLE
         lastActivePosition = 0
      }

      if (lastActivePosition == position) {
         holder.week.setTextColor(Color.parseColor("#252980"))
         holder.label.visibility = View.VISIBLE
      } else {
         holder.week.setTextColor(Color.parseColor("#9ea1aa"))
         holder.label.visibility = View.GONE
      }

      // position is captured at bind time. notifyDataSetChanged rebinds every row, which clears
      // the old highlight, and then the callback receives that row's week text and index.
      holder.itemView.setOnClickListener {
         lastActivePosition = position

         notifyDataSetChanged()
         callback.onComplete(week, position)
      }
   }

   override fun getItemCount(): Int {
      return list.size
   }

   inner class childViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
      var week = itemView.findViewById<TextView>(R.id.username)
      var label = itemView.findViewById<View>(R.id.bottomView)
   }
}
