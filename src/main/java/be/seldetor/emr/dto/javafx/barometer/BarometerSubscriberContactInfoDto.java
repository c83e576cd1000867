/*
 * Holds a subscriber's contact data as JavaFX properties so form controls can bind to the email
 * and to the user-name and NIHII-number lists. Each list is kept twice: as a plain backing list
 * and as an observable wrapper over it.
 */
package be.seldetor.emr.dto.javafx.barometer;

import java.util.ArrayList;
import java.util.List;

import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.collections.FXCollections;

public class BarometerSubscriberContactInfoDto {
	private final SimpleStringProperty email = new SimpleStringProperty("");

	public SimpleStringProperty emailProperty() {
		return email;
	}

	/**
	 * Backing list for userNames. The observable wrapper writes through to it, so edits made
	 * through the property show up in getUserNames.
	 */
	private List<String> userNamesValue = new ArrayList<>();
	private final SimpleListProperty<String> userNames = new SimpleListProperty<>(this, "userNames", FXCollections.observableList(userNamesValue));

	public SimpleListProperty<String> userNamesProperty() {
		return userNames;
	}

	private List<String> nihiiNumbersValue = new ArrayList<>();
	private final SimpleListProperty<String> nihiiNumbers = new SimpleListProperty<>(this, "nihiiNumbers", FXCollections.observableList(nihiiNumbersValue));

	public SimpleListProperty<String> nihiiNumbersProperty() {
		return nihiiNumbers;
	}

	public String getEmail() {
		return email.get();
	}

	public void setEmail(final String email) {
		this.email.set(email);
	}

	public List<String> getUserNames() {
		return userNamesValue;
	}

	/**
	 * Replaces both the backing reference and the property's list, so the getter and bound
	 * controls stay on the same data. nihiiNumbers follows the same pattern.
	 */
	public void setUserNames(final List<String> userNames) {
		userNamesValue = userNames;
		this.userNames.setValue(FXCollections.observableList(userNames));
	}

	public List<String> getNihiiNumbers() {
		return nihiiNumbersValue;
	}

	public void setNihiiNumbers(final List<String> nihiiNumbers) {
		nihiiNumbersValue = nihiiNumbers;
		this.nihiiNumbers.setValue(FXCollections.observableList(nihiiNumbers));
	}
}
