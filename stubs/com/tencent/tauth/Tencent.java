/*
 * Stand-in for the QQ SDK's Tencent (com.tencent.tauth.Tencent). QQ is not installed here, so no
 * QQ login is ever started and no activity result is QQ's: onActivityResultData tells the listener
 * nothing and answers false.
 */
package com.tencent.tauth;

import android.content.Intent;

public class Tencent {

    private Tencent() {
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }
}
