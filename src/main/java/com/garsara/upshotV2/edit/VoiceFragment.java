/*
 * The edit page's fragment inflates its layout and wires two buttons to its host activity: a click
 * on the text button adds a text through editHelper, and the record button records while it is
 * held. Pressing starts a take, and lifting or cancelling stops it, finishes it and clears the
 * recording flag. Inside the fragment the flag is only ever set to false; other code reads and
 * sets it through isRecording and setRecording.
 */
package com.garsara.upshotV2.edit;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.garsara.videoeditor.R;

/**
 * The edit page: the text tool, and a button to hold while recording a voice-over.
 */
public class VoiceFragment extends Fragment {

    private boolean recording;

    public boolean isRecording() {
        return recording;
    }

    public void setRecording(boolean recording) {
        this.recording = recording;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_voice, container, false);
        view.findViewById(R.id.edit_text_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((PortraitEditActivity) getActivity()).editHelper.addText();
            }
        });
        view.findViewById(R.id.voice_record_btn).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The host is cast on every event, so the fragment must be attached to a
                // PortraitEditActivity or the cast throws.
                PortraitEditActivity activity = (PortraitEditActivity) getActivity();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        v.setPressed(true);
                        activity.startVoiceRecording();
                        break;
                    case MotionEvent.ACTION_UP:
                    // A cancel is handled like a lift, so the take still ends when the gesture is
                    // taken away from the button.
                    case MotionEvent.ACTION_CANCEL:
                        v.setPressed(false);
                        activity.stopVoiceRecording();
                        activity.finishVoiceRecording();
                        setRecording(false);
                        break;
                }
                // Returning true keeps the gesture on this button, so it receives the up or cancel
                // event that ends the take.
                return true;
            }
        });
        return view;
    }
}
