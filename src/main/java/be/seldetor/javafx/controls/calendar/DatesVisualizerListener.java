/*
 * Callback that receives the Date of a clicked calendar day cell.
 */
package be.seldetor.javafx.controls.calendar;

import java.util.Date;

public interface DatesVisualizerListener {

    void onDateClicked(Date date);
}
