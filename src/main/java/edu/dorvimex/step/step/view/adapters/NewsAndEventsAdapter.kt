/*
 * Fills a RecyclerView with news and event items, showing the title and date in each row and
 * passing a tapped item to the clickListener given at construction. Each holder looks up its two
 * TextViews once when the row is created, and onBindViewHolder then only sets their text and the
 * click handler.
 */
package edu.dorvimex.step.step.view.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import edu.dorvimex.step.step.R
import edu.dorvimex.step.step.controller.utilities.inflateView
import edu.dorvimex.step.step.model.Model

class NewsAndEventsAdapter(val items: List<Model.NewsAndEvents>, val clickListener: (Model.NewsAndEvents) -> Unit) : RecyclerView.Adapter<NewsAndEventsAdapter.NewsAndEventsViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewsAndEventsViewHolder {

        return NewsAndEventsViewHolder(parent.inflateView(R.layout.single_row_news_and_events))

    }


    override fun onBindViewHolder(holder: NewsAndEventsViewHolder, position: Int) {
        holder.textViewEventTitle.text = items[position].title
        holder.textViewDate.text = items[position].date

        // The lambda captures the position at bind time, so a tap reports the item that was at
        // that position when the row was last bound.
        holder.itemView.setOnClickListener {
            clickListener(items[position])

        }
    }


    override fun getItemCount(): Int {
        return items.size
    }



    class NewsAndEventsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        val textViewEventTitle: TextView = itemView.findViewById(R.id.tv_news_events_single_row)
        val textViewDate: TextView = itemView.findViewById(R.id.tv_date_news_events_single_row)



        /**
         * This holder-level handler does nothing; taps are handled by the listener set in
         * onBindViewHolder.
         */
        override fun onClick(v: View?) {}
    }
}
