/*
 * Shows the result of a finished test as counts and an animated pie chart. The counts come from
 * static counters in TestActivity or TestEnglishActivity, chosen by the "Test" extra. onCreate
 * first runs initView, which finds the views, writes the counts and computes each slice's share of
 * the total. It then runs animatePieView, which sizes the chart from screen density and starts it.
 * Both Done and Back go through navigateActivity, which zeroes the chosen activity's counters and
 * then opens the screen named by the "back" extra.
 */
package edu.dorvimex.step.step.view.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.razerdp.widget.animatedpieview.AnimatedPieView;
import com.razerdp.widget.animatedpieview.AnimatedPieViewConfig;
import com.razerdp.widget.animatedpieview.callback.OnPieSelectListener;
import com.razerdp.widget.animatedpieview.data.IPieInfo;
import com.razerdp.widget.animatedpieview.data.SimplePieInfo;

import edu.dorvimex.step.step.R;
import edu.dorvimex.step.step.controller.utilities.UtilityFunctionsKt;

public class TestingResult extends AppCompatActivity implements View.OnClickListener {
    private AnimatedPieView mAnimatedPieView;
    /**
     * Shares of the total question count, from 0 to 1, set in initView before AnimateView reads
     * t_wrong and t_unattemped.
     */
    private float t_wrong, t_unattemped, t_correct;
   private TextView textViewCorrect,textViewUnattempt,textViewWrong,textViewTotalQuestions;
   private Toolbar toolbarTestingResult;
   private Button buttonDone;
    /**
     * Question count of the chosen test and the divisor for every share.
     */
    int total;
   /**
    * Raw "back" and "Test" extras, kept so navigateActivity can branch on them after initView.
    */
   private  String activity_back,testResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_testing_result);
        initView();
       // Must follow initView: in the other order, mAnimatedPieView would still be null and the
       // shares unset.
       animatePieView();
    }

    private void animatePieView() {
        WindowManager windowManager = getWindowManager();
        // Passes a stroke width chosen for the result screen plus the density's (text size,
        // radius) pair.
        AnimateView(ScreenUtils.ScreenResolutionForResult(windowManager),ScreenUtils.animatePieViewResolution(windowManager));
    }

    private void AnimateView(int stroke, Pair<Integer ,Integer> screenDimens) {
        AnimatedPieViewConfig config = new AnimatedPieViewConfig();
        // The Correct slice is 1 minus the other two shares, not t_correct, so the three slices
        // fill the circle. For example, 20 questions with 5 wrong and 3 unattempted gives 0.25,
        // 0.15 and 0.6.
        config.startAngle(-90)// 起始角度
                .addData(new SimplePieInfo(t_wrong, Color.parseColor("#e6325c"),"Wrong"),true)
                // 加载数据1
                        .addData(new SimplePieInfo(t_unattemped, Color.parseColor("#f6eb13"),"Un" +
                                " attempted"),true)
                // 加载数据2
                        .addData(new SimplePieInfo(1 - t_wrong - t_unattemped, Color.parseColor("#ff669900"),"Correct"),true)
                // 加载数据3
                        .splitAngle(0.9649358F)
                        .selectListener(new OnPieSelectListener() {
                            @Override
                            public void onSelectPie(IPieInfo pieInfo, boolean isFloatUp) {


                            }
                        })// 选中监听
                        .drawText(true)// 是否绘制文本
                        .duration(1200)// 动画时间
                        .pieRadiusRatio(1f)// 饼图缩放大小
                        .textSize(screenDimens.first)// 文本大小，
                        .pieRadius(screenDimens.second)// 半径
                        .autoSize(true)// 自动设置饼图缩放大小
                        .strokeWidth(stroke)
                        .focusAlphaType(16)// 选中颜色
                        .textGravity(33)// 文本绘制方向
                        .interpolator(new DecelerateInterpolator());// 动画效果
        // The config is applied before start so the animation draws these slices and sizes.
        mAnimatedPieView.applyConfig(config);
        mAnimatedPieView.start();
    }

    private void initView() {
        mAnimatedPieView = findViewById(R.id.mAnimatedPieVieww);
        toolbarTestingResult = findViewById(R.id.toolbar_test_result_step);
        textViewCorrect = findViewById(R.id.tv_result_correct);
        textViewUnattempt = findViewById(R.id.tv_result_unattempt);
        textViewWrong = findViewById(R.id.tv_result_wrong);
        textViewTotalQuestions = findViewById(R.id.tv_total_result);
        buttonDone = findViewById(R.id.buttonDone);
        buttonDone.setOnClickListener(this);
        UtilityFunctionsKt.appToolBar(this, toolbarTestingResult, false, false, false);

        activity_back=getIntent().getStringExtra("back");
        // getStringExtra returns null for a missing extra, and testResult is dereferenced on the
        // next line, so callers must send "Test". "back" is only read later, in navigateActivity.
        testResult=getIntent().getStringExtra("Test");
        // Any value other than "All" (case ignored) selects the English test's counters.
        if(testResult.equalsIgnoreCase("All")){


            total = TestActivity.totalQuestions;
            // Float.valueOf makes the division floating point. With total 0 the shares come out
            // NaN or infinite rather than throwing.
            t_correct = TestActivity.correct_answer_counter / Float.valueOf(total);
            t_wrong = TestActivity.wrong_counter /Float.valueOf(total);
            // Unattempted is whatever is neither wrong nor correct: with 20 questions, 5 wrong and
            // 12 correct, that is 3, or 0.15.
            t_unattemped=(float) (TestActivity.totalQuestions-(TestActivity.wrong_counter+TestActivity.correct_answer_counter))/Float.valueOf(total);
            textViewWrong.setText(String.valueOf(TestActivity.wrong_counter));
            textViewCorrect.setText(String.valueOf(TestActivity.correct_answer_counter));
            textViewUnattempt.setText((String.valueOf(TestActivity.totalQuestions-(TestActivity.wrong_counter+TestActivity.correct_answer_counter))));
            textViewTotalQuestions.setText("Total : "+TestActivity.totalQuestions);
        }else
        {
            // The English test keeps its counts in correct_answer and wrong, not in separate
            // _counter fields.
            total = TestEnglishActivity.totalQuestion;
            t_correct = TestEnglishActivity.correct_answer / Float.valueOf(total);
            t_wrong = TestEnglishActivity.wrong /Float.valueOf(total);
            t_unattemped=((float) (TestEnglishActivity.totalQuestion-(TestEnglishActivity.wrong+TestEnglishActivity.correct_answer))/Float.valueOf(total));
            textViewWrong.setText(String.valueOf(TestEnglishActivity.wrong));
            textViewCorrect.setText(String.valueOf(TestEnglishActivity.correct_answer));
            textViewUnattempt.setText((String.valueOf(TestEnglishActivity.totalQuestion-(TestEnglishActivity.wrong+TestEnglishActivity.correct_answer))));
            textViewTotalQuestions.setText("Total : "+TestEnglishActivity.totalQuestion);
        }

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.buttonDone)
        {

            navigateActivity();
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so Back resets the counters and navigates exactly
        // like Done.
        navigateActivity();
    }

    private void navigateActivity()
    {
        // Counters are static, so they are zeroed on leaving, not when shown: a re-created screen
        // (e.g. on rotation) reads them again, and the next test starts from zero.
        if (testResult.equalsIgnoreCase("All")){
            // For "All", both the plain and the _counter fields are zeroed, since initView read
            // the _counter ones.
            TestActivity.totalQuestions=0;
            TestActivity.correct_answer=0;
            TestActivity.wrong=0;
            TestActivity.timer=0;
            TestActivity.correct_answer_counter=0;
            TestActivity.wrong_counter=0;

        }else
        {

            // The English test's timer and unattempted counter are reset along with its totals.
            TestEnglishActivity.totalQuestion=0;
            TestEnglishActivity.correct_answer=0;
            TestEnglishActivity.wrong=0;
           TestEnglishActivity.un_attampt=0;
            TestEnglishActivity.timer_english=0;

        }
        // activity_back picks the screen to return to, ignoring case. A value that matches no
        // branch leaves this screen open, with the counters already zeroed.
        if(activity_back.equalsIgnoreCase("MCAT")){
            Intent i=new Intent(this, StepMCATActivity.class);
            // CLEAR_TOP with NEW_TASK brings back an existing instance of the target and removes
            // the activities stacked above it.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            // overridePendingTransition runs right after startActivity so the slide applies to
            // this switch, and finish closes this screen in any case.
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            finish();
        }else if (activity_back.equalsIgnoreCase("ECAT")) {
            Intent i=new Intent(this, StepECATActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            finish();
        }else
        if (activity_back.equalsIgnoreCase("FUNGAT")) {
            Intent i=new Intent(this, StepFUNGATActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            finish();
        }else
            if (activity_back.equalsIgnoreCase("NUMS")) {
                Intent i=new Intent(this, StepNUMSActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                finish();
            }else if (activity_back.startsWith("ETEA")) {
                // The KPK modules send "ETEA ECAT", "ETEA MCAT" and "ETEA FUNGAT".
                Intent i=new Intent(this, activity_back.equalsIgnoreCase("ETEA MCAT") ? StepMCATActivityKPK.class
                        : activity_back.equalsIgnoreCase("ETEA FUNGAT") ? StepFUNGATActivityKPK.class : StepECATActivityKPK.class);
                // This branch matches by prefix and is case-sensitive, unlike the checks above.
                // Any ETEA value other than the MCAT or FUNGAT one opens the ECAT KPK screen.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                finish();
            }
    }
}
