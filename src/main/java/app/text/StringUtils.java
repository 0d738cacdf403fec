/*
 * Static helpers that join strings, or append an object's text form to a StringBuilder and return
 * the builder's whole content.
 */
package app.text;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.xmlpull.v1.XmlPullParser;

public class StringUtils {

    /**
     * Mutates the given builder; the returned string also holds everything appended to it earlier.
     */
    public static String appendViewText(RecyclerView view, final StringBuilder builder) {
        builder.append(view.toString());
        return builder.toString();
    }

    public static String concatWithFragment(final String leftString, final Fragment fragment, final String rightString) {
        // Uses the fragment's toString; a null fragment gives "null".
        return leftString + fragment + rightString;
    }

    public static String concat(final String left, final String right) {
        return left + right;
    }

    public static String concat3(final String left, final String middle, final String right) {
        return left + middle + right;
    }

    public static String appendPositionDescription(XmlPullParser parser, final StringBuilder builder, final String middle) {
        builder.append(parser.getPositionDescription());
        builder.append(middle);
        return builder.toString();
    }

    /**
     * A null value appends the text "null".
     */
    public static StringBuilder newBuilder(final String value) {
        return new StringBuilder().append(value);
    }
}
