/*
 * Runs the add, view, edit and rename actions for the attachments of one Note, and turns each
 * action into an activity launch whose result comes back through onActivityResult. Adding starts
 * at onAddClicked. The picker replies with an action id, and dispatchAttachAction maps that id to
 * a capture or pick intent. A capture that lacks a permission is replayed from
 * onRequestPermissionsResult under the same request code. Captured or picked content goes to
 * StorageImportService with the note's id. Editing copies the file out on a worker thread,
 * launches an editor, copies the result back and then posts an ItemAction on the EventBus.
 */
package com.solrivio.geoworld.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.solrivio.emulator.GeoUtils;
import com.solrivio.geocamera.activities.GeoCameraActivity;
import com.solrivio.geocoord.R;
import com.solrivio.geoworld.GeoWorldApp;
import com.solrivio.geoworld.activities.AudioPlayActivity;
import com.solrivio.geoworld.activities.PickAttachActionActivity;
import com.solrivio.geoworld.actions.NamedItemAction;
import com.solrivio.geoworld.fragments.rename.AttachmentRenameDialog;
import com.solrivio.geoworld.fragments.rename.AttachmentRenameListener;
import com.solrivio.geoworld.model.Attachment;
import com.solrivio.geoworld.model.Note;
import com.solrivio.geoworld.storage.CancelFlag;
import com.solrivio.geoworld.storage.FileStorage;
import com.solrivio.geoworld.storage.StorageImportService;
import com.solrivio.geoworld.util.FileUtils;
import com.solrivio.geoworld.util.GeoLog;
import com.solrivio.geoworld.util.IntentUtils;

import java.io.File;
import java.io.IOException;

public class AttachmentActionHandler implements AttachmentRenameListener {

    private final static String TAG = AttachmentActionHandler.class.getSimpleName();

    /**
     * Package-private, like storage and exportFile, because PermissionRequestTask and
     * ExportEditTask read these fields directly.
     */
    final FragmentActivity activity;
    private final View rootView;

    /**
     * Its getId() names the note that each imported capture or picked file is attached to.
     */
    private final Note fileRepository;
    final FileStorage storage;
    /**
     * Set just before the camera or geo camera is launched and read back when request 10 or 20
     * returns, because the camera writes to this URI instead of returning the image.
     */
    private Uri cameraPhotoUri;
    /**
     * Same role for video recording under request code 30.
     */
    private Uri cameraVideoUri;

    /**
     * Public Pictures copy made by editItem; saveEditedFile falls back to it when the editor
     * returns no URI.
     */
    File exportFile;
    /**
     * Attachment being edited, kept between editItem and the request-code-100 result that
     * saveEditedFile applies to it.
     */
    private Attachment pendingEditItem;


    public AttachmentActionHandler(FragmentActivity activity, Note fileRepository, View rootView) {
        this.fileRepository = fileRepository;
        this.activity = activity;
        this.storage = GeoWorldApp.getStorage();
        this.rootView = rootView;
    }


    private void startIntent(Intent intent) {
        activity.startActivity(intent);
    }

    void startIntentForResult(Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }

    final View getRootView() {
        return this.rootView;
    }

    /**
     * Returns true only if the permission is already granted. Otherwise it posts a
     * PermissionRequestTask to the main looper and returns false, so the caller starts nothing
     * now; the action runs later from onRequestPermissionsResult if the user grants the permission
     * under the same request code.
     */
    private boolean checkOrRequestPermission(String permission, int requestCode) {
        boolean isGranted;
        if (android.support.v4.content.ContextCompat.checkSelfPermission(activity, permission)
                != PackageManager.PERMISSION_GRANTED) {
            // the permission request is posted to the main looper
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new PermissionRequestTask(this, permission, requestCode));
            isGranted = false;
        } else {
            isGranted = true;
        }
        return isGranted;
    }


    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Each request code maps back to the action whose start needed the permission, so a grant
        // replays it; for example, CAMERA granted for code 30 reruns action_record_video. A
        // denial, an empty result array or an unknown code leaves this at 0, and nothing runs.
        int repeatActionId = 0;
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            switch (requestCode) {
                case 10:
                    repeatActionId = R.id.action_take_photo;
                    break;
                case 20:
                    repeatActionId = R.id.action_take_geophoto;
                    break;
                case 30:
                    repeatActionId = R.id.action_record_video;
                    break;
                case 40:
                    repeatActionId = R.id.action_record_audio;
                    break;
                case 50:
                    repeatActionId = R.id.action_attach_file;
                    break;
                case 60:
                    repeatActionId = R.id.action_attach_image;
                    break;
                case 70:
                    repeatActionId = R.id.action_attach_video;
                    break;
                case 80:
                    repeatActionId = R.id.action_attach_audio;
                    break;
            }
            if (repeatActionId != 0) {
                dispatchAttachAction(repeatActionId);
            }
        }
    }

    /**
     * Returns true for each request code this handler starts (0, 10 to 80 and 100) and false for
     * any other code, so the caller can handle the rest itself. Only RESULT_OK leads to an import,
     * but code 100 is applied whatever the result.
     */
    public boolean onActivityResult(final int requestCode, int resultCode, final Intent data) {
        switch (requestCode) {
            case 0:
                if (resultCode == Activity.RESULT_OK) {
                    // Code 0 is the PickAttachActionActivity reply; its outputActionId goes into
                    // dispatchAttachAction as if the user had chosen that action directly.
                    if (data.hasExtra("outputActionId")) {
                        int replyId = data.getIntExtra("outputActionId", -1);
                        dispatchAttachAction(replyId);
                    }
                }
                return true;
            case 10:
                if (resultCode == Activity.RESULT_OK) onPhotoCaptured(data);
                return true;
            case 20:
                if (resultCode == Activity.RESULT_OK) onGeoPhotoCaptured(data);
                return true;
            case 30:
                if (resultCode == Activity.RESULT_OK) onVideoRecorded(data);
                return true;
            case 40:
                if (resultCode == Activity.RESULT_OK) onAudioRecorded(data);
                return true;
            case 50:
            // All four pickers return the chosen content URI in data, so they share one handler.
            case 60:
            case 70:
            case 80:
                if (resultCode == Activity.RESULT_OK) onFilePicked(data);
                return true;
            case 100:
                // Runs even on RESULT_CANCELED; saveEditedFile then finds no returned URI and
                // compares the exported copy against the source.
                saveEditedFile(data, pendingEditItem);
                return true;
        }
        return false;
    }


    /**
     * Camera and recorder actions go through checkOrRequestPermission first and are retried from
     * onRequestPermissionsResult when it returns false. Picker actions start at once with no
     * permission check, and unknown ids are ignored.
     */
    private void dispatchAttachAction(final int actionId) {
        switch (actionId) {
            case R.id.action_take_photo:
                if (checkOrRequestPermission(Manifest.permission.CAMERA, 10)) {
                    takePhoto();
                }
                break;
            case R.id.action_take_geophoto:
                if (checkOrRequestPermission(Manifest.permission.CAMERA, 20)) {
                    openGeoCamera();
                }
                break;
            case R.id.action_record_video:
                if (checkOrRequestPermission(Manifest.permission.CAMERA, 30)) {
                    recordVideo();
                }
                break;
            case R.id.action_record_audio:
                if (checkOrRequestPermission(Manifest.permission.RECORD_AUDIO, 40)) {
                    recordAudio();
                }
                break;
            case R.id.action_attach_file:
                pickFile();
                break;
            case R.id.action_attach_audio:
                pickAudio();
                break;
            case R.id.action_attach_video:
                pickVideo();
                break;
            case R.id.action_attach_image:
                pickImage();
                break;
        }

    }

    /**
     * Returns true when the menu id is one of the four item actions handled here, and false so the
     * caller can try other handlers.
     */
    public boolean onItemMenuAction(Attachment item, int menuItemId) {
        switch (menuItemId) {
            case R.id.action_rename:
                showRenameDialog(item);
                break;
            case R.id.action_view:
                viewItem(item);
                break;
            case R.id.action_edit:
                editItem(item);
                break;
            case R.id.action_move_to_trash:
                moveToTrash(item);
                break;
            default:
                return false;
        }
        return true;
    }


    public void onAddClicked(FloatingActionButton fab) {
        startIntentForResult(new Intent(activity, PickAttachActionActivity.class), 0);
    }

    /**
     * Creates a timestamped destination URI for a capture app to write into. On IOException it
     * logs the error, shows a Snackbar and returns null, and each caller then skips the launch.
     */
    private Uri createTempFileUri(String filePrefix, String extension) {
        Uri imageUri = null;
        try {
            imageUri = FileUtils.createTimestampedUri(activity, filePrefix, extension);
        } catch (IOException ioe) {
            GeoLog.error(TAG, "Failed to create temporary camera file", ioe);
            View view = getRootView();
            Snackbar.make(view, "An SD card is required to take photos", Snackbar.LENGTH_LONG).show();
        }
        return imageUri;
    }

    void takePhoto() {
        cameraPhotoUri = createTempFileUri("IMG_", ".jpg");
        if (cameraPhotoUri != null) {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            takePictureIntent.putExtra("return-data", true);
            // EXTRA_OUTPUT makes the camera write the full image to cameraPhotoUri, which
            // onPhotoCaptured later imports.
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraPhotoUri);
            startIntentForResult(takePictureIntent, 10);
        }
    }

    private void onPhotoCaptured(Intent data) {
        // The result data is not read; the file comes from the URI stored before the launch.
        if (cameraPhotoUri != null) {
            StorageImportService.startImport(activity, fileRepository.getId(), cameraPhotoUri);
        }
    }

    /**
     * Like takePhoto, the geo camera writes into cameraPhotoUri through EXTRA_OUTPUT.
     */
    private void openGeoCamera() {
        cameraPhotoUri = createTempFileUri("IMG_", ".jpg");
        if (cameraPhotoUri != null) {
            startIntentForResult(new Intent(activity, GeoCameraActivity.class).putExtra(MediaStore.EXTRA_OUTPUT, cameraPhotoUri), 20);
        }
    }

    private void onGeoPhotoCaptured(Intent data) {
        onPhotoCaptured(data);
    }

    private void recordVideo() {
        cameraVideoUri = createTempFileUri("VID_", ".mp4");
        if (cameraVideoUri != null) {
            Intent videoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            videoIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraVideoUri);
            startIntentForResult(videoIntent, 30);
        }
    }

    private void onVideoRecorded(Intent data) {
        if (cameraVideoUri != null) {
            StorageImportService.startImport(activity, fileRepository.getId(), cameraVideoUri);
        }
    }

    /**
     * No output URI is passed, so the recorder app reports where it saved the audio in the result
     * data, which onAudioRecorded reads.
     */
    private void recordAudio() {
        Intent intent = new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
        startIntentForResult(intent, 40);
    }

    private void onAudioRecorded(Intent data) {
        Uri uri = data.getData();
        if (uri != null) {
            StorageImportService.startImport(activity, fileRepository.getId(), uri);
        }
    }

    private void pickFile() {
        Intent intent = new Intent();
        intent.setType("*/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startIntentForResult(Intent.createChooser(intent, "Select a File"), 50);
    }

    private void pickImage() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startIntentForResult(Intent.createChooser(intent, "Select a Picture"), 60);
    }

    private void pickVideo() {
        Intent intent = new Intent();
        intent.setType("video/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startIntentForResult(Intent.createChooser(intent, "Select a Video"), 70);
    }

    private void pickAudio() {
        Intent intent = new Intent();
        intent.setType("audio/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startIntentForResult(Intent.createChooser(intent, "Select an Audio"), 80);
    }

    /**
     * A null URI is ignored without a message.
     */
    private void onFilePicked(Intent data) {
        Uri filePath = data.getData();
        if (filePath != null) {
            StorageImportService.startImport(activity, fileRepository.getId(), filePath);
        }
    }

    /**
     * A getType value of 3 opens the in-app audio player. Every other value goes to an
     * external viewer chosen by the MIME type that the content resolver reports.
     */
    public void viewItem(Attachment item) {
        int fileType = item.getType();
        Uri fileUri = storage.getFileUri(item);
        Intent intent;
        if (fileType == 3) {
            intent = new Intent(Intent.ACTION_VIEW, fileUri, activity, AudioPlayActivity.class);
            intent.putExtra("title", item.getFileName());
            startIntent(intent);
        } else {
            Uri uri = storage.getFileUri(item);
            String mimeType = activity.getContentResolver().getType(uri);
            intent = IntentUtils.createViewIntent(uri, mimeType);
            try {
                startIntent(intent);
            } catch (ActivityNotFoundException ex) {
                Snackbar.make(getRootView(), "Cannot find an installed app able to view the file.", Snackbar.LENGTH_LONG)
                        .show();
            }
        }
    }

    /**
     * Copies the attachment into the public Pictures directory under its own file name, on a
     * worker thread behind a cancellable progress dialog; ExportEditTask then launches an editor
     * with request code 100. It needs writable external storage and a non-null Pictures directory;
     * otherwise only a Snackbar is shown.
     */
    private void editItem(Attachment item) {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (FileUtils.isExternalStorageWritable() && pictures != null) {
            if (!pictures.exists()) {
                pictures.mkdirs();
            }
            Uri sourceUri = storage.getFileUri(item);
            File sourceFile = storage.getFile(item);
            // exportFile and pendingEditItem must be set before the thread starts, because
            // ExportEditTask copies into exportFile and saveEditedFile reads both fields when the
            // editor returns.
            exportFile = new File(pictures, sourceFile.getName());
            this.pendingEditItem = item;
            CancelFlag cancelFlag = new CancelFlag();
            // autoDismiss(false) keeps the dialog open after Cancel. ExportCancelListener only
            // sets the shared CancelFlag, and ExportEditTask dismisses the dialog in its finally
            // block. The progress bar is determinate, with a maximum of 100.
            MaterialDialog dialog = new MaterialDialog.Builder(activity)
                    .content("Exporting file for editing...")
                    .autoDismiss(false)
                    .progress(false, 100)
                    .negativeText(android.R.string.cancel)
                    .onNegative(new ExportCancelListener(this, cancelFlag))
                    .build();
            dialog.show();
            new Thread(new ExportEditTask(this, sourceUri, dialog, cancelFlag)).start();
        } else {
            Snackbar.make(getRootView(), "SD card is required!", Snackbar.LENGTH_LONG).show();
        }
    }


    /**
     * Decides where the edited result lives, copies it over the stored file when it is somewhere
     * else, then posts an item update. For example, an editor that saved in place returns the
     * attachment's own URI, so samePath is true and nothing is copied. An editor that returns
     * another URI, or no URI so that exportFile is used, has that content copied into the stored
     * file.
     */
    public void saveEditedFile(Intent data, Attachment attachment) {
        Uri resultUri = Uri.fromFile(exportFile);
        if (data != null && data.getData() != null) {
            resultUri = data.getData();
        }

        Uri sourceUri = storage.getFileUri(attachment);
        File sourceFile = storage.getFile(attachment);
        boolean samePath = GeoUtils.objectsEqual(resultUri, sourceUri);
        if (!samePath) {
            try {
                // Copies from resultUri into sourceFile with no progress listener and no cancel
                // flag. A failure shows a Snackbar, and the update below is still posted.
                storage.copyToFile(sourceFile, resultUri, null, null);
            } catch (IOException e) {
                Snackbar.make(getRootView(), "Failed to save the changes!", Snackbar.LENGTH_LONG)
                        .show();
            }
        }
        postItemUpdated(attachment);
    }


    /**
     * Posts an ItemUpdatedTask to the activity's main looper, so the ItemAction reaches the
     * EventBus from the main thread.
     */
    private void postItemUpdated(Attachment attachment) {
        Handler handler = new Handler(activity.getMainLooper());
        handler.post(new ItemUpdatedTask(this, attachment));

    }

    private void showRenameDialog(Attachment attachment) {
        AttachmentRenameDialog.show(activity.getSupportFragmentManager(), attachment, this);
    }

    private void moveToTrash(Attachment item) {
        Snackbar.make(getRootView(), "All trash management operations will be implemented later", Snackbar.LENGTH_LONG)
                .show();
    }

    /**
     * The rename is not applied here; the attachment and the new name are posted on the default
     * EventBus as a NamedItemAction.
     */
    @Override
    public void onAttachmentRenamed(Attachment attachment, String name) {
        org.greenrobot.eventbus.EventBus.getDefault().post(new NamedItemAction(attachment, name));
    }
}
