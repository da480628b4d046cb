/*
 * Turns a queued message into a JPush alias call on this handler's looper, so the same message can
 * simply be posted again to retry. Any what other than 1 falls through the switch and is dropped,
 * and obj must be a String or null or the cast throws.
 */
package com.milevia.tytb;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

/**
 * Sets the push alias (message 1, obj = alias, "" clears it); JPushAliasCallback resends the same
 * message after a timeout.
 */
class AliasHandler extends Handler {

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                Log.d("JPush Set Alias", "Set alias in handler: " + msg.obj);
                // null tags leave the tags unchanged
                JPushInterface.setAliasAndTags(BApplication.instance, (String) msg.obj, null,
                        BApplication.aliasCallback);
                break;
        }
    }
}
