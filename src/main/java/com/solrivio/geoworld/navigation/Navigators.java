/*
 * Factory handing out launchers and geocoord actions that all share the single Navigator given at
 * construction. Each method builds a new object on every call, so callers configure and start it
 * themselves. Go by return types: intent returns a TransformMapLauncher, mapScreen a
 * TransformIdLauncher and getActions a ViewPreferencesAction.
 */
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

public class Navigators {

    /**
     * Shared by every object built here; none of them gets its own navigator.
     */
    private final Navigator navigator;

    public Navigators(Navigator navigator) {
        this.navigator = navigator;
    }

    /**
     * The GPS button and drawer item 200 open the map (GeoMapLauncher), the dashboard's map tile
     * the transformation map (TransformMapLauncher), a saved transformation the map at its id
     * (TransformIdLauncher).
     */
    public GeoMapLauncher gpsScreen(){
        return new GeoMapLauncher(navigator);
    }

    public TransformMapLauncher intent() {
        return new TransformMapLauncher(navigator);
    }

    public TransformIdLauncher mapScreen() {
        return new TransformIdLauncher(navigator);
    }

    public SrsListAction srsPicker() {
        return new SrsListAction(navigator);
    }

    public DatumListAction datumPicker() {
        return new DatumListAction(navigator);
    }

    public ProjectionEditAction projectionEditor() {
        return new ProjectionEditAction(navigator);
    }

    public TransformConfigAction settingsScreen() {
        return new TransformConfigAction(navigator);
    }

    /**
     * Returns a single preferences action rather than a list of actions; moreInfoScreen returns
     * its secondary counterpart.
     */
    public ViewPreferencesAction getActions() {
        return new ViewPreferencesAction(navigator);
    }

    public ViewPreferencesSecondaryAction moreInfoScreen() {
        return new ViewPreferencesSecondaryAction(navigator);
    }
}
