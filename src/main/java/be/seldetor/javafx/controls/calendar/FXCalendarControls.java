/*
 * Small controls of the calendar, such as the arrows that move between months.
 */
package be.seldetor.javafx.controls.calendar;

import javafx.geometry.Side;
import javafx.scene.Cursor;
import javafx.scene.layout.StackPane;
import javafx.scene.paint.Color;
import javafx.scene.shape.Polygon;

public class FXCalendarControls {

    /**
     * Triangle pointing to the given side.
     */
    public class BaseNavigatorArrowButton extends StackPane {

        public BaseNavigatorArrowButton(final Side side, final Color color) {
            final Polygon arrow = side == Side.LEFT ? new Polygon(6, 0, 6, 10, 0, 5) : new Polygon(0, 0, 0, 10, 6, 5);
            arrow.setFill(color);
            getStyleClass().add("fx-calendar-navigator-arrow");
            setCursor(Cursor.HAND);
            setPrefSize(16, 16);
            setMaxSize(16, 16);
            getChildren().add(arrow);
        }
    }
}
