/*
 * On ACTION_DOWN it records the text's centre on screen, the finger's starting angle and distance,
 * and the view's rotation and scale. Each ACTION_MOVE sets rotation and scale from those starting
 * values, not from the previous move. Returning true keeps the moves arriving here.
 */
package com.garsara.upshotV2.edit;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * The rotate handle: dragging it turns and scales the current text view about its centre, by the
 * angle and the distance of the finger from that centre, and moves the text controls along.
 */
class InputTouchListener implements View.OnTouchListener {

    private final BaseEditActivity activity;
    private float centerX;
    private float centerY;
    private double startAngle;
    private double startDistance;
    private float startRotation;
    private float startScale;

    InputTouchListener(BaseEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (activity.currentTextData == null || activity.currentTextData.textView == null) {
            return false;
        }
        TextView tv = activity.currentTextData.textView;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                int[] parent = new int[2];
                ((View) tv.getParent()).getLocationOnScreen(parent);
                // The parent's screen position plus the view's layout box, matching the raw screen
                // coordinates used in angle and distance.
                centerX = parent[0] + tv.getLeft() + tv.getWidth() / 2f;
                centerY = parent[1] + tv.getTop() + tv.getHeight() / 2f;
                startAngle = angle(event);
                startDistance = distance(event);
                startRotation = tv.getRotation();
                startScale = tv.getScaleX();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // A drag from 10 to 40 degrees turns the text 30 degrees, clockwise on screen
                // since y grows downward.
                tv.setRotation(startRotation + (float) (angle(event) - startAngle));
                // A down right on the centre gives distance 0; the guard skips scaling rather than
                // divide by it.
                if (startDistance > 0) {
                    // Start scale 1, start distance 100 and a current distance of 150 give scale
                    // 1.5.
                    float scale = (float) (startScale * distance(event) / startDistance);
                    tv.setScaleX(scale);
                    tv.setScaleY(scale);
                }
                activity.layoutTextControls(true);
                break;
            }
        }
        return true;
    }

    private double angle(MotionEvent event) {
        return Math.toDegrees(Math.atan2(event.getRawY() - centerY, event.getRawX() - centerX));
    }

    private double distance(MotionEvent event) {
        return Math.hypot(event.getRawX() - centerX, event.getRawY() - centerY);
    }
}
