/*
 * Holds the source and target SRS pane view models and the expanded state of the panel that shows
 * them. The constructor builds both panes from the same lifecycle stream, navigators, repository
 * and message bar, then gives them titles. Lifecycle calls and activity results are passed to both
 * panes, source first. Returning from the settings screen also refreshes every binding of this
 * model.
 */
package com.solrivio.geocoord.viewmodel;

import android.content.Context;
import android.content.Intent;
import android.databinding.Bindable;
import android.databinding.ObservableBoolean;
import android.view.View;

import com.solrivio.geocoord.R;
import com.solrivio.geocoord.binding.TransformConfigBinding;
import com.solrivio.geocoord.data.SrsRepository;
import com.solrivio.geoworld.navigation.Navigators;
import com.solrivio.geoworld.ui.MessageBar;
import com.solrivio.geoworld.viewmodel.LifecycleViewModel;

import rx.Observable;

public class SrsPairViewModel extends LifecycleViewModel {

    private final SrsRepository repository;
    /**
     * Starts expanded. toggleExpanded flips it, and ManualResetCallback sets it to false when a
     * coordinate panel takes focus.
     */
    public final ObservableBoolean expanded = new ObservableBoolean(true);

    private TransformConfigBinding binding;
    private Navigators host;
    private SourceSrsViewModel source;
    private TargetSrsViewModel target;

    public SrsPairViewModel(Observable<com.trello.rxlifecycle.FragmentEvent> lifecycleHandler, TransformConfigBinding binding, Navigators host, SrsRepository repository, MessageBar snackbar) {
        super(lifecycleHandler);
        this.binding = binding;
        this.host = host;
        this.repository = repository;
        source = new SourceSrsViewModel(lifecycleHandler, binding.sourceSrs, host, repository, snackbar);
        target = new TargetSrsViewModel(lifecycleHandler, binding.targetSrs, host, repository, snackbar);

        // Set translatable titles for the SRS panes
        Context context = binding.getRoot().getContext();
        // The titles come from string resources through the binding root's context, so they follow
        // the device language.
        source.title.set(context.getString(R.string.source_srs));
        target.title.set(context.getString(R.string.target_srs));
    }

    @Bindable
    public SourceSrsViewModel getSource() {
        return source;
    }

    @Bindable
    public TargetSrsViewModel getTarget() {
        return target;
    }

    @Override
    public void onStart() {
        source.onStart();
        target.onStart();
    }

    @Override
    public void onStop() {
        source.onStop();
        target.onStop();
    }

    /**
     * notifyChange runs only for the settings request code, while both panes receive every result
     * unchanged.
     */
    public final void handleActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // 5000 is the request code used by openSettings
        if (requestCode == 5000) {
            notifyChange();
        }

        // Forward the result to the source and target panes
        source.handleActivityResult(requestCode, resultCode, data);
        target.handleActivityResult(requestCode, resultCode, data);
    }

    public void toggleExpanded(View view) {
        expanded.set(!expanded.get());
    }

    /**
     * The result of this screen comes back through handleActivityResult with the same request
     * code.
     */
    public void openSettings(View view) {
        host.settingsScreen().startForResult(5000);
    }
}
