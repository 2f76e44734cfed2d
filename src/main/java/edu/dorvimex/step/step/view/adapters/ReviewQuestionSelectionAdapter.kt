/*
 * Shows review rows with question number, chosen answer and section, and reports a tapped row to
 * the caller as a subject index and question index. Every holder's clMain view shares one click
 * listener. onBindViewHolder stores the row position in that view's tag, and the listener reads
 * the tag back to find the row's model in dataList.
 */
package edu.dorvimex.step.step.view.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import edu.dorvimex.step.step.R
import edu.dorvimex.step.step.databinding.ItemReviewQuestionBinding
import edu.dorvimex.step.step.model.ReviewListPositionModel

class ReviewQuestionSelectionAdapter(private val dataList: List<ReviewListPositionModel>, val context: Context, val listener: OnQuestionSelected) : RecyclerView.Adapter<ReviewQuestionSelectionAdapter.ViewHolder>() {


    interface OnQuestionSelected {
        fun OnQuestionSelected(subjectIndex: Int, mcqIndex: Int)
    }

    /**
     * A single listener serves every row, so a tap can only be told apart by the tag that binding
     * put on the view.
     */
    private val clickListener: View.OnClickListener = AdapterClickListener()
    inner class ViewHolder(val binding: ItemReviewQuestionBinding) : RecyclerView.ViewHolder(binding.root) {

        init {
            binding.clMain.setOnClickListener(clickListener)
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReviewQuestionSelectionAdapter.ViewHolder {
        return ViewHolder(DataBindingUtil.inflate(LayoutInflater.from(parent.context),
                R.layout.item_review_question, parent, false))
    }


    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(holder: ReviewQuestionSelectionAdapter.ViewHolder, position: Int) {
        val model = dataList[position]

        // The row position is kept as the tag so the click listener can find its model
        holder.binding.clMain.tag = position
        holder.binding.tvQuestionNo.text = model.questionNumber.toString()
        holder.binding.tvAnswerSelected.text = model.selectedAnswer
        holder.binding.tvSection.text = model.sectionName

    }

    private inner class AdapterClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            when (v?.id) {
                R.id.clMain -> {
                    // Both indices come from the same model, so a tag of 3 sends
                    // dataList[3].subjectIndex and dataList[3].mcqsIndex.
                    listener.OnQuestionSelected(dataList[v.tag as Int].subjectIndex, dataList[v.tag as Int].mcqsIndex)
                }
            }
        }

    }
}
