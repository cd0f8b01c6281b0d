/*
 * Accepts only entries that are not directories in the listed folder and whose names pass
 * Grid.isValidFilename, so folder listings return candidate grid files.
 */
package com.solrivio.geocoord.provider;

import com.solrivio.geocoord.data.Grid;

import java.io.File;
import java.io.FilenameFilter;

// Grid file name filter
class GridFilter implements FilenameFilter {
    final GridManager manager;

    GridFilter(GridManager gridManager) {
        this.manager = gridManager;
    }

    @Override
    public boolean accept(File dir, String filename) {
        return !(new File(dir, filename).isDirectory())
               &&
               Grid.isValidFilename(filename)
        ;
    }
}
