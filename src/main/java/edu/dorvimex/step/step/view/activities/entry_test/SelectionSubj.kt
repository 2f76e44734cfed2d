/*
 * Lists worksheets for the user to choose from, passing data through TempStorage rather than
 * intent extras. onCreate takes the worksheet list and the dated, fullname and name values out of
 * storage and fills the header from them. It deletes each key after reading it, so the next screen
 * does not find stale values, and keeps them in its saved state for a recreated screen. When a
 * row is tapped, the adapter's callback writes the chosen Worksheet and the three saved values back
 * into storage under the same keys and starts MCQActivity.
 */
package edu.dorvimex.step.step.view.activities.entry_test

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import edu.dorvimex.step.step.R
import edu.dorvimex.step.step.controller.utilities.ApplicationUtils
import edu.dorvimex.step.step.controller.utilities.Callback
import edu.dorvimex.step.step.controller.utilities.TempStorage
import edu.dorvimex.step.step.controller.utilities.rorate_Clockwise

class SelectionSubj : AppCompatActivity() {
    private var name: String? = null
    private var dated: String? = null
    private var fullname: String? = null
    /** The worksheets as handed over, kept in the saved state with the header values. */
    private var worksheets: ArrayList<Worksheet>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_selection_subj)
        rorate_Clockwise(this, findViewById<ImageView>(R.id.round_img))
        AppToolBar()
        // The keys below are deleted once read, so a recreated screen, as on rotation, puts back
        // what onSaveInstanceState kept.
        savedInstanceState?.getString("worksheetId")?.let {
            TempStorage.storage.setObject("worksheetId", Gson().fromJson<ArrayList<Worksheet>>(it, object : TypeToken<ArrayList<Worksheet>>() {}.type))
        }
        savedInstanceState?.getStringArray("dated")?.let {
            TempStorage.storage.setObject("dated", it[0])
            TempStorage.storage.setObject("fullname", it[1])
            TempStorage.storage.setObject("name", it[2])
        }

        // Without a stored list no adapter is set, and the list stays empty.
        if (TempStorage.storage.hasObject("worksheetId")){
            val list = TempStorage.storage.getObject("worksheetId") as ArrayList<Worksheet>
            TempStorage.storage.deleteObject("worksheetId")
            worksheets = list
            // Sorted by courseId as text, so a null courseId sorts as the string "null".
            setAdapter(list.sortedBy { it.courseId.toString() })
        }
        // The dated key gates all three header values. The casts to String require fullname and
        // name to be stored whenever dated is, or onCreate throws.
        if (TempStorage.storage.hasObject("dated")){
            findViewById<TextView>(R.id.day).text =
                    ApplicationUtils.getFormattedStringday(TempStorage.storage.getObject("dated") as String)
            // Kept in fields because the keys are deleted below and the tap callback has to write
            // them back.
            dated = TempStorage.storage.getObject("dated") as String
            fullname = TempStorage.storage.getObject("fullname") as String
            name = TempStorage.storage.getObject("name") as String
            findViewById<TextView>(R.id.date).text =
                    ApplicationUtils.getFormattedString(dated) + ", " + fullname

            findViewById<TextView>(R.id.titleHeading).text = "Worksheet"
            TempStorage.storage.deleteObject("dated")
            TempStorage.storage.deleteObject("fullname")
            TempStorage.storage.deleteObject("name")
        }

    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        worksheets?.let { outState.putString("worksheetId", Gson().toJson(it)) }
        if (dated != null) outState.putStringArray("dated", arrayOf(dated, fullname, name))
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        val inflater = menuInflater
        inflater.inflate(R.menu.step_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        ApplicationUtils.options_menu(item, this)

        return true
    }

    private fun AppToolBar() {
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        // getDrawable(int) on Context exists only from API 21, so older devices keep the default
        // overflow icon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            findViewById<Toolbar>(R.id.toolbar).overflowIcon = getDrawable(R.drawable.menu_vertical_icon)
        }
        supportActionBar!!.setDisplayUseLogoEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    }

    private fun setAdapter(list: List<Worksheet>){
        // The callback reads the fields only when a row is tapped. By then onCreate has filled
        // them, even though setAdapter runs before the dated block.
        val adapter = SelectSubjAdapter(list, object : Callback {
            override fun onComplete(o: Any?) {
                val worksheet = o as Worksheet
                // The key that held the whole list now holds only the chosen Worksheet.
                TempStorage.storage.setObject("worksheetId", o)
                TempStorage.storage.setObject("dated", dated)
                TempStorage.storage.setObject("name", name)
                TempStorage.storage.setObject("fullname", fullname)
                val intent = Intent(this@SelectionSubj, MCQActivity::class.java)
                startActivity(intent)
            }
        })
        // setHasFixedSize tells RecyclerView that content changes do not change its own size,
        // which lets it skip a full layout pass.
        findViewById<RecyclerView>(R.id.SelRecy).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.SelRecy).layoutManager =
                LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.SelRecy).adapter = adapter
    }
}
