package com.solrivio.geoworld.model;

/**
 * Common base class of the model entities.
 */
public abstract class BaseEntity
{
}
