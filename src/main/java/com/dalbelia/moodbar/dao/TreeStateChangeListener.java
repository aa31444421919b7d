/*
 * Callbacks onOpen and onClose each pass the implementer a MoodDataRecordALL together with its
 * index.
 */
package com.dalbelia.moodbar.dao;

import com.dalbelia.moodbar.model.MoodDataRecordALL;

public interface TreeStateChangeListener {

    void onOpen(MoodDataRecordALL moodDataRecordALL, int index);

    void onClose(MoodDataRecordALL moodDataRecordALL, int index);

}
