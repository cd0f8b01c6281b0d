package com.solrivio.geoworld.navigation;

import com.solrivio.geocoord.actions.DatumListAction;
import com.solrivio.geocoord.actions.ProjectionEditAction;
import com.solrivio.geocoord.actions.SrsListAction;
import com.solrivio.geocoord.actions.TransformConfigAction;
import com.solrivio.geocoord.actions.ViewPreferencesAction;
import com.solrivio.geocoord.actions.ViewPreferencesSecondaryAction;
import com.solrivio.geoworld.launchers.GeoMapLauncher;
import com.solrivio.geoworld.launchers.TransformIdLauncher;
import com.solrivio.geoworld.launchers.TransformMapLauncher;

/**
 * Factory handing the same navigator to everything it creates; each call returns a new object.
 */
public class Navigators {

    private final Navigator navigator;

    public Navigators(Navigator navigator) {
        this.navigator = navigator;
    }

    /**
     * Method names do not match the types: activity gives GeoMapLauncher, intent gives
     * TransformMapLauncher, fragment gives TransformIdLauncher.
     */
    public GeoMapLauncher activity(){
        return new GeoMapLauncher(navigator);
    }

    public TransformMapLauncher intent() {
        return new TransformMapLauncher(navigator);
    }

    public TransformIdLauncher fragment() {
        return new TransformIdLauncher(navigator);
    }

    public SrsListAction srsList() {
        return new SrsListAction(navigator);
    }

    public DatumListAction datumList() {
        return new DatumListAction(navigator);
    }

    public ProjectionEditAction projectionEdit() {
        return new ProjectionEditAction(navigator);
    }

    public TransformConfigAction transformConfig() {
        return new TransformConfigAction(navigator);
    }

    public ViewPreferencesAction viewPreferences() {
        return new ViewPreferencesAction(navigator);
    }

    public ViewPreferencesSecondaryAction viewPreferencesSecondary() {
        return new ViewPreferencesSecondaryAction(navigator);
    }
}
