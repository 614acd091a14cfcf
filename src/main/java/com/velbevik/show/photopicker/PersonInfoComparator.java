/*
 * Orders PersonImageList.PersonInfo entries by name. Names with an underscore are ranked by the
 * number that follows it, plain names alphabetically ignoring case, and a fixed rule settles the
 * mixed case.
 */
package com.velbevik.show.photopicker;

import java.util.Comparator;

class PersonInfoComparator implements Comparator {

    final PersonImageList list;

    PersonInfoComparator(PersonImageList personImageList) {
        this.list = personImageList;
    }

    @Override
    public int compare(Object left, Object right) {
        return comparePersonNames((PersonImageList.PersonInfo) left, (PersonImageList.PersonInfo) right);
    }

    /**
     * The piece right after the first underscore must parse as an int, or Integer.valueOf throws
     * NumberFormatException.
     */
    public int comparePersonNames(PersonImageList.PersonInfo left, PersonImageList.PersonInfo right) {
        // When the left name has no "_" and the right one does, the result is 1 if the left name
        // is "Untagged" and -1 otherwise.
        int comparison = -1;
        if (left.name.contains("_")) {
            if (right.name.contains("_")) {
                String leftInfo = left.name.split("_")[1];
                String rightInfo = right.name.split("_")[1];

                int leftValue = Integer.valueOf(leftInfo);
                int rightValue = Integer.valueOf(rightInfo);
                // For "p_3" against "p_10", 3 - 10 gives -7, so p_3 sorts first.
                comparison = leftValue - rightValue;
            } else if (!right.name.equals("Untagged")) {
                comparison = 1;
            }
        } else if (right.name.contains("_")) {
            if (left.name.equals("Untagged")) {
                comparison = 1;
            }
        } else {
            comparison = left.name.compareToIgnoreCase(right.name);
        }
        return comparison;
    }
}
