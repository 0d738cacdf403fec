/*
 * Keeps one Bundle per string key next to the parent view state, so several parts can save their
 * own state under their own names. writeToParcel writes the parent state, then the entry count,
 * then all keys as one string array and all bundles as one typed array. The Parcel constructor
 * reads them back in exactly that order, so the two methods must always change together. The
 * creator passes either null or the given class loader through to that constructor.
 */
package app.state;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.collection.SimpleArrayMap;
import androidx.customview.view.AbsSavedState;

/**
 * Description: Saved state that keeps one {@link android.os.Bundle} per string key next to the parent state.
 */

public class ExtendableSavedState extends AbsSavedState {
    public static final Parcelable.Creator<ExtendableSavedState> CREATOR = new Parcelable.ClassLoaderCreator<ExtendableSavedState>() {
        @Override
        public ExtendableSavedState createFromParcel(Parcel source) {
            return new ExtendableSavedState (source, null);
        }

        @Override
        public ExtendableSavedState createFromParcel(Parcel source, ClassLoader loader) {
            return new ExtendableSavedState (source, loader);
        }

        @Override
        public ExtendableSavedState[] newArray(int size) {
            return new ExtendableSavedState[size];
        }
    };

    /**
     * Entries are rebuilt by pairing keys[i] with values[i]; if the same key arrives twice, the
     * later put wins and the map ends up smaller than size.
     */
    public final SimpleArrayMap<String, Bundle> states;

    public ExtendableSavedState(Parcel source, ClassLoader loader) {
        super(source, loader);

        // The count is read before the arrays because readStringArray and readTypedArray fill
        // arrays that already have the written length.
        int size = source.readInt();
        String[] keys = new String[size];
        Bundle[] values = new Bundle[size];

        source.readStringArray(keys);
        source.readTypedArray(values, Bundle.CREATOR);

        // Sizing the map to the count lets the loop below fill it without growing it.
        states = new SimpleArrayMap<>(size);

        for (int i = 0; i < size; i++)
            states.put(keys[i], values[i]);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // parent state first, then the keyed bundles
        dest.writeParcelable(getSuperState(), flags);
        // Keys and values are copied out by index into two parallel arrays, so index i pairs the
        // same entry on both sides, which is what the reader relies on.
        final int size = states.size();

        dest.writeInt(size);

        String[] keys = new String[size];
        Bundle[] values = new Bundle[size];

        for (int i = 0; i < size; i++) {
            keys[i] = states.keyAt(i);
            values[i] = states.valueAt(i);
        }

        dest.writeStringArray(keys);
        // Each bundle is written with flags 0 rather than the incoming flags.
        dest.writeTypedArray(values, 0);
    }

    @Override
    public String toString() {
        return new StringBuilder("ExtendableSavedState{")
                .append(Integer.toHexString(System.identityHashCode(this)))
                .append(" states=").append(states)
                .append('}')
                .toString();
    }
}
