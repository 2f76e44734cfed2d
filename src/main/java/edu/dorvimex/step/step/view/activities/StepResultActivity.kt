/*
 * Displays the result screen by inflating its layout, with no further setup or behaviour.
 */
package edu.dorvimex.step.step.view.activities

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import edu.dorvimex.step.step.R

class StepResultActivity: AppCompatActivity(){
    override fun onCreate(savedInstanceState: Bundle?){
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_step_result)
    }
}
