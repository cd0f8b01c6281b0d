/*
 * Spinner adapter that shows each charset name and its description on two lines. Row views are
 * cached through CharsetViewHolder objects kept in each view's tag. Names come from the
 * ArrayAdapter items, and descriptions come from a parallel list read at the same position.
 */
package com.solrivio.geocoord.fragments.csvimport;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.solrivio.geocoord.R;
import com.solrivio.geoworld.util.CommonUtils;

import java.util.List;

class CharsetSpinnerAdapter
        extends ArrayAdapter<String>
{
    final CharsetChoicePage page;

    private List<String> descriptions;

    public CharsetSpinnerAdapter(CharsetChoicePage page, Context context, int resource,
                                 int textViewResourceId, List<String> objects, List<String> descriptions)
    {
        super(context, resource, textViewResourceId, objects);
        this.page = page;
        // Names and descriptions are matched only by position, so the two lists must have equal
        // size.
        CommonUtils.assertTrue(objects.size() == descriptions.size());
        this.descriptions = descriptions;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent)
    {
        CharsetViewHolder holder = null;
        // A row is inflated only when no recycled view is passed in; a recycled view already
        // carries its holder in its tag.
        if (view == null)
        {
            holder = new CharsetViewHolder(this);
            view = LayoutInflater.from(getContext())
                    .inflate(R.layout.simple_monospace_item_2, null);
            holder.nameView = view.findViewById(android.R.id.text1);
            holder.descriptionView = view.findViewById(android.R.id.text2);
            view.setTag(holder);
        }
        else
        {
            holder = (CharsetViewHolder)view.getTag();
        }
        String charsetName = getItem(position);
        holder.nameView.setText(charsetName);
        holder.descriptionView.setText(descriptions.get(position));
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent)
    {
        // Drop-down rows reuse getView, so the open list shows the same name-and-description
        // layout as the closed spinner.
        return getView(position, convertView, parent);
    }

}
