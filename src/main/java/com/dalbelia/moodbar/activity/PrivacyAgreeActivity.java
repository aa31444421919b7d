package com.dalbelia.moodbar.activity;

import android.content.Intent;
import android.os.Bundle;

import com.dalbelia.moodbar.R;

/**
 * Shown on first start until the user accepts the privacy policy. Agreeing is stored and leads on
 * to MainActivity; declining closes the app.
 */
public class PrivacyAgreeActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_agree);

        findViewById(R.id.ll_agree).setOnClickListener(v -> {
            sp.setAgreePrivacy(true);
            startActivity(new Intent(PrivacyAgreeActivity.this, MainActivity.class));
            finish();
        });
        findViewById(R.id.ll_donot_agree).setOnClickListener(v -> finish());
    }
}
