/*
 * Builds list rows that pair a text label with an icon, both picked by the same position. labels
 * and icons must therefore be parallel arrays, with icons at least as long as labels. Each getView
 * call inflates a fresh row and ignores the recycled view passed in.
 */
package com.syvemex.tyre;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class ItemIconAdapter extends ArrayAdapter<String> {
    private final Activity activity;
    private final String[] labels;
    private final Integer[] icons;

    public ItemIconAdapter(Activity activity, String[] labels, Integer[] icons)
    {
        super(activity, R.layout.make_listview_holder,labels);
        this.activity = activity;
        this.labels = labels;
        this.icons = icons;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent)
    {
        LayoutInflater inflater = activity.getLayoutInflater();
        View rowView = inflater.inflate(R.layout.make_listview_holder,null, true);
        TextView txtTitle = rowView.findViewById(R.id.item);
        ImageView imageView = rowView.findViewById(R.id.icon);
        txtTitle.setText(labels[position]);
        imageView.setImageResource(icons[position]);
        return rowView;

    }

}
