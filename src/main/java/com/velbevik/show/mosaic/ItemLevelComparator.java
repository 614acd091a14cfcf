/*
 * Orders puzzle items by ascending level: compare returns a's level minus b's, so items with
 * levels 3, 1, 2 sort as 1, 2, 3.
 */
package com.velbevik.show.mosaic;

import java.util.Comparator;

class ItemLevelComparator implements Comparator<PuzzleViewDataItem> {
    final PuzzleActivity activity;

    ItemLevelComparator(PuzzleActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(PuzzleViewDataItem a, PuzzleViewDataItem b) {
        return compareLevel(a, b);
    }

    public int compareLevel(PuzzleViewDataItem a, PuzzleViewDataItem b) {
        return (a.getLevel() - b.getLevel());
    }
};
