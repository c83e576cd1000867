/*
 * Holds the reply to a GMR registration as a JavaFX bean that JAXB and Jackson can also serialize:
 * a success flag, the strings vi, bic and iban, and a list of FXEHealthError. Each scalar lives in
 * a JavaFX property, so UI controls can bind to it, and the annotated plain getters feed the XML
 * and JSON mappers. The error list is held twice, as a plain List field and as a
 * SimpleListProperty that wraps it, and setErrors replaces both together. clone deep-copies the
 * errors, while map copies the four scalar values; visitors and link helpers follow the shared DTO
 * pattern.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.dto.IGMRRegistrationResponse;
import be.seldetor.emr.dto.util.Visitor;

import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.collections.FXCollections;

@XmlRootElement(name = "GMRRegistrationResponse")
@XmlType(name = "GMRRegistrationResponse")
@JsonTypeName("GMRRegistrationResponse")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "@type")
public class FXGMRRegistrationResponse implements IGMRRegistrationResponse {

	/**
	 * Creates the string representation (only the direct attributes for non-primitive types) of the specified entity.
	 */
	public static String toFullString(final FXGMRRegistrationResponse entity) {
		// A null entity becomes the text "null" instead of raising NullPointerException, so the
		// collection overload can pass every element through here, nulls included.
		return (entity != null ? entity.toFullString() : "null");
	}
	/**
	 * Creates the string representation (only the direct attributes for non-primitive types) of the specified entity
	 * collection.
	 */
	public static String toFullString(final Collection<? extends FXGMRRegistrationResponse> entities) {
		if (entities != null) {
			// The stream is lazy, so limit stops mapping after CUT_OFF elements and later entities
			// are never formatted; CUT_OFF is a long because Stream.limit takes one.
			final List<String> fullStrings = entities.stream().map(e -> toFullString(e)).limit(FXGMRRegistrationResponse.CUT_OFF).collect(Collectors.toList());
			// The marker depends on the full size: 40 entities give 31 strings plus "...", exactly
			// 31 give no marker, and an empty collection yields "[]".
			if (entities.size() > FXGMRRegistrationResponse.CUT_OFF) {
				fullStrings.add("...");
			}
			return "[" + String.join(", ", fullStrings) + "]";
		}

		return "null";
	}
	/**
	 * The maximum number of elements printed by method {@link #toFullString(Collection)}.
	 */
	private static final long CUT_OFF = 31;

	/**
	 * The bean and the name are passed so listeners can tell which attribute changed; the flag
	 * starts false.
	 */
	private final SimpleBooleanProperty succes = new SimpleBooleanProperty(this, "succes");
	/**
	 * The string properties start as "" rather than null, so a fresh instance returns empty
	 * strings from getVi, getBic and getIban until a setter stores another value, null included.
	 */
	private final SimpleStringProperty vi = new SimpleStringProperty(this, "vi", "");
	private final SimpleStringProperty bic = new SimpleStringProperty(this, "bic", "");
	private final SimpleStringProperty iban = new SimpleStringProperty(this, "iban", "");
	/**
	 * Backing list for errors; getErrors hands out this exact object, so it must stay the list the
	 * property below wraps.
	 */
	private List<FXEHealthError> errorsValue = new ArrayList<FXEHealthError>();
	/**
	 * observableList wraps errorsValue without copying, so edits through errorsProperty land in
	 * the list getErrors returns, while edits made directly on errorsValue change the same data
	 * but fire no list listeners.
	 */
	private final SimpleListProperty<FXEHealthError> errors = new SimpleListProperty<FXEHealthError>(this, "errors", FXCollections.observableList(errorsValue));

	/**
	 * The succes attribute value.
	 * 
	 * @return the attribute value
	 */
	@Override
	@XmlElement
	public boolean getSucces() {
		return this.succes.get();
	}
	/**
	 * The succes attribute value setter.
	 * 
	 * @param succes the attribute value to set
	 */
	public void setSucces(final boolean succes) {
		this.succes.set(succes);
	}
	/**
	 * The succes attribute accessor, which allows to build JavaFX bidirectional bindings.<br>
	 * To define a bidirectional binding, use the bindBidirectional method on the attribute accessor, using the following code:<br>
	 * {@code bean.succesProperty().bindBidirectional(otherProperty);} The parameter of the bindBidirectional method can be a property accessor of the same type, or a UI component compatible
	 * with the attribute.
	 */
	public SimpleBooleanProperty succesProperty() {
		// Returns the live property, not a snapshot, so a bidirectional binding keeps the UI and
		// getSucces in step.
		return this.succes;
	}
	/**
	 * The vi attribute value.
	 * 
	 * @return the attribute value
	 */
	@Override
	@XmlElement
	public String getVi() {
		return this.vi.getValue();
	}
	/**
	 * The vi attribute value setter.
	 * 
	 * @param vi the attribute value to set
	 */
	public void setVi(final String vi) {
		this.vi.setValue(vi);
	}
	/**
	 * The vi attribute accessor, which allows to build JavaFX bidirectional bindings.<br>
	 * To define a bidirectional binding, use the bindBidirectional method on the attribute accessor, using the following code:<br>
	 * {@code bean.viProperty().bindBidirectional(otherProperty);} The parameter of the bindBidirectional method can be a property accessor of the same type, or a UI component compatible with
	 * the attribute.
	 */
	public SimpleStringProperty viProperty() {
		return this.vi;
	}
	/**
	 * The bic attribute value.
	 * 
	 * @return the attribute value
	 */
	@Override
	@XmlElement
	public String getBic() {
		return this.bic.getValue();
	}
	/**
	 * The bic attribute value setter.
	 * 
	 * @param bic the attribute value to set
	 */
	public void setBic(final String bic) {
		this.bic.setValue(bic);
	}
	/**
	 * The bic attribute accessor, which allows to build JavaFX bidirectional bindings.<br>
	 * To define a bidirectional binding, use the bindBidirectional method on the attribute accessor, using the following code:<br>
	 * {@code bean.bicProperty().bindBidirectional(otherProperty);} The parameter of the bindBidirectional method can be a property accessor of the same type, or a UI component compatible with
	 * the attribute.
	 */
	public SimpleStringProperty bicProperty() {
		return this.bic;
	}
	/**
	 * The iban attribute value.
	 * 
	 * @return the attribute value
	 */
	@Override
	@XmlElement
	public String getIban() {
		return this.iban.getValue();
	}
	/**
	 * The iban attribute value setter.
	 * 
	 * @param iban the attribute value to set
	 */
	public void setIban(final String iban) {
		this.iban.setValue(iban);
	}
	/**
	 * The iban attribute accessor, which allows to build JavaFX bidirectional bindings.<br>
	 * To define a bidirectional binding, use the bindBidirectional method on the attribute accessor, using the following code:<br>
	 * {@code bean.ibanProperty().bindBidirectional(otherProperty);} The parameter of the bindBidirectional method can be a property accessor of the same type, or a UI component compatible with
	 * the attribute.
	 */
	public SimpleStringProperty ibanProperty() {
		return this.iban;
	}
	/**
	 * The errors attribute value.
	 * 
	 * @return the attribute value
	 */
	@Override
	@XmlElement(name = "errors")
	public List<FXEHealthError> getErrors() {
		// Returns the backing list itself, not a copy, so callers and JAXB unmarshalling that add
		// to it change this instance directly.
		return this.errorsValue;
	}
	/**
	 * The errors attribute value setter.
	 * 
	 * @param errors the attribute value to set
	 */
	public void setErrors(final List<FXEHealthError> errors) {
		// Both fields are replaced together so getErrors and errorsProperty keep referring to the
		// same list; the new observable wrapper makes property listeners see the whole list
		// change.
		this.errorsValue = errors;
		this.errors.setValue(FXCollections.observableList(errors));
	}
	/**
	 * The errors attribute accessor, which allows to build JavaFX bidirectional bindings.<br>
	 * To define a bidirectional binding, use the bindBidirectional method on the attribute accessor, using the following code:<br>
	 * {@code bean.errorsProperty().bindBidirectional(otherProperty);} The parameter of the bindBidirectional method can be a property accessor of the same type, or a UI component compatible
	 * with the attribute.
	 */
	public SimpleListProperty<FXEHealthError> errorsProperty() {
		return this.errors;
	}

	/**
	 * Copies the attributes of the specified object.
	 * 
	 * @param from the object to copy attributes from
	 */
	public void map(final Object from) {
		// Mapping an instance onto itself is refused with IllegalArgumentException.
		if (from == this) {
			throw new IllegalArgumentException("Cannot map from same object");
		}
		// The cast throws ClassCastException for any other type, and a null argument fails with
		// NullPointerException on the first getter call.
		setSucces(((FXGMRRegistrationResponse)from).getSucces());
		setVi(((FXGMRRegistrationResponse)from).getVi());
		setBic(((FXGMRRegistrationResponse)from).getBic());
		setIban(((FXGMRRegistrationResponse)from).getIban());
	}

	/**
	 * Creates a copy of this instance.
	 */
	@Override
	public FXGMRRegistrationResponse clone() {
		// Starts from a default instance and lets cloneNested fill it, so a subclass overriding
		// cloneNested reuses this copying path.
		final FXGMRRegistrationResponse clone = new FXGMRRegistrationResponse();
		cloneNested(clone);
		return clone;
	}

	/**
	 * Copies the attributes of this instance to the specified clone.
	 * 
	 * @param clone the object to apply clone to attributes to
	 */
	protected void cloneNested(final Object clone) {
		final FXGMRRegistrationResponse typedClone = (FXGMRRegistrationResponse)clone;
		typedClone.setSucces(getSucces());
		typedClone.setVi(getVi());
		typedClone.setBic(getBic());
		typedClone.setIban(getIban());
		// Every error is cloned into a new, pre-sized list, so the copy shares no FXEHealthError
		// objects with this instance and edits on one side leave the other unchanged.
		final List<FXEHealthError> errorsClone = new ArrayList<FXEHealthError>(getErrors().size());
		for (final FXEHealthError value: getErrors()) {
			final FXEHealthError valueClone = value.clone();
			errorsClone.add(valueClone);
		}
		typedClone.setErrors(errorsClone);
	}

	/**
	 * Call {@code visitor} double dispatch method on this instance: {@code visitor.visitGMRRegistrationResponse(this)}.
	 */
	@Override
	public <T> T accept(final Visitor<T> visitor) {
		return visitor.visitGMRRegistrationResponse(this);
	}

	/**
	 * Call {@code visitor} double dispatch method on this instance while traversing its attributes of type entity (deep visit): {@code visitor.visitGMRRegistrationResponse(this)}.
	 */
	@Override
	public <T> T acceptNested(final Visitor<T> visitor) {
		// A null visitor result stops the descent; otherwise acceptNestedInternal runs, which has
		// no body here, so the deep visit ends after this instance.
		final T result = visitor.visitGMRRegistrationResponse(this);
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
		// A null path marks this instance as the root of the link walk; the protected overload has
		// no body, so the map is left as passed.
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
		// The short form prints succes and the errors list, each error through its own toString.
		return this.getClass().getSimpleName() + " [succes=" + getSucces() + ", errors=" + getErrors() + "]";
	}

	/**
	 * Create the string representation of this instance with all attributes for non-primitive types.
	 */
	public String toFullString() {
		// The full form adds vi, bic and iban and formats the errors with
		// FXEHealthError.toFullString.
		return this.getClass().getSimpleName() + " [succes=" + getSucces() + ", vi=" + getVi() + ", bic=" + getBic() + ", iban=" + getIban() + ", errors=" + FXEHealthError.toFullString(getErrors()) + "]";
	}

}
