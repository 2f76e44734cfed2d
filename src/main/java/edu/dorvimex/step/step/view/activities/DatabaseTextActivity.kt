/*
 * Base of the small screens that the test screens open over a question: each shows one text of
 * the bundled question database (see DatabaseHelper) in a WebView, chosen by text(). The toolbar's
 * up arrow closes the screen and returns to the test.
 */
package edu.dorvimex.step.step.view.activities

import android.os.Bundle
import android.view.MenuItem
import android.webkit.WebView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import edu.dorvimex.step.step.R
import edu.dorvimex.step.step.controller.database.DatabaseHelper
import edu.dorvimex.step.step.controller.utilities.appToolBar

abstract class DatabaseTextActivity : AppCompatActivity() {

    abstract fun text(db: DatabaseHelper): String?

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_html_text)
        appToolBar(this, findViewById<Toolbar>(R.id.toolbar_html_text), true, true, false)
        val db = DatabaseHelper(this)
        db.createDatabase()
        db.openDatabase()
        findViewById<WebView>(R.id.wv_html_text).loadData(
            "<html><body style='text-align:justify'>" + text(db) + "</body></html>", "text/html", "UTF-8")
        db.closeDatabase()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) finish()
        return true
    }
}
