/*
 * Holds four editable text criteria for a medication search as JavaFX string properties. Each
 * value can be read or written through a plain getter and setter, or bound through its property
 * accessor. Both routes share one property object, so a UI binding and code calling the setters
 * always see the same value.
 */
package be.seldetor.emr.dto.javafx;

import javafx.beans.property.SimpleStringProperty;

/**
 * The Class FXSearchMedicationData.
 */
public class FXSearchMedicationData {

	/** The brand. */
	private final SimpleStringProperty brand=new SimpleStringProperty("");
	
	/** The substance. */
	private final SimpleStringProperty substance=new SimpleStringProperty("");
	
	/** The magistral title. */
	private final SimpleStringProperty magistralTitle=new SimpleStringProperty("");
	
	/** The magistral indication. */
	private final SimpleStringProperty magistralIndication=new SimpleStringProperty("");

	/**
	 * Gets the brand property.
	 *
	 * @return the brand property
	 */
	public SimpleStringProperty brandProperty() {
		// This returns the live field, not a copy, so a bidirectional binding to a text control
		// makes edits appear at once in getBrand().
		return brand;
	}

	/**
	 * Gets the substance property.
	 *
	 * @return the substance property
	 */
	public SimpleStringProperty substanceProperty() {
		return substance;
	}

	/**
	 * Gets the magistral title property.
	 *
	 * @return the magistral title property
	 */
	public SimpleStringProperty magistralTitleProperty() {
		return magistralTitle;
	}

	/**
	 * Gets the magistral indication property.
	 *
	 * @return the magistral indication property
	 */
	public SimpleStringProperty magistralIndicationProperty() {
		return magistralIndication;
	}

	/**
	 * Gets the brand.
	 *
	 * @return the brand
	 */
	public String getBrand() {
		// Reads "" until something sets a value, because the property is built with an empty
		// string, never null.
		return brand.get();
	}

	/**
	 * Sets the brand.
	 *
	 * @param brand the new brand
	 */
	public void setBrand(String brand) {
		// Any string is stored as given, including null, so a later getBrand() can then return
		// null rather than "".
		this.brand.set(brand);
	}

	/**
	 * Gets the substance.
	 *
	 * @return the substance
	 */
	public String getSubstance() {
		return substance.get();
	}

	/**
	 * Sets the substance.
	 *
	 * @param substance the new substance
	 */
	public void setSubstance(String substance) {
		this.substance.set(substance);
	}

	/**
	 * Gets the magistral title.
	 *
	 * @return the magistral title
	 */
	public String getMagistralTitle() {
		// Reads "" until set, like the other text criteria.
		return magistralTitle.get();
	}

	/**
	 * Sets the magistral title.
	 *
	 * @param magistralTitle the new magistral title
	 */
	public void setMagistralTitle(String magistralTitle) {
		this.magistralTitle.set(magistralTitle);
	}

	/**
	 * Gets the magistral indication.
	 *
	 * @return the magistral indication
	 */
	public String getMagistralIndication() {
		return magistralIndication.get();
	}

	/**
	 * Sets the magistral indication.
	 *
	 * @param magistralIndication the new magistral indication
	 */
	public void setMagistralIndication(String magistralIndication) {
		// Changes fire to any listener or binding attached through magistralIndicationProperty().
		this.magistralIndication.set(magistralIndication);
	}

}
