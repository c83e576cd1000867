/*
 * Holds the name of the circle a barometer subscriber belongs to as a JavaFX property, so the
 * circle combo box can bind to it both ways.
 */
package be.seldetor.emr.dto.javafx.barometer;

import javafx.beans.property.SimpleStringProperty;

public class BarometerSubscriberCircleInfoDto {
	private final SimpleStringProperty name = new SimpleStringProperty(this, "name", "");

	public SimpleStringProperty nameProperty() {
		return name;
	}

	public String getName() {
		return name.get();
	}

	public void setName(final String name) {
		this.name.set(name);
	}
}
