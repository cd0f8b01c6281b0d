/*
 * Target-side SRS panel: it reads the repository's target CRS stream and writes picks back with
 * setTargetUri, using request codes 3000-3002 and target-specific hints and messages. Unlike the
 * source side, applySrsUri accepts every URI without checking the projection.
 */
package com.solrivio.geocoord.viewmodel;

import android.databinding.Bindable;
import android.net.Uri;

import com.solrivio.geocoord.R;
import com.solrivio.geocoord.binding.SrsSelectBinding;
import com.solrivio.geocoord.data.SrsRepository;
import com.solrivio.geoworld.navigation.Navigators;
import com.solrivio.geoworld.ui.Messenger;

import rx.Observable;

public class TargetSrsViewModel extends SrsSelectViewModel {

    private final SrsRepository targetStore;

    public TargetSrsViewModel(Observable<com.trello.rxlifecycle.FragmentEvent> lifecycleSubject,
                                        SrsSelectBinding viewBinding, Navigators intentFactory,
                                        SrsRepository targetStore,
                                        Messenger messenger) {

        super(lifecycleSubject, viewBinding, intentFactory, targetStore.getTargetCrsObservable(),
                targetStore, messenger);

        this.targetStore = targetStore;
    }

    /**
     * 3000-3002 differ from the source panel's 2000-2002 and the base 1000-1002.
     */
    @Override protected int srsRequestCode() {
        return 3000;
    }

    @Override protected int projectionRequestCode() {
        return 3001;
    }

    @Override protected int datumRequestCode() {
        return 3002;
    }

    @Override @Bindable public String getSrsHint() {
        return "Choose Target SRS";
    }

    @Override @Bindable public String getProjectionHint() {
        return "Choose Target Projection";
    }

    @Override @Bindable public String getDatumHint() {
        return "Choose Target Datum";
    }

    /**
     * Stores the URI, notifies bindings and reports success, so handleActivityResult always
     * follows an SRS pick with the message and the view animations.
     */
    @Override protected boolean applySrsUri(Uri uri) {
        targetStore.setTargetUri(uri);
        this.notifyChange();
        return true;
    }

    @Override protected void showSrsChanged() {
        messenger.message(R.string.tgt_srs_changed).show();
    }

    @Override protected void showProjectionChanged() {
        messenger.message(R.string.tgt_proj_changed).show();
    }

    /**
     * The datum name is formatted into the target message string.
     */
    @Override protected void showDatumChanged(String datum) {
        messenger.messageFormatted(R.string.tgt_datum_changed_s, datum).show();
    }
}
