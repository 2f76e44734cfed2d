/*
 * Shows a list of subjects as cards in which one row at a time is drawn highlighted, with a
 * coloured icon and background, while every other row shows a greyed, disabled icon. A single
 * index, shared by all rows, records the selected row. Binding reads that index to choose which of
 * a card's two layouts is visible, then fills that layout from the row's courseId. Tapping a card
 * moves the index and rebinds the whole list so the old highlight is cleared, and only then
 * reports the tapped position to the callback.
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
 * Binds the items of list in order, so list position equals adapter position; the list is read on
 * each bind, so changes to it only appear after a notify call.
 */
class SubjectsAdapter(
    private val context: Context,
    private val list: ArrayList<TestModel>,
    private val callback: Callback
) : RecyclerView.Adapter<SubjectsAdapter.childViewHolder>() {

    /**
     * Index of the highlighted row; -1 means none chosen yet, and the first bind replaces it with
     * 0, so row 0 is highlighted by default.
     */
    private var lastActivePosition = -1

    /**
     * Only stores the index; nothing is redrawn until rows are bound again, so a caller changing
     * it after the list is shown must also trigger a rebind. Passing -1 makes the next bind fall
     * back to row 0, and any other value outside the list leaves no row highlighted.
     */
    fun setLastActivePositon(position: Int) {
        lastActivePosition = position
    }

    /**
     * Caches the views of one card_for_subjects card; a recycled holder keeps whatever images and
     * text its previous row set.
     */
    inner class childViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal val active_layout: RelativeLayout = itemView.findViewById(R.id.active_layout)
        internal val active_img: ImageView = itemView.findViewById(R.id.active_img)
        internal val non_active_img: ImageView = itemView.findViewById(R.id.non_active_Img)
        internal val active_text: TextView = itemView.findViewById(R.id.subjActName)
        internal val non_active_layout: RelativeLayout = itemView.findViewById(R.id.non_active_layout)

        /**
         * hide = true shows the disabled layout and hides the highlighted one; GONE rather than
         * INVISIBLE, so the hidden layout takes no space.
         */
        fun shouldHideActiveLayout(hide: Boolean) {
            if (hide) {
                active_layout.visibility = View.GONE
                non_active_layout.visibility = View.VISIBLE
            } else {
                non_active_layout.visibility = View.GONE
                active_layout.visibility = View.VISIBLE
            }
        }

        /**
         * Picks drawables by exact, case-sensitive match of courseId against seven subject names;
         * any other value sets nothing, so the card keeps the image, background and name from its
         * last bind.
         */
        fun setData(child: TestModel, isActiveImage: Boolean) {
            // Both branches write the name into active_text, the same TextView, whichever layout
            // is visible.
            val showName = { name: String -> active_text.text = name }

            // The highlighted branch sets a coloured icon and a rounded background per subject;
            // the disabled branch below only sets the _disable icon and the name.
            if (isActiveImage) {
                when (child.courseId) {
                    "Mathematics" -> {
                        active_img.setImageResource(R.drawable.ic_model_math)
                        active_layout.setBackgroundResource(R.drawable.bg_round_blue)
                        showName("Mathematics");
                    }
                    "G. Mathematics" -> {
                        run {
                            active_img.setImageResource(R.drawable.ic_model_math)
                            active_layout.setBackgroundResource(R.drawable.bg_round_blue)
                            showName("G. Mathematics");
                        }
                    }
                    "English" -> {
                        run {
                            active_img.setImageResource(R.drawable.ic_model_english)
                            active_layout.setBackgroundResource(R.drawable.bg_round_activated_green)
                            showName("English");
                        }
                    }
                    "Physics" -> {
                        run {
                            active_img.setImageResource(R.drawable.ic_model_physics)
                            active_layout.setBackgroundResource(R.drawable.bg_round_yellow)
                            showName("Physics");
                        }
                    }
                    "Chemistry" -> {
                        run {
                            active_img.setImageResource(R.drawable.ic_model_chemistry)
                            active_layout.setBackgroundResource(R.drawable.bg_round_dark_yellow)
                            showName("Chemistry");
                        }
                    }
                    "Biology" -> {
                        run {
                            active_img.setImageResource(R.drawable.ic_model_bio)
                            active_layout.setBackgroundResource(R.drawable.bg_round_blue)
                            showName("Biology");
                        }
                    }
                    "Computer Science" -> {
                        run {
                            active_img.setImageResource(R.drawable.ic_model_computer)
                            active_layout.setBackgroundResource(R.drawable.bg_round_dark_yellow)
                            showName("Computer Science");
                        }
                    }
                }
            } else {
                // Same seven names as above, in a different order, which has no effect because
                // each case is an exact string test; a new subject has to be added to both when
                // blocks or it shows correctly in one state only.
                when (child.courseId) {
                    "Mathematics" -> {
                        non_active_img.setImageResource(R.drawable.ic_model_math_disable)
                        showName("Mathematics");
                    }
                    "G. Mathematics" -> {
                        run {
                            non_active_img.setImageResource(R.drawable.ic_model_math_disable)
                            showName("G. Mathematics");
                        }
                    }
                    "English" -> {
                        run {
                            non_active_img.setImageResource(R.drawable.ic_model_english_disable)
                            showName("English");
                        }
                    }
                    "Physics" -> {
                        run {
                            non_active_img.setImageResource(R.drawable.ic_model_physics_disable)
                            showName("Physics");
                        }
                    }
                    "Chemistry" -> {
                        run {
                            non_active_img.setImageResource(R.drawable.ic_model_chemistry_disable)
                            showName("Chemistry");
                        }
                    }
                    "Computer Science" -> {
                        run {
                            non_active_img.setImageResource(R.drawable.ic_model_computer_disable)
                            showName("Computer Science");
                        }
                    }
                    "Biology" -> {
                        run {
                            non_active_img.setImageResource(R.drawable.ic_model_bio_disable)
                            showName("Biology")
                        }
                    }
                }
            }

        }
    }

    /**
     * Worked example: with lastActivePosition at -1 and rows 0 to 2 bound, row 0 is highlighted
     * and rows 1 and 2 are disabled; tapping row 2 sets the index to 2 and rebinds all three, so
     * row 0 turns disabled and row 2 highlighted.
     */
    override fun onBindViewHolder(holder: childViewHolder, position: Int) {
        val child = list[position]
        // Runs on the first bind after construction or after setLastActivePositon(-1), whatever
        // position is being bound; the visibility set here is then overruled by the check below,
        // so only the change to 0 has an effect.
        if (lastActivePosition == -1) {
            holder.shouldHideActiveLayout(false)
            lastActivePosition = 0
        }

        // Each bind sets both visibility and content, since a recycled holder may carry the other
        // state from a different row.
        if (lastActivePosition == position) {
            holder.shouldHideActiveLayout(false)
            holder.setData(child, true)
        } else {
            holder.shouldHideActiveLayout(true)
            holder.setData(child, false)
        }

        // The listener reports the position its row had when last bound; every tap rebinds all
        // rows, which refreshes these captured positions.
        holder.itemView.setOnClickListener {
            lastActivePosition = position
            // Rebinds every row, not just the two that changed, so the previous highlight is
            // cleared wherever it is.
            notifyDataSetChanged()

            // Runs after the index is updated and the redraw requested; tapping the row that is
            // already highlighted still rebinds and still calls back.
            callback.onComplete(position)
        }
    }

    /**
     * attachToRoot is false because RecyclerView attaches the view itself; parent.context keeps
     * the parent's theme for the inflated card.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): childViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.card_for_subjects, parent, false)
        return childViewHolder(v)
    }

    /**
     * An empty list gives zero rows, so onBindViewHolder never runs and lastActivePosition stays
     * -1.
     */
    override fun getItemCount(): Int {
        return list.size
    }

}
