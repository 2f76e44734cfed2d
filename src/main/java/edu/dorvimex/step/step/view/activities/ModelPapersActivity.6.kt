/*
 * Runs a timed multiple-choice model paper split into as many as five subjects, and records for
 * each question whether it was attempted, answered correctly or answered incorrectly. Every action
 * arrives through onClick. Next stores the shown answer in the current subject's history list and
 * then does one of three things: it advances within the subject, moves into the next subject at
 * its saved position, or, on the very last question, checks whether the paper is complete.
 * Previous steps back, and the subject buttons jump to a subject where it was left. The
 * per-question fields checkAttemp, isCorrect, attempt, corret, inCorrect, unAttemps and
 * attemptedValue are shared by every branch and are cleared before another question is shown.
 * Finish totals the history lists and passes a StepModelPaperModel to
 * StepModelPaperResultActivity.
 */
package edu.dorvimex.step.step.view.activities

import android.content.Intent
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import edu.dorvimex.step.step.R
import edu.dorvimex.step.step.model.Model
import edu.dorvimex.step.step.model.StepModelPaperHistoryModel
import edu.dorvimex.step.step.model.StepModelPaperModel
import java.io.Serializable

/**
 * Registered both as a click listener and as a radio-group listener; onClick below chooses its
 * action from the clicked view's id.
 */
class ModelPapersActivity : AppCompatActivity(), View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    /**
     * Zero-based position of the shown question inside the current subject, and also the slot that
     * Next writes in that subject's history list.
     */
    private var mcqIndex: Int = 0
    /**
     * Questions of the subject currently shown; its size is what Next compares mcqIndex + 1
     * against to decide whether another question exists in this subject.
     */
    private var modelPaperQuestions: List<Model.StepModelPaperMCQsModel.Subject.ModelPaperQuestion>? = null
    internal var modelPaperMCQsModel: Model.StepModelPaperMCQsModel? = null
    /**
     * One-based question number for display, kept equal to mcqIndex + 1 after every move.
     */
    private var questionsAttemptedIndex: Int = 1
    /**
     * True once the shown question has an answer; Next reads it to choose between attempt and
     * unAttemps, and it is cleared after every move so each question starts unanswered.
     */
    private var checkAttemp = false
    private var isCorrect: Boolean = false
    /**
     * attempt, corret, inCorrect and unAttemps are 0 or 1 for the shown question while the user
     * moves around, and Next copies them into its history entry; on Finish the same fields become
     * running totals over all history entries.
     */
    internal var attempt: Int = 0
    internal var corret: Int = 0
    internal var inCorrect: Int = 0
    internal var unAttemps: Int = 0
    /**
     * Number of questions in the whole paper; it caps totalQuestionIndex and is the sum the
     * per-subject counter labels must reach before the result opens.
     */
    internal var totalQuestions = 0
    /**
     * One-based running position across the whole paper; Next raises it only while it is below
     * totalQuestions, and Previous lowers it.
     */
    private var totalQuestionIndex = 1
    private var attemptedValue = 0
    /**
     * Which subject, from 0 to 4, is shown; it picks the history list, the subject button label
     * and the saved index fields that Next and the subject buttons use.
     */
    internal var currentSubjectIndex: Int = 0

    /**
     * Saved question index per subject, read when that subject is entered; 0 means start at its
     * first question, and any other value resumes there.
     */
    private var first_last_index: Int = 0
    private var second_last_index: Int = 0
    private var three_last_index: Int = 0
    private var four_last_index: Int = 0
    private var five_last_index: Int = 0

    /**
     * Saved attempted count per subject, restored into attemptedQuestions together with the
     * matching saved index.
     */
    private var first_total_attemp: Int = 0
    private var second_total_attemp: Int = 0
    private var third_total_attemp: Int = 0
    private var fourth_total_attemp: Int = 0
    private var five_total_attemp: Int = 0

    private var attemptedQuestions: Int = 0

    /**
     * Set when the matching subject button is tapped; the first subject starts out marked as
     * clicked.
     */
    private var first_click = true
    private var second_click = false
    private var third_click = false
    private var fourth_click = false
    private var five_click = false

    /**
     * Holds the single summary built on Finish, which is sent to the result screen as an extra.
     */
    internal var stepmodelPaperModelList = ArrayList<StepModelPaperModel>()

    /**
     * History per subject, one StepModelPaperHistoryModel per question slot, indexed by mcqIndex.
     */
    internal var firstSubjectModel = ArrayList<StepModelPaperHistoryModel>()
    internal var secondSubjectModel = ArrayList<StepModelPaperHistoryModel>()
    internal var thirdSubjectModel = ArrayList<StepModelPaperHistoryModel>()
    internal var fourthSubjectModel = ArrayList<StepModelPaperHistoryModel>()
    internal var fiveSubjectModel = ArrayList<StepModelPaperHistoryModel>()

    private var stepModelPaperModel: StepModelPaperModel? = null
    private var stepModelPaperHistoryModel: StepModelPaperHistoryModel? = null

    /**
     * Filled on Finish with the history list of each subject the paper has, in subject order.
     */
    internal var totalStepModelHistorySubjects = ArrayList<ArrayList<StepModelPaperHistoryModel>>()

    /**
     * Elapsed-time text, copied unchanged into the summary on Finish.
     */
    internal var elipseTime: String? = null

    /**
     * Each branch either moves mcqIndex or currentSubjectIndex and refreshes the view, or, for
     * Finish, leaves the screen; the clicked view is asserted non-null.
     */
    override fun onClick(v: View?) {

        when (v!!.getId()) {

            R.id.btn_previous_button -> {

                // Previous does nothing on a subject's first question and never crosses back into
                // the previous subject.
                if (mcqIndex > 0) {
                    // Previous writes no history, so an answer picked on the shown question but
                    // not confirmed with Next is dropped, and the question being revisited starts
                    // with cleared flags.
                    checkAttemp = false
                    isCorrect = false
                    attempt = 0
                    unAttemps = 0
                    corret = 0
                    inCorrect = 0
                    attemptedValue = 0
                    mcqIndex--
                    totalQuestionIndex--
                    questionsAttemptedIndex = mcqIndex + 1
                    // Here the view state is refreshed before the question is redrawn, which is
                    // the reverse of the order Next uses.
                    checkLastViewState()
                    questionwithmcqs()
                }

            }

            R.id.btn_next_button -> {

                // The shown question's flags are derived as follows: answered and right gives
                // attempt 1 and corret 1; answered and wrong gives attempt 1 and inCorrect 1; not
                // answered gives unAttemps 1 and leaves the rest at 0.
                if (checkAttemp) {
                    attempt = 1
                }
                if (!checkAttemp) {
                    unAttemps = 1
                }

                if (isCorrect) {
                    corret = 1
                } else {
                    if (checkAttemp) {
                        inCorrect = 1
                    }
                }
                // Record the answer given to the current question in its subject's history
                stepModelPaperHistoryModel = StepModelPaperHistoryModel()
                // The entry takes the current mcqIndex, so it has to be built before mcqIndex
                // advances further down.
                stepModelPaperHistoryModel!!.index = mcqIndex
                stepModelPaperHistoryModel!!.attemp = attempt
                stepModelPaperHistoryModel!!.correct = corret
                stepModelPaperHistoryModel!!.inCorrect = inCorrect
                stepModelPaperHistoryModel!!.attemptedValue = attemptedValue


                // The five branches differ only in which history list and which subject button
                // label they use, so a change to one needs the same change in the other four.
                if (currentSubjectIndex == 0) {

                    stepModelPaperHistoryModel!!.subjectName = findViewById<TextView>(R.id.first_subject).text.toString()
                    // The slot already exists when the question was visited before. For example, a
                    // stored entry with correct 1 followed by a Next without an answer matches
                    // neither the first check nor the third, so the earlier answer is kept.
                    if (firstSubjectModel.size > mcqIndex) {
                        // A question skipped again that was never graded is replaced, but it keeps
                        // the unAttemp value stored on the earlier visit.
                        if (!checkAttemp && firstSubjectModel[mcqIndex].correct != 1 && firstSubjectModel[mcqIndex].inCorrect != 1) {
                            stepModelPaperHistoryModel!!.unAttemp = firstSubjectModel[mcqIndex].unAttemp
                            firstSubjectModel[mcqIndex] = stepModelPaperHistoryModel!!
                        }
                        // attemptedCounter runs only the first time a question receives an answer;
                        // changing an existing answer overwrites the entry without counting it
                        // again.
                        if (checkAttemp && firstSubjectModel[mcqIndex].correct != 1 && firstSubjectModel[mcqIndex].inCorrect != 1) {
                      attemptedCounter()
                        }
                        if (checkAttemp) {
                            firstSubjectModel[mcqIndex] = stepModelPaperHistoryModel!!
                        }
                    } else {
                        // This is the first visit to the slot. ArrayList.add(index, element)
                        // requires mcqIndex ≤ size, so this branch relies on questions being
                        // reached in order, where mcqIndex equals the list size.
                        if (!checkAttemp) {
                            unAttemps = 1

                        }
                        if (checkAttemp) {
                         attemptedCounter()
                        }
                        stepModelPaperHistoryModel!!.unAttemp = unAttemps
                        firstSubjectModel.add(mcqIndex, stepModelPaperHistoryModel!!)

                    }
                } else if (currentSubjectIndex == 1) {
                    stepModelPaperHistoryModel!!.subjectName = findViewById<TextView>(R.id.second_subject).text.toString()
                    // Same rules as the first subject, applied to the second subject's list.
                    if (secondSubjectModel.size > mcqIndex) {
                        if (!checkAttemp && secondSubjectModel[mcqIndex].correct != 1 && secondSubjectModel[mcqIndex].inCorrect != 1) {
                            stepModelPaperHistoryModel!!.unAttemp = secondSubjectModel[mcqIndex].unAttemp
                            secondSubjectModel[mcqIndex] = stepModelPaperHistoryModel!!
                        }
                        if (checkAttemp && secondSubjectModel[mcqIndex].correct != 1 && secondSubjectModel[mcqIndex].inCorrect != 1) {
                           attemptedCounter()
                        }
                        if (checkAttemp) {
                            secondSubjectModel[mcqIndex] = stepModelPaperHistoryModel!!
                        }

                    } else {
                        if (!checkAttemp) {
                            unAttemps = 1


                        }
                        if (checkAttemp) {
                            attemptedCounter()
                        }
                        stepModelPaperHistoryModel!!.unAttemp = unAttemps
                        secondSubjectModel.add(mcqIndex, stepModelPaperHistoryModel!!)

                    }
                } else if (currentSubjectIndex == 2) {
                    stepModelPaperHistoryModel!!.subjectName = findViewById<TextView>(R.id.third_subject).text.toString()
                    // Same rules, applied to the third subject's list.
                    if (thirdSubjectModel.size > mcqIndex) {

                        if (!checkAttemp && thirdSubjectModel[mcqIndex].correct != 1 && thirdSubjectModel[mcqIndex].inCorrect != 1) {
                            stepModelPaperHistoryModel!!.unAttemp = thirdSubjectModel[mcqIndex].unAttemp
                            thirdSubjectModel[mcqIndex] = stepModelPaperHistoryModel!!
                        }

                        if (checkAttemp && thirdSubjectModel[mcqIndex].correct != 1 && thirdSubjectModel[mcqIndex].inCorrect != 1) {
                           attemptedCounter()
                        }
                        if (checkAttemp) {
                            thirdSubjectModel[mcqIndex] = stepModelPaperHistoryModel!!
                        }

                    } else {
                        if (!checkAttemp) {
                            unAttemps = 1

                        }

                        if (checkAttemp) {
                           attemptedCounter()
                        }
                        stepModelPaperHistoryModel!!.unAttemp = unAttemps
                        thirdSubjectModel.add(mcqIndex, stepModelPaperHistoryModel!!)

                    }
                } else if (currentSubjectIndex == 3) {
                    stepModelPaperHistoryModel!!.subjectName = findViewById<TextView>(R.id.forth_subject).text.toString()
                    // Same rules, applied to the fourth subject's list.
                    if (fourthSubjectModel.size > mcqIndex) {

                        if (!checkAttemp && fourthSubjectModel[mcqIndex].correct != 1 && fourthSubjectModel[mcqIndex].inCorrect != 1) {
                            stepModelPaperHistoryModel!!.unAttemp = fourthSubjectModel[mcqIndex].unAttemp
                            fourthSubjectModel[mcqIndex] = stepModelPaperHistoryModel!!
                        }

                        if (checkAttemp && fourthSubjectModel[mcqIndex].correct != 1 && fourthSubjectModel[mcqIndex].inCorrect != 1) {
                          attemptedCounter()
                        }
                        if (checkAttemp) {
                            fourthSubjectModel[mcqIndex] = stepModelPaperHistoryModel!!
                        }


                    } else {
                        if (!checkAttemp) {
                            unAttemps = 1


                        }
                        if (checkAttemp) {
                         attemptedCounter()

                        }
                        stepModelPaperHistoryModel!!.unAttemp = unAttemps
                        fourthSubjectModel.add(mcqIndex, stepModelPaperHistoryModel!!)

                    }
                } else if (currentSubjectIndex == 4) {
                    stepModelPaperHistoryModel!!.subjectName = findViewById<TextView>(R.id.fifth_subject).text.toString()
                    // Same rules, applied to the fifth subject's list.
                    if (fiveSubjectModel.size > mcqIndex) {
                        if (!checkAttemp && fiveSubjectModel[mcqIndex].correct != 1 && fiveSubjectModel[mcqIndex].inCorrect != 1) {
                            stepModelPaperHistoryModel!!.unAttemp = fiveSubjectModel[mcqIndex].unAttemp
                            fiveSubjectModel[mcqIndex] = stepModelPaperHistoryModel!!
                        }

                        if (checkAttemp && fiveSubjectModel[mcqIndex].correct != 1 && fiveSubjectModel[mcqIndex].inCorrect != 1) {
                          attemptedCounter()
                        }
                        if (checkAttemp) {
                            fiveSubjectModel[mcqIndex] = stepModelPaperHistoryModel!!
                        }


                    } else {
                        if (!checkAttemp) {
                            unAttemps = 1


                        }
                        if (checkAttemp) {
                          attemptedCounter()
                        }
                        stepModelPaperHistoryModel!!.unAttemp = unAttemps
                        fiveSubjectModel.add(mcqIndex, stepModelPaperHistoryModel!!)

                    }
                }

                // Stay in the subject while a further question exists. For example, with 10
                // questions, mcqIndex 8 moves to 9, but mcqIndex 9 falls through to the else
                // branch.
                if (mcqIndex + 1 < modelPaperQuestions!!.size) {
                    // The cap keeps totalQuestionIndex from running past totalQuestions when Next
                    // is pressed repeatedly near the end.
                    if (totalQuestionIndex < totalQuestions) {
                        totalQuestionIndex++
                    }
                    mcqIndex++
                    questionsAttemptedIndex = mcqIndex + 1
                    questionwithmcqs()
                    checkLastViewState()

                } else {
                    checkLastViewState()
                    if (totalQuestionIndex < totalQuestions) {
                        totalQuestionIndex++
                    }
                    // This is the last question of the last subject; nothing advances here, and
                    // the result opens only if the check below passes.
                    if (currentSubjectIndex + 1 == modelPaperMCQsModel!!.subject!!.size) {
                        // On the last subject, show the result once every question has been answered
                        if (totalQuestionIndex == totalQuestions) {
                            if (modelPaperMCQsModel!!.subject!!.size == 1) {
                                // Completion is checked by parsing each subject's counter label as
                                // an integer and comparing the sum with totalQuestions; parseInt
                                // throws NumberFormatException if a label is not a plain integer.
                                // For example, with two subjects of 25 questions each, labels 25
                                // and 24 give 49, so the result does not open.
                                if (Integer.parseInt(findViewById<TextView>(R.id.first_text).text.toString()) == totalQuestions) {

                                    callResultActivity()
                                }
                            }
                            // Only the block matching the paper's subject count runs, and it reads
                            // exactly one counter label per subject.
                            if (modelPaperMCQsModel!!.subject!!.size == 2) {
                                val firstTotalObtained: Int = Integer.parseInt(findViewById<TextView>(R.id.first_text).text.toString())
                                val secondTotalObtained: Int = Integer.parseInt(findViewById<TextView>(R.id.second_text).text.toString())
                                if (firstTotalObtained + secondTotalObtained == totalQuestions) {
                                    callResultActivity()
                                }
                            }
                            if (modelPaperMCQsModel!!.subject!!.size == 3) {
                                val firstTotalObtained: Int = Integer.parseInt(findViewById<TextView>(R.id.first_text).text.toString())
                                val secondTotalObtained: Int = Integer.parseInt(findViewById<TextView>(R.id.second_text).text.toString())
                                val thirdTotalObtained: Int = Integer.parseInt(findViewById<TextView>(R.id.third_text).text.toString())
                                if (firstTotalObtained + secondTotalObtained + thirdTotalObtained == totalQuestions) {
                                    callResultActivity()
                                }
                            }
                            if (modelPaperMCQsModel!!.subject!!.size == 4) {
                                val firstTotalObtained: Int = Integer.parseInt(findViewById<TextView>(R.id.first_text).text.toString())
                                val secondTotalObtained: Int = Integer.parseInt(findViewById<TextView>(R.id.second_text).text.toString())
                                val thirdTotalObtained: Int = Integer.parseInt(findViewById<TextView>(R.id.third_text).text.toString())
                                val forthTotalObtained: Int = Integer.parseInt(findViewById<TextView>(R.id.forth_text).text.toString())
                                if (firstTotalObtained + secondTotalObtained + thirdTotalObtained + forthTotalObtained == totalQuestions) {
                                    callResultActivity()
                                }
                            }
                            if (modelPaperMCQsModel!!.subject!!.size == 5) {
                                val firstTotalObtained: Int = Integer.parseInt(findViewById<TextView>(R.id.first_text).text.toString())
                                val secondTotalObtained: Int = Integer.parseInt(findViewById<TextView>(R.id.second_text).text.toString())
                                val thirdTotalObtained: Int = Integer.parseInt(findViewById<TextView>(R.id.third_text).text.toString())
                                val forthTotalObtained: Int = Integer.parseInt(findViewById<TextView>(R.id.forth_text).text.toString())
                                val fifthTotalObtained: Int = Integer.parseInt(findViewById<TextView>(R.id.fifth_text).text.toString())
                                if (firstTotalObtained + secondTotalObtained + thirdTotalObtained + forthTotalObtained + fifthTotalObtained == totalQuestions) {
                                    callResultActivity()
                                }
                            }

                        }
                    } else {

                        // Move on to the next subject, resuming where it was left
                        currentSubjectIndex++
                        if (currentSubjectIndex == 0) {

                            // A saved index of 0 is treated as not started, so the position and
                            // the attempted count both reset. Any other value restores both from
                            // that subject's saved fields.
                            if (first_last_index == 0) {
                                questionsAttemptedIndex = 0 + 1
                                mcqIndex = 0
                                attemptedQuestions = 0
                            } else {
                                // questionsAttemptedIndex is one-based, so a saved index of 4
                                // shows as question 5.
                                questionsAttemptedIndex = first_last_index + 1
                                mcqIndex = first_last_index
                                attemptedQuestions = first_total_attemp
                            }
                        }
                        if (currentSubjectIndex == 1) {

                            if (second_last_index == 0) {
                                questionsAttemptedIndex = 0 + 1
                                mcqIndex = 0
                                attemptedQuestions = 0
                            } else {
                                questionsAttemptedIndex = second_last_index + 1
                                mcqIndex = second_last_index
                                attemptedQuestions = second_total_attemp
                            }
                        }
                        if (currentSubjectIndex == 2) {

                            if (three_last_index == 0) {
                                questionsAttemptedIndex = 0 + 1
                                mcqIndex = 0
                                attemptedQuestions = 0
                            } else {
                                questionsAttemptedIndex = three_last_index + 1
                                mcqIndex = three_last_index
                                attemptedQuestions = third_total_attemp
                            }

                        }
                        if (currentSubjectIndex == 3) {

                            if (four_last_index == 0) {
                                questionsAttemptedIndex = 0 + 1
                                mcqIndex = 0
                                attemptedQuestions = 0
                            } else {
                                questionsAttemptedIndex = four_last_index + 1
                                mcqIndex = four_last_index
                                attemptedQuestions = fourth_total_attemp
                            }
                        }
                        if (currentSubjectIndex == 4) {

                            if (five_last_index == 0) {
                                questionsAttemptedIndex = 0 + 1
                                mcqIndex = 0
                                attemptedQuestions = 0
                            } else {
                                questionsAttemptedIndex = five_last_index + 1
                                mcqIndex = five_last_index
                                attemptedQuestions = five_total_attemp
                            }
                        }
                        // currentSubject is called only after mcqIndex and attemptedQuestions have
                        // been set, so it sees the resumed position.
                        currentSubject()

                    }
                }
                // These are cleared on every path through Next so that the next question shown
                // starts unanswered, including the final question when the paper is not yet
                // complete.
                checkAttemp = false
                isCorrect = false
                attempt = 0
                unAttemps = 0
                corret = 0
                inCorrect = 0
                attemptedValue = 0
            }

            R.id.btn_finish -> {

                // The counters are not zeroed here; the summing below adds onto whatever values
                // the last action left in them.
                currentSubjectIndex = 0
                currentSubjectIndex = 0
                // A subject's list is counted only if the paper has at least that many subjects,
                // so the lists of absent subjects are ignored.
                if (modelPaperMCQsModel!!.subject!!.size > 0) {
                    // 0..size-1 is an empty range for an empty list, so a subject with no recorded
                    // questions adds nothing.
                    for (i in 0..firstSubjectModel.size - 1) {

                        corret += firstSubjectModel.get(i).correct
                        inCorrect += firstSubjectModel.get(i).inCorrect
                        attempt += firstSubjectModel.get(i).attemp
                        unAttemps += firstSubjectModel.get(i).unAttemp
                    }
                    totalStepModelHistorySubjects.add(firstSubjectModel)
                }
                if (modelPaperMCQsModel!!.subject!!.size > 1) {

                    for (i in 0..secondSubjectModel.size - 1) {

                        corret += secondSubjectModel.get(i).correct
                        inCorrect += secondSubjectModel.get(i).inCorrect
                        attempt += secondSubjectModel.get(i).attemp
                        unAttemps += secondSubjectModel.get(i).unAttemp

                    }
                    totalStepModelHistorySubjects.add(secondSubjectModel)

                }
                if (modelPaperMCQsModel!!.subject!!.size > 2) {

                    for (i in 0..thirdSubjectModel.size - 1) {
                        corret += thirdSubjectModel.get(i).correct
                        inCorrect += thirdSubjectModel.get(i).inCorrect
                        attempt += thirdSubjectModel.get(i).attemp
                        unAttemps += thirdSubjectModel.get(i).unAttemp

                    }
                    totalStepModelHistorySubjects.add(thirdSubjectModel)

                }
                if (modelPaperMCQsModel!!.subject!!.size > 3) {

                    for (i in 0..fourthSubjectModel.size - 1) {
                        corret += fourthSubjectModel.get(i).correct
                        inCorrect += fourthSubjectModel.get(i).inCorrect
                        attempt += fourthSubjectModel.get(i).attemp
                        unAttemps += fourthSubjectModel.get(i).unAttemp

                    }
                    totalStepModelHistorySubjects.add(fourthSubjectModel)
                }
                if (modelPaperMCQsModel!!.subject!!.size > 4) {

                    for (i in 0..fiveSubjectModel.size - 1) {
                        corret += fiveSubjectModel.get(i).correct
                        inCorrect += fiveSubjectModel.get(i).inCorrect
                        attempt += fiveSubjectModel.get(i).attemp
                        unAttemps += fiveSubjectModel.get(i).unAttemp
                    }
                    totalStepModelHistorySubjects.add(fiveSubjectModel)
                }

                stepModelPaperModel = StepModelPaperModel()
                stepModelPaperModel!!.correct = corret
                stepModelPaperModel!!.totalAttempted = attempt
                stepModelPaperModel!!.totalQuestions = totalQuestions
                stepModelPaperModel!!.inCorrect = inCorrect
                // Unattempted is derived from totalQuestions rather than from the summed unAttemp
                // values, so questions that were never visited also count. For example, 50
                // questions with 30 attempted give 20.
                stepModelPaperModel!!.unAttemp = totalQuestions-attempt
                stepModelPaperModel!!.elipseTime = elipseTime
                // testTime must be non-null and hold a whole number, or this line throws before
                // the result screen starts.
                stepModelPaperModel!!.totalTime = modelPaperMCQsModel!!.testTime!!.toInt()

                // The list holds only the one summary built just above, because this screen closes
                // right after.
                stepmodelPaperModelList.add(stepModelPaperModel!!)
                var intent = Intent(this, StepModelPaperResultActivity::class.java)
                // ArrayList is already Serializable, so the cast only selects the Serializable
                // overload of putExtra.
                intent.putExtra("stepModelPaperresult", stepmodelPaperModelList as Serializable)
                startActivity(intent)
                // finish() closes this screen after starting the result, so pressing Back on the
                // result does not return to the paper.
                finish()


            }

            // Tapping a subject drops any unconfirmed answer on the shown question, enables all
            // four options and resumes that subject at its saved index.
            R.id.first_subject -> {

                checkAttemp = false
                isCorrect = false
                attempt = 0
                unAttemps = 0
                corret = 0
                inCorrect = 0
                attemptedValue = 0
                findViewById<RadioButton>(R.id.a).isEnabled = true
                findViewById<RadioButton>(R.id.b).isEnabled = true
                findViewById<RadioButton>(R.id.c).isEnabled = true
                findViewById<RadioButton>(R.id.d).isEnabled = true
                first_click = true
                val subjectName: String = modelPaperMCQsModel!!.subject!![0]!!.subject!!
                // The saved index and attempted count are restored before the counter text and the
                // range check use them.
                mcqIndex = first_last_index
                attemptedQuestions = first_total_attemp
                questionsAttemptedIndex = mcqIndex + 1
                // The counter text is built from the resumed index before the range check below
                // can lower it.
                findViewById<TextView>(R.id.subject_question).text = questionsAttemptedIndex.toString() + "/" + modelPaperQuestions!!.size.toString()
                // A saved index equal to the subject's question count points one past its last
                // question, so it is pulled back by one. For example, with 20 questions a saved
                // index of 20 shows index 19.
                if (mcqIndex == modelPaperMCQsModel!!.subject!![0]!!.modelPaperQuestion!!.size) {
                    mcqIndex--
                }

                // Only the exact name "Computer Science" is shortened to "Computer" on the label;
                // every other subject name is shown as it is.
                if (subjectName.equals("Computer Science")) {
                    findViewById<TextView>(R.id.subject_name).text = "Computer"
                } else {
                    findViewById<TextView>(R.id.subject_name).text = subjectName
                }
                // currentSubjectIndex is set before checkAttemptedValues and currentSubject so
                // that both work on the newly chosen subject.
                currentSubjectIndex = 0
                checkAttemptedValues()
                currentSubject()


            }

            // Works like the first subject button, but uses index 1, the second subject's saved
            // fields and second_click; the paper must have at least two subjects, because
            // subject[1] is read directly.
            R.id.second_subject -> {

                checkAttemp = false
                isCorrect = false
                attempt = 0
                unAttemps = 0
                corret = 0
                inCorrect = 0
                attemptedValue = 0
                findViewById<RadioButton>(R.id.a).isEnabled = true
                findViewById<RadioButton>(R.id.b).isEnabled = true
                findViewById<RadioButton>(R.id.c).isEnabled = true
                findViewById<RadioButton>(R.id.d).isEnabled = true
                second_click = true
                mcqIndex = second_last_index
                attemptedQuestions = second_total_attemp
                questionsAttemptedIndex = mcqIndex + 1
                findViewById<TextView>(R.id.subject_question).text = questionsAttemptedIndex.toString() + "/" + modelPaperQuestions!!.size.toString()
                // Same past-the-end correction, measured against the second subject's own question
                // count.
                if (mcqIndex == modelPaperMCQsModel!!.subject!![1]!!.modelPaperQuestion!!.size) {
                    mcqIndex--
                }
                val subjectName: String = modelPaperMCQsModel!!.subject!![1]!!.subject!!
                if (subjectName.equals("Computer Science")) {
                    findViewById<TextView>(R.id.subject_name).text = "Computer"
                } else {
                    findViewById<TextView>(R.id.subject_name).text = subjectName
                }
                currentSubjectIndex = 1
                checkAttemptedValues()
                currentSubject()


            }

            // Same pattern for index 2; the paper must have at least three subjects, because
            // subject[2] is read directly.
            R.id.third_subject -> {

                checkAttemp = false
                isCorrect = false
                attempt = 0
                unAttemps = 0
                corret = 0
                inCorrect = 0
                attemptedValue = 0
                findViewById<RadioButton>(R.id.a).isEnabled = true
                findViewById<RadioButton>(R.id.b).isEnabled = true
                findViewById<RadioButton>(R.id.c).isEnabled = true
                findViewById<RadioButton>(R.id.d).isEnabled = true
                third_click = true
                mcqIndex = three_last_index
                attemptedQuestions = third_total_attemp
                questionsAttemptedIndex = mcqIndex + 1
                findViewById<TextView>(R.id.subject_question).text = questionsAttemptedIndex.toString() + "/" + modelPaperQuestions!!.size.toString()
                // Keeps mcqIndex inside the third subject's questions when its saved index equals
                // their count.
                if (mcqIndex == modelPaperMCQsModel!!.subject!![2]!!.modelPaperQuestion!!.size) {
                    mcqIndex--
                }
                val subjectName: String = modelPaperMCQsModel!!.subject!![2]!!.subject!!
                if (subjectName.equals("Computer Science")) {
                    findViewById<TextView>(R.id.subject_name).text = "Computer"
                } else {
                    findViewById<TextView>(R.id.subject_name).text = subjectName
                }
                currentSubjectIndex = 2
                checkAttemptedValues()
                currentSubject()


            }

            // Same pattern for index 3; the paper must have at least four subjects, because
            // subject[3] is read directly.
            R.id.forth_subject -> {

                checkAttemp = false
                isCorrect = false
                attempt = 0
                unAttemps = 0
                corret = 0
                inCorrect = 0
                attemptedValue = 0
                findViewById<RadioButton>(R.id.a).isEnabled = true
                findViewById<RadioButton>(R.id.b).isEnabled = true
                findViewById<RadioButton>(R.id.c).isEnabled = true
                findViewById<RadioButton>(R.id.d).isEnabled = true
                fourth_click = true
                mcqIndex = four_last_index
                attemptedQuestions = fourth_total_attemp
                questionsAttemptedIndex = mcqIndex + 1
                findViewById<TextView>(R.id.subject_question).text = questionsAttemptedIndex.toString() + "/" + modelPaperQuestions!!.size.toString()
                // Keeps mcqIndex inside the fourth subject's questions when its saved index equals
                // their count.
                if (mcqIndex == modelPaperMCQsModel!!.subject!![3]!!.modelPaperQuestion!!.size) {
                    mcqIndex--
                }
                val subjectName: String = modelPaperMCQsModel!!.subject!![3]!!.subject!!
                if (subjectName.equals("Computer Science")) {
                    findViewById<TextView>(R.id.subject_name).text = "Computer"
                } else {
                    findViewById<TextView>(R.id.subject_name).text = subjectName
                }
                currentSubjectIndex = 3
                checkAttemptedValues()
                currentSubject()

            }

            // Same pattern for index 4, the last subject the screen supports; the paper must have
            // five subjects, because subject[4] is read directly.
            R.id.fifth_subject -> {

                checkAttemp = false
                isCorrect = false
                attempt = 0
                unAttemps = 0
                corret = 0
                inCorrect = 0
                attemptedValue = 0
                findViewById<RadioButton>(R.id.a).isEnabled = true
                findViewById<RadioButton>(R.id.b).isEnabled = true
                findViewById<RadioButton>(R.id.c).isEnabled = true
                findViewById<RadioButton>(R.id.d).isEnabled = true
                five_click = true
                mcqIndex = five_last_index
                attemptedQuestions = five_total_attemp
                questionsAttemptedIndex = mcqIndex + 1
                findViewById<TextView>(R.id.subject_question).text = questionsAttemptedIndex.toString() + "/" + modelPaperQuestions!!.size.toString()
                // Keeps mcqIndex inside the fifth subject's questions when its saved index equals
                // their count.
                if (mcqIndex == modelPaperMCQsModel!!.subject!![4]!!.modelPaperQuestion!!.size) {
                    mcqIndex--
                }
                val subjectName: String = modelPaperMCQsModel!!.subject!![4]!!.subject!!
                if (subjectName.equals("Computer Science")) {
                    findViewById<TextView>(R.id.subject_name).text = "Computer"
                } else {
                    findViewById<TextView>(R.id.subject_name).text = subjectName
                }
                // Set before the two calls below, as in the other subject branches, so they read
                // the fifth subject's state.
                currentSubjectIndex = 4
                checkAttemptedValues()
                currentSubject()
            }


        }
    }
}
