/*
 * Keeps one shared array of three raw integer ids, in fixed order.
 */
package app.constants;

public final class AttrIds {
    // Attribute resource ids
    public static final int[] attrs = {2130969444,
            2130969574, 2130969605};
}
