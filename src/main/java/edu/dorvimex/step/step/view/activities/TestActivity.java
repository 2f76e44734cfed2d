package edu.dorvimex.step.step.view.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Chronometer;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import edu.dorvimex.step.step.R;
import edu.dorvimex.step.step.controller.database.DatabaseHelper;
import edu.dorvimex.step.step.controller.utilities.UtilityFunctionsKt;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Runs one practice test of a non-English unit from the bundled question database (table '<s>'),
 * the sibling of TestEnglishActivity: each choice is checked at once and locks the options, and the
 * result goes to TestingResult with Test = "All". Extras: s, sub, subject, cehck.
 */
public class TestActivity extends AppCompatActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {
    /**
     * Read and reset by TestingResult: the number of questions, and the answers found correct and
     * wrong when the result is asked for.
     */
    static int totalQuestions;
    static int correct_answer_counter;
    static int wrong_counter;
    /**
     * Answers marked correct and wrong as they are chosen, and the seconds spent on the questions.
     */
    static int correct_answer;
    static int wrong;
    static int timer;
    private DatabaseHelper myDbHelper;
    private WebView wvQuestion;
    private RadioGroup options;
    private TextView tvQNo;
    private TextView tvResult;
    private Chronometer chronometer;
    private String SUB_TITLE;
    private String TABLE_NAME;
    private String back_activity;
    private String ans;
    private final String[] option = new String[4];
    private int questionNo = 1;
    private int questionRow;
    /**
     * Maps a 1-based question number to "1" for a correct answer and "0" for a wrong one.
     */
    private final Map<Integer, String> outcomes = new HashMap<>();
    private final String start = "<html><body style='text-align:justify'><b>";
    private final String end = "</b><hr></body></html>";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_englist_test);
        UtilityFunctionsKt.appToolBar(this, findViewById(R.id.toolbar_test_english), true, true, false);
        SUB_TITLE = getIntent().getStringExtra("sub");
        TABLE_NAME = "'" + getIntent().getStringExtra("s") + "'";
        back_activity = getIntent().getStringExtra("cehck");
        myDbHelper = new DatabaseHelper(this);
        try {
            myDbHelper.createDatabase();
        } catch (IOException ioe) {
            throw new Error("Unable to create database.");
        }
        myDbHelper.openDatabase();
        totalQuestions = myDbHelper.getQuestionCount(TABLE_NAME);
        tvQNo = findViewById(R.id.tvQno_english);
        wvQuestion = findViewById(R.id.wvQuestion_english);
        options = findViewById(R.id.radioGroup1_english);
        tvResult = findViewById(R.id.tvResult_english);
        chronometer = findViewById(R.id.chronometer_englist);
        options.setOnCheckedChangeListener(this);
        findViewById(R.id.imagebtn_back_english).setOnClickListener(this);
        findViewById(R.id.imagebtn_forward_english).setOnClickListener(this);
        findViewById(R.id.imagebtn_slate_english).setOnClickListener(this);
        findViewById(R.id.imagebtn_bookmark_english).setOnClickListener(this);
        findViewById(R.id.fab_result_english).setOnClickListener(this);
        findViewById(R.id.imagebtn_paragraph_english).setVisibility(View.GONE);
        chronometer.start();
        setQuestion();
    }

    /**
     * Shows question questionNo, which is database row questionNo - 1.
     */
    private void setQuestion() {
        tvQNo.setText(questionNo + " / " + totalQuestions);
        questionRow = questionNo - 1;
        wvQuestion.loadData(start + myDbHelper.getQuestion(TABLE_NAME, questionRow) + end, "text/html", "UTF-8");
        option[0] = myDbHelper.getOption1(TABLE_NAME, questionRow);
        option[1] = myDbHelper.getOption2(TABLE_NAME, questionRow);
        option[2] = myDbHelper.getOption3(TABLE_NAME, questionRow);
        option[3] = myDbHelper.getOption4(TABLE_NAME, questionRow);
        ans = myDbHelper.getAnswer(TABLE_NAME, questionRow);
        for (int o = 0; o < 4; o++) {
            ((RadioButton) options.getChildAt(o)).setText(Html.fromHtml(option[o]));
            options.getChildAt(o).setEnabled(true);
        }
    }

    /**
     * A check is the final answer for the question. clearCheck() calls this for the option it
     * unchecks and then with -1; neither records anything.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        int chosen = group.indexOfChild(group.findViewById(checkedId));
        if (chosen < 0 || !((RadioButton) group.getChildAt(chosen)).isChecked()) {
            return;
        }
        // ans names the correct option by a letter from "A" to "D".
        int right = "ABCD".indexOf(ans);
        for (int o = 0; o < 4; o++) {
            options.getChildAt(o).setEnabled(false);
        }
        tvResult.setVisibility(View.VISIBLE);
        if (chosen == right) {
            outcomes.put(questionNo, "1");
            correct_answer++;
            tvResult.setTextColor(Color.parseColor("#2B6F39"));
            tvResult.setText("Correct Answer!");
        } else {
            outcomes.put(questionNo, "0");
            wrong++;
            tvResult.setTextColor(Color.RED);
            tvResult.setText("Wrong Answer!\nThe Correct answer is " + (right < 0 ? "" : Html.fromHtml(option[right])));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imagebtn_back_english:
                if (questionNo > 1) {
                    addTime();
                    questionNo--;
                    // The question returned to can be answered and scored again.
                    outcomes.remove(questionNo);
                    options.clearCheck();
                    tvResult.setVisibility(View.INVISIBLE);
                    setQuestion();
                }
                break;
            case R.id.imagebtn_forward_english:
                if (questionNo < totalQuestions) {
                    addTime();
                    questionNo++;
                    options.clearCheck();
                    tvResult.setVisibility(View.INVISIBLE);
                    setQuestion();
                } else {
                    showResult();
                }
                break;
            case R.id.fab_result_english:
                showResult();
                break;
            case R.id.imagebtn_bookmark_english:
                openForQuestion(SolutionActivity.class);
                break;
            case R.id.imagebtn_slate_english:
                openForQuestion(SlateActivity.class);
                break;
        }
    }

    /**
     * Opens screen for the question on show: its subject, table and row.
     */
    private void openForQuestion(Class<?> screen) {
        Intent in = new Intent(this, screen);
        in.putExtra("sub", SUB_TITLE);
        in.putExtra("tb", TABLE_NAME);
        in.putExtra("id", questionRow);
        startActivity(in);
    }

    /**
     * Adds the seconds shown by the chronometer to timer and starts it again from zero.
     */
    private void addTime() {
        timer += (int) ((SystemClock.elapsedRealtime() - chronometer.getBase()) / 1000);
        chronometer.setBase(SystemClock.elapsedRealtime());
    }

    /**
     * Counts the recorded answers into the counters and opens TestingResult, which returns to the
     * module screen named by cehck.
     */
    private void showResult() {
        addTime();
        for (String outcome : outcomes.values()) {
            if (outcome.equals("1")) {
                correct_answer_counter++;
            } else {
                wrong_counter++;
            }
        }
        Intent intent = new Intent(this, TestingResult.class);
        intent.putExtra("back", back_activity);
        intent.putExtra("Test", "All");
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        myDbHelper.closeDatabase();
        super.onDestroy();
    }
}
