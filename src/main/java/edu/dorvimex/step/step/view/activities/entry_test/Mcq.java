package edu.dorvimex.step.step.view.activities.entry_test;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Objects;

/**
 * One question of a worksheet or test mcqs JSON array, parsed by Gson. questionText and each
 * answerText hold {@code <img src="URL">} lines; correctAnswer is a letter A to D. Questions with
 * equal fields are equal.
 */
public class Mcq {

    @SerializedName("questionText")
    @Expose
    private String questionText;
    @SerializedName("answers")
    @Expose
    private List<Answer> answers;

    public String getQuestionText() {
        return questionText;
    }

    public List<Answer> getAnswers() {
        return answers;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Mcq)) return false;
        Mcq m = (Mcq) o;
        return Objects.equals(questionText, m.questionText) && Objects.equals(answers, m.answers);
    }

    @Override
    public int hashCode() {
        return Objects.hash(questionText, answers);
    }

    /**
     * One answer entry: its text (the explanation images) and the letter of the correct option.
     */
    public static class Answer {

        @SerializedName("answerText")
        @Expose
        private String answerText;
        @SerializedName("correctAnswer")
        @Expose
        private String correctAnswer;

        public String getAnswerText() {
            return answerText;
        }

        public String getCorrectAnswer() {
            return correctAnswer;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Answer)) return false;
            Answer a = (Answer) o;
            return Objects.equals(answerText, a.answerText) && Objects.equals(correctAnswer, a.correctAnswer);
        }

        @Override
        public int hashCode() {
            return Objects.hash(answerText, correctAnswer);
        }
    }
}
