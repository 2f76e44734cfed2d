/*
 * Backs an expandable list whose groups are Model.GroupExpandableListView items, each drawn with a
 * bold title and an image and owning a list of text children. A group is found by its position in
 * _listDataHeader, and that same group object is the key into _listDataChild. Because of this,
 * every header needs a map entry, or the child count and child lookups throw. Rows are inflated
 * only when the list supplies no recycled view, then filled from the model on every bind.
 */
package edu.dorvimex.step.step.view.adapters

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ImageView
import android.widget.TextView

import edu.dorvimex.step.step.R
import edu.dorvimex.step.step.model.Model

class ExpandableListAdapter : BaseExpandableListAdapter {

    private val _context: Context
    private val _listDataHeader: List<Model.GroupExpandableListView> // header titles
    // child data in format of header title, child title
    private val _listDataChild: HashMap<Model.GroupExpandableListView, List<String>>

    constructor(
            _context: Context, _listDataHeader: List<Model.GroupExpandableListView>,
            _listDataChild: HashMap<Model.GroupExpandableListView, List<String>>) {
        this._context = _context
        this._listDataHeader = _listDataHeader
        this._listDataChild = _listDataChild
    }

    override fun getChild(groupPosition: Int, childPosititon: Int): Any {
        // Takes the group object at the position, uses it as the map key, then picks the child at
        // that index; the !! throws when the group has no entry.
        return _listDataChild[this._listDataHeader[groupPosition]]
                ?.get(childPosititon)!!
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return childPosition.toLong()
    }

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup): View {

        val childText = getChild(groupPosition, childPosition) as String
        var view = convertView
        // A recycled row keeps its inflated layout, and only its text is replaced below.
        if (view == null) {
            val inflater = _context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            view = inflater.inflate(R.layout.list_item_expandable_child_el, null)
        }
        val txtListChild = view!!
                .findViewById<TextView>(R.id.text_title_child)

        txtListChild.text = childText
        return view
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        // The count is the size of that group's child list, so a group missing from the map throws
        // here before any child is drawn.
        return this._listDataChild[this._listDataHeader[groupPosition]]!!.size
    }

    override fun getGroup(groupPosition: Int): Any {
        return this._listDataHeader[groupPosition]
    }

    override fun getGroupCount(): Int {
        return this._listDataHeader.size
    }

    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup): View {
        val headerTitle = getGroup(groupPosition) as Model.GroupExpandableListView

        var view = convertView
        if (view == null) {
            val infalInflater = this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            view = infalInflater.inflate(R.layout.list_item_expandable_el,
                    null)
        }

        val lblListHeader = view!!
                .findViewById<TextView>(R.id.expandable_title_header)
        // Bold is set again on every bind because a recycled header view may have been used for
        // any group.
        lblListHeader.setTypeface(null, Typeface.BOLD)
        lblListHeader.text = headerTitle.title

        val imgListHeader = view.findViewById<ImageView>(R.id.img_list_item_expandable)
        // imageSource is used as a drawable resource id.
        imgListHeader.setImageResource(headerTitle.imageSource)

        return view
    }

    override fun hasStableIds(): Boolean {
        // Ids are positions within the lists, so they are not stable.
        return false
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }
}
