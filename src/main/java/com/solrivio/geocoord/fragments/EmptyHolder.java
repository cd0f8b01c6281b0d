/*
 * Class with no fields or methods; its instances carry no state.
 */
package com.solrivio.geocoord.fragments;

class EmptyHolder {  }
