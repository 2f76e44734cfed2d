/*
 * Marks which model paper is current in a row of five boxes and shows each other paper's progress
 * by colour. It takes the pictures from subjectImages and the question totals from
 * modelPaperMCQsModel. disableViews takes the current picture id and walks the slots by position.
 * Each slot either gets that subject's disabled picture or, for the slot holding the current id,
 * does all the box colouring. The counts it compares are read back from the boxes' own text views,
 * so the activity_model_papers layout must be the content view, subjectImages filled and the model
 * assigned before the call.
 */
package edu.dorvimex.step.step.view.activities

import android.view.View
import android.widget.RadioGroup
import androidx.appcompat.app.AppCompatActivity
import edu.dorvimex.step.step.R
import edu.dorvimex.step.step.model.Model
import kotlinx.android.synthetic.main.activity_model_papers.*

class ModelPapersActivity : AppCompatActivity(), View.OnClickListener , RadioGroup.OnCheckedChangeListener {

    // Papers loaded for this screen; subject index k supplies the question total for box k+1. It
    // starts null, and disableViews reads it with !! only in the branch for the slot whose picture
    // equals current. A call that reaches that branch throws NullPointerException unless the
    // model, its subject list, each subject read and that subject's modelPaperQuestion list are
    // all non-null.
    var modelPaperMCQsModel : Model.StepModelPaperMCQsModel? = null

    // One flag per box, read only where that box's text is exactly "1". Only the first starts
    // true, and nothing in disableViews changes them. A set flag lets the "1" step colour its box
    // and show the count, after which the count and full-paper passes run and may set a different
    // background.
    private var first_click = true
    private var second_click = false
    private var third_click = false
    private var fourth_click = false
    private var five_click = false

    // Subject picture drawables, one per paper slot
    private var subjectImages = ArrayList<Int>()

    // Shows the picture of the current subject in its slot and the disabled picture in the
    // other slots, then colours each paper box from its answered count.
    fun disableViews(current : Int){
        // Index j stands for box j+1. An empty subjectImages gives the empty range 0..-1, so the
        // call changes nothing. Entries from index 5 on have no when branch and are skipped, so
        // only the first five pictures count. Example: with three pictures, boxes one to three are
        // handled and boxes four and five keep whatever they showed before.
        for (j in 0..subjectImages.size-1 step 1){
            // All five branches share one shape: a chain that picks the disabled picture for a
            // slot that is not current, closed by the branch for the current slot. Each branch
            // writes only to its own box's picture, apart from the current branch, which also
            // recolours the other four boxes.
            when(j + 1){
                // Box one uses first_image, first_text and rl_model_paper_one. When this slot is
                // current, boxes two to five are recoloured against subject[1] to subject[4].
                1 -> {
                    // Each test requires the picture to differ from current, so a slot holding the
                    // current id fails them all and drops to the final branch. Once the closing ==
                    // check holds, the != checks before it are true as well, because distinct
                    // drawables have distinct ids, so the chain maps a subject picture to its
                    // disabled form. Example: subjectImages[0] is ic_model_math and current is
                    // ic_model_physics, so this test fails on its == check and the next one
                    // matches.
                    if(subjectImages[j] != current && subjectImages[j] != R.drawable.ic_model_chemistry &&
                        subjectImages[j] != R.drawable.ic_model_computer && subjectImages[j] != R.drawable.ic_model_physics &&
                        subjectImages[j] != R.drawable.ic_model_english && subjectImages[j] != R.drawable.ic_model_math &&
                        subjectImages[j] == R.drawable.ic_model_bio
                    ) {
                        // The disabled drawable replaces the picture while the box background is
                        // left as it was; box colours change only through the current slot's
                        // branch.
                        first_image.setImageResource(R.drawable.ic_model_bio_disable)
                    }
                    else {
                        // The tests nest in else branches, so at most one picture is set per slot
                        // per call, and the order of subjects in the chain does not change which
                        // one matches.
                        if(subjectImages[j] != current && subjectImages[j] != R.drawable.ic_model_chemistry &&
                            subjectImages[j] != R.drawable.ic_model_computer && subjectImages[j] != R.drawable.ic_model_physics &&
                            subjectImages[j] != R.drawable.ic_model_english && subjectImages[j] == R.drawable.ic_model_math
                        ) {
                            first_image.setImageResource(R.drawable.ic_model_math_disable)
                        }
                        else {
                            // Example: subjectImages[0] is ic_model_english and current is
                            // ic_model_chemistry. The bio and math tests fail on their == checks,
                            // and this test sets ic_model_english_disable.
                            if(subjectImages[j] != current && subjectImages[j] != R.drawable.ic_model_chemistry &&
                                subjectImages[j] != R.drawable.ic_model_computer && subjectImages[j] != R.drawable.ic_model_physics &&
                                subjectImages[j] == R.drawable.ic_model_english
                            ) {
                                first_image.setImageResource(R.drawable.ic_model_english_disable)
                            }
                            else {
                                if(subjectImages[j] != current && subjectImages[j] != R.drawable.ic_model_chemistry &&
                                    subjectImages[j] != R.drawable.ic_model_computer && subjectImages[j] == R.drawable.ic_model_physics
                                ) {
                                    // Each disabled drawable is fixed per subject, while the
                                    // current branch below sets whatever id was passed in as
                                    // current rather than a fixed one.
                                    first_image.setImageResource(R.drawable.ic_model_physics_disable)
                                }
                                else {
                                    // A slot holding ic_model_computer while current is also
                                    // ic_model_computer fails here on != current and goes on to
                                    // the current branch.
                                    if(subjectImages[j] != current && subjectImages[j] != R.drawable.ic_model_chemistry &&
                                        subjectImages[j] == R.drawable.ic_model_computer
                                    ) {
                                        first_image.setImageResource(R.drawable.ic_model_computer_disable)
                                    }
                                    else {
                                        // Last of the disabled cases. A slot that reaches the else
                                        // below either holds current or holds an id that is none
                                        // of the six subject pictures.
                                        if(subjectImages[j] != current &&
                                            subjectImages[j] == R.drawable.ic_model_chemistry
                                        ) {
                                            first_image.setImageResource(R.drawable.ic_model_chemistry_disable)
                                        }
                                        else {
                                            // Only the current slot acts here; an unknown id falls
                                            // through and its box keeps its old picture. If
                                            // current sits in no slot, no box is coloured during
                                            // the call and only pictures change. If it sits in two
                                            // slots, both run this branch and the later slot's
                                            // colouring is applied last.
                                            if (subjectImages[j] == current) {

                                                // Restores the enabled picture, shows this box's own
                                                // count and marks it yellow. None of the checks
                                                // below touch box one, so it stays yellow whatever
                                                // its count.
                                                first_image.setImageResource(current)
                                                first_text.visibility = View.VISIBLE
                                                rl_model_paper_one.setBackgroundResource(R.drawable.bg_round_yellow)

                                                // The other boxes are coloured in passes that may
                                                // overwrite one another: text "0" gives grey with
                                                // the count hidden, then "1" with the box's flag,
                                                // then any count above zero gives red, then a count
                                                // equal to that paper's question total gives the
                                                // activated green. The last pass to match wins, so
                                                // green beats red and red beats grey. Example:
                                                // second_text "0" with subject[1] holding 5
                                                // questions ends grey and hidden.
                                                if(second_text.text.toString() == "0") {
                                                    rl_model_paper_two.setBackgroundResource(R.drawable.bg_round_grey)
                                                    second_text.visibility = View.GONE
                                                }

                                                // A string test, so only the exact text 1 matches;
                                                // the > 0 pass below matches the same text and sets
                                                // red again.
                                                if(second_text.text.toString() == "1" && second_click) {
                                                    rl_model_paper_two.setBackgroundResource(R.drawable.bg_round_red)
                                                    second_text.visibility = View.VISIBLE
                                                }

                                                if(third_text.text.toString() == "0") {
                                                    rl_model_paper_three.setBackgroundResource(R.drawable.bg_round_grey)
                                                    third_text.visibility = View.GONE
                                                }

                                                if(third_text.text.toString() == "1" && third_click) {
                                                    rl_model_paper_three.setBackgroundResource(R.drawable.bg_round_red)
                                                    third_text.visibility = View.VISIBLE
                                                }

                                                if(forth_text.text.toString() == "0") {
                                                    rl_model_paper_fourth.setBackgroundResource(R.drawable.bg_round_grey)
                                                    forth_text.visibility = View.GONE
                                                }

                                                if(forth_text.text.toString() == "1" && fourth_click) {
                                                    rl_model_paper_fourth.setBackgroundResource(R.drawable.bg_round_red)
                                                    forth_text.visibility = View.VISIBLE
                                                }

                                                if(fifth_text.text.toString() == "0") {
                                                    rl_model_paper_fifth.setBackgroundResource(R.drawable.bg_round_grey)
                                                    fifth_text.visibility = View.GONE
                                                }

                                                // For box five this step sets grey yet shows the
                                                // count, where boxes two to four get red; the > 0
                                                // pass below then makes it red. So fifth_text "1"
                                                // with a paper of 8 questions ends red and visible.
                                                if(fifth_text.text.toString() == "1" && five_click) {
                                                    rl_model_paper_fifth.setBackgroundResource(R.drawable.bg_round_grey)
                                                    fifth_text.visibility = View.VISIBLE
                                                }

                                                // toInt parses the text shown in the box; text that
                                                // is not a whole number throws
                                                // NumberFormatException, leaving every box changed
                                                // so far as it is. A negative number fails > 0 and
                                                // is not "0", so such a box keeps whatever it had
                                                // before. Example: second_text "3" gives 3 > 0, so
                                                // box two turns red with its count shown.
                                                if(second_text.text.toString().toInt() > 0){
                                                    rl_model_paper_two.setBackgroundResource(R.drawable.bg_round_red)
                                                    second_text.visibility = View.VISIBLE
                                                }
                                                if(third_text.text.toString().toInt() > 0){
                                                    rl_model_paper_three.setBackgroundResource(R.drawable.bg_round_red)
                                                    third_text.visibility = View.VISIBLE
                                                }
                                                // Each > 0 test runs even when the "0" test above
                                                // matched, and simply fails then, so a box left grey
                                                // is not touched here.
                                                if(forth_text.text.toString().toInt() > 0){
                                                    rl_model_paper_fourth.setBackgroundResource(R.drawable.bg_round_red)
                                                    forth_text.visibility = View.VISIBLE
                                                }
                                                if(fifth_text.text.toString().toInt() > 0){
                                                    rl_model_paper_fifth.setBackgroundResource(R.drawable.bg_round_red)
                                                    fifth_text.visibility = View.VISIBLE
                                                }

                                                // The size test guards the index read next, so a
                                                // list with fewer subjects than boxes leaves the
                                                // extra boxes grey or red rather than throwing
                                                // IndexOutOfBoundsException. The !! on subject[1]
                                                // and on its modelPaperQuestion throws
                                                // NullPointerException if either is null. Example:
                                                // subject[1] holds 10 questions and second_text
                                                // reads "10", so box two, made red above, turns
                                                // green.
                                                if(modelPaperMCQsModel!!.subject!!.size > 1)
                                                    if(second_text.text.toString().toInt()
                                                        == modelPaperMCQsModel!!.subject!![1]!!.modelPaperQuestion!!.size) {
                                                        rl_model_paper_two.setBackgroundResource(R.drawable.bg_round_activated_green)
                                                        second_text.visibility = View.VISIBLE
                                                    }
                                                // Box three is checked against subject[2] and needs
                                                // at least three subjects; with 3 of 12 answered it
                                                // stays red.
                                                if(modelPaperMCQsModel!!.subject!!.size > 2)
                                                    if(third_text.text.toString().toInt()
                                                        == modelPaperMCQsModel!!.subject!![2]!!.modelPaperQuestion!!.size) {
                                                        rl_model_paper_three.setBackgroundResource(R.drawable.bg_round_activated_green)
                                                        third_text.visibility = View.VISIBLE
                                                    }
                                                // Box four is checked against subject[3]; a list of
                                                // exactly four subjects passes this guard but fails
                                                // the next one for box five.
                                                if(modelPaperMCQsModel!!.subject!!.size > 3)
                                                    if(forth_text.text.toString().toInt()
                                                        == modelPaperMCQsModel!!.subject!![3]!!.modelPaperQuestion!!.size) {
                                                        rl_model_paper_fourth.setBackgroundResource(R.drawable.bg_round_activated_green)
                                                        forth_text.visibility = View.VISIBLE
                                                    }
                                                // An empty question list has size 0, so fifth_text
                                                // "0" matches here: box five, made grey and hidden
                                                // above, turns green and its count shows again.
                                                if(modelPaperMCQsModel!!.subject!!.size > 4)
                                                    if(fifth_text.text.toString().toInt()
                                                        == modelPaperMCQsModel!!.subject!![4]!!.modelPaperQuestion!!.size) {
                                                        rl_model_paper_fifth.setBackgroundResource(R.drawable.bg_round_activated_green)
                                                        fifth_text.visibility = View.VISIBLE
                                                    }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Box two uses second_image, second_text and rl_model_paper_two. When this slot is
                // current it recolours boxes one, three, four and five against subject[0], [2],
                // [3] and [4].
                2 -> {
                    // A current picture fails the != current test here too, so only a non-current
                    // subject picture gets its disabled form in box two. Example: subjectImages[1]
                    // is ic_model_english and current is ic_model_bio, so the third test sets
                    // ic_model_english_disable.
                    if(subjectImages[j] != current && subjectImages[j] != current && subjectImages[j] != R.drawable.ic_model_chemistry &&
                        subjectImages[j] != R.drawable.ic_model_computer && subjectImages[j] != R.drawable.ic_model_physics &&
                        subjectImages[j] != R.drawable.ic_model_english && subjectImages[j] != R.drawable.ic_model_math &&
                        subjectImages[j] == R.drawable.ic_model_bio
                    ) {
                        second_image.setImageResource(R.drawable.ic_model_bio_disable)
                    }
                    else {
                        if(subjectImages[j] != current && subjectImages[j] != current && subjectImages[j] != R.drawable.ic_model_chemistry &&
                            subjectImages[j] != R.drawable.ic_model_computer && subjectImages[j] != R.drawable.ic_model_physics &&
                            subjectImages[j] != R.drawable.ic_model_english && subjectImages[j] == R.drawable.ic_model_math
                        ) {
                            second_image.setImageResource(R.drawable.ic_model_math_disable)
                        }
                        else {
                            if(subjectImages[j] != current && subjectImages[j] != current && subjectImages[j] != R.drawable.ic_model_chemistry &&
                                subjectImages[j] != R.drawable.ic_model_computer && subjectImages[j] != R.drawable.ic_model_physics &&
                                subjectImages[j] == R.drawable.ic_model_english
                            ) {
                                second_image.setImageResource(R.drawable.ic_model_english_disable)
                            }
                            else {
                                if(subjectImages[j] != current && subjectImages[j] != current && subjectImages[j] != R.drawable.ic_model_chemistry &&
                                    subjectImages[j] != R.drawable.ic_model_computer && subjectImages[j] == R.drawable.ic_model_physics
                                ) {
                                    second_image.setImageResource(R.drawable.ic_model_physics_disable)
                                }
                                else {
                                    if(subjectImages[j] != current && subjectImages[j] != current && subjectImages[j] != R.drawable.ic_model_chemistry &&
                                        subjectImages[j] == R.drawable.ic_model_computer
                                    ) {
                                        second_image.setImageResource(R.drawable.ic_model_computer_disable)
                                    }
                                    else {
                                        // The last disabled case for box two; a slot that holds
                                        // neither current nor any of the six pictures leaves
                                        // second_image as it was.
                                        if(subjectImages[j] != current && subjectImages[j] != current &&
                                            subjectImages[j] == R.drawable.ic_model_chemistry
                                        ) {
                                            second_image.setImageResource(R.drawable.ic_model_chemistry_disable)
                                        }
                                        else {
                                            // Box two is current: its picture is restored and the
                                            // box turns yellow, and box one now joins the
                                            // recoloured boxes under the same rules used above.
                                            if (subjectImages[j] == current) {
                                                second_text.visibility = View.VISIBLE
                                                second_image.setImageResource(current)
                                                rl_model_paper_two.setBackgroundResource(R.drawable.bg_round_yellow)

                                                // Example: first_text "0" with subject[0] holding 6
                                                // questions. This sets grey and hides the count, the
                                                // > 0 pass skips it, and 0 != 6 leaves it grey.
                                                if(first_text.text.toString() == "0") {
                                                    rl_model_paper_one.setBackgroundResource(R.drawable.bg_round_grey)
                                                    first_text.visibility = View.GONE
                                                }

                                                // Box one reads first_click, the only flag that
                                                // starts true, so with its initial value a
                                                // first_text of exactly "1" passes this test.
                                                if(first_text.text.toString() == "1" && first_click) {
                                                    rl_model_paper_one.setBackgroundResource(R.drawable.bg_round_red)
                                                    first_text.visibility = View.VISIBLE
                                                }

                                                if(third_text.text.toString() == "0") {
                                                    rl_model_paper_three.setBackgroundResource(R.drawable.bg_round_grey)
                                                    third_text.visibility = View.GONE
                                                }

                                                // Example: third_text "1" with third_click set gives
                                                // red here, red again from the > 0 pass, and green
                                                // if subject[2] has exactly one question.
                                                if(third_text.text.toString() == "1" && third_click) {
                                                    rl_model_paper_three.setBackgroundResource(R.drawable.bg_round_red)
                                                    third_text.visibility = View.VISIBLE
                                                }

                                                if(forth_text.text.toString() == "0") {
                                                    rl_model_paper_fourth.setBackgroundResource(R.drawable.bg_round_grey)
                                                    forth_text.visibility = View.GONE
                                                }

                                                if(forth_text.text.toString() == "1" && fourth_click) {
                                                    rl_model_paper_fourth.setBackgroundResource(R.drawable.bg_round_red)
                                                    forth_text.visibility = View.VISIBLE
                                                }

                                                if(fifth_text.text.toString() == "0") {
                                                    rl_model_paper_fifth.setBackgroundResource(R.drawable.bg_round_grey)
                                                    fifth_text.visibility = View.GONE
                                                }

                                                if(fifth_text.text.toString() == "1" && five_click) {
                                                    rl_model_paper_fifth.setBackgroundResource(R.drawable.bg_round_grey)
                                                    fifth_text.visibility = View.VISIBLE
                                                }

                                                if(first_text.text.toString().toInt() > 0){
                                                    rl_model_paper_one.setBackgroundResource(R.drawable.bg_round_red)
                                                    first_text.visibility = View.VISIBLE
                                                }
                                                // Boxes three to five get the same > 0 test as in
                                                // box one's branch, so their colours come only from
                                                // their own text and question totals.
                                                if(third_text.text.toString().toInt() > 0){
                                                    rl_model_paper_three.setBackgroundResource(R.drawable.bg_round_red)
                                                    third_text.visibility = View.VISIBLE
                                                }
                                                if(forth_text.text.toString().toInt() > 0){
                                                    rl_model_paper_fourth.setBackgroundResource(R.drawable.bg_round_red)
                                                    forth_text.visibility = View.VISIBLE
                                                }
                                                if(fifth_text.text.toString().toInt() > 0){
                                                    rl_model_paper_fifth.setBackgroundResource(R.drawable.bg_round_red)
                                                    fifth_text.visibility = View.VISIBLE
                                                }

                                                // subject[0] is the paper for box one, and the > 0
                                                // guard keeps an empty subject list from being
                                                // indexed. No check reads subject[1] here because
                                                // box two is current and keeps its yellow.
                                                if(modelPaperMCQsModel!!.subject!!.size > 0)
                                                    if(first_text.text.toString().toInt()
                                                        == modelPaperMCQsModel!!.subject!![0]!!.modelPaperQuestion!!.size) {
                                                        rl_model_paper_one.setBackgroundResource(R.drawable.bg_round_activated_green)
                                                        first_text.visibility = View.VISIBLE
                                                    }
                                                // Example: subject[2] has 4 questions and third_text
                                                // reads "4". Grey is skipped, red is set by the pass
                                                // above, and this check turns box three green.
                                                if(modelPaperMCQsModel!!.subject!!.size > 2)
                                                    if(third_text.text.toString().toInt()
                                                        == modelPaperMCQsModel!!.subject!![2]!!.modelPaperQuestion!!.size) {
                                                        rl_model_paper_three.setBackgroundResource(R.drawable.bg_round_activated_green)
                                                        third_text.visibility = View.VISIBLE
                                                    }
                                                if(modelPaperMCQsModel!!.subject!!.size > 3)
                                                    if(forth_text.text.toString().toInt()
                                                        == modelPaperMCQsModel!!.subject!![3]!!.modelPaperQuestion!!.size) {
                                                        rl_model_paper_fourth.setBackgroundResource(R.drawable.bg_round_activated_green)
                                                        forth_text.visibility = View.VISIBLE
                                                    }
                                                // Box five is checked against subject[4], so five or
                                                // more subjects are needed; entries after index 4
                                                // are never read by any branch.
                                                if(modelPaperMCQsModel!!.subject!!.size > 4)
                                                    if(fifth_text.text.toString().toInt()
                                                        == modelPaperMCQsModel!!.subject!![4]!!.modelPaperQuestion!!.size) {
                                                        rl_model_paper_fifth.setBackgroundResource(R.drawable.bg_round_activated_green)
                                                        fifth_text.visibility = View.VISIBLE
                                                    }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Box three uses third_image, third_text and rl_model_paper_three. When current it
                // recolours boxes one, two, four and five against subject[0], [1], [3] and [4],
                // and never reads subject[2].
                3 -> {
                    // Example: subjectImages[2] is ic_model_chemistry and current is
                    // ic_model_math. The first five tests fail on their == checks and the sixth
                    // sets ic_model_chemistry_disable.
                    if(subjectImages[j] != current && subjectImages[j] != current && subjectImages[j] != R.drawable.ic_model_chemistry &&
                        subjectImages[j] != R.drawable.ic_model_computer && subjectImages[j] != R.drawable.ic_model_physics &&
                        subjectImages[j] != R.drawable.ic_model_english && subjectImages[j] != R.drawable.ic_model_math &&
                        subjectImages[j] == R.drawable.ic_model_bio
                    ) {
                        third_image.setImageResource(R.drawable.ic_model_bio_disable)
                    }
                    else {
                        if(subjectImages[j] != current && subjectImages[j] != current && subjectImages[j] != R.drawable.ic_model_chemistry &&
                            subjectImages[j] != R.drawable.ic_model_computer && subjectImages[j] != R.drawable.ic_model_physics &&
                            subjectImages[j] != R.drawable.ic_model_english && subjectImages[j] == R.drawable.ic_model_math
                        ) {
                            third_image.setImageResource(R.drawable.ic_model_math_disable)
                        }
                        else {
                            if(subjectImages[j] != current && subjectImages[j] != current && subjectImages[j] != R.drawable.ic_model_chemistry &&
                                subjectImages[j] != R.drawable.ic_model_computer && subjectImages[j] != R.drawable.ic_model_physics &&
                                subjectImages[j] == R.drawable.ic_model_english
                            ) {
                                third_image.setImageResource(R.drawable.ic_model_english_disable)
                            }
                            else {
                                if(subjectImages[j] != current && subjectImages[j] != current && subjectImages[j] != R.drawable.ic_model_chemistry &&
                                    subjectImages[j] != R.drawable.ic_model_computer && subjectImages[j] == R.drawable.ic_model_physics
                                ) {
                                    third_image.setImageResource(R.drawable.ic_model_physics_disable)
                                }
                                else {
                                    if(subjectImages[j] != current && subjectImages[j] != current && subjectImages[j] != R.drawable.ic_model_chemistry &&
                                        subjectImages[j] == R.drawable.ic_model_computer
                                    ) {
                                        third_image.setImageResource(R.drawable.ic_model_computer_disable)
                                    }
                                    else {
                                        if(subjectImages[j] != current && subjectImages[j] != current &&
                                            subjectImages[j] == R.drawable.ic_model_chemistry
                                        ) {
                                            third_image.setImageResource(R.drawable.ic_model_chemistry_disable)
                                        }
                                        else {
                                            // Box three is current. If current is also held by an
                                            // earlier slot, that slot's branch already ran and
                                            // coloured box three; this branch runs later and sets
                                            // it yellow over that.
                                            if (subjectImages[j] == current) {
                                                third_text.visibility = View.VISIBLE
                                                third_image.setImageResource(current)
                                                rl_model_paper_three.setBackgroundResource(R.drawable.bg_round_yellow)

                                                // Here all four "0" tests run before any "1" test,
                                                // while boxes one and two interleave them per box.
                                                // Each box still sees its "0" test before its "1"
                                                // test and the passes after, so the final colours
                                                // come out the same either way.
                                                if(first_text.text.toString() == "0") {
                                                    rl_model_paper_one.setBackgroundResource(R.drawable.bg_round_grey)
                                                    first_text.visibility = View.GONE
                                                }

                                                if(second_text.text.toString() == "0") {
                                                    rl_model_paper_two.setBackgroundResource(R.drawable.bg_round_grey)
                                                    second_text.visibility = View.GONE
                                                }

                                                if(fifth_text.text.toString() == "0") {
                                                    rl_model_paper_fifth.setBackgroundResource(R.drawable.bg_round_grey)
                                                    fifth_text.visibility = View.GONE
                                                }

                                                // Box four's "0" test comes after box five's here,
                                                // which has no effect on the outcome since each test
                                                // touches only its own box.
                                                if(forth_text.text.toString() == "0") {
                                                    rl_model_paper_fourth.setBackgroundResource(R.drawable.bg_round_grey)
                                                    forth_text.visibility = View.GONE
                                                }

                                                // The "1" tests now run for boxes one, two, four and
                                                // five, each requiring that box's own flag.
                                                if(first_text.text.toString() == "1" && first_click) {
                                                    rl_model_paper_one.setBackgroundResource(R.drawable.bg_round_red)
                                                    first_text.visibility = View.VISIBLE
                                                }

                                                if(second_text.text.toString() == "1" && second_click) {
                                                    rl_model_paper_two.setBackgroundResource(R.drawable.bg_round_red)
                                                    second_text.visibility = View.VISIBLE
                                                }

                                                if(forth_text.text.toString() == "1" && fourth_click) {
                                                    rl_model_paper_fourth.setBackgroundResource(R.drawable.bg_round_red)
                                                    forth_text.visibility = View.VISIBLE
                                                }

                                                if(fifth_text.text.toString() == "1" && five_click) {
                                                    rl_model_paper_fifth.setBackgroundResource(R.drawable.bg_round_grey)
                                                    fifth_text.visibility = View.VISIBLE
                                                }

                                                // Example: first_text "2" with subject[0] holding 2
                                                // questions. Grey and "1" are skipped, this sets
                                                // red, and the size check below turns box one green.
                                                if(first_text.text.toString().toInt() > 0){
                                                    rl_model_paper_one.setBackgroundResource(R.drawable.bg_round_red)
                                                    first_text.visibility = View.VISIBLE
                                                }
                                                if(second_text.text.toString().toInt() > 0){
                                                    rl_model_paper_two.setBackgroundResource(R.drawable.bg_round_red)
                                                    second_text.visibility = View.VISIBLE
                                                }
                                                if(forth_text.text.toString().toInt() > 0){
                                                    rl_model_paper_fourth.setBackgroundResource(R.drawable.bg_round_red)
                                                    forth_text.visibility = View.VISIBLE
                                                }
                                                if(fifth_text.text.toString().toInt() > 0){
                                                    rl_model_paper_fifth.setBackgroundResource(R.drawable.bg_round_red)
                                                    fifth_text.visibility = View.VISIBLE
                                                }

                                                // size != 0 admits the same lists as size > 0, so
                                                // subject[0] is read only when at least one subject
                                                // exists.
                                                if(modelPaperMCQsModel!!.subject!!.size != 0)
                                                    if(first_text.text.toString().toInt()
                                                        == modelPaperMCQsModel!!.subject!![0]!!.modelPaperQuestion!!.size) {
                                                        rl_model_paper_one.setBackgroundResource(R.drawable.bg_round_activated_green)
                                                        first_text.visibility = View.VISIBLE
                                                    }
                                                if(modelPaperMCQsModel!!.subject!!.size > 1)
                                                    if(second_text.text.toString().toInt()
                                                        == modelPaperMCQsModel!!.subject!![1]!!.modelPaperQuestion!!.size) {
                                                        rl_model_paper_two.setBackgroundResource(R.drawable.bg_round_activated_green)
                                                        second_text.visibility = View.VISIBLE
                                                    }
                                                // subject[2] is not read in this set of checks; box
                                                // four needs at least four subjects.
                                                if(modelPaperMCQsModel!!.subject!!.size > 3)
                                                    if(forth_text.text.toString().toInt()
                                                        == modelPaperMCQsModel!!.subject!![3]!!.modelPaperQuestion!!.size) {
                                                        rl_model_paper_fourth.setBackgroundResource(R.drawable.bg_round_activated_green)
                                                        forth_text.visibility = View.VISIBLE
                                                    }
                                                // With only four subjects this guard fails and box
                                                // five keeps the grey or red set above.
                                                if(modelPaperMCQsModel!!.subject!!.size > 4)
                                                    if(fifth_text.text.toString().toInt()
                                                        == modelPaperMCQsModel!!.subject!![4]!!.modelPaperQuestion!!.size) {
                                                        rl_model_paper_fifth.setBackgroundResource(R.drawable.bg_round_activated_green)
                                                        fifth_text.visibility = View.VISIBLE
                                                    }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Box four uses forth_image, forth_text and rl_model_paper_fourth. When current it
                // recolours boxes one, two, three and five against subject[0], [1], [2] and [4].
                4 -> {
                    // Example: subjectImages[3] equals current, so every test in this chain fails
                    // on its first != check and control reaches the current branch at the end.
                    if(subjectImages[j] != current && subjectImages[j] != current && subjectImages[j] != R.drawable.ic_model_chemistry &&
                        subjectImages[j] != R.drawable.ic_model_computer && subjectImages[j] != R.drawable.ic_model_physics &&
                        subjectImages[j] != R.drawable.ic_model_english && subjectImages[j] != R.drawable.ic_model_math &&
                        subjectImages[j] == R.drawable.ic_model_bio
                    ) {
                        forth_image.setImageResource(R.drawable.ic_model_bio_disable)
                    }
                    else {
                        if(subjectImages[j] != current && subjectImages[j] != current && subjectImages[j] != R.drawable.ic_model_chemistry &&
                            subjectImages[j] != R.drawable.ic_model_computer && subjectImages[j] != R.drawable.ic_model_physics &&
                            subjectImages[j] != R.drawable.ic_model_english && subjectImages[j] == R.drawable.ic_model_math
                        ) {
                            forth_image.setImageResource(R.drawable.ic_model_math_disable)
                        }
                        else {
                            if(subjectImages[j] != current && subjectImages[j] != current && subjectImages[j] != R.drawable.ic_model_chemistry &&
                                subjectImages[j] != R.drawable.ic_model_computer && subjectImages[j] != R.drawable.ic_model_physics &&
                                subjectImages[j] == R.drawable.ic_model_english
                            ) {
                                forth_image.setImageResource(R.drawable.ic_model_english_disable)
                            }
                            else {
                                if(subjectImages[j] != current && subjectImages[j] != current && subjectImages[j] != R.drawable.ic_model_chemistry &&
                                    subjectImages[j] != R.drawable.ic_model_computer && subjectImages[j] == R.drawable.ic_model_physics
                                ) {
                                    forth_image.setImageResource(R.drawable.ic_model_physics_disable)
                                }
                                else {
                                    if(subjectImages[j] != current && subjectImages[j] != current && subjectImages[j] != R.drawable.ic_model_chemistry &&
                                        subjectImages[j] == R.drawable.ic_model_computer
                                    ) {
                                        forth_image.setImageResource(R.drawable.ic_model_computer_disable)
                                    }
                                    else {
                                        // Example: subjectImages[3] is ic_model_chemistry and
                                        // current is not chemistry, so this sixth test sets
                                        // ic_model_chemistry_disable for box four.
                                        if(subjectImages[j] != current && subjectImages[j] != current &&
                                            subjectImages[j] == R.drawable.ic_model_chemistry
                                        ) {
                                            forth_image.setImageResource(R.drawable.ic_model_chemistry_disable)
                                        }
                                        else {
                                            if (subjectImages[j] == current) {
                                                // Box four is current: its count shows and its box
                                                // turns yellow, and subject[3] is not read in this
                                                // branch.
                                                forth_text.visibility = View.VISIBLE
                                                forth_image.setImageResource(current)
                                                rl_model_paper_fourth.setBackgroundResource(R.drawable.bg_round_yellow)

                                                // In this branch the "1" tests for boxes one to
                                                // three come before their "0" tests. A text cannot
                                                // equal both "0" and "1", so at most one of each
                                                // pair acts and the swapped order gives the same
                                                // result.
                                                if(first_text.text.toString() == "1" && first_click) {
                                                    rl_model_paper_one.setBackgroundResource(R.drawable.bg_round_red)
                                                    first_text.visibility = View.VISIBLE
                                                }

                                                if(second_text.text.toString() == "1" && second_click) {
                                                    rl_model_paper_two.setBackgroundResource(R.drawable.bg_round_red)
                                                    second_text.visibility = View.VISIBLE
                                                }

                                                if(third_text.text.toString() == "1" && third_click) {
                                                    rl_model_paper_three.setBackgroundResource(R.drawable.bg_round_red)
                                                    third_text.visibility = View.VISIBLE
                                                }

                                                // Example: first_text "0". The "1" test above
                                                // failed, and this sets grey and hides the count;
                                                // neither later pass matches unless subject[0] has
                                                // no questions.
                                                if(first_text.text.toString() == "0") {
                                                    rl_model_paper_one.setBackgroundResource(R.drawable.bg_round_grey)
                                                    first_text.visibility = View.GONE
                                                }

                                                if(second_text.text.toString() == "0") {
                                                    rl_model_paper_two.setBackgroundResource(R.drawable.bg_round_grey)
                                                    second_text.visibility = View.GONE
                                                }

                                                if(third_text.text.toString() == "0") {
                                                    rl_model_paper_three.setBackgroundResource(R.drawable.bg_round_grey)
                                                    third_text.visibility = View.GONE
                                                }

                                                if(fifth_text.text.toString() == "0") {
                                                    rl_model_paper_fifth.setBackgroundResource(R.drawable.bg_round_grey)
                                                    fifth_text.visibility = View.GONE
                                                }

                                                if(fifth_text.text.toString() == "1" && five_click) {
                                                    rl_model_paper_fifth.setBackgroundResource(R.drawable.bg_round_grey)
                                                    fifth_text.visibility = View.VISIBLE
                                                }

                                                // Example: second_text "7" with subject[1] holding 9
                                                // questions. This pass sets red and the later 7 == 9
                                                // check fails, so box two stays red.
                                                if(first_text.text.toString().toInt() > 0){
                                                    rl_model_paper_one.setBackgroundResource(R.drawable.bg_round_red)
                                                    first_text.visibility = View.VISIBLE
                                                }
                                                if(second_text.text.toString().toInt() > 0){
                                                    rl_model_paper_two.setBackgroundResource(R.drawable.bg_round_red)
                                                    second_text.visibility = View.VISIBLE
                                                }
                                                if(third_text.text.toString().toInt() > 0){
                                                    rl_model_paper_three.setBackgroundResource(R.drawable.bg_round_red)
                                                    third_text.visibility = View.VISIBLE
                                                }
                                                if(fifth_text.text.toString().toInt() > 0){
                                                    rl_model_paper_fifth.setBackgroundResource(R.drawable.bg_round_red)
                                                    fifth_text.visibility = View.VISIBLE
                                                }

                                                // The four guards below skip index 3, box four's own
                                                // paper, and each reads subject[k] only when the
                                                // list has more than k entries.
                                                if(modelPaperMCQsModel!!.subject!!.size > 0)
                                                    if(first_text.text.toString().toInt()
                                                        == modelPaperMCQsModel!!.subject!![0]!!.modelPaperQuestion!!.size) {
                                                        rl_model_paper_one.setBackgroundResource(R.drawable.bg_round_activated_green)
                                                        first_text.visibility = View.VISIBLE
                                                    }
                                                // Example: a subject list of size 2, second_text "5"
                                                // and 5 questions in subject[1]. Box two turns
                                                // green, while the guards for subject[2] and
                                                // subject[4] fail and boxes three and five keep
                                                // their earlier colour.
                                                if(modelPaperMCQsModel!!.subject!!.size > 1)
                                                    if(second_text.text.toString().toInt()
                                                        == modelPaperMCQsModel!!.subject!![1]!!.modelPaperQuestion!!.size) {
                                                        rl_model_paper_two.setBackgroundResource(R.drawable.bg_round_activated_green)
                                                        second_text.visibility = View.VISIBLE
                                                    }
                                                if(modelPaperMCQsModel!!.subject!!.size > 2)
                                                    if(third_text.text.toString().toInt()
                                                        == modelPaperMCQsModel!!.subject!![2]!!.modelPaperQuestion!!.size) {
                                                        rl_model_paper_three.setBackgroundResource(R.drawable.bg_round_activated_green)
                                                        third_text.visibility = View.VISIBLE
                                                    }
                                                // Box five needs a fifth subject; with five subjects
                                                // and fifth_text equal to subject[4]'s question
                                                // total it turns green.
                                                if(modelPaperMCQsModel!!.subject!!.size > 4)
                                                    if(fifth_text.text.toString().toInt()
                                                        == modelPaperMCQsModel!!.subject!![4]!!.modelPaperQuestion!!.size) {
                                                        rl_model_paper_fifth.setBackgroundResource(R.drawable.bg_round_activated_green)
                                                        fifth_text.visibility = View.VISIBLE
                                                    }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Box five uses fifth_image, fifth_text and rl_model_paper_fifth. When current it
                // recolours boxes one to four against subject[0] to subject[3].
                5 -> {
                    // Example: subjectImages[4] is ic_model_computer and current is ic_model_bio.
                    // The first four tests fail, and the fifth test in this chain sets
                    // ic_model_computer_disable.
                    if(subjectImages[j] != current && subjectImages[j] != current && subjectImages[j] != R.drawable.ic_model_chemistry &&
                        subjectImages[j] != R.drawable.ic_model_computer && subjectImages[j] != R.drawable.ic_model_physics &&
                        subjectImages[j] != R.drawable.ic_model_english && subjectImages[j] != R.drawable.ic_model_math &&
                        subjectImages[j] == R.drawable.ic_model_bio
                    ) {
                        fifth_image.setImageResource(R.drawable.ic_model_bio_disable)
                    }
                    else {
                        if(subjectImages[j] != current && subjectImages[j] != current && subjectImages[j] != R.drawable.ic_model_chemistry &&
                            subjectImages[j] != R.drawable.ic_model_computer && subjectImages[j] != R.drawable.ic_model_physics &&
                            subjectImages[j] != R.drawable.ic_model_english && subjectImages[j] == R.drawable.ic_model_math
                        ) {
                            fifth_image.setImageResource(R.drawable.ic_model_math_disable)
                        }
                        else {
                            if(subjectImages[j] != current && subjectImages[j] != current && subjectImages[j] != R.drawable.ic_model_chemistry &&
                                subjectImages[j] != R.drawable.ic_model_computer && subjectImages[j] != R.drawable.ic_model_physics &&
                                subjectImages[j] == R.drawable.ic_model_english
                            ) {
                                fifth_image.setImageResource(R.drawable.ic_model_english_disable)
                            }
                            else {
                                if(subjectImages[j] != current && subjectImages[j] != current && subjectImages[j] != R.drawable.ic_model_chemistry &&
                                    subjectImages[j] != R.drawable.ic_model_computer && subjectImages[j] == R.drawable.ic_model_physics
                                ) {
                                    fifth_image.setImageResource(R.drawable.ic_model_physics_disable)
                                }
                                else {
                                    if(subjectImages[j] != current && subjectImages[j] != current && subjectImages[j] != R.drawable.ic_model_chemistry &&
                                        subjectImages[j] == R.drawable.ic_model_computer
                                    ) {
                                        fifth_image.setImageResource(R.drawable.ic_model_computer_disable)
                                    }
                                    else {
                                        if(subjectImages[j] != current && subjectImages[j] != current &&
                                            subjectImages[j] == R.drawable.ic_model_chemistry
                                        ) {
                                            fifth_image.setImageResource(R.drawable.ic_model_chemistry_disable)
                                        }
                                        else {
                                            if (subjectImages[j] == current) {
                                                // Box five is current: its picture is restored, its
                                                // count shown and its box made yellow, and
                                                // subject[4] is not read in this branch.
                                                fifth_text.visibility = View.VISIBLE
                                                fifth_image.setImageResource(current)
                                                rl_model_paper_fifth.setBackgroundResource(R.drawable.bg_round_yellow)

                                                // The grey pass for boxes one to four comes first,
                                                // then their "1" tests, the same order as in box
                                                // three's branch.
                                                if(first_text.text.toString() == "0") {
                                                    rl_model_paper_one.setBackgroundResource(R.drawable.bg_round_grey)
                                                    first_text.visibility = View.GONE
                                                }

                                                if(second_text.text.toString() == "0") {
                                                    rl_model_paper_two.setBackgroundResource(R.drawable.bg_round_grey)
                                                    second_text.visibility = View.GONE
                                                }

                                                if(third_text.text.toString() == "0") {
                                                    rl_model_paper_three.setBackgroundResource(R.drawable.bg_round_grey)
                                                    third_text.visibility = View.GONE
                                                }

                                                // Example: forth_text "0" with subject[3] holding 3
                                                // questions. It turns grey and hidden here, and no
                                                // later pass matches, so box four ends grey.
                                                if(forth_text.text.toString() == "0") {
                                                    rl_model_paper_fourth.setBackgroundResource(R.drawable.bg_round_grey)
                                                    forth_text.visibility = View.GONE
                                                }

                                                // Box one's "1" test again relies on first_click;
                                                // the > 0 pass below sets red for the same text
                                                // whatever the flag holds.
                                                if(first_text.text.toString() == "1" && first_click) {
                                                    rl_model_paper_one.setBackgroundResource(R.drawable.bg_round_red)
                                                    first_text.visibility = View.VISIBLE
                                                }

                                                if(second_text.text.toString() == "1" && second_click) {
                                                    rl_model_paper_two.setBackgroundResource(R.drawable.bg_round_red)
                                                    second_text.visibility = View.VISIBLE
                                                }

                                                if(third_text.text.toString() == "1" && third_click) {
                                                    rl_model_paper_three.setBackgroundResource(R.drawable.bg_round_red)
                                                    third_text.visibility = View.VISIBLE
                                                }

                                                // Here box four gets grey with its count shown for a
                                                // text of "1" with its flag set; the > 0 pass just
                                                // below sets it red.
                                                if(forth_text.text.toString() == "1" && fourth_click) {
                                                    rl_model_paper_fourth.setBackgroundResource(R.drawable.bg_round_grey)
                                                    forth_text.visibility = View.VISIBLE
                                                }

                                                // Example: forth_text "1", fourth_click set and
                                                // subject[3] with 1 question. The step above gives
                                                // grey, this gives red, and the size check gives
                                                // green, so box four ends green.
                                                if(first_text.text.toString().toInt() > 0){
                                                    rl_model_paper_one.setBackgroundResource(R.drawable.bg_round_red)
                                                    first_text.visibility = View.VISIBLE
                                                }
                                                if(second_text.text.toString().toInt() > 0){
                                                    rl_model_paper_two.setBackgroundResource(R.drawable.bg_round_red)
                                                    second_text.visibility = View.VISIBLE
                                                }
                                                if(third_text.text.toString().toInt() > 0){
                                                    rl_model_paper_three.setBackgroundResource(R.drawable.bg_round_red)
                                                    third_text.visibility = View.VISIBLE
                                                }
                                                if(forth_text.text.toString().toInt() > 0){
                                                    rl_model_paper_fourth.setBackgroundResource(R.drawable.bg_round_red)
                                                    forth_text.visibility = View.VISIBLE
                                                }

                                                // Only subject[0] to subject[3] are read, so this
                                                // branch works with four subjects and skips a box's
                                                // check when the list is shorter. Example: two
                                                // subjects leave boxes three and four at the grey or
                                                // red set above.
                                                if(modelPaperMCQsModel!!.subject!!.size > 0)
                                                    if(first_text.text.toString().toInt()
                                                        == modelPaperMCQsModel!!.subject!![0]!!.modelPaperQuestion!!.size) {
                                                        rl_model_paper_one.setBackgroundResource(R.drawable.bg_round_activated_green)
                                                        first_text.visibility = View.VISIBLE
                                                    }
                                                if(modelPaperMCQsModel!!.subject!!.size > 1)
                                                    if(second_text.text.toString().toInt()
                                                        == modelPaperMCQsModel!!.subject!![1]!!.modelPaperQuestion!!.size) {
                                                        rl_model_paper_two.setBackgroundResource(R.drawable.bg_round_activated_green)
                                                        second_text.visibility = View.VISIBLE
                                                    }
                                                // Box three turns green only when third_text equals
                                                // subject[2]'s question total; a count above the
                                                // total stays red.
                                                if(modelPaperMCQsModel!!.subject!!.size > 2)
                                                    if(third_text.text.toString().toInt()
                                                        == modelPaperMCQsModel!!.subject!![2]!!.modelPaperQuestion!!.size) {
                                                        rl_model_paper_three.setBackgroundResource(R.drawable.bg_round_activated_green)
                                                        third_text.visibility = View.VISIBLE
                                                    }
                                                // Guarded by size > 3, so subject[3] is read only
                                                // when four or more subjects exist.
                                                if(modelPaperMCQsModel!!.subject!!.size > 3)
                                                    if(forth_text.text.toString().toInt()
                                                        == modelPaperMCQsModel!!.subject!![3]!!.modelPaperQuestion!!.size) {
                                                        rl_model_paper_fourth.setBackgroundResource(R.drawable.bg_round_activated_green)
                                                        forth_text.visibility = View.VISIBLE
                                                    }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Leaves the loop after the last index. The range ends at the same index, so the loop
            // covers each slot once either way.
            if(j == subjectImages.size-1)
                break
        }
    }
}
