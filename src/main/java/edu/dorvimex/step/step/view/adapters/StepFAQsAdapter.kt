/*
 * Backs an expandable FAQ list. Each group is a question string from _listDataHeader, and its
 * children are the answer strings stored in _listDataChild under that same question text. Group
 * and child views inflate their layouts only when no recycled view is passed in, then put the text
 * into one TextView. Ids are plain positions and are reported as unstable.
 */
package edu.dorvimex.step.step.view.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.TextView

import edu.dorvimex.step.step.R

import java.util.HashMap

class StepFAQsAdapter (val _context: Context, val _listDataHeader: List<String>, val _listDataChild: HashMap<String, List<String>>): BaseExpandableListAdapter() {

    public override fun getChild(groupPosition: Int, childPosititon: Int): Any {
        // The header text at groupPosition is the map key, and childPosititon then indexes that
        // question's answer list. A missing key or entry ends in a NullPointerException from the
        // !! operator.
        return _listDataChild[_listDataHeader.get(groupPosition)]?.get(childPosititon)!!
    }

    public override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return childPosition.toLong()
    }
    @SuppressLint("WrongConstant")
    public override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup): View? {
        var convertView = convertView
        val _childText = getChild(groupPosition, childPosition) as String
        // A recycled view is reused as it is, and only its text is rewritten below.
        if (convertView == null) {
            val infalInflater = _context.getSystemService("layout_inflater") as LayoutInflater
            convertView = infalInflater.inflate(R.layout.item_child_layout_faq, null)
        }

        val txtListChild = convertView!!.findViewById<TextView>(R.id.tv_answer_child_faq)
        txtListChild.text = _childText
        return convertView
    }

    public override fun getChildrenCount(groupPosition: Int): Int {
        // The count is the size of the answer list stored under the header text, so every header
        // needs an entry in the map.
        return _listDataChild[_listDataHeader[groupPosition]]!!.size
    }

    public override fun getGroup(groupPosition: Int): Any {
        return _listDataHeader[groupPosition]
    }

    public override fun getGroupCount(): Int {
        return _listDataHeader.size
    }

    public override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }
    @SuppressLint("WrongConstant")
    public override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup): View? {
        var convertView = convertView
        val headerTitle = getGroup(groupPosition) as String
        // Group rows follow the same reuse pattern as child rows, inflating only when there is
        // nothing to recycle.
        if (convertView == null) {
            val infalInflater = _context.getSystemService("layout_inflater") as LayoutInflater
            convertView = infalInflater.inflate(R.layout.item_parent_layout_faq, null)
        }
        val lblListHeader = convertView!!.findViewById<TextView>(R.id.tv_question_parent_faq)
        lblListHeader.setTypeface(null, Typeface.BOLD)
        lblListHeader.text = headerTitle
        return convertView
    }

    public override fun hasStableIds(): Boolean {
        return false
    }

    public override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }
}
