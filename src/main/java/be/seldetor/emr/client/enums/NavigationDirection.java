/*
 * Gives each navigation step an index offset: FIRST 0, PREVIOUS -1, NEXT +1.
 */
package be.seldetor.emr.client.enums;

public enum NavigationDirection {
    FIRST(0),
    PREVIOUS(-1),
    NEXT(1);
    private int value;

    NavigationDirection(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
