package com.solrivio.geoworld.actions;

/**
 * Dummy action without data
 */
public class EmptyAction extends Action {
}
