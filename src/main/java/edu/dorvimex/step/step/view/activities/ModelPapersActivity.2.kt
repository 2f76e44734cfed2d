/*
 * Shows which subjects a model paper of multiple-choice questions contains, and how many questions
 * it holds in total. The activity keeps the paper in modelPaperMCQsModel. init_subjects walks its
 * subject list once, adding each subject's question count to totalQuestions and appending a
 * drawable id for each recognized subject to subjectImages. For each subject it also reveals one
 * of five fixed layout slots, first to fifth, with that subject's label and icon. The slot is
 * chosen only by the subject's position in the list, while the icon and label are chosen only by
 * its exact name; the model must be assigned and the layout holding the slot views set before
 * init_subjects runs.
 */
package edu.dorvimex.step.step.view.activities

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import edu.dorvimex.step.step.R
import edu.dorvimex.step.step.model.Model

/**
 * Declared as a View.OnClickListener and a RadioGroup.OnCheckedChangeListener, so the activity
 * itself can be passed as the listener for clickable views and radio groups.
 */
class ModelPapersActivity : AppCompatActivity(), View.OnClickListener,
    RadioGroup.OnCheckedChangeListener {
    /**
     * Starts as null. init_subjects dereferences it, its subject list and every subject's
     * modelPaperQuestion list with !!, so all of them must be non-null before that call, or it
     * throws a NullPointerException.
     */
    private var modelPaperMCQsModel: Model.StepModelPaperMCQsModel? = null
    /**
     * Running sum that init_subjects only ever adds to and never resets. For subjects with 20, 25
     * and 15 questions it ends at 60, and a second call on the same paper would raise it to 120.
     */
    private var totalQuestions: Int = 0

    /**
     * Drawable ids in subject order, one for each recognized subject name. Unrecognized names add
     * nothing, so an index here can be lower than the matching index in the subject list.
     */
    private val subjectImages = ArrayList<Int>()

    /**
     * Adds up the questions of all subjects and shows the label and image of each
     * subject in its slot (first to fifth), in the order of the model paper.
     */
    fun init_subjects() {

        // The range 0..size-1 is empty when the list is empty, so nothing is shown and
        // totalQuestions keeps its value. Subjects after the fifth are still counted and still get
        // an image, but no slot matches them.
        for (i in 0..modelPaperMCQsModel!!.subject!!.size - 1) {
            // Counting happens before any name check, so questions of a subject whose name matches
            // no branch still go into the total.
            totalQuestions += modelPaperMCQsModel!!.subject!![i].modelPaperQuestion!!.size

            // This is an exact, case-sensitive comparison, so a name such as "computer science" or
            // one with a trailing space falls through every branch. Each branch first appends its
            // drawable and then picks the slot from the position.
            if (modelPaperMCQsModel!!.subject!![i].subject.equals("Computer Science")) {
                // The drawable is appended before the slot check, so it is added even when the
                // subject sits past the fifth position.
                subjectImages.add(R.drawable.ic_model_computer)
                // i + 1 turns the zero-based index into a slot number, so i = 0 fills the first
                // slot and i = 4 fills the fifth.
                if (i + 1 == 1) {
                    // The views are looked up again on every call. This needs the content view
                    // with these ids already set; otherwise findViewById returns null and the
                    // following assignments throw.
                    var first_subject = findViewById<TextView>(R.id.first_subject)
                    var first = findViewById<LinearLayout>(R.id.first)
                    var first_image = findViewById<ImageView>(R.id.first_image)
                    first_subject.text = "Computer "
                    // The method only ever sets slots to VISIBLE and never hides one, so a slot is
                    // shown only when some subject lands on its position.
                    first.visibility = View.VISIBLE
                    first_image.setImageResource(R.drawable.ic_model_computer)


                } else if (i + 1 == 2) {
                    var second_subject = findViewById<TextView>(R.id.second_subject)
                    var second = findViewById<LinearLayout>(R.id.second)
                    second.visibility = View.VISIBLE
                    var second_image = findViewById<ImageView>(R.id.second_image)
                    second_image.setImageResource(R.drawable.ic_model_computer)
                    second_subject.text = "Computer "
                } else if (i + 1 == 3) {
                    var third_subject = findViewById<TextView>(R.id.third_subject)
                    var third = findViewById<LinearLayout>(R.id.third)
                    third.visibility = View.VISIBLE
                    var third_image = findViewById<ImageView>(R.id.third_image)
                    third_image.setImageResource(R.drawable.ic_model_computer)
                    third_subject.text = "Computer "

                } else if (i + 1 == 4) {
                    // Fourth slot, reached at index 3.
                    var forth_subject = findViewById<TextView>(R.id.forth_subject)
                    var forth = findViewById<LinearLayout>(R.id.forth)
                    forth.visibility = View.VISIBLE
                    var forth_image = findViewById<ImageView>(R.id.forth_image)
                    forth_image.setImageResource(R.drawable.ic_model_computer)
                    forth_subject.text = "Computer Science"
                } else if (i + 1 == 5) {
                    var fifth_subject = findViewById<TextView>(R.id.fifth_subject)
                    var fifth = findViewById<LinearLayout>(R.id.fifth)
                    fifth.visibility = View.VISIBLE
                    var fifth_image = findViewById<ImageView>(R.id.fifth_image)
                    fifth_image.setImageResource(R.drawable.ic_model_computer)
                    fifth_subject.text = "Computer "
                }


            } else if (modelPaperMCQsModel!!.subject!![i].subject.equals("English")) {
                subjectImages.add(R.drawable.ic_model_english)
                // Same slot mapping as the branch above, with the English label and icon.
                if (i + 1 == 1) {
                    var first_subject = findViewById<TextView>(R.id.first_subject)
                    var first = findViewById<LinearLayout>(R.id.first)
                    var first_image = findViewById<ImageView>(R.id.first_image)
                    first_subject.text = "English"
                    first.visibility = View.VISIBLE
                    first_image.setImageResource(R.drawable.ic_model_english)


                } else if (i + 1 == 2) {
                    var second_subject = findViewById<TextView>(R.id.second_subject)
                    var second = findViewById<LinearLayout>(R.id.second)
                    second_subject.text = "English"
                    second.visibility = View.VISIBLE
                    var second_image = findViewById<ImageView>(R.id.second_image)
                    second_image.setImageResource(R.drawable.ic_model_english)
                } else if (i + 1 == 3) {
                    var third_subject = findViewById<TextView>(R.id.third_subject)
                    var third = findViewById<LinearLayout>(R.id.third)
                    third_subject.text = "English"
                    third.visibility = View.VISIBLE
                    var third_image = findViewById<ImageView>(R.id.third_image)
                    third_image.setImageResource(R.drawable.ic_model_english)

                } else if (i + 1 == 4) {
                    var forth_subject = findViewById<TextView>(R.id.forth_subject)
                    var forth = findViewById<LinearLayout>(R.id.forth)
                    forth_subject.text = "English"
                    forth.visibility = View.VISIBLE
                    var forth_image = findViewById<ImageView>(R.id.forth_image)
                    forth_image.setImageResource(R.drawable.ic_model_english)
                } else if (i + 1 == 5) {
                    var fifth_subject = findViewById<TextView>(R.id.fifth_subject)
                    var fifth = findViewById<LinearLayout>(R.id.fifth)
                    fifth_subject.text = "English"
                    fifth.visibility = View.VISIBLE
                    var fifth_image = findViewById<ImageView>(R.id.fifth_image)
                    fifth_image.setImageResource(R.drawable.ic_model_english)
                }


            } else if (modelPaperMCQsModel!!.subject!![i].subject.equals("Mathematics")) {
                subjectImages.add(R.drawable.ic_model_math)
                // The label is set before the slot is made visible, so the slot never appears with
                // its old text.
                if (i + 1 == 1) {
                    var first_subject = findViewById<TextView>(R.id.first_subject)
                    var first = findViewById<LinearLayout>(R.id.first)
                    first_subject.text = "Mathematics"
                    first.visibility = View.VISIBLE
                    var first_image = findViewById<ImageView>(R.id.first_image)
                    first_image.setImageResource(R.drawable.ic_model_math)


                } else if (i + 1 == 2) {
                    var second_subject = findViewById<TextView>(R.id.second_subject)
                    var second = findViewById<LinearLayout>(R.id.second)
                    second_subject.text = "Mathematics"
                    second.visibility = View.VISIBLE
                    var second_image = findViewById<ImageView>(R.id.second_image)
                    second_image.setImageResource(R.drawable.ic_model_math)
                } else if (i + 1 == 3) {
                    var third_subject = findViewById<TextView>(R.id.third_subject)
                    var third = findViewById<LinearLayout>(R.id.third)
                    third_subject.text = "Mathematics"
                    third.visibility = View.VISIBLE
                    var third_image = findViewById<ImageView>(R.id.third_image)
                    third_image.setImageResource(R.drawable.ic_model_math)

                } else if (i + 1 == 4) {
                    var forth_subject = findViewById<TextView>(R.id.forth_subject)
                    var forth = findViewById<LinearLayout>(R.id.forth)
                    forth_subject.text = "Mathematics"
                    forth.visibility = View.VISIBLE
                    var forth_image = findViewById<ImageView>(R.id.forth_image)
                    forth_image.setImageResource(R.drawable.ic_model_math)
                } else if (i + 1 == 5) {
                    var fifth_subject = findViewById<TextView>(R.id.fifth_subject)
                    var fifth = findViewById<LinearLayout>(R.id.fifth)

                    fifth_subject.text = "Mathematics"
                    fifth.visibility = View.VISIBLE
                    var fifth_image = findViewById<ImageView>(R.id.fifth_image)
                    fifth_image.setImageResource(R.drawable.ic_model_math)
                }

            } else if (modelPaperMCQsModel!!.subject!![i].subject.equals("Physics")) {
                subjectImages.add(R.drawable.ic_model_physics)
                // As in every branch, the order of subjects in the model alone decides the slot,
                // so reordering the list moves the subject to another slot.
                if (i + 1 == 1) {
                    var first_subject = findViewById<TextView>(R.id.first_subject)
                    var first = findViewById<LinearLayout>(R.id.first)
                    first_subject.text = "Physics"
                    first.visibility = View.VISIBLE
                    var first_image = findViewById<ImageView>(R.id.first_image)
                    first_image.setImageResource(R.drawable.ic_model_physics)


                } else if (i + 1 == 2) {
                    var second_subject = findViewById<TextView>(R.id.second_subject)
                    var second = findViewById<LinearLayout>(R.id.second)
                    second_subject.text = "Physics"
                    second.visibility = View.VISIBLE
                    var second_image = findViewById<ImageView>(R.id.second_image)
                    second_image.setImageResource(R.drawable.ic_model_physics)
                } else if (i + 1 == 3) {
                    var third_subject = findViewById<TextView>(R.id.third_subject)
                    var third = findViewById<LinearLayout>(R.id.third)
                    third_subject.text = "Physics"
                    third.visibility = View.VISIBLE
                    var third_image = findViewById<ImageView>(R.id.third_image)
                    third_image.setImageResource(R.drawable.ic_model_physics)

                } else if (i + 1 == 4) {
                    var forth_subject = findViewById<TextView>(R.id.forth_subject)
                    var forth = findViewById<LinearLayout>(R.id.forth)
                    forth_subject.text = "Physics"
                    forth.visibility = View.VISIBLE
                    var forth_image = findViewById<ImageView>(R.id.forth_image)
                    forth_image.setImageResource(R.drawable.ic_model_physics)
                } else if (i + 1 == 5) {
                    var fifth_subject = findViewById<TextView>(R.id.fifth_subject)
                    var fifth = findViewById<LinearLayout>(R.id.fifth)

                    fifth_subject.text = "Physics"
                    fifth.visibility = View.VISIBLE
                    var fifth_image = findViewById<ImageView>(R.id.fifth_image)
                    fifth_image.setImageResource(R.drawable.ic_model_physics)
                }

            } else if (modelPaperMCQsModel!!.subject!![i].subject.equals("Chemistry")) {
                subjectImages.add(R.drawable.ic_model_chemistry)
                // Same five-way position check. A subject at index 5 or later gets no slot here
                // either.
                if (i + 1 == 1) {
                    var first_subject = findViewById<TextView>(R.id.first_subject)
                    var first = findViewById<LinearLayout>(R.id.first)
                    first_subject.text = "Chemistry"
                    first.visibility = View.VISIBLE
                    var first_image = findViewById<ImageView>(R.id.first_image)
                    first_image.setImageResource(R.drawable.ic_model_chemistry)


                } else if (i + 1 == 2) {
                    var second_subject = findViewById<TextView>(R.id.second_subject)
                    var second = findViewById<LinearLayout>(R.id.second)
                    second_subject.text = "Chemistry"
                    second.visibility = View.VISIBLE
                    var second_image = findViewById<ImageView>(R.id.second_image)
                    second_image.setImageResource(R.drawable.ic_model_chemistry)
                } else if (i + 1 == 3) {
                    var third_subject = findViewById<TextView>(R.id.third_subject)
                    var third = findViewById<LinearLayout>(R.id.third)
                    third_subject.text = "Chemistry"
                    third.visibility = View.VISIBLE
                    var third_image = findViewById<ImageView>(R.id.third_image)
                    third_image.setImageResource(R.drawable.ic_model_chemistry)

                } else if (i + 1 == 4) {
                    var forth_subject = findViewById<TextView>(R.id.forth_subject)
                    var forth = findViewById<LinearLayout>(R.id.forth)
                    forth_subject.text = "Chemistry"
                    forth.visibility = View.VISIBLE
                    var forth_image = findViewById<ImageView>(R.id.forth_image)
                    forth_image.setImageResource(R.drawable.ic_model_chemistry)
                } else if (i + 1 == 5) {
                    var fifth_subject = findViewById<TextView>(R.id.fifth_subject)
                    var fifth = findViewById<LinearLayout>(R.id.fifth)
                    fifth_subject.text = "Chemistry"
                    fifth.visibility = View.VISIBLE
                    var fifth_image = findViewById<ImageView>(R.id.fifth_image)
                    fifth_image.setImageResource(R.drawable.ic_model_chemistry)
                }

            } else if (modelPaperMCQsModel!!.subject!![i].subject.equals("Biology")) {
                subjectImages.add(R.drawable.ic_model_bio)
                // Biology in the first position fills the first slot with its label and the
                // ic_model_bio icon.
                if (i + 1 == 1) {
                    var first_subject = findViewById<TextView>(R.id.first_subject)
                    var first = findViewById<LinearLayout>(R.id.first)
                    first_subject.text = "Biology"
                    first.visibility = View.VISIBLE
                    var first_image = findViewById<ImageView>(R.id.first_image)
                    first_image.setImageResource(R.drawable.ic_model_bio)


                } else if (i + 1 == 2) {
                    var second_subject = findViewById<TextView>(R.id.second_subject)
                    var second = findViewById<LinearLayout>(R.id.second)
                    second_subject.text = "Biology"
                    second.visibility = View.VISIBLE
                    var second_image = findViewById<ImageView>(R.id.second_image)
                    second_image.setImageResource(R.drawable.ic_model_bio)
                } else if (i + 1 == 3) {
                    var third_subject = findViewById<TextView>(R.id.third_subject)
                    var third = findViewById<LinearLayout>(R.id.third)
                    third_subject.text = "Biology"
                    third.visibility = View.VISIBLE
                    var third_image = findViewById<ImageView>(R.id.third_image)
                    third_image.setImageResource(R.drawable.ic_model_bio)

                } else if (i + 1 == 4) {
                    var forth_subject = findViewById<TextView>(R.id.forth_subject)
                    var forth = findViewById<LinearLayout>(R.id.forth)
                    forth_subject.text = "Biology"
                    forth.visibility = View.VISIBLE
                    var forth_image = findViewById<ImageView>(R.id.forth_image)
                    forth_image.setImageResource(R.drawable.ic_model_bio)
                } else if (i + 1 == 5) {
                    // Fifth slot for Biology. Like the other fifth-slot cases, it is the highest
                    // position this method ever fills.
                    var fifth_subject = findViewById<TextView>(R.id.fifth_subject)
                    var fifth = findViewById<LinearLayout>(R.id.fifth)
                    fifth_subject.text = "Biology"
                    fifth.visibility = View.VISIBLE
                    var fifth_image = findViewById<ImageView>(R.id.fifth_image)
                    fifth_image.setImageResource(R.drawable.ic_model_bio)
                }

            }


        }
    }


}
