/*
 * Backs a list from a nullable voter list and fills each row with the voter's name and a portrait
 * loaded by Glide.
 */
package com.aries.chat.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.aries.chat.R
import com.aries.chat.model.OptionVotersBean
import com.bumptech.glide.Glide

/** Rows of voters: portrait and name. */
class DetailOptionVotersAdapter(private val context: Context?, private val voters: List<OptionVotersBean.Voters>?) :
    BaseAdapter() {

    /**
     * A null list yields zero rows, so getItem's non-null assertion is only reached with a list
     * present.
     */
    override fun getCount(): Int = voters?.size ?: 0

    override fun getItem(position: Int): OptionVotersBean.Voters = voters!![position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Recycled rows are reused, and both fields are set on every call so nothing from an
        // earlier voter remains.
        val view = convertView ?: LayoutInflater.from(parent.context).inflate(R.layout.chat_item_option_voter, parent, false)
        val user = getItem(position).user
        view.findViewById<TextView>(R.id.voter_name).text = user?.name ?: ""
        Glide.with(parent.context).load(user?.portrait).into(view.findViewById<ImageView>(R.id.voter_portrait))
        return view
    }
}
