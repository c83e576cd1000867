/*
 * Combo box of confidentiality types whose labels are messages localised for its language
 * property. Changing the language forces both the shown value and the list to redraw in the new
 * language.
 */
package be.seldetor.emr.client.controls;

import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.ConfidentialityType;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.javafx.util.FXConstants;

import java.util.List;

import javafx.beans.InvalidationListener;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.FXCollections;
import javafx.scene.control.ComboBox;
import javafx.util.StringConverter;

public class ConfidentialityComboBox extends ComboBox<ConfidentialityType> {

	private final ObjectProperty<Language> language = new SimpleObjectProperty<>(this, "language");

	public ConfidentialityComboBox() {
		setPrefHeight(FXConstants.PIXELS_22);
		setConverter(new StringConverter<ConfidentialityType>() {
			@Override
			public String toString(final ConfidentialityType type) {
				return I18NUtility.getMessageForLanguage(type, getLanguage());
			}

			@Override
			public ConfidentialityType fromString(final String paramString) {
				// Parses the text as an enum constant name, not as the localised label; null gives
				// null.
				return (null != paramString) ? ConfidentialityType.valueOf(paramString) : null;
			}
		});
		// Setting the value to null and back fires a change so the button cell re-renders.
		// Resetting the items to a new copy of the list rebuilds the list cells with the new
		// labels.
		languageProperty().addListener((InvalidationListener) observable -> {
			final ConfidentialityType value = getValue();
			setValue(null);
			setValue(value);
			setConfidentialityTypes(getItems());
		});
	}

	public void setConfidentialityTypes(final List<ConfidentialityType> confidentialityTypes) {
		setItems(FXCollections.observableArrayList(confidentialityTypes));
	}

	public Language getLanguage() {
		return language.get();
	}

	public void setLanguage(final Language language) {
		this.language.set(language);
	}

	public ObjectProperty<Language> languageProperty() {
		return this.language;
	}

}
