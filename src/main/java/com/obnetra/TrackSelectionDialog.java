/*
 * Builds a single-choice quality list for one renderer of the player's track selector and writes
 * the picked entry back as that renderer's override. The selector and listener are set only by
 * createForTrackSelector and not restored from saved state, so a recreated dialog sees a null
 * selector and shows the no-tracks message. Labels and choices are parallel lists indexed by the
 * tapped position.
 */
package com.obnetra;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.obnetra.ibaadat.R;

import java.util.ArrayList;

/**
 * Quality picker: lists the tracks of the video renderer (or the audio one when there is no
 * video) plus "Auto", and applies the choice as a selection override on the track selector.
 */
public class TrackSelectionDialog extends DialogFragment {
    private DefaultTrackSelector trackSelector;
    private DialogInterface.OnDismissListener onDismissListener;

    public static TrackSelectionDialog createForTrackSelector(DefaultTrackSelector trackSelector, DialogInterface.OnDismissListener onDismissListener) {
        TrackSelectionDialog dialog = new TrackSelectionDialog();
        dialog.trackSelector = trackSelector;
        dialog.onDismissListener = onDismissListener;
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext()).setTitle(R.string.quality_title);
        MappingTrackSelector.MappedTrackInfo info = trackSelector == null ? null : trackSelector.getCurrentMappedTrackInfo();
        // Video is preferred; audio is tried only when no video renderer has tracks, and -1 from
        // both means there is nothing to pick.
        int renderer = info == null ? -1 : findRenderer(info, C.TRACK_TYPE_VIDEO);
        if (renderer == -1 && info != null) {
            renderer = findRenderer(info, C.TRACK_TYPE_AUDIO);
        }
        if (renderer == -1) {
            return builder.setMessage(R.string.quality_none).setPositiveButton(android.R.string.ok, null).create();
        }
        TrackGroupArray groups = info.getTrackGroups(renderer);
        ArrayList<String> labels = new ArrayList<>();
        // Entry 0 is Auto with a null choice; every other entry holds its group and track index.
        ArrayList<int[]> choices = new ArrayList<>();
        labels.add(getString(R.string.quality_auto));
        choices.add(null);
        for (int g = 0; g < groups.length; g++) {
            TrackGroup group = groups.get(g);
            for (int t = 0; t < group.length; t++) {
                Format format = group.getFormat(t);
                // Height wins over bitrate, e.g. a track 720 high reads 720p and one with bitrate
                // 128000 and no height reads 128 kbps; otherwise the label is numbered by its list
                // position, the first track getting 1.
                if (format.height != Format.NO_VALUE && format.height > 0) {
                    labels.add(format.height + "p");
                } else if (format.bitrate != Format.NO_VALUE && format.bitrate > 0) {
                    labels.add((format.bitrate / 1000) + " kbps");
                } else {
                    labels.add(getString(R.string.quality_track, labels.size()));
                }
                choices.add(new int[]{g, t});
            }
        }
        // renderer is reassigned above, so the click lambda needs this effectively final copy.
        final int rendererIndex = renderer;
        DefaultTrackSelector.SelectionOverride current = trackSelector.getParameters().getSelectionOverride(rendererIndex, groups);
        int checked = 0;
        // Preselects the row matching the current override only when that override picks a single
        // track; no override or a multi-track one leaves Auto checked.
        for (int i = 1; current != null && i < choices.size(); i++) {
            if (choices.get(i)[0] == current.groupIndex && current.tracks.length == 1 && choices.get(i)[1] == current.tracks[0]) {
                checked = i;
            }
        }
        builder.setSingleChoiceItems(labels.toArray(new String[0]), checked, (dialog, which) -> {
            // Builds on the current parameters so other settings are kept; Auto clears this
            // renderer's overrides, any other row pins its one track.
            DefaultTrackSelector.ParametersBuilder parameters = trackSelector.getParameters().buildUpon();
            int[] choice = choices.get(which);
            if (choice == null) {
                parameters.clearSelectionOverrides(rendererIndex);
            } else {
                parameters.setSelectionOverride(rendererIndex, groups, new DefaultTrackSelector.SelectionOverride(choice[0], choice[1]));
            }
            trackSelector.setParameters(parameters.build());
            // Dismissing leads to onDismiss, which passes the event on to the caller's listener.
            dialog.dismiss();
        });
        return builder.create();
    }

    private static int findRenderer(MappingTrackSelector.MappedTrackInfo info, int trackType) {
        // Renderers of the type with no track groups are skipped, so the caller can fall back to
        // audio.
        for (int i = 0; i < info.getRendererCount(); i++) {
            if (info.getRendererType(i) == trackType && info.getTrackGroups(i).length > 0) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
    }
}
