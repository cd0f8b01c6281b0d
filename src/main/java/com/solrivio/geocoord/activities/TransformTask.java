/*
 * Runs one batch CSV/TXT transform off the main thread. onPreExecute shows a progress dialog that
 * can't be cancelled. doInBackground resolves the input path, derives the output path through the
 * activity, runs the transform, and returns any exception instead of throwing it. onPostExecute
 * then dismisses the dialog and shows either a success dialog with the output path or an error
 * dialog. closeActivity, shareResult and reportError are package-visible so the dialog listeners
 * can call them; ShareDialogCallback uses shareResult.
 */
package com.solrivio.geocoord.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;

import com.afollestad.materialdialogs.MaterialDialog;
import com.solrivio.geocoord.R;
import com.solrivio.geocoord.fragments.csvimport.CsvImportSettings;
import com.solrivio.geoworld.util.FileUtils;
import com.solrivio.geoworld.util.GeoLog;

import java.io.File;

class TransformTask extends AsyncTask<Void, Void, Exception> {
  final BatchTransformActivity activity;
  /**
   * Written on the background thread and read by the success dialog and shareResult; it stays null
   * if path resolution fails, and in that case only the error dialog is shown.
   */
  private String resultPath;
  private final CsvImportSettings parameters;
  /**
   * Created in onPreExecute and dismissed in onTransformDone, so it exists before any result is
   * handled.
   */
  private MaterialDialog dialog;

  TransformTask(BatchTransformActivity parent, CsvImportSettings csvImportSettings) {
    this.activity = parent;
    this.parameters = csvImportSettings;
  }

  @Override
  protected void onPreExecute() {
    super.onPreExecute();

    dialog = new MaterialDialog.Builder(activity)
            .cancelable(false)
            .title(R.string.transforming)
            .content(R.string.transforming_pls_wait)
            .progress(true, 0)
            .build();
    dialog.show();
  }

  @Override
  protected Exception doInBackground(Void... voids) {
    try {

      String inputFilePath = FileUtils.resolvePath(activity.getApplicationContext(), parameters.fileUri);
      // Assigned before runTransform, so the output path is already set before the transform runs.
      resultPath = activity.outputPath(inputFilePath);

      activity.runTransform(parameters, resultPath);

    } catch (Exception e) {
      GeoLog.error(BatchTransformActivity.TAG, "Failed to transform CSV/TXT file", e);
      // The exception is returned rather than rethrown, so onPostExecute can show it on the main
      // thread, where dialogs may be created.
      return e;
    }

    // A null result tells onTransformDone that the transform succeeded.
    return null;
  }

  @Override
  protected void onPostExecute(Exception error) {
    super.onPostExecute(error);

    onTransformDone(error);
  }

  protected void onTransformDone(final Exception error) {
    dialog.dismiss();

    // Only a null error counts as success. Any exception, checked or unchecked, reaches the
    // error dialog.
    if (error == null) {

      showSuccessDialog();

    } else {
      showErrorDialog(error);
    }
  }

  private void showSuccessDialog() {

    // The positive button goes to PositiveClickListener, and the neutral "open with" button goes
    // to ShareDialogCallback and so to shareResult.
    new MaterialDialog.Builder(activity)
            .title(R.string.success)
            .iconRes(android.R.drawable.ic_dialog_info)
            .content(activity.getString(R.string.transform_success)
                    + "\n" + resultPath)
            .positiveText(R.string.done)
            .neutralText(R.string.open_with)
            .onPositive(new PositiveClickListener(TransformTask.this))
            .onNeutral(new ShareDialogCallback(TransformTask.this))
            .build().show();
  }

  private void showErrorDialog(final Exception error) {

    // The dialog body is the exception's message, and the button hands the exception to
    // ErrorDismissListener.
    new MaterialDialog.Builder(activity)
            .iconRes(android.R.drawable.ic_dialog_alert)
            .title(R.string.transform_failed)
            .content(error.getMessage())
            .positiveText(R.string.done)
            .onPositive(new ErrorDismissListener(TransformTask.this, error))
            .build()
            .show();
  }

  final void closeActivity() {
    activity.finish();
  }

  final void shareResult() {
    Intent shareIntent = new Intent(Intent.ACTION_SEND);

    // The output is shared as text/csv through a file URI built from resultPath.
    shareIntent.setType("text/csv");
    shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(resultPath)));

    Intent chooserIntent = Intent.createChooser(shareIntent, activity.getString(R.string.open_with));

    // The batch activity finishes before the chooser starts, so leaving the chooser does not
    // return to it.
    activity.finish();

    activity.startActivity(chooserIntent);
  }

  final void reportError(final Exception error) {
    // Only a non-null error is reported; the import settings travel with it as the serializable
    // extra named parameters.
    if (error != null) {
      Bundle extras = new Bundle();
      extras.putSerializable("parameters", parameters);
      activity.getGeoWorldApp().sendSilentReport(error, extras);
    }
  }
}
