/*
 * Holds the general questionnaire answers of a barometer subscriber as JavaFX properties, one per
 * answer, so form controls can bind to them both ways. Each answer has a value getter and setter
 * that go through the property, plus a ...Property accessor for binding. All properties except
 * circleDescription carry this bean and a name for listeners. Counts are boxed object properties
 * that start as null. The contact and house-visit answers hold a ContactAmount and a
 * HouseVisitAmount, and the multidisciplinary and assistant flags are boolean properties that
 * start false.
 */
package be.seldetor.emr.dto.javafx.barometer;

import be.seldetor.emr.common.dto.barometer.ContactAmount;
import be.seldetor.emr.common.dto.barometer.HouseVisitAmount;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;

public class BarometerSubscriberGeneralInfoDto {
	/**
	 * Starts as an empty string rather than null. It is built without a bean or name, so its
	 * getBean returns null.
	 */
	private final SimpleStringProperty circleDescription = new SimpleStringProperty("");

	public String getCircleDescription() {
		return circleDescription.get();
	}

	/**
	 * A null argument is stored as null; the property does not turn it back into the empty string.
	 */
	public void setCircleDescription(final String circleDescription) {
		this.circleDescription.set(circleDescription);
	}

	public SimpleStringProperty circleDescriptionProperty() {
		return circleDescription;
	}

	/**
	 * Integer object property with no initial value, so it holds null until a setter or binding
	 * writes one.
	 */
	private final SimpleObjectProperty<Integer> amountCaregivers25_29 = new SimpleObjectProperty<>(this, "amountCaregivers25_29");

	/**
	 * Unboxes the stored Integer, so calling this before a value is set throws
	 * NullPointerException. The other int getters below behave the same way.
	 */
	public int getAmountCaregivers25_29() {
		return amountCaregivers25_29.get();
	}

	/**
	 * The int argument is boxed, so this setter can never store null; only the property itself can
	 * be set back to null.
	 */
	public void setAmountCaregivers25_29(final int amountCaregivers25_29) {
		this.amountCaregivers25_29.set(amountCaregivers25_29);
	}

	/**
	 * Returns the live property. Binding or setting it directly bypasses the int setter and may
	 * store null.
	 */
	public SimpleObjectProperty<Integer> amountCaregivers25_29Property() {
		return amountCaregivers25_29;
	}

	/**
	 * Same pattern as the bracket above. The brackets are independent fields, and nothing here
	 * checks that they add up to any total.
	 */
	private final SimpleObjectProperty<Integer> amountCaregivers30_39 = new SimpleObjectProperty<>(this, "amountCaregivers30_39");

	public int getAmountCaregivers30_39() {
		return amountCaregivers30_39.get();
	}

	public void setAmountCaregivers30_39(final int amountCaregivers30_39) {
		this.amountCaregivers30_39.set(amountCaregivers30_39);
	}

	public SimpleObjectProperty<Integer> amountCaregivers30_39Property() {
		return amountCaregivers30_39;
	}

	private final SimpleObjectProperty<Integer> amountCaregivers40_49 = new SimpleObjectProperty<>(this, "amountCaregivers40_49");

	public int getAmountCaregivers40_49() {
		return amountCaregivers40_49.get();
	}

	public void setAmountCaregivers40_49(final int amountCaregivers40_49) {
		this.amountCaregivers40_49.set(amountCaregivers40_49);
	}

	public SimpleObjectProperty<Integer> amountCaregivers40_49Property() {
		return amountCaregivers40_49;
	}

	private final SimpleObjectProperty<Integer> amountCaregivers50_59 = new SimpleObjectProperty<>(this, "amountCaregivers50_59");

	public int getAmountCaregivers50_59() {
		return amountCaregivers50_59.get();
	}

	public void setAmountCaregivers50_59(final int amountCaregivers50_59) {
		this.amountCaregivers50_59.set(amountCaregivers50_59);
	}

	public SimpleObjectProperty<Integer> amountCaregivers50_59Property() {
		return amountCaregivers50_59;
	}

	private final SimpleObjectProperty<Integer> amountCaregivers60_64 = new SimpleObjectProperty<>(this, "amountCaregivers60_64");

	public int getAmountCaregivers60_64() {
		return amountCaregivers60_64.get();
	}

	public void setAmountCaregivers60_64(final int amountCaregivers60_64) {
		this.amountCaregivers60_64.set(amountCaregivers60_64);
	}

	public SimpleObjectProperty<Integer> amountCaregivers60_64Property() {
		return amountCaregivers60_64;
	}

	/**
	 * This bracket's name carries only one number, and it follows the same null and unboxing rules
	 * as the others.
	 */
	private final SimpleObjectProperty<Integer> amountCaregivers65 = new SimpleObjectProperty<>(this, "amountCaregivers65");

	public int getAmountCaregivers65() {
		return amountCaregivers65.get();
	}

	public void setAmountCaregivers65(final int amountCaregivers65) {
		this.amountCaregivers65.set(amountCaregivers65);
	}

	public SimpleObjectProperty<Integer> amountCaregivers65Property() {
		return amountCaregivers65;
	}

	/**
	 * Male and female counts are stored separately and are not checked against each other or
	 * against the age brackets.
	 */
	private final SimpleObjectProperty<Integer> amountCaregiversMale = new SimpleObjectProperty<>(this, "amountCaregiversMale");

	public int getAmountCaregiversMale() {
		return amountCaregiversMale.get();
	}

	public void setAmountCaregiversMale(final int amountCaregiversMale) {
		this.amountCaregiversMale.set(amountCaregiversMale);
	}

	public SimpleObjectProperty<Integer> amountCaregiversMaleProperty() {
		return amountCaregiversMale;
	}

	/**
	 * The female count follows the same null-before-set rule as the male count, since its getter
	 * also unboxes.
	 */
	private final SimpleObjectProperty<Integer> amountCaregiversFemale = new SimpleObjectProperty<>(this, "amountCaregiversFemale");

	public int getAmountCaregiversFemale() {
		return amountCaregiversFemale.get();
	}

	public void setAmountCaregiversFemale(final int amountCaregiversFemale) {
		this.amountCaregiversFemale.set(amountCaregiversFemale);
	}

	public SimpleObjectProperty<Integer> amountCaregiversFemaleProperty() {
		return amountCaregiversFemale;
	}

	/**
	 * Boxed Long with no initial value. Unlike the counts above, its getter returns Long, so
	 * reading an unset value gives null instead of throwing.
	 */
	private final SimpleObjectProperty<Long> nbActiveCaregivers = new SimpleObjectProperty<>(this, "nbActiveCaregivers");

	public Long getNbActiveCaregivers() {
		return nbActiveCaregivers.get();
	}

	/**
	 * Accepts null, which clears the value.
	 */
	public void setNbActiveCaregivers(final Long nbActiveCaregivers) {
		this.nbActiveCaregivers.set(nbActiveCaregivers);
	}

	public SimpleObjectProperty<Long> nbActiveCaregiversProperty() {
		return nbActiveCaregivers;
	}

	/**
	 * Holds a ContactAmount answer, null until chosen.
	 */
	private final SimpleObjectProperty<ContactAmount> amountContact = new SimpleObjectProperty<>(this, "amountContact");

	public ContactAmount getAmountContact() {
		return amountContact.get();
	}

	public void setAmountContact(final ContactAmount amountContact) {
		this.amountContact.set(amountContact);
	}

	public SimpleObjectProperty<ContactAmount> amountContactProperty() {
		return amountContact;
	}

	/**
	 * Holds a HouseVisitAmount answer, null until chosen.
	 */
	private final SimpleObjectProperty<HouseVisitAmount> amountHouseVisit = new SimpleObjectProperty<>(this, "amountHouseVisit");

	public HouseVisitAmount getAmountHouseVisit() {
		return amountHouseVisit.get();
	}

	public void setAmountHouseVisit(final HouseVisitAmount amountHouseVisit) {
		this.amountHouseVisit.set(amountHouseVisit);
	}

	public SimpleObjectProperty<HouseVisitAmount> amountHouseVisitProperty() {
		return amountHouseVisit;
	}

	/**
	 * Boolean flags start false, so an unanswered flag reads the same as an explicit no.
	 */
	private final SimpleBooleanProperty multiDisciplinaryDietitian = new SimpleBooleanProperty(this, "multiDisciplinaryDietitian");

	public boolean isMultiDisciplinaryDietitian() {
		return multiDisciplinaryDietitian.get();
	}

	/**
	 * Writing the flag notifies listeners, so a checkbox bound bidirectionally stays in step.
	 */
	public void setMultiDisciplinaryDietitian(final boolean multiDisciplinaryDietitian) {
		this.multiDisciplinaryDietitian.set(multiDisciplinaryDietitian);
	}

	public SimpleBooleanProperty multiDisciplinaryDietitianProperty() {
		return multiDisciplinaryDietitian;
	}

	private final SimpleBooleanProperty multiDisciplinaryMidwife = new SimpleBooleanProperty(this, "multiDisciplinaryMidwife");

	public boolean isMultiDisciplinaryMidwife() {
		return multiDisciplinaryMidwife.get();
	}

	public void setMultiDisciplinaryMidwife(final boolean multiDisciplinaryMidwife) {
		this.multiDisciplinaryMidwife.set(multiDisciplinaryMidwife);
	}

	public SimpleBooleanProperty multiDisciplinaryMidwifeProperty() {
		return multiDisciplinaryMidwife;
	}

	private final SimpleBooleanProperty multiDisciplinaryNurse = new SimpleBooleanProperty(this, "multiDisciplinaryNurse");

	public boolean isMultiDisciplinaryNurse() {
		return multiDisciplinaryNurse.get();
	}

	public void setMultiDisciplinaryNurse(final boolean multiDisciplinaryNurse) {
		this.multiDisciplinaryNurse.set(multiDisciplinaryNurse);
	}

	public SimpleBooleanProperty multiDisciplinaryNurseProperty() {
		return multiDisciplinaryNurse;
	}

	private final SimpleBooleanProperty multiDisciplinaryPhysioTherapist = new SimpleBooleanProperty(this, "multiDisciplinaryPhysioTherapist");

	public boolean isMultiDisciplinaryPhysioTherapist() {
		return multiDisciplinaryPhysioTherapist.get();
	}

	public void setMultiDisciplinaryPhysioTherapist(final boolean multiDisciplinaryPhysioTherapist) {
		this.multiDisciplinaryPhysioTherapist.set(multiDisciplinaryPhysioTherapist);
	}

	/**
	 * Callers bind this flag through multiDisciplinaryPhysioTherapistPoperty, using the name as
	 * declared here.
	 */
	public SimpleBooleanProperty multiDisciplinaryPhysioTherapistPoperty() {
		return multiDisciplinaryPhysioTherapist;
	}

	private final SimpleBooleanProperty multiDisciplinaryPsychologist = new SimpleBooleanProperty(this, "multiDisciplinaryPsychologist");

	public boolean isMultiDisciplinaryPsychologist() {
		return multiDisciplinaryPsychologist.get();
	}

	public void setMultiDisciplinaryPsychologist(final boolean multiDisciplinaryPsychologist) {
		this.multiDisciplinaryPsychologist.set(multiDisciplinaryPsychologist);
	}

	public SimpleBooleanProperty multiDisciplinaryPsychologistProperty() {
		return multiDisciplinaryPsychologist;
	}

	private final SimpleBooleanProperty multiDisciplinarySpeechTherapist = new SimpleBooleanProperty(this, "multiDisciplinarySpeechTherapist");

	public boolean isMultiDisciplinarySpeechTherapist() {
		return multiDisciplinarySpeechTherapist.get();
	}

	public void setMultiDisciplinarySpeechTherapist(final boolean multiDisciplinarySpeechTherapist) {
		this.multiDisciplinarySpeechTherapist.set(multiDisciplinarySpeechTherapist);
	}

	public SimpleBooleanProperty multiDisciplinarySpeechTherapistProperty() {
		return multiDisciplinarySpeechTherapist;
	}

	/**
	 * The assistant flag is also false until set.
	 */
	private final SimpleBooleanProperty assistant = new SimpleBooleanProperty(this, "assistant");

	/**
	 * Read through a get-prefixed accessor rather than an is-prefixed one like the other flags.
	 */
	public boolean getAssistant() {
		return assistant.get();
	}

	public void setAssistant(final boolean assistant) {
		this.assistant.set(assistant);
	}

	public SimpleBooleanProperty assistantProperty() {
		return assistant;
	}
}
