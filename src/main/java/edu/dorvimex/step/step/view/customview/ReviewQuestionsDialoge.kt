/*
 * Shows a near-full-screen dialog that lists review questions in a RecyclerView and passes the
 * chosen question back to a caller. showDialog must run first: it stores the listener, builds the
 * dialog that later callbacks dismiss, and hands this object to ReviewQuestionSelectionAdapter as
 * its selection callback. A selection forwards the subject and question index to the listener and
 * closes the dialog. The Done button closes it without notifying anyone.
 */
package edu.dorvimex.step.step.view.customview

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.Window
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import edu.dorvimex.step.step.R
import edu.dorvimex.step.step.model.ReviewListPositionModel
import edu.dorvimex.step.step.view.adapters.ReviewQuestionSelectionAdapter

class ReviewQuestionsDialoge : ReviewQuestionSelectionAdapter.OnQuestionSelected {

    /**
     * Set in showDialog; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var listener: OnApplyClicked
    val TAG = "DialogeRangeCalender"
    /**
     * Replaced on every showDialog call, so dismiss always acts on the most recent dialog.
     */
    lateinit var dialog: Dialog
    fun showDialog(
        activity: Activity,
        listener: OnApplyClicked,
        dataList: List<ReviewListPositionModel>
    ) {
        this.listener = listener

        dialog = Dialog(activity)


        val rectangle = Rect()
        val window = activity.window
        window.decorView.getWindowVisibleDisplayFrame(rectangle)



        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Back presses and outside touches do not close it; only Done or a selection does.
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.dialoge_review_questions)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))


        // Sized to 95% of the screen in each direction; for example, a 1080 px wide screen gives
        // 1026 px.
        val width = (activity.resources.displayMetrics.widthPixels * 0.95).toInt()
        val height = (activity.resources.displayMetrics.heightPixels * 0.95).toInt()
        dialog.window?.setLayout(width, height)
        val btnDone: TextView = dialog.findViewById(R.id.tvDone)
        val rvReviewQuestions: RecyclerView = dialog.findViewById(R.id.rvReviewQuestions)


        rvReviewQuestions.adapter = ReviewQuestionSelectionAdapter(dataList, activity, this)


        // Closing through Done leaves the listener uncalled.
        btnDone.setOnClickListener(View.OnClickListener {
            dialog.dismiss()
        })
        dialog.show()


    }


    /**
     * The listener is notified before the dialog is dismissed.
     */
    private fun OnApplyClicked(selectedSubject: Int, mcqIndex: Int) {
        listener.OnApplyClick(selectedSubject, mcqIndex)
        dialog.dismiss()

    }

    override fun OnQuestionSelected(selectedSubject: Int, mcqIndex: Int) {
        OnApplyClicked(selectedSubject, mcqIndex)
    }


    interface OnApplyClicked {
        fun OnApplyClick(selectedSubject: Int, mcqIndex: Int)
    }
}
