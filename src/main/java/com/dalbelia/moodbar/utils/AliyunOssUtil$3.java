package com.dalbelia.moodbar.utils;

import android.content.DialogInterface;

class AliyunOssUtil$3 implements DialogInterface.OnClickListener {
    AliyunOssUtil$3() {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
