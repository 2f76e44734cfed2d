/*
 * Shows a searchable dictionary as an expandable list in which each word is a group with exactly
 * one child describing it, and a speaker control in the header reads the word aloud. The
 * constructor copies the word list twice: origional keeps every word, and header holds the words
 * currently shown. Every group and child lookup indexes header, so after filterData runs,
 * positions refer to the filtered words. Child details come from _listDataChild keyed by the word
 * itself, so every word in the header list needs an entry in that map.
 */
package edu.dorvimex.step.step.view.adapters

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

import java.util.Locale

class DictionaryExpandableListAdapter : BaseExpandableListAdapter, TextToSpeech.OnInitListener, TextToSpeech.OnUtteranceCompletedListener {

    override fun onInit(status: Int) {
        TODO("not implemented")
    }

    private val _context: Context
    private val _listDataHeader: List<String> // header titles

    /**
     * origional is never changed after construction; header is cleared and refilled by filterData
     * and drives every position lookup.
     */
    private var origional = ArrayList<String>()
    private var header = ArrayList<String>()

    private val _listDataChild: HashMap<String, Model.DictionaryEl>

    /**
     * Created when the first header row is bound and shared by every row; the screen shuts it
     * down when it is destroyed.
     */
    var tospeach: TextToSpeech? = null

    constructor(
            _context: Context, _listDataHeader: List<String>,
            _listDataChild: HashMap<String, Model.DictionaryEl>) {
        this._context = _context
        this._listDataHeader = _listDataHeader
        this._listDataChild = _listDataChild
        origional.addAll(this._listDataHeader)
        header.addAll(this._listDataHeader)

    }

    override fun getChild(groupPosition: Int, childPosititon: Int): Any {
        // Looks up the details by the visible word, not by its original index; the !! throws if
        // the map has no entry for that word.
        return _listDataChild[header[groupPosition]]!!
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return childPosition.toLong()
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        // Each word has one child row that holds all of its details.
        return 1
    }

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup): View {

        val el = getChild(groupPosition, childPosition) as Model.DictionaryEl
        var view = convertView
        // A recycled row is reused when the list passes one; otherwise the child layout is
        // inflated.
        if (view == null) {
            val inflater = _context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            view = inflater.inflate(R.layout.list_item_expandable_child_el_dictionary, null)
        }

        val txtListChild_meaning = view!!
                .findViewById<TextView>(R.id.text_meaning_child_dictionary)
        val txtListChild_synonyms = view
                .findViewById<TextView>(R.id.text_synonyms_child_dictionary)

        val txtListChild_pronounciation = view
                .findViewById<TextView>(R.id.text_pronounciation_child_dictionary)
        val txtListChild_Desc = view
                .findViewById<TextView>(R.id.text_Descrition_child_dictionary)

        // Each value is appended to a bold colored label and the whole string is parsed as HTML,
        // so any markup inside the dictionary values is rendered as well.
        txtListChild_meaning.setText(Html
                .fromHtml("<font color = '#1b1a53'><b>Meaning : </b></font>" + el.origin))

        txtListChild_synonyms.setText(Html
                .fromHtml("<font color = '#1b1a53'><b>Synonyms : </b></font>"
                        + el.synonyms))

        txtListChild_pronounciation
                .setText(Html
                        .fromHtml("<font color = '#1b1a53'><b>Pronounciation : </b></font>"
                                + el.pronunciation))
        txtListChild_Desc.text = Html
                .fromHtml("<font color = '#1b1a53'><b>Description : </b></font>" + el.description)

        return view
    }

    override fun getGroup(groupPosition: Int): Any {
        // Positions index the filtered list, so after searching "ap", group 0 is the first word
        // containing "ap".
        return header[groupPosition]
    }

    override fun getGroupCount(): Int {
        return header.size
    }

    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup): View {
        val headerTitle = getGroup(groupPosition) as String
        var convertView = convertView
        if (convertView == null) {
            val infalInflater = this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            convertView = infalInflater.inflate(R.layout.list_item_expandable_el_dictionary,
                    null)
        }

        try {
            val lblListHeader = convertView!!
                    .findViewById<TextView>(R.id.expandable_title_header_dictionary)
            lblListHeader.setTypeface(null, Typeface.BOLD)
            lblListHeader.text = headerTitle

            val lblListSpeaker = convertView
                    .findViewById<TextView>(R.id.speak)

            // The engine is built with an empty init listener, so speak is called without waiting
            // for initialization to finish.
            tospeach = tospeach ?: TextToSpeech(_context, TextToSpeech.OnInitListener { })
            lblListSpeaker.setOnClickListener {
                lblListSpeaker.setBackgroundResource(R.drawable.ic_sound_on)
                val textfortospeach = lblListHeader.text
                // API 21 and later take the CharSequence overload of speak; earlier versions need
                // the String overload, hence toString.
                if (Build.VERSION.SDK_INT >= 21) {
                    tospeach!!.speak(textfortospeach, TextToSpeech.QUEUE_FLUSH, null, null)
                } else {
                    tospeach!!.speak(textfortospeach.toString(), TextToSpeech.QUEUE_FLUSH, null)
                }
                // restore the speaker icon shortly after starting speech
                val handler = Handler()
                // After 500 ms the icon goes back to the off drawable, whether or not speech has
                // finished.
                val run = object : Runnable {
                    override fun run() {
                        lblListSpeaker.setBackgroundResource(R.drawable.ic_sound_off)
                    }
                }
                handler.postDelayed(run, 500)
            }
        } catch (e: Exception) {

        }


        return convertView!!
    }

    override fun hasStableIds(): Boolean {
        // Ids are plain positions, and filtering changes which word sits at each position, so they
        // are not stable.
        return false
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }

    override fun onUtteranceCompleted(utteranceId: String?) {

    }

    fun filterData(text: String) {

        // header is cleared first, so the list shows only the result of this call.
        header.clear()
        // Empty text restores every word in its original order.
        if (text.isEmpty()) {
            header.addAll(origional)
            notifyDataSetChanged()

        } else {

            val temp = ArrayList<String>()

            for (o in origional) {
                // Matching is a case-insensitive substring test in the default locale: "App"
                // matches both "apple" and "Pineapple".
                if (o.lowercase(Locale.getDefault())
                        .contains(text.lowercase(Locale.getDefault()))) {


                    temp.add(o)

                }

            }
            // When nothing matches, header stays empty and the list shows no groups.
            if (temp.size > 0) {
                header.addAll(temp)
            }

            notifyDataSetChanged()

        }


    }
}
