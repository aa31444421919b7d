package com.dalbelia.moodbar.test;

import java.util.List;

/**
 * Implemented by the swipe lists: hands them the positions that must never be tinted and whether
 * a drag is in progress.
 */
public interface testDAO {
    void lIstGet(List<Integer> integerList, boolean hideL);
}
