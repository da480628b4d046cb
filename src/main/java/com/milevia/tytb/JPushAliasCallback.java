/*
 * Logs the outcome of a JPush alias request and retries when the code reports a timeout.
 */
package com.milevia.tytb;

import android.util.Log;

import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

final class JPushAliasCallback implements TagAliasCallback {
    @Override
    public void gotResult(int code, String alias, Set tags) {
        switch (code) {
            case 0:
                Log.i("JPush Set Alias", "Set tag and alias success");
                break;

            case 6002:
                Log.i("JPush Set Alias", "Failed to set alias and tags due to timeout. Try again after 30s.");
                // On code 6002 it reposts message 1 with the same alias to
                // BApplication.aliasHandler after 30 * 1000 = 30000 ms; any other nonzero code is
                // only logged.
                BApplication.aliasHandler.sendMessageDelayed(
                        BApplication.aliasHandler.obtainMessage(1, alias), 30 * 1000);
                break;

            default:
                Log.e("JPush Set Alias", "Failed with errorCode = " + code);
        }

    }
}
