/*
 * Shows subjects as cards that always carry their coloured icon, rounded background and name; the
 * selected row differs only by a separator view being visible, tinted to match the subject.
 * Selection works as in SubjectsAdapter: one index shared by all rows defaults to row 0 on the
 * first bind. A tap moves the index and rebinds the whole list, then passes the tapped position to
 * the callback.
 */
package edu.dorvimex.aims.ui.student_portal.dashboard

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import edu.dorvimex.step.step.R
import edu.dorvimex.step.step.controller.utilities.Callback
import edu.dorvimex.step.step.view.activities.entry_test.TestModel

/**
 * Binds the items of list in order, inflating a card_for_tests card for each row.
 */
class SubjectsTestAdapter(
    private val context: Context,
    private val list: ArrayList<TestModel>,
    private val callback: Callback
) : RecyclerView.Adapter<SubjectsTestAdapter.childViewHolder>() {

    /**
     * -1 means no selection yet; the first bind sets it to 0.
     */
    private var lastActivePosition = -1

    /**
     * Stores the index without redrawing, so a rebind is needed before it shows; -1 falls back to
     * row 0 on the next bind.
     */
    fun setLastActivePositon(position: Int) {
        lastActivePosition = position
    }

    /**
     * This card has no disabled layout, so only activeView marks the selected row.
     */
    inner class childViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal val active_layout: RelativeLayout = itemView.findViewById(R.id.active_layout)
        internal val active_img: ImageView = itemView.findViewById(R.id.active_img)
        internal val active_text: TextView = itemView.findViewById(R.id.subjActName)

        /**
         * Tinted per subject in setData on every row, but visible only on the selected one.
         */
        internal val activeView: View = itemView.findViewById(R.id.viewSeperator)



        /**
         * hide = true uses GONE, so the separator takes no space on unselected cards.
         */
        fun shouldHideActiveLayout(hide: Boolean) {
            if (hide) {
                activeView.visibility = View.GONE
            } else {
                activeView.visibility = View.VISIBLE
            }
        }

        /**
         * isActiveImage is not read; every row gets the same coloured drawables, and the selected
         * state comes only from shouldHideActiveLayout.
         */
        fun setData(child: TestModel, isActiveImage: Boolean) {
            val showName = { name: String -> active_text.text = name }



            // Exact match on seven names, for example "English" gives the green round background
            // and a green_bg separator; any other courseId sets nothing, so a recycled card keeps
            // its previous icon, colours and name.
            when (child.courseId) {
                "Mathematics" -> {
                    active_img.setImageResource(R.drawable.ic_model_math)
                    active_layout.setBackgroundResource(R.drawable.bg_round_blue)
                    activeView.setBackgroundResource(R.drawable.blue_bg)
                    showName("Mathematics");
                }
                "G. Mathematics" -> {
                    run {
                        active_img.setImageResource(R.drawable.ic_model_math)
                        active_layout.setBackgroundResource(R.drawable.bg_round_blue)
                        activeView.setBackgroundResource(R.drawable.blue_bg)
                        showName("G. Mathematics");
                    }
                }
                "English" -> {
                    run {
                        active_img.setImageResource(R.drawable.ic_model_english)
                        active_layout.setBackgroundResource(R.drawable.bg_round_activated_green)
                        activeView.setBackgroundResource(R.drawable.green_bg)
                        showName("English");
                    }
                }
                "Physics" -> {
                    run {
                        active_img.setImageResource(R.drawable.ic_model_physics)
                        active_layout.setBackgroundResource(R.drawable.bg_round_yellow)
                        activeView.setBackgroundResource(R.drawable.yellow_bg)
                        showName("Physics");
                    }
                }
                "Chemistry" -> {
                    run {
                        active_img.setImageResource(R.drawable.ic_model_chemistry)
                        active_layout.setBackgroundResource(R.drawable.bg_round_dark_yellow)
                        activeView.setBackgroundResource(R.drawable.dark_yellow_bg)
                        showName("Chemistry");
                    }
                }
                "Biology" -> {
                    run {
                        active_img.setImageResource(R.drawable.ic_model_bio)
                        active_layout.setBackgroundResource(R.drawable.bg_round_blue)
                        activeView.setBackgroundResource(R.drawable.blue_bg)
                        showName("Biology");
                    }
                }
                "Computer Science" -> {
                    run {
                        active_img.setImageResource(R.drawable.ic_model_computer)
                        active_layout.setBackgroundResource(R.drawable.bg_round_dark_yellow)
                        activeView.setBackgroundResource(R.drawable.dark_yellow_bg)
                        showName("Computer Science");
                    }
                }
            }

        }
    }

    /**
     * Worked example: with three rows and no selection, row 0 shows its separator; tapping row 1
     * sets the index to 1 and rebinds all rows, hiding row 0's separator and showing row 1's.
     */
    override fun onBindViewHolder(holder: childViewHolder, position: Int) {
        val child = list[position]
        // Runs on the first bind whatever its position; the visibility set here is overwritten
        // just below.
        if (lastActivePosition == -1) {
            holder.shouldHideActiveLayout(false)
            lastActivePosition = 0
        }

        // Visibility is set on every bind because a recycled holder may come from the selected
        // row.
        if (lastActivePosition == position) {
            holder.shouldHideActiveLayout(false)
            holder.setData(child, true)
        } else {
            holder.shouldHideActiveLayout(true)
            holder.setData(child, false)
        }

        // Captures the bound position; the redraw is requested before the callback runs, and
        // tapping the selected row still calls back.
        holder.itemView.setOnClickListener {
            lastActivePosition = position
            notifyDataSetChanged()

            callback.onComplete(position)
        }
    }

    /**
     * attachToRoot is false because RecyclerView adds the inflated view to the list itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): childViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.card_for_tests, parent, false)
        return childViewHolder(v)
    }

    override fun getItemCount(): Int {
        return list.size
    }

}
