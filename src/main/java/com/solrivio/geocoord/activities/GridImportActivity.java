/*
 * Lets the user import a horizontal ("nadgrid") or vertical ("geoidgrid") grid file and returns
 * the new grid's URI to the caller. The activity picks the grid type from the "requestGridType"
 * extra, or asks for it through GridTypeFragment, which calls back selectGridType or cancelImport.
 * GridImportFragment then runs the rest: a system chooser picks a file, onActivityResult checks
 * its name and reads it with PJ.readGridInfo, and a format that fits the type fills in the format
 * and a default name. On done, the name is checked, duplicates are refused, and
 * ProjectionDataHelper.importGrid stores the grid before the activity finishes with RESULT_OK.
 */
package com.solrivio.geocoord.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.solrivio.emulator.GeoUtils;
import com.solrivio.geocoord.R;
import com.solrivio.geocoord.provider.ProjectionDataHelper;
import com.solrivio.geoworld.activities.BaseActivity;
import com.solrivio.geoworld.fragments.BaseDlgFragment;
import com.solrivio.geoworld.util.AnalyticsTracker;
import com.solrivio.geoworld.util.FileUtils;
import com.solrivio.geoworld.util.GeoLog;
import com.solrivio.geoworld.util.ViewAnimations;

import java.io.File;
import java.util.regex.Pattern;

import org.proj4.GridInfo;
import org.proj4.PJ;

public class GridImportActivity extends BaseActivity {
	
	// Allowed characters for grid names and grid file names
	static final Pattern namePattern = Pattern.compile("^[\\w\\s()\\[\\]\\-\\,\\.\\:\\;\\\"\\']{1,100}$");
	
	/**
	 * Dialog that collects the source file and display name for one grid of a fixed type;
	 * sourceUri and gridFormat are its only state kept across recreation.
	 */
	public static class GridImportFragment extends BaseDlgFragment implements TextWatcher, View.OnClickListener {
		
		static final String tag = GridImportFragment.class.getSimpleName();
		
		private Button browseButton;
		private EditText nameEdit;
		private TextView formatView, sourceNoteView;
		private Uri sourceUri;
		private String gridFormat;
		
		
		public GridImportFragment() {
			
		}
		
		
		/**
		 * Stores a null "gridUri" so that importGrid takes the new-grid path; a non-null value
		 * there makes it throw instead.
		 */
		public static GridImportFragment newInstance(String gridType) {
			final GridImportFragment result = new GridImportFragment();
			final Bundle args = new Bundle();
			args.putParcelable("gridUri", null);
			args.putString("gridType", gridType);
			result.setArguments(args);
			return result;
		}
		
		
		/**
		 * Only GTX files fit "geoidgrid", and only non-GTX files fit any other type; e.g.
		 * "geoidgrid" with GTX gives true == true, "nadgrid" with GTX gives false == true, so it
		 * is rejected.
		 */
		private static boolean matchesFormat(GridInfo info, String gridType) {
			return "geoidgrid".equals(gridType) == GridInfo.Format.GTX.equals(info.format);
		}
		
		
		private static Intent createPickIntent(String mimeType) {
			final Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType(mimeType);
			intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
			// Forces a single selection; the "nononsense.intent.MODE" extra is passed through to
			// whatever picker handles the request.
			intent.putExtra("nononsense.intent.MODE", 0);
			
			return intent;
		}
		
		/* (non-Javadoc)
		 * @see android.app.DialogFragment#onCreate(android.os.Bundle)
		 */
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			
			// Restores the picked file and its format, which createDialogView reads to redisplay
			// them after the fragment is recreated.
			if (savedInstanceState != null) {
				sourceUri = (Uri) savedInstanceState.getParcelable("gridSourceUri");
				gridFormat = savedInstanceState.getString("gridFormat");
			}
		}
		
		
		@Override
		public void onSaveInstanceState(Bundle outstate) {
			super.onSaveInstanceState(outstate);
			outstate.putParcelable("gridSourceUri", sourceUri);
			outstate.putString("gridFormat", gridFormat);
		}
		
		
		@Override
		protected View createDialogView(Bundle savedInstanceState) {
			final View dialogView = View.inflate(getActivity(), R.layout.fragment_grid_import, null);
			((TextView)dialogView.findViewById(R.id.lbl_title)).setText(getString(R.string.new_grid));
			browseButton = (Button) dialogView.findViewById(R.id.btn_grid_browse);
			nameEdit = (EditText) dialogView.findViewById(R.id.edit_grid_name);
			sourceNoteView = (TextView) dialogView.findViewById(R.id.text_note_source);
			formatView = (TextView) dialogView.findViewById(R.id.text_grid_format);
			
			final Bundle args = getArguments();
			// The button shows the picked file's name only when a file was already chosen;
			// otherwise it keeps its layout text.
			if( sourceUri != null ) {
				browseButton.setText(FileUtils.getFile(getActivity(), sourceUri).getName());
			}
			sourceNoteView.setVisibility(View.VISIBLE);
			if( "nadgrid".equals(args.getString("gridType")) ) {
				sourceNoteView.setText(R.string.note_choose_horiz_grid);
			}
			else if( "geoidgrid".equals(args.getString("gridType")) ) {
				sourceNoteView.setText(R.string.note_choose_vert_grid);
			}
			
			// The format label and value stay in their layout state until a grid has been read and
			// its format stored.
			if( !TextUtils.isEmpty(gridFormat) ) {
				dialogView.findViewById(R.id.lbl_grid_format).setVisibility(View.VISIBLE);
				formatView.setVisibility(View.VISIBLE);
				formatView.setText(gridFormat);
			}
			
			browseButton.setOnClickListener(this);
			nameEdit.setOnClickListener(this);
			
			return dialogView;
		}
		
		
		@Override
		public void onClick(View view) {
			if( view.getId() == R.id.btn_grid_browse ) {
				launchFilePicker();
			}
			else super.onClick(view);
		}
		
		
		@Override
		protected void onDone() {
			// getActivity() is captured before dismiss(), and the activity is finished only when
			// importGrid returns a URI; on any failure the dialog stays open for another try.
			final String type = getArguments().getString("gridType");
			final Activity context = getActivity();
			final Uri oldUri = (Uri) getArguments().getParcelable("gridUri");
			final Uri newUri = importGrid(oldUri);
			if( newUri != null ) {
				this.dismiss();
				final Intent result = new Intent();
				result.setData(newUri);
				context.setResult(Activity.RESULT_OK, result);
				context.finish();
				
			}
		}
		
		
		/**
		 * Returns null unless every step passes: a valid name, a chosen file, no existing grid
		 * with this name and file, and a non-null URI from the provider. Each failing step shows
		 * its own message, and thrown exceptions are logged and reported rather than propagated.
		 */
		private Uri importGrid(Uri oldUri) {
			Uri outuri = null;
			final AlertDialog dlg = (AlertDialog) getDialog();
			final TextView nameEdit = (TextView) dlg.findViewById(R.id.edit_grid_name);
			String name = nameEdit.getText().toString();
			String filename = null;

			// validateName returns null when it rejects the name, which skips everything below.
			name = validateName(name);
			if (name != null) {
				if( sourceUri != null ) {
					final File file = FileUtils.getFile(getActivity(), sourceUri);
					filename = file.getName();
					final ProjectionDataHelper pdata = new ProjectionDataHelper(getActivity());
					// The duplicate check uses both the typed name and the file's name.
					if (pdata.gridExists(name, filename)) {
						showNameExists(filename);
					} 
					else {
						// Editing an existing grid is refused with an exception; newInstance
						// always stores a null URI here.
						if (oldUri != null) {
							throw new IllegalStateException("Editing grids not supported");
						} 
						else {
							
							final String type = getArguments().getString("gridType");
							final ContentResolver resolver = getActivity().getContentResolver();
							try {
								outuri = ProjectionDataHelper.importGrid(resolver, sourceUri, filename, name, type);
								if( outuri != null ) {
									if ("file".equals(sourceUri.getScheme())) {
										browseButton.setText(sourceUri.getPath());
									}
									else {
										browseButton.setText(sourceUri.toString());
									}
									showImportSuccess(filename, type);
								}
								else showImportFailure(null);
							} catch( Exception e ) {
								GeoLog.error(tag, "Failed to import grid", e);
								showImportFailure(e);
							}
						}
					}
				}
			}
			
			return outuri;
		}
		

		/**
		 * Rejects null, empty and whitespace-only names before applying namePattern; the trim
		 * check is needed because the pattern itself accepts a run of spaces such as "   ".
		 */
		private String validateName(String name) {
			boolean isOk = !TextUtils.isEmpty(name);
			isOk = (isOk && name.trim().length() != 0);
			isOk = isOk && namePattern.matcher(name).matches();
			if (!isOk) {
				ViewAnimations.shakeDialogView(getDialog(), R.id.edit_grid_name);
				GeoUtils.showAlertDialog(getActivity(), R.string.invalid_value, R.string.valid_name_characters);
				return null;
			}
			return name;
		}
		
		
		/**
		 * Applies the same pattern to the last path segment of the file the URI resolves to, so a
		 * file named "grid#1.gsb" is refused.
		 */
		private boolean hasValidName(Uri uri) {
			File file = FileUtils.getFile(getActivity(), uri);
			String path = file.getName();
			boolean isOk = !TextUtils.isEmpty(path);
			isOk = isOk && path.trim().length() != 0;
			isOk = isOk && namePattern.matcher(path).matches();
			return isOk;
		}
		
		
		private void launchFilePicker() {
			final Intent intent = GridImportFragment.createPickIntent("*/*");
			final Intent chooserIntent = Intent.createChooser(intent, getString(R.string.grid_chooser_title));
			try {
				// Request code 0 is what onActivityResult matches; if no app can handle the
				// chooser, the exception is dropped and nothing happens.
				startActivityForResult(chooserIntent, 0);
			} catch (ActivityNotFoundException ex) {}
		}
		
		
		/* (non-Javadoc)
		 * @see android.app.Fragment#onActivityResult(int, int, android.content.Intent)
		 */
		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			switch(requestCode) {
			case 0:
				// A cancelled pick, or a result without data, leaves the previous source
				// untouched.
				if( resultCode == Activity.RESULT_OK && data != null ) {
					setSourceUri(data.getData());
					markChanged();
				}
				break;
			}
			
			super.onActivityResult(requestCode, resultCode, data);
		}
		
		private void setSourceUri(Uri uri) {
			// The URI is kept only if acceptGridFile passes it, so sourceUri always refers to a
			// file that was read and matched the grid type.
			if( acceptGridFile(uri) ) {
				sourceUri = uri;
			}
		}
		
		
		/**
		 * Non-"file" URIs get a hint, but checking still goes on with uri.getPath(). Checks run in
		 * order: file name pattern, readable GridInfo, then format against the grid type, and each
		 * failure shows its own toast. Only a full pass applies the grid info and returns true.
		 */
		private boolean acceptGridFile(Uri uri) {
			boolean result = false;
			String path = null;
			try {
				if (!"file".equals(uri.getScheme())) {
					showChooseFileHint();
				}
				File file = new File(uri.getPath());
				String type = getArguments().getString("gridType");
				path = file.getCanonicalPath();
				if (!hasValidName(uri)) {
					showInvalidFilename(file.getName());
				} else {
					GridInfo gridInfo = PJ.readGridInfo(path);
					if (gridInfo != null) {
						if (matchesFormat(gridInfo, type)) {
							applyGridInfo(gridInfo);
							result = true;
						} else {
							showWrongFormat(path);
						}
					} else {
						showReadFailure(path);
					}
				}
			} catch (Exception e) {
				GeoLog.error(tag, "Failed to read grid info for " + path, e);
				showReadFailure(path);
			}
			
			return result;
		}
		
		
		private void applyGridInfo(GridInfo gridInfo) {
			// gridFormat is the enum constant's name, for example "GTX", and is what
			// onSaveInstanceState keeps.
			gridFormat = gridInfo.format.name();
			final Dialog dlg = getDialog();
			browseButton.setText(new File(gridInfo.fileName).getName());
			if (!TextUtils.isEmpty(gridFormat)) {
				dlg.findViewById(R.id.lbl_grid_format).setVisibility(View.VISIBLE);
				formatView.setVisibility(View.VISIBLE);
				formatView.setText(gridFormat);
			}
			// A name the user has already typed is never overwritten. Otherwise the grid's own
			// name is used unless it equals the file name, in which case the file name's last
			// segment is used.
			if (TextUtils.isEmpty(nameEdit.getText().toString())) {
				if (!TextUtils.isEmpty(gridInfo.gridName) && !gridInfo.gridName.equals(gridInfo.fileName)) {
					nameEdit.setText(gridInfo.gridName);
				} 
				else if (!TextUtils.isEmpty(gridInfo.fileName)) {
					nameEdit.setText(new File(gridInfo.fileName).getName());
				}
			}
		}

		private void showReadFailure(String path) {
			ViewAnimations.shakeActivityView(getActivity(), R.id.btn_grid_browse);
			Toast.makeText(getActivity(), R.string.grid_fail_read, Toast.LENGTH_LONG).show();
		}

		private void showWrongFormat(String path) {
			ViewAnimations.shakeActivityView(getActivity(), R.id.btn_grid_browse);
			Toast.makeText(getActivity(), R.string.grid_wrong_format, Toast.LENGTH_LONG).show();
		}

		private void showInvalidFilename(String name) {
			ViewAnimations.shakeActivityView(getActivity(), R.id.btn_grid_browse);
			Toast.makeText(getActivity(), R.string.grid_invalid_filename, Toast.LENGTH_LONG)
				.show();
		}

		private void showChooseFileHint() {
			ViewAnimations.shakeActivityView(getActivity(), R.id.btn_grid_browse);
			Toast.makeText(getActivity(), R.string.use_choose_file, Toast.LENGTH_LONG).show();
		}

		private void showNameExists(String name) {
			Toast.makeText(getActivity(), R.string.already_exists_grid_name, Toast.LENGTH_LONG).show();
		}

		private void showImportFailure(Throwable e) {
			// The reason, the exception message or the generic text, goes only to the analytics
			// event; the toast always shows the generic failure text.
			String reason = e != null && e.getMessage() != null ? e.getMessage()
			    : getString(R.string.grid_import_failed);
			Toast.makeText(getActivity(), R.string.grid_import_failed, Toast.LENGTH_LONG)
			    .show();
			AnalyticsTracker.trackEvent("GeoCoord", "gridImportFailed", reason);
		}

		private void showImportSuccess(String name, String type) {
			String message = getString(R.string.grid_imported, name);
			Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
			AnalyticsTracker
			    .trackEvent("GeoCoord", type + "ImportSucceeded" + type, name);
		}
		

		@Override
		public void afterTextChanged(Editable s) { }

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

		/**
		 * Any edit to the text marks the dialog as changed.
		 */
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			markChanged();
		}
	}
	
	
	/**
	 * Asks for the grid type as a single choice: index 0 is horizontal ("nadgrid") and index 1 is
	 * vertical ("geoidgrid").
	 */
	public static class GridTypeFragment extends DialogFragment implements DialogInterface.OnClickListener, DialogInterface.OnKeyListener {
		
		static final String tag = GridTypeFragment.class.getSimpleName();
		
		/**
		 * Index of the checked choice; it is read when OK is pressed and is saved across
		 * recreation.
		 */
		int selection = 0;
		
		
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			// Not cancelable, so leaving goes only through the buttons or the back-key handling in
			// onKey.
			this.setCancelable(false);
			if( savedInstanceState != null ) {
				selection = savedInstanceState.getInt("selection");
			}
			
			final String choices[] = new String[]{
					getString(R.string.grid_horiz),
					getString(R.string.grid_vert)
			};
			
			return new AlertDialog.Builder(getActivity())
								  .setSingleChoiceItems(choices, selection, new GridTypeClickListener(this))
								  .setPositiveButton(android.R.string.ok, this)
								  .setNegativeButton(android.R.string.cancel, this)
								  .setOnKeyListener(this)
								  .create();
		}
		
		
		@Override
		public void onSaveInstanceState(Bundle out) {
			super.onSaveInstanceState(out);
			out.putInt("selection", selection);
		}


		@Override
		public void onClick(DialogInterface dlg, int which) {
			// The cast requires the host to be GridImportActivity.
			final GridImportActivity parent = (GridImportActivity) getActivity();
			if( which == DialogInterface.BUTTON_POSITIVE ) {
				parent.selectGridType(selection == 0 ? "nadgrid" : "geoidgrid");
			}
			else if( which == DialogInterface.BUTTON_NEGATIVE ) {
				parent.cancelImport();
			}
		}


		@Override
		public boolean onKey(DialogInterface dlg, int keyCode, KeyEvent event) {
			// Back on key-down finishes the activity with RESULT_CANCELED. Other keys on key-down
			// are passed on, while every event that is not a key-down is reported as handled.
			boolean result = true;
			if( event.getAction() == KeyEvent.ACTION_DOWN ) {
				if( keyCode == KeyEvent.KEYCODE_BACK ) {
					final Activity activity = getActivity();
					activity.setResult(Activity.RESULT_CANCELED);
					activity.finish();
				}
				else result = false;
			}
			
			return result;
		}
	}
	
	
	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_dialog_host;
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AnalyticsTracker.trackScreen("GridImport");
		
		// Set first, so any exit before a successful import reports a cancellation.
		this.setResult(RESULT_CANCELED);
		final Intent i = getIntent();
		// A valid type in the intent skips the type dialog; any other value, or none, shows the
		// dialog.
		if( i.hasExtra("requestGridType")
				&& ("nadgrid".equals(i.getStringExtra("requestGridType")) || "geoidgrid".equals(i.getStringExtra("requestGridType"))) ) {
			showImportFragment(i.getStringExtra("requestGridType"));
		}
		else {
			final FragmentManager fm = getFragmentManager();
			// The tag lookup keeps a recreated activity from adding a second type dialog on top of
			// the restored one.
			if( fm.findFragmentByTag(GridTypeFragment.tag) == null ) {
				final FragmentTransaction ft = fm.beginTransaction();
				final GridTypeFragment fragment = new GridTypeFragment();
				fragment.setCancelable(false);
				fragment.show(ft, GridTypeFragment.tag);
			}
		}
	}
	
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	

	public void selectGridType(String selection) {
		showImportFragment(selection);
	}
	
	
	/**
	 * Shows the import dialog only if none with its tag exists, and adds it to the back stack.
	 */
	private void showImportFragment(String gridType) {
		final FragmentManager fm = getFragmentManager();
		if( fm.findFragmentByTag(GridImportFragment.tag) == null ) {
			final FragmentTransaction ft = fm.beginTransaction().addToBackStack(null);
			final GridImportFragment gridImportFragment = GridImportFragment.newInstance(gridType);
			gridImportFragment.setCancelable(false);
			gridImportFragment.show(ft, GridImportFragment.tag);
		}
	}
	
	
	public void cancelImport() {
		this.setResult(RESULT_CANCELED);
		finish();
	}

}
