package com.dalbelia.moodbar.utils;

import android.content.DialogInterface;

class AliyunOssUtilWithCallback$4 implements DialogInterface.OnClickListener {
    AliyunOssUtilWithCallback$4() {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
