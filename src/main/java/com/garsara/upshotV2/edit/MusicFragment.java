package com.garsara.upshotV2.edit;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garsara.upshotV2.edit.music.MusicPickActivity;
import com.garsara.videoeditor.R;

/**
 * The music page: opens the music picker for a track as long as the video (request 1000).
 */
public class MusicFragment extends Fragment {

    /**
     * Shared with MusicToolClickListener; the activity's onActivityResult tells music results
     * apart by it.
     */
    static final int REQUEST_MUSIC = 1000;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_music, container, false);
        view.findViewById(R.id.music_pick_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host must be a BaseEditActivity.
                BaseEditActivity activity = (BaseEditActivity) getActivity();
                Intent intent = new Intent(activity, MusicPickActivity.class);
                // The picker gets the video's length under "duration".
                intent.putExtra("duration", activity.videoDuration);
                // Started by the activity, so the result reaches its onActivityResult as 1000.
                activity.startActivityForResult(intent, REQUEST_MUSIC);
            }
        });
        return view;
    }
}
