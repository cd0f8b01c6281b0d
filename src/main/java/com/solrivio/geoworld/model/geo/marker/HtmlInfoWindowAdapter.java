/*
 * Supplies the contents of a map marker's info window, showing the marker title as plain text and
 * its snippet rendered as HTML inside one inflated layout. Returning null from getInfoWindow keeps
 * the default window frame, so only getInfoContents builds a view.
 */
package com.solrivio.geoworld.model.geo.marker;

import android.annotation.SuppressLint;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.solrivio.geocoord.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

public class HtmlInfoWindowAdapter implements GoogleMap.InfoWindowAdapter
{
    private View view;
    private LayoutInflater inflater;


    public HtmlInfoWindowAdapter(LayoutInflater inflater)
    {
        this.view = null;
        this.inflater = inflater;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getInfoContents(Marker marker)
    {
        // The layout is inflated once and reused for every marker; each call overwrites the title
        // and snippet, so the same View instance is returned every time.
        if (view == null) {
            view = inflater.inflate(R.layout.html_popup, null);
        }

        // title
        final TextView vTitle = (TextView) view.findViewById(R.id.title);
        if (vTitle != null) {
            final String title = marker.getTitle();
            vTitle.setText(title);
        }

        // snippet
        final TextView vSnippet = (TextView) view.findViewById(R.id.snippet);
        if (vSnippet != null) {
            final String snippet = marker.getSnippet();
            // A null snippet becomes an empty string so Html.fromHtml always receives text.
            final CharSequence html = Html.fromHtml(snippet != null ? snippet : "");
            vSnippet.setText(html);
        }
        return view;
    }
}
