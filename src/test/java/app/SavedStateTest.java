/*
 * Checks that ExtendableSavedState reads and writes its parcel layout: the parent state as a
 * Parcelable, an entry count, the key strings, then the matching Bundles as a typed array. The
 * test writes that layout by hand, reads it with the class's CREATOR with and without a class
 * loader, then writes the state it read and reads that again, expecting the same three entries and
 * parent state each time.
 */
package app;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import app.state.ExtendableSavedState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SavedStateTest {

    static Bundle bundle(String key, int value) {
        Bundle bundle = new Bundle();
        bundle.putInt(key, value);
        return bundle;
    }

    /** Reads the parcel from its start, with or without a class loader. */
    static ExtendableSavedState read(Parcel parcel, ClassLoader loader) {
        // Reading starts where the last write or read stopped, so the position is reset; the same
        // parcel is read once for each loader.
        parcel.setDataPosition(0);
        // The cast lets both createFromParcel overloads be called; it throws if CREATOR is a plain
        // Creator.
        Parcelable.ClassLoaderCreator<ExtendableSavedState> creator =
                (Parcelable.ClassLoaderCreator<ExtendableSavedState>) ExtendableSavedState.CREATOR;
        return loader == null ? creator.createFromParcel(parcel) : creator.createFromParcel(parcel, loader);
    }

    static void assertKept(ExtendableSavedState state) {
        assertEquals(3, state.states.size());
        assertEquals(1, state.states.get("first").getInt("a"));
        assertEquals(2, state.states.get("second").getInt("b"));
        assertEquals(3, state.states.get("third").getInt("c"));
        assertEquals(42, ((Bundle) state.getSuperState()).getInt("parent"));
    }

    @Test
    public void keepsEachKeyWithItsBundleAndTheParentStateThroughAParcel() {
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(bundle("parent", 42), 0);
        parcel.writeInt(3);
        parcel.writeStringArray(new String[] {"first", "second", "third"});
        parcel.writeTypedArray(new Bundle[] {bundle("a", 1), bundle("b", 2), bundle("c", 3)}, 0);

        for (ClassLoader loader : new ClassLoader[] {null, getClass().getClassLoader()}) {
            ExtendableSavedState state = read(parcel, loader);
            assertKept(state);

            Parcel written = Parcel.obtain();
            state.writeToParcel(written, 0);
            assertKept(read(written, loader));
            written.recycle();
        }
        parcel.recycle();
    }
}
