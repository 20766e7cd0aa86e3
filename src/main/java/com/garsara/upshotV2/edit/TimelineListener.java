package com.garsara.upshotV2.edit;

import com.garsara.upshotV2.model.AudioItem;
import com.garsara.upshotV2.widgets.Clip;
import com.garsara.upshotV2.widgets.TextViewData;

/**
 * The edit screens' timeline: a selected clip becomes the current text and plays; dragging a
 * text's or a voice-over's clip moves that item's range, and letting go plays it again. With no
 * clips, dragging moves the playhead and letting go plays from there.
 */
class TimelineListener implements com.garsara.upshotV2.widgets.TimelineListener {

    private final BaseEditActivity activity;

    TimelineListener(BaseEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClipAction(Clip clip, int action) {
        // With no clip, release (5) plays from the playhead to selectionEnd; any other action
        // clears the selection.
        if (clip == null) {
            if (action == 5) {
                activity.playSegment(activity.playheadPos, activity.selectionEnd);
                activity.showPauseIcon();
            } else {
                activity.selectTimelineItem(null);
            }
            return;
        }
        switch (action) {
            case 2:
                // A text clip is only selected here, never played; a voice-over's clip plays only
                // when selectTimelineItem returns false.
                if (!activity.selectTimelineItem(clip) && findAudio(clip) != null) {
                    play(clip);
                }
                break;
            // These actions only move the item; nothing plays until release (5).
            case 1:
            case 3:
            case 4:
                moveItem(clip);
                break;
            case 5:
                moveItem(clip);
                // A moved voice-over needs the player reloaded before it plays at its new start.
                if (findAudio(clip) != null) {
                    activity.videoPlayer.reload();
                }
                // The selection becomes the clip's range and plays, for a text as well.
                play(clip);
                break;
        }
    }

    @Override
    public void onProgressChanged(long progress) {
        // Only the texts follow the new position here; the player is not moved.
        activity.playheadPos = progress;
        activity.updateTextVisibility(progress);
    }

    @Override
    public void onReachedEnd() {
        activity.showPlayIcon();
    }

    // The clip's range goes to its text, or to its voice-over as the new start.
    private void moveItem(Clip clip) {
        // Texts are looked up first, so an id that matches a text never reaches the voice-overs.
        TextViewData data = activity.findTextDataById(clip.getId());
        if (data != null) {
            data.textItem.setStartTime(clip.getStart());
            data.textItem.setDuration(clip.getLength());
            // The text's new range is also kept in pendingStart and pendingEnd.
            activity.pendingStart = clip.getStart();
            activity.pendingEnd = clip.getEnd();
            return;
        }
        AudioItem audio = findAudio(clip);
        if (audio != null) {
            // Only the start is taken from the clip; the voice-over's length is not changed here.
            audio.setTimelineStart(clip.getStart());
        }
    }

    private void play(Clip clip) {
        activity.selectionStart = clip.getStart();
        activity.selectionEnd = clip.getEnd();
        activity.playSegment(activity.selectionStart, activity.selectionEnd);
    }

    // A voice-over's clip is named by its item's hash code.
    private AudioItem findAudio(Clip clip) {
        for (Object item : activity.editItemStore.getItems()) {
            // The hash code is the clip id, so it must not change while the item is on the
            // timeline, or the clip is no longer found.
            if (item instanceof AudioItem && String.valueOf(item.hashCode()).equals(clip.getId())) {
                return (AudioItem) item;
            }
        }
        return null;
    }
}
