/*
 * Holds the patient search form's criteria as JavaFX properties that UI controls can bind to, and
 * converts them into a SearchPatientRequest. Text fields start as "", the birth date and the died
 * and archived flags start as null, and the three gender flags and strictMatch start as false.
 * toRequest() reads every value through its getter at call time. Later edits to the form therefore
 * need a fresh call to reach a new request. The fetchAll flag is a plain boolean rather than a
 * property, so no control can bind to it.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.common.dto.Range;
import be.seldetor.emr.common.dto.request.SearchPatientRequest;
import be.seldetor.emr.common.enums.Gender;
import be.seldetor.emr.common.validation.constraints.INSSWellFormedAttribute;
import be.seldetor.javafx.validation.ViewGroup;

import java.time.LocalDate;
import java.util.HashSet;
import java.util.Set;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;

/**
 * The Class FXSearchPatientData.
 */
public class FXSearchPatientData {

	/** Family name */
	private final SimpleStringProperty familyName = new SimpleStringProperty("");
	/** First name */
	private final SimpleStringProperty firstName = new SimpleStringProperty("");
	/** INSS */
	private final SimpleStringProperty inss = new SimpleStringProperty("");
	/** Birth date */
	private final SimpleObjectProperty<LocalDate> birthDate = new SimpleObjectProperty<>();
	/** Call name */
	private final SimpleStringProperty callName = new SimpleStringProperty("");
	/** Is male */
	private final SimpleBooleanProperty male = new SimpleBooleanProperty();
	/** Is female */
	private final SimpleBooleanProperty female = new SimpleBooleanProperty();
	/** Is unknown */
	private final SimpleBooleanProperty unknown = new SimpleBooleanProperty();
	/** Is died */
	private final SimpleObjectProperty<Boolean> died = new SimpleObjectProperty<>();
	/** Is archived */
	private final SimpleObjectProperty<Boolean> archived = new SimpleObjectProperty<>();
	/** Is strict match */
	private final SimpleBooleanProperty strictMatch = new SimpleBooleanProperty();
	/** Fetch all records?. */
	private boolean fetchAll = false;

	/**
	 * Instantiates a new FX search patient data.
	 */
	public FXSearchPatientData() {
		// Default constructor.
	}

	/**
	 * Instantiates a new FX search patient data.
	 *
	 * @param inss the INSS
	 */
	public FXSearchPatientData(final String inss) {
		// Goes through the setter, so the INSS property object stays the one that bindings
		// obtained from inssProperty().
		setInss(inss);
	}

	/**
	 * Gets the family name property.
	 *
	 * @return the family name property
	 */
	public SimpleStringProperty familyNameProperty() {
		return familyName;
	}

	/**
	 * Gets the first name property.
	 *
	 * @return the first name property
	 */
	public SimpleStringProperty firstNameProperty() {
		return firstName;
	}

	/**
	 * Gets the INSS property.
	 *
	 * @return the INSS property
	 */
	public SimpleStringProperty inssProperty() {
		return inss;
	}

	/**
	 * Gets the birth date property.
	 *
	 * @return the birth date property
	 */
	public SimpleObjectProperty<LocalDate> birthDateProperty() {
		return birthDate;
	}

	/**
	 * Gets the call name property.
	 *
	 * @return the call name property
	 */
	public SimpleStringProperty callNameProperty() {
		return callName;
	}

	/**
	 * Gets the male property.
	 *
	 * @return the male property
	 */
	public SimpleBooleanProperty maleProperty() {
		return male;
	}

	/**
	 * Gets the female property.
	 *
	 * @return the female property
	 */
	public SimpleBooleanProperty femaleProperty() {
		return female;
	}

	/**
	 * Gets the unknown property.
	 *
	 * @return the unknown property
	 */
	public SimpleBooleanProperty unknownProperty() {
		return unknown;
	}

	/**
	 * Gets the died property.
	 *
	 * @return the died property
	 */
	public SimpleObjectProperty<Boolean> diedProperty() {
		// The object property can hold null as well as TRUE and FALSE, so "not set" stays distinct
		// from false and is passed to the request as null.
		return died;
	}

	/**
	 * Gets the archived property.
	 *
	 * @return the archived property
	 */
	public SimpleObjectProperty<Boolean> archivedProperty() {
		return archived;
	}

	/**
	 * Sets the family name.
	 *
	 * @param familyName the family name
	 */
	public void setFamilyName(final String familyName) {
		this.familyName.set(familyName);
	}

	/**
	 * Gets the family name.
	 *
	 * @return the family name
	 */
	public String getFamilyName() {
		return familyName.get();
	}

	/**
	 * Sets the first name.
	 *
	 * @param firstName the first name
	 */
	public void setFirstName(final String firstName) {
		this.firstName.set(firstName);
	}

	/**
	 * Gets the first name.
	 *
	 * @return the first name
	 */
	public String getFirstName() {
		return firstName.get();
	}

	/**
	 * Sets the INSS.
	 *
	 * @param inss the INSS
	 */
	public void setInss(final String inss) {
		this.inss.set(inss);
	}

	/**
	 * Gets the INSS.
	 *
	 * @return the INSS
	 */
	@INSSWellFormedAttribute(message = "validation.error.inss.valid", groups = { ViewGroup.class })
	public String getInss() {
		// The well-formed INSS constraint on this getter belongs to ViewGroup, so it is checked
		// only when validation runs for that group, and it reads the value returned here.
		return inss.get();
	}

	/**
	 * Sets the birth date.
	 *
	 * @param birthDate the birth date
	 */
	public void setBirthDate(final LocalDate birthDate) {
		this.birthDate.set(birthDate);
	}

	/**
	 * Gets the birth date.
	 *
	 * @return the birth date
	 */
	public LocalDate getBirthDate() {
		return birthDate.get();
	}

	/**
	 * Sets the call name.
	 *
	 * @param callName the call name
	 */
	public void setCallName(final String callName) {
		this.callName.set(callName);
	}

	/**
	 * Gets the call name.
	 *
	 * @return the call name
	 */
	public String getCallName() {
		return callName.get();
	}

	/**
	 * Sets the male.
	 *
	 * @param male the male
	 */
	public void setMale(final boolean male) {
		this.male.set(male);
	}

	/**
	 * Gets the male.
	 *
	 * @return the male
	 */
	public boolean getMale() {
		return male.get();
	}

	/**
	 * Sets the female.
	 *
	 * @param female the female
	 */
	public void setFemale(final boolean female) {
		this.female.set(female);
	}

	/**
	 * Gets the female.
	 *
	 * @return the female
	 */
	public boolean getFemale() {
		return female.get();
	}

	/**
	 * Sets the unknown.
	 *
	 * @param unknown the unknown
	 */
	public void setUnknown(final boolean unknown) {
		this.unknown.set(unknown);
	}

	/**
	 * Gets the unknown.
	 *
	 * @return the unknown
	 */
	public boolean getUnknown() {
		return unknown.get();
	}

	/**
	 * Sets the died.
	 *
	 * @param died the died
	 */
	public void setDied(final Boolean died) {
		// Null is accepted and kept, unlike the primitive gender setters.
		this.died.set(died);
	}

	/**
	 * Gets the died.
	 *
	 * @return the died
	 */
	public Boolean getDied() {
		return died.get();
	}

	/**
	 * Sets the archived.
	 *
	 * @param archived the archived
	 */
	public void setArchived(final Boolean archived) {
		this.archived.set(archived);
	}

	/**
	 * Gets the archived.
	 *
	 * @return the archived
	 */
	public Boolean getArchived() {
		return archived.get();
	}

	/**
	 * Gets the strict match.
	 *
	 * @return the strict match
	 */
	public boolean getStrictMatch() {
		return strictMatch.get();
	}

	/**
	 * Sets the strict match.
	 *
	 * @param strictMatch the new strict match
	 */
	public void setStrictMatch(final boolean strictMatch) {
		this.strictMatch.set(strictMatch);
	}

	/**
	 * Should fetch all records.
	 *
	 * @return <code>true</code>, if all records should be fetched
	 */
	public boolean isFetchAll() {
		// Read by toRequest() and copied into the request unchanged.
		return fetchAll;
	}

	/**
	 * Sets the fetch all records flag.
	 *
	 * @param fetchAll the fetch all records flag
	 */
	public void setFetchAll(final boolean fetchAll) {
		this.fetchAll = fetchAll;
	}

	/**
	 * Convert to request.
	 *
	 * @return the request
	 */
	public SearchPatientRequest toRequest() {
		final SearchPatientRequest request = new SearchPatientRequest();

		// Died and archived are passed on as Boolean objects, so a null criterion stays null in
		// the request instead of becoming false.
		request.setArchived(getArchived());
		request.setDeceased(getDied());
		// Conjunction mode is always switched on. Whatever the form holds, the request never has
		// it off.
		request.setConjunctionMode(true);
		request.setFirstName(getFirstName());
		// The form's family name goes into the request's last-name field.
		request.setLastName(getFamilyName());
		request.setInss(getInss());
		request.setFetchAll(isFetchAll());

		// Gender:
		final Set<Gender> genderset = new HashSet<>();
		// Each ticked gender box adds one enum value. For example, male and unknown ticked with
		// female unticked gives {MALE, UNKNOWN}. With no box ticked, an empty set is still sent,
		// never null.
		if (getMale()) {
			genderset.add(Gender.MALE);
		}
		if (getFemale()) {
			genderset.add(Gender.FEMALE);
		}
		if (getUnknown()) {
			genderset.add(Gender.UNKNOWN);
		}
		request.setGender(genderset);

		// Birth date:
		final LocalDate birthDate = getBirthDate();
		// A single date becomes a one-day range with equal bounds. For example, 12 May 1980 gives
		// Range(1980-05-12, 1980-05-12). With no date chosen, the request's birth date is left
		// untouched.
		if (birthDate != null) {
			request.setBirthDate(new Range<LocalDate>(birthDate, birthDate));
		}

		// Strict match is a primitive flag, so it is always sent as true or false.
		request.setStrictMatch( getStrictMatch() );

		return request;
	}

}
