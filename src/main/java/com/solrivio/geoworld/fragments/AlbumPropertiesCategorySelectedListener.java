/*
 * Reacts to a new choice in the category spinner by looking up that item's category in the
 * fragment's category adapter and asking the fragment to move its current album into it.
 */
package com.solrivio.geoworld.fragments;

import android.view.View;
import android.widget.AdapterView;

import com.solrivio.geoworld.model.AlbumCategory;

class AlbumPropertiesCategorySelectedListener implements AdapterView.OnItemSelectedListener {
  final AlbumPropertiesSpinnerSetupTask setup;

  AlbumPropertiesCategorySelectedListener(AlbumPropertiesSpinnerSetupTask albumPropertiesSpinnerSetupTask) {
    this.setup = albumPropertiesSpinnerSetupTask;
  }

  @Override
  public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
    AlbumCategory category = setup.fragment.mCategoryAdapter.getItem(pos).getCategory();
    // Spinner items without a category are ignored.
    if (category != null) {
      setup.fragment.changeCategory(setup.fragment.mAlbum, category);
    }
  }

  @Override
  public void onNothingSelected(AdapterView<?> adapterView) {

  }
}
