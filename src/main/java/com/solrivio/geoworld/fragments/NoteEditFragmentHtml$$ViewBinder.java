/*
 * Connects a note-editing fragment to its inflated layout through ButterKnife's binder contract.
 * bind looks up the toolbar and the rich-text editor in the source by resource id and stores them
 * in the fragment's fields. It then gives each of nine formatting and insert buttons a debounced
 * click listener that calls the fragment's matching handler. unbind is meant to run after bind and
 * clears only the two view fields.
 */
package com.solrivio.geoworld.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solrivio.geocoord.R;

public class NoteEditFragmentHtml$$ViewBinder<T extends NoteEditFragmentHtml> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws when the id is not in source. The quoted text names the field in
        // that error, so a layout mismatch shows up at bind time instead of as a later null
        // dereference.
        view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        // castView casts the found view to the field's declared type, Toolbar here, and reports a
        // view of the wrong type using the same description.
        target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
        view = finder.findRequiredView(source, R.id.editor, "field 'mEditor'");
        target.mEditor = finder.castView(view, R.id.editor, "field 'mEditor'");
        view = finder.findRequiredView(source, R.id.action_bold, "method 'onBold'");
        // DebouncingOnClickListener drops clicks that arrive before it re-enables itself, so a
        // rapid double tap runs the handler only once; every button below uses the same pattern.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onBold(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.action_italic, "method 'onItalic'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onItalic(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.action_underline, "method 'onUnderline'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onUnderline(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.action_strikethrough, "method 'onStrikeThrough'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onStrikeThrough(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.action_bg_color, "method 'onTextBackgroundColor'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onTextBackgroundColor(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.action_indent, "method 'onIndent'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onIndent(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.action_outdent, "method 'onOutdent'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onOutdent(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.action_insert_image, "method 'onInsertImage'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onInsertImage(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.action_insert_link, "method 'onInsertLink'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onInsertLink(clicked);
            }
        });
    }
    @Override
    public void unbind(T target) {
        // Only the view fields are nulled here. The click listeners set in bind stay on their
        // views and keep a reference to target for as long as those views exist.
        target.mToolbar = null;
        target.mEditor = null;
    }
}
