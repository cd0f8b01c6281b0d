/*
 * Shows one note's HTML body in a rich-text editor and applies formatting actions from toolbar
 * buttons. The fragment reads the note id from its arguments and loads the note through the
 * application's DAO session once the activity exists. It then puts the body into the editor and
 * styles it. The view fields are filled by the binder in onCreateView, so every later callback
 * depends on that binding having run first. Text changes go to an HtmlEditorCallback that is
 * registered when the view is created.
 */
package com.solrivio.geoworld.fragments;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solrivio.geocoord.R;
import com.solrivio.geoworld.GeoWorldApp;
import com.solrivio.geoworld.dao.NoteDao;
import com.solrivio.geoworld.model.Note;

import jp.wasabeef.richeditor.RichEditor;

public class NoteEditFragmentHtml extends Fragment {
  // simple name of this class
  public static final String CLASS_NAME = NoteEditFragmentHtml.class.getSimpleName();

  @Bind(R.id.toolbar)
  Toolbar mToolbar;
  // The html editor.
  @Bind(R.id.editor)
  RichEditor mEditor;
  // background color was active
  private boolean bgColorActive;

  // color of normal text
  private int normalTextColor;
  // color to use to highlight
  private int highlightColor;
  private NoteDao noteDao;
  private Note note;

  /**
   * Constructor with no arguments. The Note ID is carried to the fragment through its arguments bundle.
   */
  public NoteEditFragmentHtml() {
    // An empty bundle makes sure getArguments is non-null, so callers can put "noteId" into it
    // before the fragment is attached.
    setArguments(new Bundle());
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onPause() {
    super.onPause();
  }


  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_note_edit_richtext, container, false);
    ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // mEditor is already set here because onCreateView ran ButterKnife.bind on the inflated view
    // first.
    mEditor.setOnTextChangeListener(new HtmlEditorCallback(this));
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    noteDao = GeoWorldApp.getDaoSession().getNoteDao();
    Bundle args = getArguments();
    // If there is no "noteId" argument, or if load returns null for the id, the editor stays empty
    // and note stays null.
    if (args != null && args.containsKey("noteId")) {
      long noteId = args.getLong("noteId");
      note = noteDao.load(noteId);
      if (note != null) {
        mEditor.setHtml(note.getBody());
      }
    }

    FragmentActivity activity = getActivity();
    normalTextColor = ContextCompat.getColor(activity, R.color.note_text_normal_color);
    highlightColor = ContextCompat.getColor(activity, R.color.note_text_highlight_bg_color);

    int editorColor = ContextCompat.getColor(getActivity(), R.color.background);
    mEditor.setBackgroundColor(editorColor);
    mEditor.setEditorFontSize(16);
    mEditor.setEditorFontColor(Color.WHITE);

    mEditor.setPadding(10, 10, 10, 10);
    mEditor.setPlaceholder("Note text...");
    mEditor.setVerticalScrollBarEnabled(true);
  }


  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
    menuInflater.inflate(R.menu.fragment_note_edit, menu);
  }


  @Override
  public void onPrepareOptionsMenu(Menu menu) {
    super.onPrepareOptionsMenu(menu);
  }


  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    item.getItemId();
    return false;
  }


  @OnClick(R.id.action_bold)
  public void onBold(View view) {
    mEditor.setBold();
  }


  @OnClick(R.id.action_italic)
  public void onItalic(View view) {
    mEditor.setItalic();
  }


  @OnClick(R.id.action_underline)
  public void onUnderline(View view) {
    mEditor.setUnderline();
  }


  @OnClick(R.id.action_strikethrough)
  public void onStrikeThrough(View view) {
    mEditor.setStrikeThrough();
  }


  @OnClick(R.id.action_bg_color)
  public void onTextBackgroundColor(View view) {
    // toggles the highlight on and off
    mEditor.setTextBackgroundColor(bgColorActive ? 0 : highlightColor);
    // The flag is flipped after the call, so the colour chosen above depends on the previous
    // click. On the first click the flag is false, so highlightColor is applied and the flag
    // becomes true. The second click passes 0, a fully transparent ARGB value, and the flag goes
    // back to false.
    bgColorActive = !bgColorActive;
  }


  @OnClick(R.id.action_indent)
  public void onIndent(View view) {
    mEditor.setIndent();
  }


  @OnClick(R.id.action_outdent)
  public void onOutdent(View view) {
    mEditor.setOutdent();
  }


  @OnClick(R.id.action_insert_image)
  public void onInsertImage(View view) {
    Uri uri = Uri.parse("android.resource://"
        + getActivity().getPackageName() + "/drawable/"
        + "nature3");
    mEditor.insertImage(uri.toString(), "fruits");
  }


  @OnClick(R.id.action_insert_link)
  public void onInsertLink(View view) {
    // Inserts a fixed URL with the label "Link"; nothing comes from user input or the loaded note.
    mEditor.insertLink("http://www.mapnotes.example", "Link");
  }



}
