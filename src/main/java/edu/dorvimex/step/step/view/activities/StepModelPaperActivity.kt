/*
 * Shows the model paper screen by inflating activity_step_model_paper, with no menu, tabs or
 * custom Back handling.
 */
package edu.dorvimex.step.step.view.activities

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import edu.dorvimex.step.step.R

class StepModelPaperActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_step_model_paper)
    }
}
