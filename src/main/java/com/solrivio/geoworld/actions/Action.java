package com.solrivio.geoworld.actions;

/**
 * Common base class for actions
 */
public abstract class Action {
}
