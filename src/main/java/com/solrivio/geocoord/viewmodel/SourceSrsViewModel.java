/*
 * Source-side SRS panel: it reads the repository's source CRS stream and writes picks back with
 * setSourceUri. Its request codes 2000-2002 keep its activity results apart from the target
 * panel's 3000-3002 and the base 1000-1002. Unlike the target side, it refuses a system whose
 * projection the provider marks as not enabled, warning the user and keeping the previous source.
 */
package com.solrivio.geocoord.viewmodel;

import android.databinding.Bindable;
import android.net.Uri;

import com.solrivio.geocoord.R;
import com.solrivio.geocoord.binding.SrsSelectBinding;
import com.solrivio.geocoord.data.SrsRepository;
import com.solrivio.geocoord.provider.ProjectionContract;
import com.solrivio.geoworld.navigation.Navigators;
import com.solrivio.geoworld.ui.Messenger;

import rx.Observable;

public class SourceSrsViewModel extends SrsSelectViewModel {

    private final SrsRepository sourceStore;

    public SourceSrsViewModel(Observable<com.trello.rxlifecycle.FragmentEvent> lifecycleSubject,
                              SrsSelectBinding viewBinding, Navigators intentFactory,
                              SrsRepository sourceStore,
                              Messenger messenger) {

        super(lifecycleSubject, viewBinding, intentFactory, sourceStore.getSourceCrsObservable(),
                sourceStore, messenger);

        this.sourceStore = sourceStore;
    }

    @Override protected int srsRequestCode() {
        return 2000;
    }

    @Override protected int projectionRequestCode() {
        return 2001;
    }

    @Override protected int datumRequestCode() {
        return 2002;
    }

    /**
     * Literal English hints that replace the generic base hints.
     */
    @Override @Bindable public String getSrsHint() {
        return "Choose Source SRS";
    }

    @Override @Bindable public String getProjectionHint() {
        return "Choose Source Projection";
    }

    @Override @Bindable public String getDatumHint() {
        return "Choose Source Datum";
    }

    /**
     * The projection is found through the shortname of the system at uri. A refused URI keeps the
     * previous source and returns false, so handleActivityResult skips messages and focus moves.
     */
    @Override protected boolean applySrsUri(Uri uri) {
        boolean result;

        // Reads the CRS at uri, takes its projection name and looks up the provider's projection
        // record under that shortname; the record's enabled flag decides.
        final Uri projUri = ProjectionContract.buildProjectionShortnameUri(srsProvider.getCrs(uri).getProjection().getName());

        // the source projection has to be invertible
        if (!srsProvider.getProjection(projUri).enabled) {
            messenger.message(R.string.source_proj_non_invertible).warning().show();
            result = false;
        } else {
            // Notifies bindings once the new source URI is stored.
            sourceStore.setSourceUri(uri);
            this.notifyChange();
            result = true;
        }

        return result;
    }

    /**
     * Each message names the source side; the datum message formats the datum name into its
     * string.
     */
    @Override protected void showSrsChanged() {
        messenger.message(R.string.src_srs_changed).show();
    }

    @Override protected void showProjectionChanged() {
        messenger.message(R.string.src_proj_changed).show();
    }

    @Override protected void showDatumChanged(String datum) {
        messenger.messageFormatted(R.string.src_datum_changed_s, datum).show();
    }
}
