/*
 * Backs a searchable, expandable dictionary list. Each group is a word, and its single child shows
 * that word's synonyms from the Model.DictionaryEl stored under the word in _listDataChild.
 * origional keeps every word, while header keeps only the words now shown, and every position
 * lookup goes through header. filterData rebuilds header from origional and tells the list to
 * redraw. Each group row also has a speaker view that reads the word aloud through the
 * TextToSpeech instance held in tospeach.
 */
package edu.dorvimex.step.step.view.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.os.Handler
import android.speech.tts.TextToSpeech
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.TextView

import edu.dorvimex.step.step.R
import edu.dorvimex.step.step.model.Model

import java.util.ArrayList

class SynonymExpandableListAdapter(private val _context: Context, private val _listDataHeader: List<String>, private val _listDataChild: HashMap<String, Model.DictionaryEl>) : BaseExpandableListAdapter(), TextToSpeech.OnInitListener, TextToSpeech.OnUtteranceCompletedListener {

    var tospeach: TextToSpeech? = null
    /**
     * Both lists start as copies of _listDataHeader, so filtering never changes the caller's list.
     */
    private val origional: ArrayList<String> = ArrayList()
    private val header: ArrayList<String> = ArrayList()

    init {
        origional.addAll(_listDataHeader)
        header.addAll(_listDataHeader)
    }
    override fun onInit(status: Int) {
        TODO("not implemented")
    }

    override fun getChild(groupPosition: Int, childPosititon: Int): Any {
        // childPosititon is ignored because each group has one child. The entry is found by the
        // word now shown at groupPosition, so it follows the current filter.
        return _listDataChild[header.get(groupPosition)]!!
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return childPosition.toLong()
    }

    @SuppressLint("WrongConstant")
    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup): View? {
        var convertView = convertView
        val el = getChild(groupPosition, childPosition) as Model.DictionaryEl
        if (convertView == null) {
            val infalInflater = _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            convertView = infalInflater.inflate(R.layout.list_item_expandable_child_el_synonym, null)
        }

        val txtListChild = convertView!!.findViewById<TextView>(R.id.text_synonyms_child_dictionary)

        // The label markup is joined with el.synonyms and parsed as HTML, so any tags inside the
        // synonyms text are rendered too.
        txtListChild.text = Html.fromHtml("<font color = '#1b1a53'><b>Synonyms : </b></font>" + el.synonyms)

        return convertView
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        return 1
    }

    override fun getGroup(groupPosition: Int): Any {
        return header.get(groupPosition)
    }

    override fun getGroupCount(): Int {
        return header.size
    }

    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    @SuppressLint("WrongConstant")
    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup): View? {
        var convertView = convertView
        val headerTitle = getGroup(groupPosition) as String
        if (convertView == null) {
            val infalInflater = _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            convertView = infalInflater.inflate(R.layout.list_item_expandable_el_dictionary, null)
        }
        try {
            val lblListHeader = convertView!!.findViewById<TextView>(R.id.expandable_title_header_dictionary)
            lblListHeader.setTypeface(null, Typeface.BOLD)
            lblListHeader.text = headerTitle

            val lblListSpeaker = convertView.findViewById<TextView>(R.id.speak)
            // One instance, made at the first bind, serves every speaker click; the screen shuts
            // it down when it is destroyed.
            tospeach = tospeach ?: TextToSpeech(_context, TextToSpeech.OnInitListener { code ->
                when (code) {
                }

            })
            // Reads the header word aloud and shows the speaker as active for a short moment
            lblListSpeaker.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    lblListSpeaker.setBackgroundResource(R.drawable.ic_sound_on)
                    val word = lblListHeader.text

                    // API 21 and later take a CharSequence, a Bundle and an utterance id. Older
                    // levels take a String and a HashMap, which is why the text is converted with
                    // toString.
                    if (Build.VERSION.SDK_INT >= 21) {
                        tospeach!!.speak(word, TextToSpeech.QUEUE_FLUSH, null, null)
                    } else {
                        tospeach!!.speak(word.toString(), TextToSpeech.QUEUE_FLUSH, null)
                    }
                    val handler = Handler()
                    // After 500 ms the icon goes back to off, whether or not speech has finished.
                    handler.postDelayed({ lblListSpeaker.setBackgroundResource(R.drawable.ic_sound_off) }, 500)
                }
            })

        } catch (e: Exception) {
        }
        return convertView
    }
    // Keeps only the headers that contain the text, ignoring case; an empty text shows all of them
    fun filterData(text: String) {

        var query = text
        // For a query of "Hap", query becomes "hap", and a word "Unhappy" is kept because its
        // lowercase form contains it.
        query = query.toLowerCase()

        header.clear()
        if (query.length == 0) {
            header.addAll(origional)
        } else {

            val filterList = ArrayList<String>()
            for (word in origional) {

                if (word.toLowerCase().contains(query)) {

                    filterList.add(word)
                }

            }
            // When nothing matches, header stays empty after the clear above, so no groups are
            // shown.
            if (filterList.size > 0) {
                header.addAll(filterList)
            }

        }
        // Without this call the list would keep drawing with the old group count and positions.
        notifyDataSetChanged()

    }

    override fun hasStableIds(): Boolean {
        return false
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }

    override fun onUtteranceCompleted(utteranceId: String?) {

    }
}
