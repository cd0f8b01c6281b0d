/*
 * Lets the dashboard fragment hand each tile click to its host activity, which must implement this
 * interface and does the navigation.
 */
package com.solrivio.geocoord.fragments;

/**
 * What the dashboard's tiles open; the host activity does it.
 */
public interface DashBoardCallbacks {

    void openPointTransform();

    void openGpsTransform();

    void initLibraryOptions();

    void openUpgrade();

    void openSrsList();

    void openDatumList();

    void openEllipsoidList();

    void openProjectionList();

    void openNadGridList();

    void openGeoidGridList();
}
