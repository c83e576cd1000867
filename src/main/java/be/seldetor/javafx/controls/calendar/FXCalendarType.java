/*
 * Lists the three calendar control modes: text field, picker and multi-select picker.
 */
package be.seldetor.javafx.controls.calendar;

public enum FXCalendarType {

    TEXTFIELD,
    PICKER,
    MULTISELECT_PICKER

}
