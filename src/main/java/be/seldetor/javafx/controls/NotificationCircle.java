/*
 * Draws a small styled circle with text on top, shown only while that text is neither empty nor
 * "0". setText sets a plain count, while setWarning also toggles a warning style class on the
 * circle. Both write the same text, so the visibility binding reacts to either.
 */
package be.seldetor.javafx.controls;

import be.seldetor.javafx.util.FXTools;

import javafx.beans.property.StringProperty;
import javafx.scene.layout.StackPane;
import javafx.scene.shape.Circle;
import javafx.scene.text.Text;

/**
 * A notification circle containing a number or warning.
 */
public class NotificationCircle extends StackPane {
	private final Circle notificationCircle;
	private final Text notificationText;

	public NotificationCircle() {
		getStyleClass().add("notification");

		notificationCircle = new Circle(FXTools.scaleEmsToScreen(0.9));
		notificationCircle.getStyleClass().add("notification-circle");

		notificationText = new Text();
		notificationText.setFocusTraversable(false);

		getChildren().addAll(notificationCircle, notificationText);
		// Because visibility is bound, calling setVisible on this node would fail. Hide it instead
		// by setting the text to null, empty or "0"; a null text counts as empty here.
		visibleProperty().bind(
				notificationText.textProperty().isNotEmpty().and(notificationText.textProperty().isNotEqualTo("0")));
	}

	/**
	 * Sets this notification to warning state if text is a non-null string.
	 * <p />
	 * When the state is warning:<br />
	 * <ul>
	 * <li>the notification circle gets the warning style class</li>
	 * <li>the notification text shows the given text</li>
	 * </ul>
	 *
	 * @param text null sets the notification to non-warning state.
	 */
	public void setWarning(final String text) {
		FXTools.checkFxApplicationThread();
		if (text != null) {
			notificationText.setText(text);
			// Each non-null call adds the class again, so repeated warnings can stack copies.
			notificationCircle.getStyleClass().add("notification-circle-warning");
		} else {
			notificationText.setText(null);
			// removeAll drops every copy added by earlier calls, not just one.
			notificationCircle.getStyleClass().removeAll("notification-circle-warning");
		}
	}

	/**
	 * Sets the text to show in the notification circle.
	 *
	 * @param text the text to show in the notification circle.
	 */
	public void setText(final String text) {
		FXTools.checkFxApplicationThread();
		notificationText.setText(text);
	}

	/**
	 * This property is possibly unwrapped but <strong>not</strong> null.
	 *
	 * @return The property which is set as text on the notification circle.
	 * @see #setText(String)
	 */
	public StringProperty textProperty() {
		return notificationText.textProperty();
	}
}
