/*
 * Combo box that lists circle names in sorted order.
 */
package be.seldetor.emr.client.view.javafx.barometer.popup;

import java.util.List;

import javafx.collections.FXCollections;
import javafx.scene.control.ComboBox;

public class CircleInfoComboBox extends ComboBox<String> {

	public void initValues(final List<String> circles) {
		// Sorts a copy in natural String order; the result is unmodifiable, so the items must be
		// replaced rather than edited in place.
		setItems(FXCollections.observableList(circles.stream()
				.sorted()
				.toList()));
	}
}
