package com.dalbelia.moodbar.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.dalbelia.moodbar.R;

/**
 * Page of the repeat picker for a daily repeat (page 0) and, through RepeatFragmentAdapter's
 * fallback, for page 3. There is nothing to pick on it: RepeatRActivity stores the page index as
 * the repeat position when its confirm button is pressed.
 */
public class EveryDayFragment extends Fragment {

    public EveryDayFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_every_day, container, false);
    }
}
