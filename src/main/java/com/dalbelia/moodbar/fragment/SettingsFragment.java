/*
 * Builds the settings list from three parallel arrays read by row index: TITLES gives the text,
 * ICONS the drawable and SCREENS the activity a click opens. TITLES sets the row count, so ICONS
 * and SCREENS need at least as many entries in the same order. A click starts the activity at that
 * index. For a null entry it instead calls upgrade() on the host, which must be a BaseActivity.
 */
package com.dalbelia.moodbar.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbelia.moodbar.R;
import com.dalbelia.moodbar.activity.AboutActivity;
import com.dalbelia.moodbar.activity.AccountAndSecurityActivity;
import com.dalbelia.moodbar.activity.BackgroundActivity;
import com.dalbelia.moodbar.activity.BaseActivity;
import com.dalbelia.moodbar.activity.FontsStyleActivity;
import com.dalbelia.moodbar.activity.SettingActivity;
import com.dalbelia.moodbar.activity.UserInfoActivity;
import com.dalbelia.moodbar.adapter.SettingsItemRVAdapter;
import com.dalbelia.moodbar.model.SettingsModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The settings page of MainActivity: one row per screen, in the order of the click positions.
 */
public class SettingsFragment extends Fragment {

    /**
     * Index 5 is null, matching R.string.pro_version in TITLES. That row calls upgrade() rather
     * than starting an activity.
     */
    private static final Class<?>[] SCREENS = {SettingActivity.class, FontsStyleActivity.class,
            BackgroundActivity.class, UserInfoActivity.class, AccountAndSecurityActivity.class, null, AboutActivity.class};
    private static final int[] TITLES = {R.string.setting, R.string.fonts_style, R.string.background_style,
            R.string.profile, R.string.account_security, R.string.pro_version, R.string.about};
    private static final int[] ICONS = {R.drawable.ic_settings, R.drawable.me_textstyle, R.drawable.me_background,
            R.drawable.ic_account, R.drawable.ic_account, R.drawable.me_vip, R.drawable.ic_about};

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing false for attach is required because the fragment manager adds the returned view
        // to the container itself.
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        List<SettingsModel> rows = new ArrayList<>();
        // The loop follows TITLES.length. If ICONS were shorter, ICONS[i] would throw
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < TITLES.length; i++) {
            SettingsModel row = new SettingsModel();
            row.setTitleText(getString(TITLES[i]));
            row.setImgIg(ICONS[i]);
            rows.add(row);
        }
        SettingsItemRVAdapter adapter = new SettingsItemRVAdapter(getContext(), rows);
        adapter.setOnItemClickListener(new SettingsItemRVAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // The adapter position is used directly as the array index, so rows must stay in
                // array order. For example, position 5 finds null and goes to upgrade(), while
                // position 0 opens SettingActivity.
                if (SCREENS[position] == null) {
                    ((BaseActivity) requireActivity()).upgrade();
                } else {
                    startActivity(new Intent(getContext(), SCREENS[position]));
                }
            }

            // Long clicks are accepted but do nothing.
            @Override
            public void onLongClick(int position) {
            }
        });
        RecyclerView rv = view.findViewById(R.id.rvSettings);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        rv.setAdapter(adapter);
        return view;
    }
}
