package anda.travel.passenger.util.ortlistview;

import anda.travel.passenger.data.entity.CityEntity;

import java.util.Comparator;

/**
 * Orders cities by their sort letter, A to Z, with "#" (names that start with no letter) last.
 */
public class PinyinComparator implements Comparator<CityEntity> {
    @Override
    public int compare(CityEntity a, CityEntity b) {
        if (a.getSortLetters().equals(b.getSortLetters())) {
            return 0;
        } else if ("#".equals(a.getSortLetters())) {
            return 1;
        } else if ("#".equals(b.getSortLetters())) {
            return -1;
        }
        return a.getSortLetters().compareTo(b.getSortLetters());
    }
}
