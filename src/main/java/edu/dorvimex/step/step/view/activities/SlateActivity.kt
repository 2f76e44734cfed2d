/*
 * A scratch pad for one question of the bundled question database: the question of row "id" in
 * table "tb" (extras from the test screens) above a DrawCanvas to work it out by hand. The button
 * clears the pad; the toolbar's up arrow returns to the test.
 */
package edu.dorvimex.step.step.view.activities

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.webkit.WebView
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import edu.dorvimex.step.step.R
import edu.dorvimex.step.step.controller.database.DatabaseHelper
import edu.dorvimex.step.step.controller.utilities.appToolBar
import edu.dorvimex.step.step.view.customview.DrawCanvas

class SlateActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_model_paper_slate)
        appToolBar(this, findViewById<Toolbar>(R.id.toolbar_slate), true, true, false)
        val db = DatabaseHelper(this)
        db.createDatabase()
        db.openDatabase()
        findViewById<WebView>(R.id.wvQ).loadData("<html><body style='text-align:justify'><b>" +
                db.getQuestion(intent.getStringExtra("tb"), intent.getIntExtra("id", 0)) +
                "</b><hr></body></html>", "text/html", "UTF-8")
        db.closeDatabase()
        val drawCanvas = DrawCanvas(this)
        findViewById<LinearLayout>(R.id.drawView).addView(drawCanvas)
        findViewById<View>(R.id.fab).setOnClickListener { drawCanvas.clear() }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) finish()
        return true
    }
}
