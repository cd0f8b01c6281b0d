/*
 * Renders the preview rows of LineSelectionFragment, marks each row by its role, and shows a mark
 * button on the start row, the end row or the selected row. It reads the choice and line counts
 * from the fragment's page bundle on every call, so rows redraw only after the fragment calls
 * notifyDataSetChanged. Row and button clicks go to the fragment.
 */
package com.solrivio.geocoord.fragments.csvimport;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Checkable;
import android.widget.TextView;

import com.solrivio.geocoord.R;

import java.util.List;

class LineAdapter extends ArrayAdapter<LineEntry> {

    final LineSelectionFragment fragment;

    public LineAdapter(LineSelectionFragment fragment, Context context, int resource, int textViewResourceId, List<LineEntry> objects) {
        super(context, resource, textViewResourceId, objects);
        this.fragment = fragment;
    }

    /**
     * Positions are adapter positions and include the "..." row. Example: 21 rows with
     * headerLineCount 3 and footerLineCount 2 give type 1 for rows 0 to 2 (type 0 for row 0 when
     * it holds column names), type 3 for rows 19 and 20, and type 2 for the rest. Unset counts
     * read as -1, so every row becomes type 2.
     */
    @Override
    public int getItemViewType(int position) {
        // Determine the item view type based on the header choice and the lines marked as
        // header or footer
        int headerType = fragment.page.getData().getInt("choice", -1);
        int headerLineCount = fragment.page.getData().getInt("headerLineCount", -1);
        int footerLineCount = fragment.page.getData().getInt("footerLineCount", -1);
        boolean columnNamesInHeader = fragment.page.getData().getBoolean("columnNamesInHeader", false);

        if (position == 0 && (headerType == 1 || (headerType == 2 && columnNamesInHeader))) {
            return 0;
        } else if (position < headerLineCount) {
            return 1;
        } else if (position >= getCount() - footerLineCount) {
            return 3;
        } else {
            return 2;
        }
    }

    @Override
    public int getViewTypeCount() {
        // getItemViewType must return values from 0 up to one less than this count.
        return 4;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LineViewHolder viewHolder;
        View v;
        // Inflation, holder creation and the click wiring happen once per new view; recycled views
        // reuse the holder kept in their tag.
        if (convertView == null) {
            v = super.getView(position, convertView, parent);
            viewHolder = new LineViewHolder(this);
            viewHolder.text = (TextView) v.findViewById(android.R.id.text1);
            viewHolder.markButton = (Button) v.findViewById(R.id.btn_mark_line);
            v.setTag(viewHolder);
            v.setOnClickListener(fragment);

        } else {
            v = convertView;
            viewHolder = (LineViewHolder) v.getTag();
        }
        Button markLineButton = viewHolder.markButton;
        int rowType = getItemViewType(position);
        if (rowType == 0) {
            // Highlight header row
            v.setBackgroundColor(0x885DC978);
        } else if (rowType == 2) {
            // Highlight rows between header and footer
            v.setBackgroundColor(0x880099CC);
        } else {
            v.setBackgroundResource(0);
        }

        viewHolder.text.setText(getItem(position).toString().replace("\t", " "));

        // Apply header and footer
        int markedAsHeaderLineCount = fragment.page.getData().getInt("headerLineCount", 0);
        int markedAsFooterLineCount = fragment.page.getData().getInt("footerLineCount", 0);

        // The start button sits on the first row after the headerLineCount header rows. The end
        // row is found the same way from the bottom: 21 rows with footerLineCount 2 put the end
        // button on row 18.
        if (position == markedAsHeaderLineCount) {
            // Show "Start line" button
            markLineButton.setVisibility(View.VISIBLE);
            markLineButton.setText(R.string.start_line);
            markLineButton.setTextColor(0xFFA4C739);
        } else if (position == (getCount() - 1) - markedAsFooterLineCount) {
            // Show "End line" button
            markLineButton.setVisibility(View.VISIBLE);
            markLineButton.setText(R.string.end_line);
            markLineButton.setTextColor(0xFFA4C739);
        } else {
            Checkable cb = (Checkable) v;
            if (cb.isChecked() && fragment.page.getData().getInt("choice") == 2) {
                // Show "Mark as start line" and "Mark as end line" buttons for currently
                // selected row if appropriate
                markLineButton.setVisibility(View.VISIBLE);
                // With 21 rows, rows 0 to 9 offer mark start and the later rows offer mark end.
                if (position < getCount() / 2) {
                    markLineButton.setText(R.string.mark_start);

                } else {
                    markLineButton.setText(R.string.mark_end);
                }
                markLineButton.setTextColor(0xffffff00);
            } else {
                markLineButton.setVisibility(View.GONE);
            }

        }
        Drawable arrowDrawable = android.support.graphics.drawable.VectorDrawableCompat.create(fragment.getResources(), R.drawable.ic_arrow_back_white_18dp, fragment.getActivity().getTheme());
        markLineButton.setCompoundDrawablesWithIntrinsicBounds(arrowDrawable, null, null, null);
        if ("...".equals(viewHolder.text)) {
            markLineButton.setTag(-1);
        } else {
            // LineSelectionFragment.onClick reads this tag as the row position and ignores -1.
            markLineButton.setTag(position);
        }
        markLineButton.setOnClickListener(fragment);
        return v;
    }
}
