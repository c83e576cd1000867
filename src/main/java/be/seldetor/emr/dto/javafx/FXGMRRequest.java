/*
 * Carries the input of a GMR request as a JavaFX bean that JAXB and Jackson can also serialize:
 * keystorePassword, stsToken, nihii, nomenclature and inputReference strings, a Date, an optional
 * FXContactPerson, a list of FXAsyncMessageTypes, a nullable Integer responders and seven boolean
 * vi flags. Each value sits in a JavaFX property so form controls can bind to it, and the
 * annotated getters expose the same values to the XML and JSON mappers. The message type list is
 * held both as a plain List and as a SimpleListProperty over it, and setAsyncMessageTypes keeps
 * the two in step. clone deep-copies the contact person and every list entry, whereas map
 * transfers the scalar values and the flags.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.dto.IGMRRequest;
import be.seldetor.emr.dto.util.Visitor;

import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.collections.FXCollections;

@XmlRootElement(name = "GMRRequest")
@XmlType(name = "GMRRequest")
@JsonTypeName("GMRRequest")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "@type")
public class FXGMRRequest implements IGMRRequest {

	/**
	 * Creates the string representation (only the direct attributes for non-primitive types) of the specified entity.
	 */
	public static String toFullString(final FXGMRRequest entity) {
		// A null request prints as the text "null" rather than throwing, which lets the collection
		// overload map elements without its own null check.
		return (entity != null ? entity.toFullString() : "null");
	}
	/**
	 * Creates the string representation (only the direct attributes for non-primitive types) of the specified entity
	 * collection.
	 */
	public static String toFullString(final Collection<? extends FXGMRRequest> entities) {
		if (entities != null) {
			// Mapping is lazy, so only the first CUT_OFF requests are ever formatted; CUT_OFF is a
			// long to match Stream.limit.
			final List<String> fullStrings = entities.stream().map(e -> toFullString(e)).limit(FXGMRRequest.CUT_OFF).collect(Collectors.toList());
			// The full size decides the marker: 32 requests give 31 strings followed by "...", 31
			// requests give 31 strings and no marker, an empty collection gives "[]".
			if (entities.size() > FXGMRRequest.CUT_OFF) {
				fullStrings.add("...");
			}
			return "[" + String.join(", ", fullStrings) + "]";
		}

		// A null collection prints as "null", matching the single-entity overload.
		return "null";
	}
	/**
	 * The maximum number of elements printed by method {@link #toFullString(Collection)}.
	 */
	private static final long CUT_OFF = 31;

	/**
	 * The string properties start as "" rather than null, so getKeystorePassword, getStsToken and
	 * getNihii return empty strings on a new request until a setter stores another value.
	 */
	private final SimpleStringProperty keystorePassword = new SimpleStringProperty(this, "keystorePassword", "");
	private final SimpleStringProperty stsToken = new SimpleStringProperty(this, "stsToken", "");
	private final SimpleStringProperty nihii = new SimpleStringProperty(this, "nihii", "");
	/**
	 * No initial value is given, so the date is null until set; the property holds the Date
	 * reference it receives, not a copy.
	 */
	private final SimpleObjectProperty<Date> date = new SimpleObjectProperty<Date>(this, "date");
	private final SimpleStringProperty nomenclature = new SimpleStringProperty(this, "nomenclature", "");
	/**
	 * Optional nested entity, null on a new request; clone copies it only when present.
	 */
	private final SimpleObjectProperty<FXContactPerson> contactPerson = new SimpleObjectProperty<FXContactPerson>(this, "contactPerson");
	/**
	 * Backing list for asyncMessageTypes; getAsyncMessageTypes returns this exact object, so it
	 * must stay the list that the property below wraps.
	 */
	private List<FXAsyncMessageTypes> asyncMessageTypesValue = new ArrayList<FXAsyncMessageTypes>();
	/**
	 * observableList wraps asyncMessageTypesValue without copying, so additions through
	 * asyncMessageTypesProperty reach the list the getter returns, while direct edits on that list
	 * change the same data without notifying list listeners.
	 */
	private final SimpleListProperty<FXAsyncMessageTypes> asyncMessageTypes = new SimpleListProperty<FXAsyncMessageTypes>(this, "asyncMessageTypes", FXCollections.observableList(asyncMessageTypesValue));
	/**
	 * Boxed Integer in an object property, so unlike the boolean flags it can be null and is null
	 * on a new request.
	 */
	private final SimpleObjectProperty<Integer> responders = new SimpleObjectProperty<Integer>(this, "responders");
	private final SimpleStringProperty inputReference = new SimpleStringProperty(this, "inputReference", "");
	/**
	 * The seven vi flags are independent boolean properties that all start false; no code here
	 * makes one depend on another.
	 */
	private final SimpleBooleanProperty vi100 = new SimpleBooleanProperty(this, "vi100");
	private final SimpleBooleanProperty vi200 = new SimpleBooleanProperty(this, "vi200");
	private final SimpleBooleanProperty vi300 = new SimpleBooleanProperty(this, "vi300");
	private final SimpleBooleanProperty vi400 = new SimpleBooleanProperty(this, "vi400");
	private final SimpleBooleanProperty vi500 = new SimpleBooleanProperty(this, "vi500");
	private final SimpleBooleanProperty vi600 = new SimpleBooleanProperty(this, "vi600");
	private final SimpleBooleanProperty vi900 = new SimpleBooleanProperty(this, "vi900");

	/**
	 * The keystorePassword attribute value.
	 * 
	 * @return the attribute value
	 */
	@Override
	@XmlElement
	public String getKeystorePassword() {
		// Returns the stored value as is: "" on a new instance, null only after
		// setKeystorePassword(null).
		return this.keystorePassword.getValue();
	}
	/**
	 * The keystorePassword attribute value setter.
	 * 
	 * @param keystorePassword the attribute value to set
	 */
	public void setKeystorePassword(final String keystorePassword) {
		// A JavaFX property bound one way with bind() rejects set calls with a RuntimeException,
		// so this setter fails while keystorePasswordProperty is bound that way; bidirectional
		// bindings accept it.
		this.keystorePassword.setValue(keystorePassword);
	}
	/**
	 * The keystorePassword attribute accessor, which allows to build JavaFX bidirectional bindings.<br>
	 * To define a bidirectional binding, use the bindBidirectional method on the attribute accessor, using the following code:<br>
	 * {@code bean.keystorePasswordProperty().bindBidirectional(otherProperty);} The parameter of the bindBidirectional method can be a property accessor of the same type, or a UI component
	 * compatible with the attribute.
	 */
	public SimpleStringProperty keystorePasswordProperty() {
		// Returns the live property, so binding it keeps a form field and getKeystorePassword in
		// step.
		return this.keystorePassword;
	}
	/**
	 * The stsToken attribute value.
	 * 
	 * @return the attribute value
	 */
	@Override
	@XmlElement
	public String getStsToken() {
		return this.stsToken.getValue();
	}
	/**
	 * The stsToken attribute value setter.
	 * 
	 * @param stsToken the attribute value to set
	 */
	public void setStsToken(final String stsToken) {
		// Stores the token text as given; null is accepted and later read back as null.
		this.stsToken.setValue(stsToken);
	}
	/**
	 * The stsToken attribute accessor, which allows to build JavaFX bidirectional bindings.<br>
	 * To define a bidirectional binding, use the bindBidirectional method on the attribute accessor, using the following code:<br>
	 * {@code bean.stsTokenProperty().bindBidirectional(otherProperty);} The parameter of the bindBidirectional method can be a property accessor of the same type, or a UI component compatible
	 * with the attribute.
	 */
	public SimpleStringProperty stsTokenProperty() {
		return this.stsToken;
	}
	/**
	 * The nihii attribute value.
	 * 
	 * @return the attribute value
	 */
	@Override
	@XmlElement
	public String getNihii() {
		return this.nihii.getValue();
	}
	/**
	 * The nihii attribute value setter.
	 * 
	 * @param nihii the attribute value to set
	 */
	public void setNihii(final String nihii) {
		// Stores the value as given; no format or length check is applied.
		this.nihii.setValue(nihii);
	}
	/**
	 * The nihii attribute accessor, which allows to build JavaFX bidirectional bindings.<br>
	 * To define a bidirectional binding, use the bindBidirectional method on the attribute accessor, using the following code:<br>
	 * {@code bean.nihiiProperty().bindBidirectional(otherProperty);} The parameter of the bindBidirectional method can be a property accessor of the same type, or a UI component compatible with
	 * the attribute.
	 */
	public SimpleStringProperty nihiiProperty() {
		return this.nihii;
	}
	/**
	 * The date attribute value.
	 * 
	 * @return the attribute value
	 */
	@Override
	@XmlElement
	public Date getDate() {
		// Returns the stored Date reference itself; mutating that Date changes this request's date
		// without firing property listeners.
		return this.date.getValue();
	}
	/**
	 * The date attribute value setter.
	 * 
	 * @param date the attribute value to set
	 */
	public void setDate(final Date date) {
		// Stores the reference it receives, so later changes to the caller's Date object show up
		// in this request.
		this.date.setValue(date);
	}
	/**
	 * The date attribute accessor, which allows to build JavaFX bidirectional bindings.<br>
	 * To define a bidirectional binding, use the bindBidirectional method on the attribute accessor, using the following code:<br>
	 * {@code bean.dateProperty().bindBidirectional(otherProperty);} The parameter of the bindBidirectional method can be a property accessor of the same type, or a UI component compatible with
	 * the attribute.
	 */
	public SimpleObjectProperty<Date> dateProperty() {
		return this.date;
	}
	/**
	 * The nomenclature attribute value.
	 * 
	 * @return the attribute value
	 */
	@Override
	@XmlElement
	public String getNomenclature() {
		return this.nomenclature.getValue();
	}
	/**
	 * The nomenclature attribute value setter.
	 * 
	 * @param nomenclature the attribute value to set
	 */
	public void setNomenclature(final String nomenclature) {
		// Stores the nomenclature text as given, null included.
		this.nomenclature.setValue(nomenclature);
	}
	/**
	 * The nomenclature attribute accessor, which allows to build JavaFX bidirectional bindings.<br>
	 * To define a bidirectional binding, use the bindBidirectional method on the attribute accessor, using the following code:<br>
	 * {@code bean.nomenclatureProperty().bindBidirectional(otherProperty);} The parameter of the bindBidirectional method can be a property accessor of the same type, or a UI component compatible
	 * with the attribute.
	 */
	public SimpleStringProperty nomenclatureProperty() {
		return this.nomenclature;
	}
	/**
	 * The responders attribute value.
	 * 
	 * @return the attribute value
	 */
	@Override
	@XmlElement
	public Integer getResponders() {
		// May return null, both on a new request and after setResponders(null); unboxing the
		// result into an int then throws NullPointerException.
		return this.responders.getValue();
	}
	/**
	 * The responders attribute value setter.
	 * 
	 * @param responders the attribute value to set
	 */
	public void setResponders(final Integer responders) {
		// Accepts null to clear the count; the property fires its change listeners only when the
		// stored value changes.
		this.responders.setValue(responders);
	}
	/**
	 * The responders attribute accessor, which allows to build JavaFX bidirectional bindings.<br>
	 * To define a bidirectional binding, use the bindBidirectional method on the attribute accessor, using the following code:<br>
	 * {@code bean.respondersProperty().bindBidirectional(otherProperty);} The parameter of the bindBidirectional method can be a property accessor of the same type, or a UI component
	 * compatible with the attribute.
	 */
	public SimpleObjectProperty<Integer> respondersProperty() {
		return this.responders;
	}
	/**
	 * The inputReference attribute value.
	 * 
	 * @return the attribute value
	 */
	@Override
	@XmlElement
	public String getInputReference() {
		return this.inputReference.getValue();
	}
	/**
	 * The inputReference attribute value setter.
	 * 
	 * @param inputReference the attribute value to set
	 */
	public void setInputReference(final String inputReference) {
		// Stores the reference text as given; it is printed only by toFullString, not by toString.
		this.inputReference.setValue(inputReference);
	}
	/**
	 * The inputReference attribute accessor, which allows to build JavaFX bidirectional bindings.<br>
	 * To define a bidirectional binding, use the bindBidirectional method on the attribute accessor, using the following code:<br>
	 * {@code bean.inputReferenceProperty().bindBidirectional(otherProperty);} The parameter of the bindBidirectional method can be a property accessor of the same type, or a UI component
	 * compatible with the attribute.
	 */
	public SimpleStringProperty inputReferenceProperty() {
		return this.inputReference;
	}
	/**
	 * The vi100 attribute value.
	 * 
	 * @return the attribute value
	 */
	@Override
	@XmlElement
	public boolean getVi100() {
		// Primitive read through get(), so the result is never null and is false until set.
		return this.vi100.get();
	}
	/**
	 * The vi100 attribute value setter.
	 * 
	 * @param vi100 the attribute value to set
	 */
	public void setVi100(final boolean vi100) {
		// Setting the same value again leaves the property unchanged and fires no change event.
		this.vi100.set(vi100);
	}
	/**
	 * The vi100 attribute accessor, which allows to build JavaFX bidirectional bindings.<br>
	 * To define a bidirectional binding, use the bindBidirectional method on the attribute accessor, using the following code:<br>
	 * {@code bean.vi100Property().bindBidirectional(otherProperty);} The parameter of the bindBidirectional method can be a property accessor of the same type, or a UI component compatible with
	 * the attribute.
	 */
	public SimpleBooleanProperty vi100Property() {
		// Returns the live property; a bidirectional binding to a check box keeps it and getVi100
		// in step.
		return this.vi100;
	}
	/**
	 * The vi200 attribute value.
	 * 
	 * @return the attribute value
	 */
	@Override
	@XmlElement
	public boolean getVi200() {
		return this.vi200.get();
	}
	/**
	 * The vi200 attribute value setter.
	 * 
	 * @param vi200 the attribute value to set
	 */
	public void setVi200(final boolean vi200) {
		// Each vi setter changes only its own flag; the others keep their values.
		this.vi200.set(vi200);
	}
	/**
	 * The vi200 attribute accessor, which allows to build JavaFX bidirectional bindings.<br>
	 * To define a bidirectional binding, use the bindBidirectional method on the attribute accessor, using the following code:<br>
	 * {@code bean.vi200Property().bindBidirectional(otherProperty);} The parameter of the bindBidirectional method can be a property accessor of the same type, or a UI component compatible with
	 * the attribute.
	 */
	public SimpleBooleanProperty vi200Property() {
		return this.vi200;
	}
	/**
	 * The vi300 attribute value.
	 * 
	 * @return the attribute value
	 */
	@Override
	@XmlElement
	public boolean getVi300() {
		return this.vi300.get();
	}
	/**
	 * The vi300 attribute value setter.
	 * 
	 * @param vi300 the attribute value to set
	 */
	public void setVi300(final boolean vi300) {
		this.vi300.set(vi300);
	}
	/**
	 * The vi300 attribute accessor, which allows to build JavaFX bidirectional bindings.<br>
	 * To define a bidirectional binding, use the bindBidirectional method on the attribute accessor, using the following code:<br>
	 * {@code bean.vi300Property().bindBidirectional(otherProperty);} The parameter of the bindBidirectional method can be a property accessor of the same type, or a UI component compatible with
	 * the attribute.
	 */
	public SimpleBooleanProperty vi300Property() {
		return this.vi300;
	}
	/**
	 * The vi400 attribute value.
	 * 
	 * @return the attribute value
	 */
	@Override
	@XmlElement
	public boolean getVi400() {
		return this.vi400.get();
	}
	/**
	 * The vi400 attribute value setter.
	 * 
	 * @param vi400 the attribute value to set
	 */
	public void setVi400(final boolean vi400) {
		this.vi400.set(vi400);
	}
	/**
	 * The vi400 attribute accessor, which allows to build JavaFX bidirectional bindings.<br>
	 * To define a bidirectional binding, use the bindBidirectional method on the attribute accessor, using the following code:<br>
	 * {@code bean.vi400Property().bindBidirectional(otherProperty);} The parameter of the bindBidirectional method can be a property accessor of the same type, or a UI component compatible with
	 * the attribute.
	 */
	public SimpleBooleanProperty vi400Property() {
		return this.vi400;
	}
	/**
	 * The vi500 attribute value.
	 * 
	 * @return the attribute value
	 */
	@Override
	@XmlElement
	public boolean getVi500() {
		return this.vi500.get();
	}
	/**
	 * The vi500 attribute value setter.
	 * 
	 * @param vi500 the attribute value to set
	 */
	public void setVi500(final boolean vi500) {
		this.vi500.set(vi500);
	}
	/**
	 * The vi500 attribute accessor, which allows to build JavaFX bidirectional bindings.<br>
	 * To define a bidirectional binding, use the bindBidirectional method on the attribute accessor, using the following code:<br>
	 * {@code bean.vi500Property().bindBidirectional(otherProperty);} The parameter of the bindBidirectional method can be a property accessor of the same type, or a UI component compatible with
	 * the attribute.
	 */
	public SimpleBooleanProperty vi500Property() {
		return this.vi500;
	}
	/**
	 * The vi600 attribute value.
	 * 
	 * @return the attribute value
	 */
	@Override
	@XmlElement
	public boolean getVi600() {
		return this.vi600.get();
	}
	/**
	 * The vi600 attribute value setter.
	 * 
	 * @param vi600 the attribute value to set
	 */
	public void setVi600(final boolean vi600) {
		this.vi600.set(vi600);
	}
	/**
	 * The vi600 attribute accessor, which allows to build JavaFX bidirectional bindings.<br>
	 * To define a bidirectional binding, use the bindBidirectional method on the attribute accessor, using the following code:<br>
	 * {@code bean.vi600Property().bindBidirectional(otherProperty);} The parameter of the bindBidirectional method can be a property accessor of the same type, or a UI component compatible with
	 * the attribute.
	 */
	public SimpleBooleanProperty vi600Property() {
		return this.vi600;
	}
	/**
	 * The vi900 attribute value.
	 * 
	 * @return the attribute value
	 */
	@Override
	@XmlElement
	public boolean getVi900() {
		// Read like the other flags: primitive, never null, false until set.
		return this.vi900.get();
	}
	/**
	 * The vi900 attribute value setter.
	 * 
	 * @param vi900 the attribute value to set
	 */
	public void setVi900(final boolean vi900) {
		this.vi900.set(vi900);
	}
	/**
	 * The vi900 attribute accessor, which allows to build JavaFX bidirectional bindings.<br>
	 * To define a bidirectional binding, use the bindBidirectional method on the attribute accessor, using the following code:<br>
	 * {@code bean.vi900Property().bindBidirectional(otherProperty);} The parameter of the bindBidirectional method can be a property accessor of the same type, or a UI component compatible with
	 * the attribute.
	 */
	public SimpleBooleanProperty vi900Property() {
		return this.vi900;
	}
	/**
	 * The contactPerson attribute value.
	 * 
	 * @return the attribute value
	 */
	@Override
	@XmlElement(name = "contactPerson")
	public FXContactPerson getContactPerson() {
		// Null until setContactPerson is called; JAXB writes the nested entity under the element
		// name contactPerson.
		return this.contactPerson.getValue();
	}
	/**
	 * The contactPerson attribute value setter.
	 * 
	 * @param contactPerson the attribute value to set
	 */
	public void setContactPerson(final FXContactPerson contactPerson) {
		// Stores the reference, not a copy, so later edits to the passed FXContactPerson show
		// through this request; clone is the path that detaches it.
		this.contactPerson.setValue(contactPerson);
	}
	/**
	 * The contactPerson attribute accessor, which allows to build JavaFX bidirectional bindings.<br>
	 * To define a bidirectional binding, use the bindBidirectional method on the attribute accessor, using the following code:<br>
	 * {@code bean.contactPersonProperty().bindBidirectional(otherProperty);} The parameter of the bindBidirectional method can be a property accessor of the same type, or a UI component
	 * compatible with the attribute.
	 */
	public SimpleObjectProperty<FXContactPerson> contactPersonProperty() {
		return this.contactPerson;
	}
	/**
	 * The asyncMessageTypes attribute value.
	 * 
	 * @return the attribute value
	 */
	@Override
	@XmlElement(name = "asyncMessageTypes")
	public List<FXAsyncMessageTypes> getAsyncMessageTypes() {
		// Returns the backing list itself, so callers and JAXB unmarshalling that add entries
		// change this request directly.
		return this.asyncMessageTypesValue;
	}
	/**
	 * The asyncMessageTypes attribute value setter.
	 * 
	 * @param asyncMessageTypes the attribute value to set
	 */
	public void setAsyncMessageTypes(final List<FXAsyncMessageTypes> asyncMessageTypes) {
		// Both fields are replaced together so the getter and the property refer to the same list;
		// the new observable wrapper makes property listeners see the whole list change.
		this.asyncMessageTypesValue = asyncMessageTypes;
		this.asyncMessageTypes.setValue(FXCollections.observableList(asyncMessageTypes));
	}
	/**
	 * The asyncMessageTypes attribute accessor, which allows to build JavaFX bidirectional bindings.<br>
	 * To define a bidirectional binding, use the bindBidirectional method on the attribute accessor, using the following code:<br>
	 * {@code bean.asyncMessageTypesProperty().bindBidirectional(otherProperty);} The parameter of the bindBidirectional method can be a property accessor of the same type, or a UI component
	 * compatible with the attribute.
	 */
	public SimpleListProperty<FXAsyncMessageTypes> asyncMessageTypesProperty() {
		return this.asyncMessageTypes;
	}

	/**
	 * Copies the attributes of the specified object.
	 * 
	 * @param from the object to copy attributes from
	 */
	public void map(final Object from) {
		// Mapping a request onto itself is refused with IllegalArgumentException.
		if (from == this) {
			throw new IllegalArgumentException("Cannot map from same object");
		}
		// The cast throws ClassCastException for another type, and a null argument fails with
		// NullPointerException on the first getter call.
		setKeystorePassword(((FXGMRRequest)from).getKeystorePassword());
		setStsToken(((FXGMRRequest)from).getStsToken());
		setNihii(((FXGMRRequest)from).getNihii());
		// The Date is passed by reference, so after map both requests point at the same Date
		// object.
		setDate(((FXGMRRequest)from).getDate());
		setNomenclature(((FXGMRRequest)from).getNomenclature());
		// A null responders value is carried over as null.
		setResponders(((FXGMRRequest)from).getResponders());
		setInputReference(((FXGMRRequest)from).getInputReference());
		setVi100(((FXGMRRequest)from).getVi100());
		setVi200(((FXGMRRequest)from).getVi200());
		setVi300(((FXGMRRequest)from).getVi300());
		setVi400(((FXGMRRequest)from).getVi400());
		setVi500(((FXGMRRequest)from).getVi500());
		setVi600(((FXGMRRequest)from).getVi600());
		setVi900(((FXGMRRequest)from).getVi900());
	}

	/**
	 * Creates a copy of this instance.
	 */
	@Override
	public FXGMRRequest clone() {
		// Starts from a default instance and lets cloneNested fill it, so subclasses extend the
		// copy by overriding cloneNested.
		final FXGMRRequest clone = new FXGMRRequest();
		cloneNested(clone);
		return clone;
	}

	/**
	 * Copies the attributes of this instance to the specified clone.
	 * 
	 * @param clone the object to apply clone to attributes to
	 */
	protected void cloneNested(final Object clone) {
		final FXGMRRequest typedClone = (FXGMRRequest)clone;
		typedClone.setKeystorePassword(getKeystorePassword());
		typedClone.setStsToken(getStsToken());
		typedClone.setNihii(getNihii());
		// Only the Date reference is copied, so the clone and this request share one Date object.
		typedClone.setDate(getDate());
		typedClone.setNomenclature(getNomenclature());
		typedClone.setResponders(getResponders());
		typedClone.setInputReference(getInputReference());
		typedClone.setVi100(getVi100());
		typedClone.setVi200(getVi200());
		typedClone.setVi300(getVi300());
		typedClone.setVi400(getVi400());
		typedClone.setVi500(getVi500());
		typedClone.setVi600(getVi600());
		typedClone.setVi900(getVi900());
		// When no contact person is set the clone keeps its default null; when one is set, the
		// clone receives its own deep copy.
		final FXContactPerson contactPersonClone;
		if (getContactPerson() != null) {
			contactPersonClone = getContactPerson().clone();
			typedClone.setContactPerson(contactPersonClone);
		}
		// Each message type is cloned into a new, pre-sized list, so the clone shares no
		// FXAsyncMessageTypes objects with this request.
		final List<FXAsyncMessageTypes> asyncMessageTypesClone = new ArrayList<FXAsyncMessageTypes>(getAsyncMessageTypes().size());
		for (final FXAsyncMessageTypes value: getAsyncMessageTypes()) {
			final FXAsyncMessageTypes valueClone = value.clone();
			asyncMessageTypesClone.add(valueClone);
		}
		// Going through the setter points the clone's plain list and its list property at the new
		// list together.
		typedClone.setAsyncMessageTypes(asyncMessageTypesClone);
	}

	/**
	 * Call {@code visitor} double dispatch method on this instance: {@code visitor.visitGMRRequest(this)}.
	 */
	@Override
	public <T> T accept(final Visitor<T> visitor) {
		// Double dispatch: the visitor's GMRRequest overload decides the result, and this method
		// adds no traversal.
		return visitor.visitGMRRequest(this);
	}

	/**
	 * Call {@code visitor} double dispatch method on this instance while traversing its attributes of type entity (deep visit): {@code visitor.visitGMRRequest(this)}.
	 */
	@Override
	public <T> T acceptNested(final Visitor<T> visitor) {
		// A null result from the visitor stops the descent; otherwise acceptNestedInternal runs,
		// which has no body here, so the deep visit ends after this instance.
		final T result = visitor.visitGMRRequest(this);
		if (result != null) {
			// Visit the attributes that can be entities.
			acceptNestedInternal(visitor);
		}
		return result;
	}

	/**
	 * Call {@code visitor} double dispatch method on the entity collection attributes.
	 */
	protected <T> void acceptNestedInternal(final Visitor<T> visitor) {
	}

	/**
	 * Fill {@code linkIDs} map argument details of this instance for all link attributes, recursively.
	 */
	public void buildLinkIDs() {
	}

	/**
	 * Fill {@code linkIDs} map argument details of this instance for all link attributes, recursively.
	 */
	public void buildLinkIDs(final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
		// A null path marks this request as the root; the protected overload has no body, so the
		// map comes back unchanged.
		buildLinkIDs(null, linkReplacementTuples);
	}

	/**
	 * Fill {@code linkIDs} map argument details of this instance for nested entities link attributes.
	 */
	protected void buildLinkIDs(final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
	}

	/**
	 * Returns the list of link attributes details of this instance and nested entities.
	 */
	public List<LinkReplacementTuple> buildLinkReplacementTuples() {
		// Starts from a fresh empty list that the protected overload returns unchanged, so callers
		// receive an empty mutable list.
		return buildLinkReplacementTuples(null, new ArrayList<LinkReplacementTuple>());
	}

	/**
	 * Returns the list of link attributes details of this instance for nested entities.
	 */
	protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path, final List<LinkReplacementTuple> linkReplacementTuples) {
		return linkReplacementTuples;
	}

	/**
	 * Returns {@code true} if any attribute of this instance is different from the same attribute of the specified {@code object} instance.
	 */
	public boolean hasChanged(final Object object) {
		// Classes are compared exactly, so a subclass instance is refused too, and a null argument
		// throws NullPointerException at getClass.
		if (this.getClass().equals(object.getClass()) == false) {
			throw new IllegalArgumentException("Cannot compare attributes between different types: " + this + ", " + object);
		}
		boolean changed = false;
		return changed;
	}

	/**
	 * Create the string representation of this instance for direct attributes only.
	 */
	@Override
	public String toString() {
		// The short form prints the date, contact person, message type list, responders and the
		// seven flags; nested entities use their own toString, and the string attributes are left
		// out.
		return this.getClass().getSimpleName() + " [date=" + getDate() + ", contactPerson=" + getContactPerson() + ", asyncMessageTypes=" + getAsyncMessageTypes() + ", responders=" + getResponders() + ", vi100=" + getVi100() + ", vi200=" + getVi200() + ", vi300=" + getVi300() + ", vi400=" + getVi400() + ", vi500=" + getVi500() + ", vi600=" + getVi600() + ", vi900=" + getVi900() + "]";
	}

	/**
	 * Create the string representation of this instance with all attributes for non-primitive types.
	 */
	public String toFullString() {
		// The full form prints every attribute, formatting the contact person and the message type
		// list through their own toFullString helpers so nulls appear as "null".
		return this.getClass().getSimpleName() + " [keystorePassword=" + getKeystorePassword() + ", stsToken=" + getStsToken() + ", nihii=" + getNihii() + ", date=" + getDate() + ", nomenclature=" + getNomenclature() + ", contactPerson=" + FXContactPerson.toFullString(getContactPerson()) + ", asyncMessageTypes=" + FXAsyncMessageTypes.toFullString(getAsyncMessageTypes()) + ", responders=" + getResponders() + ", inputReference=" + getInputReference() + ", vi100=" + getVi100() + ", vi200=" + getVi200() + ", vi300=" + getVi300() + ", vi400=" + getVi400() + ", vi500=" + getVi500() + ", vi600=" + getVi600() + ", vi900=" + getVi900() + "]";
	}

}
