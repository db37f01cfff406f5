/*
 * Closes a screen after a delay. resetTime removes any pending CLOSE message and posts a new one,
 * so each call restarts the countdown. When the message arrives, handleMessage calls
 * OSUtil.openHolder, then either finishes an Activity context or pops the top view off
 * FloatManager.imgStack.
 */
package com.dalrafen.album;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

public class TimeCloseHandler extends Handler {
    public static final int CLOSE = 1;
    private Context ctx;
    private View view;

    public TimeCloseHandler(Context ctx, View view) {
        this.ctx = ctx;
        this.view = view;
    }

    public TimeCloseHandler(Context ctx) {
        this.ctx = ctx;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // A timeout finishes the activity given as ctx; else it removes
            // only the top view of imgStack, and an empty stack is skipped.
            case CLOSE:
                System.out.println("finish自己");
                OSUtil.openHolder(this.ctx, true);
                if (this.ctx instanceof Activity) {
                    ((Activity) this.ctx).finish();
                    return;
                }
                if (!FloatManager.imgStack.isEmpty()) {
                    FloatManager.removeView(this.ctx, FloatManager.imgStack.pop());
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Example: calling resetTime(5000) at t=0 and again at t=3000 drops the first message, so the
     * close fires at t=8000.
     */
    public void resetTime(long millisecond) {
        removeMessages(CLOSE);
        Message msg = obtainMessage(CLOSE);
        sendMessageDelayed(msg, millisecond);
    }
}
