/*
 * Holds data classes for server replies and screen data: status replies, login details, news
 * items, dictionary entries, list group rows and two model paper shapes. The SerializedName keys
 * name the JSON fields Gson maps from, so each must match the reply's spelling exactly. Nested
 * classes mirror the JSON nesting from paper to subject to question, and in the second paper shape
 * on to answer. None of the classes has behavior beyond what a data class generates.
 */
package edu.dorvimex.step.step.model

import com.google.gson.annotations.SerializedName

/**
 * Model has no members of its own and only groups the types, so callers refer to them as
 * Model.ApiResponse and so on.
 */
class Model {

    /**
     * The JSON keys are capitalized ("Code", "Message") while the properties are not, so the
     * annotations are what make the mapping work.
     */
    data class ApiResponse(
        @SerializedName("Code")
        var code: Int,
        @SerializedName("Message")
        var message: String
    )

    /**
     * Carries the same Code and Message pair as ApiResponse plus the user fields; the properties
     * Id, Name and Student_ID keep the JSON spelling as their Kotlin names.
     */
    data class LoginApiResponse(
        @SerializedName("Code")
        var code: Int,
        @SerializedName("Message")
        var message: String,
        @SerializedName("Id")
        var Id: String,
        @SerializedName("Name")
        var Name: String,
        @SerializedName("Student_ID")
        var Student_ID: String
    )

    // NEWS AND EVENTS

    data class NewsAndEvents(
        var id: Int,
        val title: String,
        val date: String,
        val thumbnail: String,
        val content: String,
        val permalink: String
    )

    // END NEWS AND EVENTS

    data class CounselingResponse(
        @SerializedName("Code")
        var code: Int,
        @SerializedName("Message")
        var message: String
    )

    /**
     * title may be null while imageSource may not; the class has no annotations, so any JSON
     * mapping would use the property names as keys.
     */
    data class GroupExpandableListView(var title: String?, var imageSource: Int)

    /**
     * Each annotation repeats its property name, so renaming a property leaves the JSON key
     * unchanged.
     */
    data class DictionaryEl(
        @SerializedName("dictionaryId") val dictionaryId: String,
        @SerializedName("word") val word: String,
        @SerializedName("description") val description: String,
        @SerializedName("pronunciation") val pronunciation: String,
        @SerializedName("synonyms") val synonyms: String,
        @SerializedName("origin") val origin: String
    )

    // MODEL PAPER

    data class StepModelPaperModel(
        @SerializedName("ModelPaper")
        val modelPaper: String,
        @SerializedName("Time")
        val time: Int,
        @SerializedName("Subjects")
        val subjects: List<Subject>
    ) {

        // Named Subject like the class nested in StepModelPaperMCQsModel, so code must qualify it
        // by its outer class.
        data class Subject(
            @SerializedName("Subject")
            val subject: String,
            @SerializedName("Questions")
            val questions: List<Question>
        ) {

            /**
             * answer, key and hint are separate strings; nothing here ties answer or key to an
             * entry of options.
             */
            data class Question(
                @SerializedName("Question")
                val question: String,
                @SerializedName("Answer")
                val answer: String,
                @SerializedName("Options")
                val options: List<String>,
                @SerializedName("Key")
                val key: String,
                @SerializedName("Hint")
                val hint: String
            )
        }

    }
    // END MODEL PAPER

    // MODEL PAPER

    data class StepModelPaperTypesModel(
        var programName: String?,
        var modelPaperList: List<ModelPaper>?
    )

    /**
     * correct, inCorrect and skipped are typed Any?, so any JSON value fits and callers must check
     * the type before doing arithmetic on them.
     */
    data class ModelPaper(
        var modelPaperId: String?,
        var modelPaperName: String?,
        var correct: Any?,
        var inCorrect: Any?,
        var skipped: Any?
    )

    /**
     * Every field is nullable, so callers must handle null for any key; each of correctCredit,
     * incorrectCredit and skippedCredit is held as its own value per answer outcome.
     */
    data class StepModelPaperMCQsModel(
        @SerializedName("modelPaperId")
        var modelPaperId: String?,
        @SerializedName("modelPaper")
        var modelPaper: String?,
        @SerializedName("testTime")
        var testTime: Int?,
        @SerializedName("totalMarks")
        var totalMarks: Int?,
        @SerializedName("correctCredit")
        var correctCredit: Int?,
        @SerializedName("incorrectCredit")
        var incorrectCredit: Int?,
        @SerializedName("skippedCredit")
        var skippedCredit: Int?,
        @SerializedName("subject") var subject: List<Subject>?
    ) {

        data class Subject(
            @SerializedName("subject")
            var subject: String?,
            @SerializedName("modelPaperQuestion")
            var modelPaperQuestion: List<ModelPaperQuestion>?
        ) {

            /**
             * modelPaperAnswers holds the choices for one question, each with its own id and text.
             */
            data class ModelPaperQuestion(
                @SerializedName("modelPapersQuestionsId")
                var modelPapersQuestionsId: String?,
                @SerializedName("fullQuestion")
                var fullQuestion: String?,
                @SerializedName("modelPaperAnswers")
                var modelPaperAnswers: List<ModelPaperAnswer>?
            ) {

                /**
                 * isCorrect is an Int, not a Boolean, so the JSON key carries a number; nothing
                 * here says which values mark the right answer.
                 */
                data class ModelPaperAnswer(
                    @SerializedName("modelPapersAnswersId")
                    var modelPapersAnswersId: String?,
                    @SerializedName("fullAnswer")
                    var fullAnswer: String?,
                    @SerializedName("isCorrect")
                    var isCorrect: Int?
                )

            }
        }

    }

    // END MODEL PAPER
}
