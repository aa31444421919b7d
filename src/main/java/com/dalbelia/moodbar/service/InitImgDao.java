package com.dalbelia.moodbar.service;

import java.util.List;

/**
 * Source of the mood sticker groups; each list element is a DayNightInfoModel1. InitIgData is the
 * implementation.
 */
public interface InitImgDao {

    /** All sticker groups. */
    List getMoodGroups();

    /** Groups that carry a fixed Chinese title as their second string, including seasonal sets. */
    List getLocalizedMoodGroups();

    /** A smaller set of groups, used by the photo and text editors. */
    List getCompactMoodGroups();
}
