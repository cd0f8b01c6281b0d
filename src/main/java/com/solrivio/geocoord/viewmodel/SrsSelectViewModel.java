/*
 * Backs a panel for choosing a spatial reference system, its projection and its datum, and is
 * shared by a source and a target subclass. onStart subscribes to the supplied CRS stream and
 * keeps the latest system in srs, from which the bindable names, hints and built-in check are
 * derived. Clicks open a picker activity or a popup menu; the menu listeners and
 * handleActivityResult route the choice into pickProjection or setDatumUri, which rewrite the
 * stored custom SRS record and hand its URI to applySrsUri. Subclasses supply request codes,
 * hints, applySrsUri and the change messages; the base versions accept everything and show
 * nothing.
 */
package com.solrivio.geocoord.viewmodel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.Bindable;
import android.databinding.ObservableField;
import android.location.Location;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

import com.solrivio.geocoord.R;
import com.solrivio.geocoord.activities.ProjectionEditActivity;
import com.solrivio.geocoord.binding.SrsSelectBinding;
import com.solrivio.geocoord.data.SrsInfo;
import com.solrivio.geocoord.data.SrsRepository;
import com.solrivio.geocoord.provider.ProjectionContract;
import com.solrivio.geocoord.provider.ProjectionDataHelper;
import com.solrivio.geocoord.ui.CoordinateFormatter;
import com.solrivio.geoworld.GeoWorldApp;
import com.solrivio.geoworld.navigation.Navigators;
import com.solrivio.geoworld.provider.CustomSrsUri;
import com.solrivio.geoworld.ui.Messenger;
import com.solrivio.geoworld.util.GeoUtils;
import com.solrivio.geoworld.util.ViewAnimations;
import com.solrivio.geoworld.viewmodel.LifecycleViewModel;
import com.trello.rxlifecycle.RxLifecycle;

import org.osgeo.proj4j.CoordinateReferenceSystem;

import java.util.LinkedHashMap;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class SrsSelectViewModel extends LifecycleViewModel {
    protected final Messenger messenger;
    protected final SrsSelectBinding viewBinding;
    protected final SrsRepository srsRepository;

    @Bindable
    public final ObservableField<String> title = new ObservableField<>();

    @Bindable
    public final ChangeTrackingField<CoordinateReferenceSystem> srs = new ChangeTrackingField<>();

    /**
     * Emits the CRS this panel displays; the subclasses pass the repository's source or target
     * stream.
     */
    protected final Observable<CoordinateReferenceSystem> srsObservable;
    protected final ProjectionDataHelper srsProvider;

    private final Navigators navigator;

    public SrsSelectViewModel(Observable<com.trello.rxlifecycle.FragmentEvent> lifecycleSubject,
                              SrsSelectBinding viewBinding, Navigators intentFactory,
                              Observable<CoordinateReferenceSystem> observable,
                              SrsRepository srsRepository,
                              Messenger messenger) {
        super(lifecycleSubject);

        this.viewBinding = viewBinding;
        this.navigator = intentFactory;
        this.srsObservable = observable;
        this.srsRepository = srsRepository;
        this.srsProvider = srsRepository.getProvider();
        this.messenger = messenger;
    }

    @Override
    public void onStart() {
        // Emissions are delivered on the main thread, and the subscription ends at the fragment's
        // DESTROY event rather than at stop, so onStop has nothing to undo.
        srsObservable
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycle.bindUntilEvent(getLifecycleSubject(), com.trello.rxlifecycle.FragmentEvent.DESTROY))
                .subscribe(new SrsLoadSubscriber(this));
    }

    @Override
    public void onStop() {
    }

    /**
     * Subclasses override all three codes with distinct values, so each instance's handleActivityResult
     * reacts only to its own results.
     */
    protected int srsRequestCode() {
        return 1000;
    }

    protected int projectionRequestCode() {
        return 1001;
    }

    protected int datumRequestCode() {
        return 1002;
    }

    /**
     * Results other than RESULT_OK are dropped, and a code matching none of this instance's three
     * codes is ignored. A chosen SRS arrives as the intent's data URI, a projection as the
     * ProjectionEditActivity proj4 extra and a datum as a data URI; each is applied only when
     * present and non-empty.
     */
    public final void handleActivityResult(int requestCode, int resultCode, Intent data) {

        if (Activity.RESULT_OK != resultCode) {
            return;
        }

        if (requestCode == srsRequestCode()) {
            if (null != data) {
                final Uri uri = data.getData();
                if (uri != null) {
                    if (applySrsUri(uri)) {
                        showSrsChanged();

                        // After an accepted SRS, the projection, srs and datum views are animated
                        // in that order through the focus helpers.
                        focusSecondField();
                        focusThirdField();
                        focusFirstField();
                    }
                }
            }
        } else if (requestCode == projectionRequestCode()) {
            if (null != data) {
                final String proj4 = data.getStringExtra(ProjectionEditActivity.EXTRA_PROJ4_STRING);

                // An empty proj4 is filtered here because setProjectionString throws on it.
                if (!TextUtils.isEmpty(proj4))
                    pickProjection(proj4);
            }
        } else if (requestCode == datumRequestCode()) {
            if (null != data) {
                final Uri uri = data.getData();
                if (uri != null) {
                    if (setDatumUri(uri)) {
                        // The message uses the datum name that the provider returns for that URI.
                        showDatumChanged(srsProvider.getDatum(uri).getName());

                        focusFirstField();
                    }
                }
            }
        }
    }

    @Bindable public String getSrsName() {
        return (srs.get() != null) ? srs.get().getName() : "";
    }

    @Bindable public String getSrsHint() {
        return "Choose SRS";
    }

    /**
     * The repository's listener serves as the CoordinateFormatter that renders the projection
     * name.
     */
    @Bindable public String getProjectionName() {
        final CoordinateFormatter formatter = srsRepository.getListener();
        return (srs.get() != null) ? formatter.formatProjection(srs.get().getProjection()) : "";
    }

    @Bindable public String getProjectionHint() {
        return "Choose Projection";
    }

    /**
     * Returns null when there is no srs, where the other name getters return "".
     */
    @Bindable public String getDatumName() {
        return (srs.get() == null) ? null : GeoUtils.getCrsShortName(srs.get());
    }

    @Bindable public String getDatumHint() {
        return "Choose Datum";
    }

    // codes below 100000 belong to built-in systems, which can't be edited
    @Bindable public boolean isBuiltIn() {
        return (srs.get() != null) && (srs.get().getSrid() < 100000);
    }

    /**
     * Opens the SRS picker preset to the current system's URI, and the choice returns through
     * handleActivityResult under srsRequestCode. Nothing happens until srs has a value.
     */
    public void onSrsClick(final View v) {
        if (srs.get() != null) {
            final Uri uri = CustomSrsUri.build(String.valueOf(srs.get().getSrid()));
            navigator.srsPicker().setData(uri).start(srsRequestCode());
        }
    }

    /**
     * A built-in system gets a wobble and a warning instead of a menu. Otherwise the popup lists
     * the buildDatumMenu entries in insertion order, and SrsMenuItemListener handles the pick.
     */
    public void onDatumClick(final View v) {
        if (srs.get() != null) {
            if (isBuiltIn()) {
                ViewAnimations.wobbleView(viewBinding.datumView.getContext(), viewBinding.datumView);
                messenger.message(R.string.edit_auth_srs_forbidden).warning().show();
            } else {
                final PopupMenu popupMenu = new PopupMenu(v.getContext(), v);
                final Menu menu = popupMenu.getMenu();

                final Map<Integer, DatumOption> menuItems = buildDatumMenu();
                for (DatumOption item : menuItems.values()) {
                    menu.add(Menu.NONE, item.id, Menu.NONE, item.toString());
                }

                popupMenu.setOnMenuItemClickListener(new SrsMenuItemListener(this));
                popupMenu.show();
            }
        }
    }

    /**
     * Works like onDatumClick for projections; the menu map is passed to
     * ProjectionMenuItemListener so it can look up the proj4 string for ids 0 and 1.
     */
    public void onProjectionClick(final View v) {
        if (srs.get() != null) {
            if (isBuiltIn()) {
                ViewAnimations.wobbleView(viewBinding.projectionView.getContext(), viewBinding.projectionView);
                messenger.message(R.string.edit_auth_srs_forbidden).warning().show();
            } else {
                final PopupMenu popupMenu = new PopupMenu(v.getContext(), v);
                final Menu menu = popupMenu.getMenu();

                final Map<Integer, ProjectionOption> menuItems = buildProjectionMenu();
                for (ProjectionOption item : menuItems.values()) {
                    menu.add(Menu.NONE, item.id, Menu.NONE, item.toString());
                }

                popupMenu.setOnMenuItemClickListener(new ProjectionMenuItemListener(this, menuItems));
                popupMenu.show();
            }
        }
    }

    /**
     * The LinkedHashMap keeps the order lon/lat, current UTM, UTM, more, and each menu id equals
     * its map key. The current-zone entry (id 1) appears only when the app has a last location.
     */
    private Map<Integer, ProjectionOption> buildProjectionMenu() {
        final Map<Integer, ProjectionOption> items = new LinkedHashMap<>(4);

        final Context context = viewBinding.getRoot().getContext();

        final ProjectionOption itemLl = new ProjectionOption(context.getString(R.string.lon_lat),
                0, "+proj=longlat");
        items.put(itemLl.id, itemLl);

        final Location loc = GeoWorldApp.getInstance().getLastLocation();
        if (null != loc) {
            final int utmZoneNumber = GeoUtils.getUtmZone(loc);
            // The hemisphere comes from latitude alone, e.g. if getUtmZone returns 34 and the
            // latitude is -33.9, the label ends in " 34S" and the proj4 string comes from
            // buildUtmProj(34, true).
            final boolean isSouth = loc.getLatitude() < 0;

            final String itemUtmCurrentString = context.getString(R.string.utm)
                    + " " + utmZoneNumber + (isSouth ? "S" : "N");

            final ProjectionOption itemUtmCurrent = new ProjectionOption(itemUtmCurrentString,
                    1, GeoUtils.buildUtmProj(utmZoneNumber, isSouth));
            items.put(itemUtmCurrent.id, itemUtmCurrent);
        }

        final String utmString = context.getString(R.string.utm);
        final ProjectionOption itemUtm = new ProjectionOption(utmString, 2, "+proj=utm");
        items.put(itemUtm.id, itemUtm);

        // Its proj4 is null; ProjectionMenuItemListener handles id 100 without reading the entry,
        // so pickProjection never receives it.
        final ProjectionOption itemMore = new ProjectionOption(context.getString(R.string.more),
                100, null);
        items.put(itemMore.id, itemMore);

        return items;
    }

    /**
     * Each item id is the number SrsMenuItemListener turns into a datum URI, and -1 is reserved
     * for the "more" item, which opens the full datum picker instead.
     */
    private Map<Integer, DatumOption> buildDatumMenu() {
        final Map<Integer, DatumOption> items = new LinkedHashMap<>(4);

        final Context context = viewBinding.getRoot().getContext();

        final DatumOption itemWgs84 = new DatumOption("WGS 1984", 6326);
        items.put(itemWgs84.id, itemWgs84);

        final DatumOption itemWgs72 = new DatumOption("WGS 1972", 6322);
        items.put(itemWgs72.id, itemWgs72);

        final DatumOption itemMore = new DatumOption(context.getString(R.string.more), -1);
        items.put(itemMore.id, itemMore);

        return items;
    }

    final void openDatumPicker() {
        navigator.datumPicker().start(datumRequestCode());
    }

    /**
     * The change message and the projection view animation follow only when setProjectionString
     * reports a written record; an absent or non-custom SRS changes nothing.
     */
    void pickProjection(String proj4) {
        if (setProjectionString(proj4)) {
            showProjectionChanged();
            focusSecondField();
        }
    }

    /**
     * Opens the projection editor preset to plain "+proj=utm". The edited string comes back
     * through handleActivityResult under projectionRequestCode and then goes to pickProjection.
     */
    void selectUtmZone() {
        final Uri uri = ProjectionContract.buildProjectionShortnameUri("utm");
        navigator.projectionEditor().setData(uri).setProjection("+proj=utm").start(projectionRequestCode());
    }

    /**
     * Only custom systems reach the editor, which is seeded with the stored record's projection
     * string and the shortname URI of the current projection; absent or non-custom systems do
     * nothing.
     */
    void resetToStoredSrs() {
        final Uri uri = getSrsUri();
        if (uri != null) {
            if (CustomSrsUri.isCustom(uri)) {
                final SrsInfo srsInfo = srsRepository.getProvider().readCustomSrs(uri);

                final Uri uriProj = ProjectionContract.buildProjectionShortnameUri(srs.get().getProjection().getName());
                navigator.projectionEditor().setData(uriProj).setProjection(srsInfo.projection).start(projectionRequestCode());
            }
        }
    }

    /**
     * Writes the datum URI into the stored custom SRS record and hands the SRS URI to applySrsUri
     * again. Returns true once the record is updated; an absent srs, a non-custom URI or an
     * unreadable record return false.
     */
    boolean setDatumUri(Uri datumUri) {
        boolean result = false;

        final Uri uri = getSrsUri();
        if (uri != null) {
            if (CustomSrsUri.isCustom(uri)) {
                final SrsInfo srsInfo = srsProvider.readCustomSrs(uri);
                if (srsInfo != null) {
                    srsInfo.datumUri = datumUri;
                    srsProvider.updateSrs(uri, srsInfo);
                    applySrsUri(uri);
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * Throws IllegalArgumentException for null or empty input, so callers filter first. For a
     * custom SRS, a lon/lat string clears horizUnits and any other string gets "+units=m" when
     * horizUnits is empty, e.g. "+proj=utm +zone=33" with no units stores "+units=m"; existing
     * units are kept. Returns false for an absent srs or a non-custom URI.
     */
    protected boolean setProjectionString(String proj4) {
        boolean result = false;

        if (TextUtils.isEmpty(proj4)) {
            throw new IllegalArgumentException("Empty or null projection string");
        }

        final Uri uri = getSrsUri();
        if (uri != null) {
            if (CustomSrsUri.isCustom(uri)) {
                final SrsInfo srs = srsProvider.readCustomSrs(uri);
                if (GeoUtils.isLonLatCrs(proj4)) {
                    srs.horizUnits = "";
                } else {
                    if (TextUtils.isEmpty(srs.horizUnits)) {
                        srs.horizUnits = "+units=m";
                    }
                }
                srs.projection = proj4;

                srsProvider.updateSrs(uri, srs);

                applySrsUri(uri);
                result = true;
            }
        }

        return result;
    }

    /**
     * The URI is built from the SRID for every system, built-in or not; callers use
     * CustomSrsUri.isCustom to tell them apart.
     */
    public Uri getSrsUri() {
        return (srs.get()==null) ? null : CustomSrsUri.build(String.valueOf(srs.get().getSrid()));
    }

    /**
     * The base version accepts every URI, and the three show methods below do nothing; subclasses
     * store the URI and show their own messages.
     */
    protected boolean applySrsUri(Uri uri) {
        return true;
    }

    protected void showProjectionChanged(){
    }

    protected void showDatumChanged(String datum) {
    }

    protected void showSrsChanged() {
    }

    /**
     * Each focus helper passes one view of the binding to showKeyboard: the first helper takes the
     * datum view, the second the projection view and the third the srs view, and showKeyboard
     * hands it to ViewAnimations.dropView with true.
     */
    void focusFirstField() {
        showKeyboard(viewBinding.datumView);
    }

    void focusSecondField() {
        showKeyboard(viewBinding.projectionView);
    }

    void focusThirdField() {
        showKeyboard(viewBinding.srsView);
    }

    private void showKeyboard(final View view) {
        ViewAnimations.dropView(view.getContext(), view, true);
    }
}
