/*
 * Runs a timed multiple-choice English test. onCreate opens the question database through
 * DatabaseHelper and counts the rows of the table named by the "s" extra, and setQuestion then
 * shows one row at a time as a WebView question with four radio options. Choosing an option scores
 * it at once into the outcomes map, keyed by the 1-based question number. Back and forward move
 * between questions, add the chronometer's reading to timer_english and reset it. Finishing,
 * either by forward on the last question or by the result button, tallies outcomes into
 * package-visible static counters and opens TestingResult, while back navigation and several menu
 * items go to a screen chosen by the back_activity extra.
 */
package edu.dorvimex.step.step.view.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.SQLException;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import edu.dorvimex.step.step.R;
import edu.dorvimex.step.step.controller.database.DatabaseHelper;
import edu.dorvimex.step.step.controller.networks.interfaces.APIInterface;
import edu.dorvimex.step.step.controller.utilities.LoginSingleton;
import edu.dorvimex.step.step.controller.utilities.ApplicationUtils;
import edu.dorvimex.step.step.controller.utilities.ConstantsKt;
import edu.dorvimex.step.step.controller.utilities.ExtensionsKt;
import edu.dorvimex.step.step.controller.utilities.SharedPrefUtil;
import edu.dorvimex.step.step.controller.utilities.UtilityFunctionsKt;
import edu.dorvimex.step.step.model.LogOutModel;
import edu.dorvimex.step.step.model.UserLoginModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The activity is its own listener for both interfaces: onCheckedChanged scores the four option
 * buttons, and onClick handles the navigation and tool buttons. initialize registers both.
 */
public class TestEnglishActivity extends AppCompatActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {
    /**
     * Package-visible static tallies, filled when a test ends. Because they are static they
     * outlive this instance and keep earlier sums, and this class only adds to them. Each
     * increment made here raises total together with exactly one of correct_answer, wrong or
     * un_attampt, because every stored outcome is "0", "1" or "2".
     */
    static int total;
    static int wrong;
    static int correct_answer;
    static int un_attampt;
    /**
     * Seconds summed from the chronometer reading taken on each back, forward and result tap.
     * getSecondsFromDurationString turns a reading into seconds.
     */
    static int timer_english;
    /**
     * Static copy of questionCount, set once in onCreate from the row count of the selected table.
     */
    static int totalQuestion;
    private SharedPrefUtil mSharedPrefUtil;
    private Context mContext;
    private ProgressDialog mProgressDialog;
    private WebView wvQuestion;
    private RadioGroup options;
    /**
     * Letter of the correct option for the shown row, as returned by getAnswer. onCheckedChanged
     * compares it with "A" to "D" to score a choice and to find the correct option's text.
     */
    private String ans = null;
    private TextView tvQNo;
    private TextView tvResult;
    private ImageView mFloatingActionButton;
    private DatabaseHelper myDbHelper;
    private ImageView mImageView_back;
    private ImageView mImageView_forward;
    private ImageView mImageView_paragraph;
    private ImageView mImageView_slate;
    private ImageView mImageView_bookmark;
    private String SUB_TITLE = null;
    private String TABLE_NAME = null;
    private String select = null;
    /**
     * 1-based number of the shown question. The back and forward handlers keep it within
     * 1..questionCount, and setQuestion derives questionRow from it.
     */
    private int questionNo = 1;
    int questionRow;
    /**
     * Set on each forward tap: true when a question follows the current one, false on the last
     * question, where forward finishes the test.
     */
    boolean hasNextQuestion;
    private int questionCount = 0;
    /**
     * HTML text of options A to D for the shown row. It is kept so that a wrong answer can show
     * the text of the correct option.
     */
    private String o1;
    private String o2;
    private String o3;
    private String o4;
    private Toolbar mToolbar;
    private Chronometer mChronometer_english;
    /**
     * Score per question, keyed by questionNo: "1" is correct, "0" is wrong, and "2" means forward
     * was tapped without a choice. A missing key means the question was never scored, and the
     * final tally leaves it out.
     */
    private Map<Integer, String> outcomes;
    private Map<Integer, String> un_attemptmap;

    /**
     * Wrappers that setQuestion places around the question HTML, giving a justified bold body
     * closed by a horizontal rule.
     */
    private String start = "<html><body style='text-align:justify'><b>";
    private String end = "</b><hr></body></html>";
    /**
     * Taken from the "cehck" extra. Its value, matched ignoring case, picks the screen that every
     * back route opens, and it is passed on to TestingResult as "back".
     */
    private String back_activity;
    private UserLoginModel userLoginModel;
    private Retrofit retrofit = null;
    private APIInterface apiInterface;

    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // FLAG_SECURE keeps the window out of screenshots and screen recordings and blanks it in
        // the recent-apps view.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_englist_test);
        mToolbar = findViewById(R.id.toolbar_test_english);
        UtilityFunctionsKt.appToolBar(this, mToolbar, true, true, false);
        mContext = getApplicationContext();
        mSharedPrefUtil = new SharedPrefUtil();
        // The logged-in user, read here so that app_logout can send the user's name to the server.
        userLoginModel = LoginSingleton.Companion.getLogin().getLoginModel();
        this.outcomes = new HashMap<Integer, String>();
        un_attemptmap = new HashMap<>();

        Intent mIntent = getIntent();
        SUB_TITLE = mIntent.getStringExtra("sub");
        select = mIntent.getStringExtra("s");
        back_activity = mIntent.getStringExtra("cehck");
        // The "s" extra wrapped in single quotes. This quoted form is what every DatabaseHelper
        // call receives, and it is also what the extras for the solution, slate and formula
        // screens carry.
        TABLE_NAME = "'" + select + "'";
        myDbHelper = new DatabaseHelper(this);
        // The database must be created and opened before getQuestionCount and setQuestion query
        // it. A creation failure becomes an Error and an open failure is rethrown, so either one
        // ends onCreate.
        try {
            myDbHelper.createDatabase();
        } catch (IOException ioe) {
            throw new Error("Unable to create database.");
        }
        try {
            myDbHelper.openDatabase();
        } catch (SQLException sqle) {
            throw sqle;
        }

        // questionCount bounds questionNo, so the user can move through questions 1..questionCount.
        questionCount = myDbHelper.getQuestionCount(TABLE_NAME);
        totalQuestion = questionCount;
        // initialize must run before setQuestion, because setQuestion writes into the views that
        // initialize looks up.
        initialize();
        setQuestion();
    }

    /**
     * Looks up the views and registers this activity as the click listener for the back, forward,
     * slate, bookmark and result buttons. The paragraph button is set GONE here.
     */
    private void initialize() {
        tvQNo = this.findViewById(R.id.tvQno_english);
        wvQuestion = this.findViewById(R.id.wvQuestion_english);
        options = this.findViewById(R.id.radioGroup1_english);
        tvResult = this.findViewById(R.id.tvResult_english);
        mFloatingActionButton = this.findViewById(R.id.fab_result_english);
        mChronometer_english = findViewById(R.id.chronometer_englist);
        // From here on, every check or clearCheck on the option group is reported to
        // onCheckedChanged.
        options.setOnCheckedChangeListener(this);
        mImageView_back = findViewById(R.id.imagebtn_back_english);
        mImageView_forward = findViewById(R.id.imagebtn_forward_english);
        mImageView_slate = findViewById(R.id.imagebtn_slate_english);
        mImageView_bookmark = findViewById(R.id.imagebtn_bookmark_english);
        mImageView_paragraph = findViewById(R.id.imagebtn_paragraph_english);

        mImageView_back.setOnClickListener(this);
        mImageView_forward.setOnClickListener(this);
        mImageView_slate.setOnClickListener(this);
        mImageView_bookmark.setOnClickListener(this);
        mFloatingActionButton.setOnClickListener(this);
        mImageView_paragraph.setVisibility(View.GONE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The chronometer starts running from onStart. The back and forward handlers reset its
        // base, so each reading covers the time since the last move.
        mChronometer_english.start();
    }

    /**
     * Shows question questionNo. The database row index is questionNo - 1, so for questionNo = 3
     * the displayed label is "3 / questionCount" and questionRow is 2.
     */
    private void setQuestion() {
        tvQNo.setText(questionNo + " / " + questionCount);
        questionRow = questionNo - 1;
        // loadData takes the question wrapped in start and end and renders it as UTF-8 HTML.
        wvQuestion.loadData(start + myDbHelper.getQuestion(TABLE_NAME, questionRow) + end, "text/html", "UTF-8");
        // Options A to D are read into o1 to o4 and shown in children 0 to 3 of the radio group,
        // so the group must hold four RadioButtons in that order. Html.fromHtml renders their
        // markup as styled text.
        o1 = myDbHelper.getOption1(TABLE_NAME, questionRow);
        o2 = myDbHelper.getOption2(TABLE_NAME, questionRow);
        o3 = myDbHelper.getOption3(TABLE_NAME, questionRow);
        o4 = myDbHelper.getOption4(TABLE_NAME, questionRow);
        ((RadioButton) options.getChildAt(0)).setText(Html.fromHtml(o1));
        ((RadioButton) options.getChildAt(1)).setText(Html.fromHtml(o2));
        ((RadioButton) options.getChildAt(2)).setText(Html.fromHtml(o3));
        ((RadioButton) options.getChildAt(3)).setText(Html.fromHtml(o4));
        // ans is read last. enableButton then undoes the disableButton left by an answer to the
        // previous question.
        ans = myDbHelper.getAnswer(TABLE_NAME, questionRow);
        enableButton();
    }

    /**
     * Enables the four option buttons at child indexes 0 to 3 of the radio group.
     */
    private void enableButton() {
        options.getChildAt(0).setEnabled(true);
        options.getChildAt(1).setEnabled(true);
        options.getChildAt(2).setEnabled(true);
        options.getChildAt(3).setEnabled(true);
    }

    /**
     * Locks the options after one is chosen, so a question is scored only once per visit. Going
     * back to a question removes its score, and setQuestion unlocks the options again.
     */
    private void disableButton() {
        options.getChildAt(0).setEnabled(false);
        options.getChildAt(1).setEnabled(false);
        options.getChildAt(2).setEnabled(false);
        options.getChildAt(3).setEnabled(false);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        String outcome = "0";
        // The colour is reset to green on every call, because an earlier wrong answer left it red.
        tvResult.setTextColor(Color.parseColor("#2B6F39"));
        String correct_ans = null;
        if (ans.equals("A"))
            correct_ans = o1;
        else if (ans.equals("B"))
            correct_ans = o2;
        else if (ans.equals("C"))
            correct_ans = o3;
        else if (ans.equals("D"))
            correct_ans = o4;
        switch (checkedId) {
            case R.id.a_english:
                // The match is exact and case-sensitive. A later answer for the same questionNo
                // overwrites the earlier entry.
                if (ans.equals("A"))
                    outcome = "1";
                else outcome = "0";
                this.outcomes.put(questionNo, outcome);
                disableButton();
                // tvResult is shown here and hidden again by the back and forward handlers when
                // they change the question.
                tvResult.setVisibility(View.VISIBLE);
                if (ans.equalsIgnoreCase("A"))
                    tvResult.setText("Correct Answer!");
                else {
                    tvResult.setTextColor(Color.RED);
                    tvResult.setText("Wrong Answer!\nThe Correct answer is "
                            + Html.fromHtml(correct_ans));
                }
                break;

            // The B, C and D cases repeat the steps of the A case, each with its own letter and
            // radio id.
            case R.id.b_english:
                if (ans.equals("B"))
                    outcome = "1";
                else outcome = "0";
                this.outcomes.put(questionNo, outcome);
                disableButton();
                tvResult.setVisibility(View.VISIBLE);
                if (ans.equalsIgnoreCase("B"))
                    tvResult.setText("Correct Answer!");
                else {
                    tvResult.setTextColor(Color.RED);
                    tvResult.setText("Wrong Answer!\nThe Correct answer is "
                            + Html.fromHtml(correct_ans));
                }
                break;

            case R.id.c_english:
                if (ans.equals("C"))
                    outcome = "1";
                else outcome = "0";
                this.outcomes.put(questionNo, outcome);
                disableButton();
                tvResult.setVisibility(View.VISIBLE);
                if (ans.equalsIgnoreCase("C"))
                    tvResult.setText("Correct Answer!");
                else {
                    tvResult.setTextColor(Color.RED);
                    tvResult.setText("Wrong Answer!\nThe Correct answer is "
                            + Html.fromHtml(correct_ans));
                }
                break;

            case R.id.d_english:
                if (ans.equals("D"))
                    outcome = "1";
                else outcome = "0";
                this.outcomes.put(questionNo, outcome);
                disableButton();
                tvResult.setVisibility(View.VISIBLE);
                if (ans.equalsIgnoreCase("D"))
                    tvResult.setText("Correct Answer!");
                else {
                    tvResult.setTextColor(Color.RED);
                    tvResult.setText("Wrong Answer!\nThe Correct answer is "
                            + Html.fromHtml(correct_ans));
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        Intent in = null;
        String chronoText;
        switch (v.getId()) {
            case R.id.fab_result_english:
                /*-------- add elapsed chronometer time to timer_english ------*/
                chronoText = mChronometer_english.getText().toString();
                // Example: a reading of "01:15" adds 15 + 1*60 = 75 seconds.
                timer_english = timer_english + getSecondsFromDurationString(chronoText);
                // Only the map's values are tallied, so only questions that have an entry count.
                // Example: with 10 questions, Q1 answered right, Q2 wrong and Q3 on screen
                // unanswered, the tally adds 2 to total and 1 each to correct_answer and wrong. Q3
                // to Q10 add nothing.
                ArrayList<String> outcomeList = new ArrayList<String>(
                        outcomes.values());
                for (String outcome : outcomeList) {

                    // Each stored value is one character long, so this inner loop runs once per
                    // answered or skipped question. Only questions with an entry in outcomes are
                    // counted.
                    for (int charIndex = 0; charIndex < outcome.length(); charIndex++) {
                        total++;
                        if (outcome.equalsIgnoreCase("1")) {
                            correct_answer++;
                        } else if (outcome.equalsIgnoreCase("2")) {
                            un_attampt++;
                        } else if (outcome.equalsIgnoreCase("0")) {
                            wrong++;
                        }
                    }
                }
                // The scores are not put into the intent; they stay in the static fields. The
                // intent carries only back_activity and the test label.
                Intent trianglesIntent = new Intent(this,
                        TestingResult.class);
                // NEW_TASK with CLEAR_TOP clears any activities above an existing TestingResult in
                // its task. finish then removes this test screen from the stack.
                trianglesIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                trianglesIntent.putExtra("back", back_activity);
                trianglesIntent.putExtra("Test", "English");
                startActivity(trianglesIntent);
                // Calling overridePendingTransition right after startActivity applies the slide
                // animations to that transition.
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                finish();
                break;
            case R.id.imagebtn_back_english:
                /*-------- add elapsed chronometer time to timer_english ------*/
                chronoText = mChronometer_english.getText().toString();
                int elapsedSeconds = getSecondsFromDurationString(chronoText);
                timer_english = timer_english + elapsedSeconds;
                /*-------- mChronometer_english reset time ------*/
                mChronometer_english.setBase(SystemClock.elapsedRealtime());
                // Forward is re-enabled here, because the last-question path disables it.
                mImageView_forward.setEnabled(true);
                // Moving back removes the record for the question being returned to, so that
                // question can be answered and scored again. clearCheck() reports the checked
                // option once more, so it runs while questionNo still names that option's question.
                if (questionNo > 1) {
                    options.clearCheck();
                    questionNo--;
                    outcomes.remove(questionNo);
                    // The result text is hidden, because the question returned to starts
                    // unanswered again.
                    tvResult.setVisibility(View.INVISIBLE);
                    // Calling start() after setBase keeps the chronometer counting up from zero
                    // for the shown question.
                    mChronometer_english.start();
                    setQuestion();
                    // The back button is disabled on question 1, so questionNo never goes below 1.
                    if (questionNo == 1) {
                        mImageView_back.setEnabled(false);
                    } else {
                        mImageView_back.setEnabled(true);
                    }
                }
                break;
            case R.id.imagebtn_forward_english:
                /*-------- add elapsed chronometer time to timer_english ------*/
                chronoText = mChronometer_english.getText().toString();
                elapsedSeconds = getSecondsFromDurationString(chronoText);
                timer_english = timer_english + elapsedSeconds;
                /*-------- mChronometer_english reset time ------*/
                mChronometer_english.setBase(SystemClock.elapsedRealtime());
                // Back is enabled on any forward tap, even when the limit dialog below keeps the
                // user on the same question.
                mImageView_back.setEnabled(true);
                // This is the same as questionNo <= questionCount.
                if ((questionNo < questionCount || questionNo == questionCount)) {
                    // A question left without a choice is stored as "2" before moving on, while an
                    // answered question keeps its "0" or "1". Example: answering Q4 right and
                    // tapping forward keeps 4 -> "1"; tapping forward on Q5 with no choice stores
                    // 5 -> "2".
                    if (this.outcomes.get(questionNo) == null) {
                        this.outcomes.put(questionNo, "2");
                    }
                    // clearCheck runs after the outcome is stored, and its -1 callback records
                    // nothing, so the next question starts with no option marked.
                    options.clearCheck();
                    tvResult.setVisibility(View.INVISIBLE);
                    // hasNextQuestion is true when there is a next question. On the last question,
                    // forward ends the test instead.
                    if (questionNo < questionCount)
                        hasNextQuestion = true;
                    else
                        hasNextQuestion = false;

                    // Sessions with the "login_mode" preference set to facebook stop at question 10.
                    // The dialog cannot be cancelled, and its only button leaves the test.
                    if (mSharedPrefUtil.getSharedPrefValue(mContext, "login_mode").equalsIgnoreCase("FACEBOOK") && questionNo == 10) {
                        // questionNo is not advanced on this path, so the user stays on question
                        // 10 until the dialog's button calls main_Screen.
                        AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
                        mBuilder.setMessage("You're currently logged in with Facebook. \nTo access STEP's complete question bank, please log in with your STEP registered I.D.").setCancelable(false).setTitle("STEP").setIcon(R.mipmap.ic_launcher).setPositiveButton("Done", new DialogInterface.OnClickListener() {
                            @SuppressLint("WrongConstant")
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                main_Screen();
                            }
                        });
                        AlertDialog alertDialog = mBuilder.create();
                        alertDialog.show();
                    } else {
                        if (hasNextQuestion) {
                            mChronometer_english.start();
                            questionNo++;
                            setQuestion();
                        } else {
                            // The tally and hand-off here match the result button. By this point
                            // every question from 1 to questionCount has an entry, because
                            // reaching the last question takes a forward tap from each earlier
                            // one, and each of those taps stored at least "2". Example: three
                            // questions scored "1", "2" and "0" add 3 to total and 1 each to
                            // correct_answer, un_attampt and wrong.
                            mImageView_forward.setEnabled(false);
                            ArrayList<String> lastOutcomeList = new ArrayList<String>(this.outcomes.values());
                            for (String outcome : lastOutcomeList) {

                                for (int charIndex = 0; charIndex < outcome.length(); charIndex++) {
                                    total++;
                                    if (outcome.equalsIgnoreCase("1")) {
                                        correct_answer++;
                                    } else if (outcome.equalsIgnoreCase("2")) {
                                        un_attampt++;
                                    } else if (outcome.equalsIgnoreCase("0")) {
                                        wrong++;
                                    }
                                }
                            }
                            Intent trianglesIntent1 = new Intent(this, TestingResult.class);
                            trianglesIntent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            trianglesIntent1.putExtra("back", back_activity);
                            trianglesIntent1.putExtra("Test", "English");
                            startActivity(trianglesIntent1);
                            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                            finish();
                        }
                    }
                }
                break;
            case R.id.imagebtn_bookmark_english:
                in = new Intent(this, SolutionActivity.class);
                in.putExtra("sub", SUB_TITLE);
                in.putExtra("tb", TABLE_NAME);
                // questionRow is the 0-based row index of the current question, which the next
                // screen uses to look up that row.
                in.putExtra("id", questionRow);
                startActivity(in);
                break;
            case R.id.imagebtn_slate_english:
                in = new Intent(this, SlateActivity.class);
                // Unlike the bookmark case, this intent carries NEW_TASK and CLEAR_TOP, but this
                // activity is still not finished.
                in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                in.putExtra("sub", SUB_TITLE);
                in.putExtra("tb", TABLE_NAME);
                in.putExtra("id", questionRow);
                startActivity(in);
                break;
            case R.id.imagebtn_paragraph_english:
                in = new Intent(this, EngParagraphActivity.class);
                in.putExtra("sub", SUB_TITLE);
                in.putExtra("tb", TABLE_NAME);
                in.putExtra("id", questionRow);
                startActivity(in);
                break;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent msg) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            myDbHelper.closeDatabase();
            // Names are matched ignoring case, in the same order as in onBackPressed, main_Screen
            // and the up-arrow case of onOptionsItemSelected.
            if (back_activity.equalsIgnoreCase("MCAT")) {
                Intent trianglesIntent = new Intent(this,
                        StepMCATActivity.class);
                trianglesIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(trianglesIntent);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                finish();
            } else if (back_activity.equalsIgnoreCase("ECAT")) {
                Intent trianglesIntent = new Intent(this,
                        StepECATActivity.class);
                trianglesIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(trianglesIntent);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                finish();
            } else if (back_activity.equalsIgnoreCase("FUNGAT")) {
                Intent trianglesIntent = new Intent(this,
                        StepFUNGATActivity.class);
                trianglesIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(trianglesIntent);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                finish();
            } else if (back_activity.equalsIgnoreCase("NUMS")) {
                Intent trianglesIntent = new Intent(this,
                        StepNUMSActivity.class);
                trianglesIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(trianglesIntent);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                finish();
            } else if (back_activity.equalsIgnoreCase("ETEA MCAT")) {
                Intent trianglesIntent = new Intent(this,
                        StepMCATActivityKPK.class);
                trianglesIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(trianglesIntent);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                finish();
            } else if (back_activity.equalsIgnoreCase("ETEA ECAT")) {
                Intent trianglesIntent = new Intent(this,
                        StepECATActivityKPK.class);
                trianglesIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(trianglesIntent);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                finish();
            } else if (back_activity.equalsIgnoreCase("ETEA FUNGAT")) {
                Intent trianglesIntent = new Intent(this,
                        StepFUNGATActivityKPK.class);
                trianglesIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(trianglesIntent);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                finish();
            }
            // Consumed here, so the key's release does not route once more through onBackPressed.
            return true;
        }
        // Other keys are passed on to the superclass.
        return super.onKeyDown(keyCode, msg);

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.test, menu);
        return true;

    }

    @SuppressLint({"WrongConstant", "NonConstantResourceId"})
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every path returns true, including ids not listed, so no menu selection reaches the
        // superclass handler.
        Intent intent;
        int id = item.getItemId();
        switch (id) {

            case R.id.test_menuhome:
                // The database is closed before going to MainActivity, as it is in the up-arrow
                // case below.
                myDbHelper.closeDatabase();
                intent = new Intent(this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                finish();
                break;
            case R.id.test_menuLogOut:
                // This only shows a confirmation dialog built by ExtensionsKt; what "Yes" does is
                // decided there.
                ExtensionsKt.showLogoutAlert(this, "Step", "Are you sure you want to logout?", R.mipmap.ic_launcher, false, "Yes", "No");
                break;
            case R.id.test_menuShare:
                // Any exception while building or starting the share chooser is caught and
                // dropped, and the user stays on the test.
                try {
                    Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, "STEP Testing APP");
                    String shareMessage = "\nLet me recommend you this application\n\n";
                    shareMessage = shareMessage + "https://play.google.com/store/apps/details?id=edu.dorvimex.step.step" + "\n\n";
                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                    startActivity(Intent.createChooser(shareIntent, "choose one"));
                } catch (Exception e) {
                }
                break;
            case R.id.test_menuRateApp:
                // The store listing opens in whichever app handles this ACTION_VIEW intent.
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=edu.dorvimex.step.step"));
                startActivity(intent);
                break;
            // The toolbar up arrow closes the database and then uses the same routing as the back
            // key in onKeyDown.
            case android.R.id.home:
                myDbHelper.closeDatabase();
                if (back_activity.equalsIgnoreCase("MCAT")) {
                    Intent trianglesIntent = new Intent(this,
                            StepMCATActivity.class);
                    trianglesIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(trianglesIntent);
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                    finish();
                } else if (back_activity.equalsIgnoreCase("ECAT")) {
                    Intent trianglesIntent = new Intent(this,
                            StepECATActivity.class);
                    trianglesIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(trianglesIntent);
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                    finish();
                } else if (back_activity.equalsIgnoreCase("FUNGAT")) {
                    Intent trianglesIntent = new Intent(this,
                            StepFUNGATActivity.class);
                    trianglesIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(trianglesIntent);
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                    finish();
                } else if (back_activity.equalsIgnoreCase("NUMS")) {
                    Intent trianglesIntent = new Intent(this,
                            StepNUMSActivity.class);
                    trianglesIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(trianglesIntent);
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                    finish();
                } else if (back_activity.equalsIgnoreCase("ETEA MCAT")) {
                    Intent trianglesIntent = new Intent(this,
                            StepMCATActivityKPK.class);
                    trianglesIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(trianglesIntent);
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                    finish();
                } else if (back_activity.equalsIgnoreCase("ETEA ECAT")) {
                    Intent trianglesIntent = new Intent(this,
                            StepECATActivityKPK.class);
                    trianglesIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(trianglesIntent);
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                    finish();
                } else if (back_activity.equalsIgnoreCase("ETEA FUNGAT")) {
                    Intent trianglesIntent = new Intent(this,
                            StepFUNGATActivityKPK.class);
                    trianglesIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(trianglesIntent);
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                    finish();
                }
                break;
            case R.id.action_formula:
                // The formula screen receives the quoted table name under the key "c", not "tb".
                Intent mIntent = new Intent(this, FormulaActivity.class);
                mIntent.putExtra("sub", SUB_TITLE);
                mIntent.putExtra("c", TABLE_NAME);
                startActivity(mIntent);
                break;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        if (back_activity.equalsIgnoreCase("MCAT")) {
            Intent trianglesIntent = new Intent(this,
                    StepMCATActivity.class);
            trianglesIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(trianglesIntent);
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            finish();
        } else if (back_activity.equalsIgnoreCase("ECAT")) {
            Intent trianglesIntent = new Intent(this,
                    StepECATActivity.class);
            trianglesIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(trianglesIntent);
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            finish();
        } else if (back_activity.equalsIgnoreCase("FUNGAT")) {
            Intent trianglesIntent = new Intent(this,
                    StepFUNGATActivity.class);
            trianglesIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(trianglesIntent);
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            finish();
        } else if (back_activity.equalsIgnoreCase("NUMS")) {
            Intent trianglesIntent = new Intent(this,
                    StepNUMSActivity.class);
            trianglesIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(trianglesIntent);
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            finish();
        } else if (back_activity.equalsIgnoreCase("ETEA MCAT")) {
            Intent trianglesIntent = new Intent(this,
                    StepMCATActivityKPK.class);
            trianglesIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(trianglesIntent);
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            finish();
        } else if (back_activity.equalsIgnoreCase("ETEA ECAT")) {
            Intent trianglesIntent = new Intent(this,
                    StepECATActivityKPK.class);
            trianglesIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(trianglesIntent);
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            finish();
        } else if (back_activity.equalsIgnoreCase("ETEA FUNGAT")) {
            Intent trianglesIntent = new Intent(this,
                    StepFUNGATActivityKPK.class);
            trianglesIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(trianglesIntent);
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            finish();
        }
    }

    @SuppressLint("WrongConstant")
    private void main_Screen() {
        if (back_activity.equalsIgnoreCase("MCAT")) {
            Intent trianglesIntent = new Intent(this,
                    StepMCATActivity.class);
            trianglesIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(trianglesIntent);
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            finish();
        } else if (back_activity.equalsIgnoreCase("ECAT")) {
            Intent trianglesIntent = new Intent(this,
                    StepECATActivity.class);
            trianglesIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(trianglesIntent);
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            finish();
        } else if (back_activity.equalsIgnoreCase("FUNGAT")) {
            Intent trianglesIntent = new Intent(this,
                    StepFUNGATActivity.class);
            trianglesIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(trianglesIntent);
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            finish();
        } else if (back_activity.equalsIgnoreCase("NUMS")) {
            Intent trianglesIntent = new Intent(this,
                    StepNUMSActivity.class);
            trianglesIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(trianglesIntent);
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            finish();
        } else if (back_activity.equalsIgnoreCase("ETEA MCAT")) {
            Intent trianglesIntent = new Intent(this,
                    StepMCATActivityKPK.class);
            trianglesIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(trianglesIntent);
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            finish();
        } else if (back_activity.equalsIgnoreCase("ETEA ECAT")) {
            Intent trianglesIntent = new Intent(this,
                    StepECATActivityKPK.class);
            trianglesIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(trianglesIntent);
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            finish();
        } else if (back_activity.equalsIgnoreCase("ETEA FUNGAT")) {
            Intent trianglesIntent = new Intent(this,
                    StepFUNGATActivityKPK.class);
            trianglesIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(trianglesIntent);
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            finish();
        }
    }

    @SuppressLint("WrongConstant")
    private Retrofit getClient() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(interceptor)
                .build();

        retrofit = new Retrofit.Builder()
                .baseUrl(ConstantsKt.serverUrl("http://cms.testprep.example/"))
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();
        return retrofit;
    }

    @SuppressLint({"MissingPermission", "WrongConstant", "HardwareIds"})
    private String getDevice_ID(Activity mActivity) {
        String deviceid = "";
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        // the telephony id is only probed; a failure here yields null
        try {
            telephonyManager.getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // This ANDROID_ID read is the only value returned on success; the result of getDeviceId
        // above is not kept.
        try {
            return Settings.Secure.getString(
                    mActivity.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceid;
    }

    @SuppressLint("WrongConstant")
    private void app_logout() {
        if (isNetworkAvailable()) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setTitle("STEP");
            mProgressDialog.setCancelable(false);
            mProgressDialog.setMessage("Please wait for Loading........");
            mProgressDialog.setIcon(R.mipmap.ic_launcher);
            mProgressDialog.show();
            apiInterface = getClient().create(APIInterface.class);
            // The call sends the handler name, the user name from userLoginModel and the result of
            // getDevice_ID, which can be null.
            Call<List<LogOutModel.LOGOUT>> logoutCall = apiInterface.doLogoutnet("LogoutHandler.ashx", userLoginModel.getUser_name(), getDevice_ID(this));
            logoutCall.enqueue(new Callback<List<LogOutModel.LOGOUT>>() {
                @SuppressLint("WrongConstant")
                @Override
                public void onResponse(Call<List<LogOutModel.LOGOUT>> call, Response<List<LogOutModel.LOGOUT>> response) {
                    if (response.isSuccessful()) {
                        List<LogOutModel.LOGOUT> logOutModelList = response.body();
                        // Only the first element of the reply is read. Code 900 opens the login
                        // screen; 901 and any other code show the server's message, and the user
                        // stays here.
                        if (logOutModelList.get(0).getCode() == 900) {
                            mProgressDialog.dismiss();
                            main_login();
                        } else if (logOutModelList.get(0).getCode() == 901) {
                            mProgressDialog.dismiss();
                            ApplicationUtils.showToast(logOutModelList.get(0).getMessage());
                        } else {
                            mProgressDialog.dismiss();
                            ApplicationUtils.showToast(logOutModelList.get(0).getMessage());
                        }
                    } else {
                        // A response with an unsuccessful HTTP status only dismisses the dialog
                        // and shows no message.
                        mProgressDialog.dismiss();
                    }
                }

                @SuppressLint("WrongConstant")
                @Override
                public void onFailure(Call<List<LogOutModel.LOGOUT>> call, Throwable t) {
                    // A transport failure, such as a timeout or a reply that cannot be parsed,
                    // prints the stack trace and dismisses the dialog.
                    t.printStackTrace();
                    mProgressDialog.dismiss();
                }

            });

        } else {
            ApplicationUtils.showToast("Please Connect Internet Connection");
        }
    }

    @SuppressLint("WrongConstant")
    private void main_login() {
        Intent mIntent = new Intent(TestEnglishActivity.this, LoginActivityKt.class);
        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        startActivity(mIntent);
        finish();
    }

    /**
     * True when an active network exists and is connected or connecting. This says nothing about
     * whether the server can be reached, and false leads app_logout to show its toast.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Turns a chronometer reading into seconds. Two parts are read as MM:SS and three as H:MM:SS.
     * Example: "05:30" gives 30 + 5*60 = 330, and "1:02:03" gives 3 + 2*60 + 3600 = 3723. Any
     * other part count returns 0, and a part that is not numeric throws NumberFormatException.
     */
    public int getSecondsFromDurationString(String durationString) {
        int timeSeconds = 0, timeMinutes = 0, timeHours = 0;
        String[] dur = durationString.split(":");
        if (dur.length >= 2 && dur.length <= 3) {
            timeSeconds = timeMinutes = timeHours = 0;
            if (dur.length == 2) {
                timeSeconds = Integer.parseInt(dur[1]);
                timeMinutes = Integer.parseInt(dur[0]);
                timeHours = 0;
            } else if (dur.length == 3) {
                timeSeconds = Integer.parseInt(dur[2]);
                timeMinutes = Integer.parseInt(dur[1]);
                timeHours = Integer.parseInt(dur[0]);
            }
            timeSeconds = timeSeconds + timeMinutes * 60 + timeHours * 60 * 60;
        }
        return timeSeconds;
    }
}
