/*
 * Immutable pair of untyped references; readers cast each field back to the type they stored.
 */
package util;

/**
 * Two values held together, such as an undo action code and its path.
 */
public class ValuePair {

    public final Object first;
    public final Object second;

    public ValuePair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
