/*
 * Registered as the rich editor's text change listener, but it takes no action on any change, so
 * the reported HTML text is dropped.
 */
package com.solrivio.geoworld.fragments;

import jp.wasabeef.richeditor.RichEditor;

class HtmlEditorCallback implements RichEditor.OnTextChangeListener {

    final NoteEditFragmentHtml fragment;

    HtmlEditorCallback(NoteEditFragmentHtml fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTextChange(String text) {
        //text changes are ignored
    }
}
