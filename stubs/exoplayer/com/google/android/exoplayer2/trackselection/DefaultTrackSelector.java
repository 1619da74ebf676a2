// Stand-in for the ExoPlayer 2.12 library: a player with no decoding (see README).
package com.google.android.exoplayer2.trackselection;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.source.TrackGroupArray;

/** Keeps its parameters (per-renderer selection overrides). */
public class DefaultTrackSelector extends MappingTrackSelector {
    public static final class SelectionOverride {
        public final int groupIndex;
        public final int[] tracks;

        public SelectionOverride(int groupIndex, int... tracks) {
            this.groupIndex = groupIndex;
            this.tracks = tracks;
        }
    }

    public static final class Parameters implements Parcelable {
        public static final Creator<Parameters> CREATOR = new Creator<Parameters>() {
            @Override
            public Parameters createFromParcel(Parcel in) {
                SparseArray<SelectionOverride> overrides = new SparseArray<>();
                for (int i = in.readInt(); i > 0; i--) {
                    overrides.put(in.readInt(), new SelectionOverride(in.readInt(), in.createIntArray()));
                }
                return new Parameters(overrides);
            }

            @Override
            public Parameters[] newArray(int size) {
                return new Parameters[size];
            }
        };

        private final SparseArray<SelectionOverride> overrides;

        private Parameters(SparseArray<SelectionOverride> overrides) {
            this.overrides = overrides;
        }

        @Nullable
        public SelectionOverride getSelectionOverride(int rendererIndex, TrackGroupArray groups) {
            return overrides.get(rendererIndex);
        }

        public ParametersBuilder buildUpon() {
            ParametersBuilder builder = new ParametersBuilder();
            for (int i = 0; i < overrides.size(); i++) {
                builder.overrides.put(overrides.keyAt(i), overrides.valueAt(i));
            }
            return builder;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(overrides.size());
            for (int i = 0; i < overrides.size(); i++) {
                dest.writeInt(overrides.keyAt(i));
                dest.writeInt(overrides.valueAt(i).groupIndex);
                dest.writeIntArray(overrides.valueAt(i).tracks);
            }
        }
    }

    public static final class ParametersBuilder {
        private final SparseArray<SelectionOverride> overrides = new SparseArray<>();

        @Deprecated
        public ParametersBuilder() {
        }

        /**
         * Keeps one override per renderer and ignores the groups, while the library keeps
         * overrides per renderer and track group array.
         */
        public ParametersBuilder setSelectionOverride(int rendererIndex, TrackGroupArray groups, SelectionOverride override) {
            overrides.put(rendererIndex, override);
            return this;
        }

        public ParametersBuilder clearSelectionOverrides(int rendererIndex) {
            overrides.remove(rendererIndex);
            return this;
        }

        public Parameters build() {
            return new Parameters(overrides.clone());
        }
    }

    private Parameters parameters = new ParametersBuilder().build();

    @Deprecated
    public DefaultTrackSelector() {
    }

    @Deprecated
    public DefaultTrackSelector(TrackSelection.Factory trackSelectionFactory) {
    }

    public DefaultTrackSelector(Context context) {
    }

    /**
     * Only stores the parameters; the library's selector also triggers a new track selection when
     * they change.
     */
    public void setParameters(Parameters parameters) {
        this.parameters = parameters;
    }

    public Parameters getParameters() {
        return parameters;
    }
}
