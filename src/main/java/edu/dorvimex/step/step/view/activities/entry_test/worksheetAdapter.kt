/*
 * Shows one image per string in the list, loading each into the card's image view with Glide, and
 * records which row was last tapped. A tap or setLastActivePositon stores the position and redraws
 * every row, and updateList swaps in a whole new list.
 */
package edu.dorvimex.step.step.view.activities.entry_test

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import edu.dorvimex.step.step.R

class worksheetAdapter(
        private val context: Context,
        private var list: ArrayList<String>
        ) : RecyclerView.Adapter<worksheetAdapter.childViewHolder>()
{
    /**
     * Returned by getItemViewType: 1 for position 0 and 2 for every other position.
     * onCreateViewHolder ignores the type, so both kinds use the same layout.
     */
    private var First: Int = 1
    private var REST: Int = 2

    inner class childViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    {
        var qImg: ImageView? = itemView.findViewById(R.id.QuestionimageSrc)
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): childViewHolder {
        return childViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.card_for_worksheet, parent, false))
    }
    fun setLastActivePositon(position: Int) {
        this.lastActivePosition = position
        notifyDataSetChanged()
    }

    fun getLastActiveposition(): Int
    {
        return lastActivePosition
    }
    /**
     * Holds -1 until a row is tapped or a position is set; getLastActiveposition reads it back.
     */
    private var lastActivePosition = -1
    override fun onBindViewHolder(holder: childViewHolder, position: Int) {
        val item = list[position]
        Glide.with(context)
            .load(item)
            .into(holder.qImg!!)
        holder.itemView.setOnClickListener {
            // The position captured at bind time is stored, and the full notifyDataSetChanged
            // rebinds all rows.
            lastActivePosition = position
            notifyDataSetChanged()

        }

    }

    override fun getItemCount(): Int {
        return list.size
    }
    fun updateList(newList: ArrayList<String>) {
        // Replaces the list reference rather than copying its contents, then redraws all rows.
        list = newList
        notifyDataSetChanged()
    }
    override fun getItemId(position: Int): Long {
        return super.getItemId(position)
    }
    override fun getItemViewType(position:Int):Int
    {
        if(position == 0) {
            return First
        }
        else
        {
            return REST
        }
    }

}
