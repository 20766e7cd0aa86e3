package com.garsara.upshotV2.edit;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garsara.upshotV2.widgets.TextViewData;

/**
 * Touching a text overlay makes it the current text and shows its controls; dragging moves it
 * and its controls, and a tap on the current text opens the text input for it.
 */
class TextTouchListener implements View.OnTouchListener {

    private final BaseEditActivity activity;
    private float lastX;
    private float lastY;
    private boolean moved;
    private boolean wasCurrent;

    TextTouchListener(BaseEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // This is taken before select changes currentTextData. A tap opens input only on a
                // text that was already current, so the first tap just selects it.
                wasCurrent = activity.currentTextData != null && activity.currentTextData.textView == v;
                select((TextView) v);
                // Raw screen coordinates are used, so the deltas are not skewed by the view moving
                // under the finger.
                lastX = event.getRawX();
                lastY = event.getRawY();
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE: {
                float dx = event.getRawX() - lastX;
                float dy = event.getRawY() - lastY;
                int slop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
                // Until the finger passes the slop on either axis, the touch stays a tap. lastX
                // and lastY are not updated meanwhile, so the first real move carries all the
                // drift so far.
                if (!moved && Math.abs(dx) <= slop && Math.abs(dy) <= slop) {
                    break;
                }
                moved = true;
                // The text must sit in a FrameLayout; its margins are its position.
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) v.getLayoutParams();
                lp.leftMargin += (int) dx;
                lp.topMargin += (int) dy;
                v.setLayoutParams(lp);
                lastX = event.getRawX();
                lastY = event.getRawY();
                // The controls are moved on every step, so they stay with the text.
                activity.layoutTextControls(true);
                break;
            }
            case MotionEvent.ACTION_UP:
                if (!moved && wasCurrent) {
                    activity.openTextInput(v);
                }
                break;
        }
        // Every event is consumed, so the moves and the up of this touch come here.
        return true;
    }

    // The queued entry for this view becomes current; a view not queued yet is the current one.
    private void select(TextView tv) {
        for (TextViewData data : activity.textDataQueue) {
            if (data.textView == tv) {
                activity.currentTextData = data;
                // With no timeline, only the text is made current.
                if (activity.timeline != null) {
                    activity.timeline.selectClip(data.textItem.getId());
                }
                break;
            }
        }
        // The controls are laid out even when no queued entry matched.
        activity.layoutTextControls(true);
    }
}
