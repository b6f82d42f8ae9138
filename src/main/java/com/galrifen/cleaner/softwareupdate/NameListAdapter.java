/*
 * Supplies an AdapterView with one text row per string in the list it was given.
 */
package com.galrifen.cleaner.softwareupdate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galrifen.cleaner.R;

import java.util.List;

public class NameListAdapter extends BaseAdapter {
    private List<String> list;
    private LayoutInflater inflater;
    public NameListAdapter(Context context, List<String> list) {
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }
    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the string at that position.
        return position;
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    /**
     * Ignores convertView and inflates a new row on every call, so no row views are reused; the
     * row's text view is found by id and given the string at this position.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // inflate the layout
        convertView = inflater.inflate(R.layout.expandablelistview, null);
        // get the reference of child Textview
        TextView txtview = (TextView) convertView.findViewById(R.id.ExpandableListView);
        // set the text
        txtview.setText(list.get(position));
        return convertView;
    }

}
