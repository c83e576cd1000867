/*
 * A JavaFX-bindable message fault with three strings (fault code, fault source, message), a list
 * of details, one multiIO object and a list of informations. The JAXB and Jackson annotations let
 * it be written as XML or JSON under the type name "MessageFault". Each list is kept twice: as a
 * plain backing list that the getter returns, and as an observable property that wraps that same
 * list. The setters swap both at once. clone deep-copies everything, while map copies only the
 * strings, and the visitor and link hooks add nothing beyond dispatching to visitMessageFault.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.dto.IMessageFault;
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

import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.collections.FXCollections;

@XmlRootElement(name = "MessageFault")
@XmlType(name = "MessageFault")
@JsonTypeName("MessageFault")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "@type")
public class FXMessageFault implements IMessageFault {
	/**
	 * Typed as long because Stream.limit takes a long and the size comparison below then needs no
	 * cast.
	 */
	private static final long CUT_OFF = 31L;

	/**
	 * Null-safe, so callers can print a missing fault as "null" without checking first.
	 */
	public static String toFullString(final FXMessageFault entity) {
		return entity != null ? entity.toFullString() : "null";
	}

	// Lists at most CUT_OFF entries and marks the rest with "..."
	public static String toFullString(final Collection<? extends FXMessageFault> entities) {
		if (entities != null) {
			// Each element goes through the single-entity overload, so null elements print as
			// "null". For example, 40 entries give the first 31 strings plus "...", and exactly 31
			// entries give no marker.
			final List<String> fullStrings = entities.stream().map(e -> FXMessageFault.toFullString(e)).limit(CUT_OFF)
					.collect(Collectors.toList());
			if (entities.size() > CUT_OFF) {
				fullStrings.add("...");
			}
			return new StringBuilder().append("[").append(String.join(", ", fullStrings)).append("]").toString();
		}
		return "null";
	}

	/**
	 * Starts as an empty string, so the getter returns "" rather than null until a value is set.
	 */
	private final SimpleStringProperty faultCode = new SimpleStringProperty(this, "faultCode", "");

	private final SimpleStringProperty faultSource = new SimpleStringProperty(this, "faultSource", "");

	private final SimpleStringProperty message = new SimpleStringProperty(this, "message", "");

	/**
	 * The list getDetails returns; the property below wraps this same list, so changes made
	 * through the property land here.
	 */
	private List<FXDetail> detailsValue = new ArrayList<>();
	private final SimpleListProperty<FXDetail> details = new SimpleListProperty<>(this, "details",
			FXCollections.observableList(detailsValue));

	/**
	 * Has no initial value, so getMultiIO returns null until set, and cloneNested then skips it.
	 */
	private final SimpleObjectProperty<FXMultiIO> multiIO = new SimpleObjectProperty<>(this, "multiIO");

	private List<FXInformation> informationsValue = new ArrayList<>();
	private final SimpleListProperty<FXInformation> informations = new SimpleListProperty<>(this, "informations",
			FXCollections.observableList(informationsValue));

	@Override
	@XmlElement
	public String getFaultCode() {
		return faultCode.getValue();
	}

	public void setFaultCode(final String faultCode) {
		this.faultCode.setValue(faultCode);
	}

	public SimpleStringProperty faultCodeProperty() {
		return faultCode;
	}

	@Override
	@XmlElement
	public String getFaultSource() {
		return faultSource.getValue();
	}

	public void setFaultSource(final String faultSource) {
		this.faultSource.setValue(faultSource);
	}

	public SimpleStringProperty faultSourceProperty() {
		return faultSource;
	}

	@Override
	@XmlElement
	public String getMessage() {
		return message.getValue();
	}

	public void setMessage(final String message) {
		this.message.setValue(message);
	}

	public SimpleStringProperty messageProperty() {
		return message;
	}

	@Override
	@XmlElement(name = "details")
	public List<FXDetail> getDetails() {
		// Returns the backing list, not the observable wrapper, so adding to it directly does not
		// fire change listeners on detailsProperty.
		return detailsValue;
	}

	public void setDetails(final List<FXDetail> details) {
		// The field and the property are replaced together so that getDetails and detailsProperty
		// keep viewing the same list.
		this.detailsValue = details;
		this.details.setValue(

				FXCollections.observableList(details));
	}

	public SimpleListProperty<FXDetail> detailsProperty() {
		return details;
	}

	@Override
	@XmlElement(name = "multiIO")
	public FXMultiIO getMultiIO() {
		return multiIO.getValue();
	}

	public void setMultiIO(final FXMultiIO multiIO) {
		this.multiIO.setValue(multiIO);
	}

	public SimpleObjectProperty<FXMultiIO> multiIOProperty() {
		return multiIO;
	}

	@Override
	@XmlElement(name = "informations")
	public List<FXInformation> getInformations() {
		return informationsValue;
	}

	public void setInformations(final List<FXInformation> informations) {
		this.informationsValue = informations;
		this.informations.setValue(

				FXCollections.observableList(informations));
	}

	public SimpleListProperty<FXInformation> informationsProperty() {
		return informations;
	}

	/**
	 * Copies only the three strings, leaving details, multiIO and informations untouched. Any
	 * argument that is not an FXMessageFault fails with ClassCastException.
	 */
	public void map(final Object from) {
		if (from == this) {
			throw new IllegalArgumentException("Cannot map from same object");
		}

		setFaultCode(((FXMessageFault) from).getFaultCode());
		setFaultSource(((FXMessageFault) from).getFaultSource());
		setMessage(((FXMessageFault) from).getMessage());
	}

	@Override
	public FXMessageFault clone() {
		// Subclasses can extend cloneNested to copy their own fields onto the same new instance.
		final FXMessageFault clone = new FXMessageFault();
		cloneNested(clone);
		return clone;
	}

	protected void cloneNested(final Object clone) {
		final FXMessageFault typedClone = (FXMessageFault) clone;

		typedClone.setFaultCode(getFaultCode());
		typedClone.setFaultSource(getFaultSource());
		typedClone.setMessage(getMessage());

		{
			// Each element is cloned, so the copy shares no FXDetail instances with this object.
			final List<FXDetail> details = getDetails();
			final List<FXDetail> detailsClone = new ArrayList<>(details.size());
			for (final FXDetail value : details) {
				final FXDetail valueClone = value.clone();
				detailsClone.add(valueClone);
			}

			typedClone.setDetails(detailsClone);
		}

		{
			// A null multiIO is left null on the clone, since the clone starts with no value.
			final FXMultiIO multiIO = getMultiIO();
			if (multiIO != null) {
				final FXMultiIO multiIOClone = multiIO.clone();
				typedClone.setMultiIO(multiIOClone);
			}
		}

		{
			final List<FXInformation> informations = getInformations();
			final List<FXInformation> informationsClone = new ArrayList<>(informations.size());
			for (final FXInformation value : informations) {
				final FXInformation valueClone = value.clone();
				informationsClone.add(valueClone);
			}

			typedClone.setInformations(informationsClone);
		}
	}

	@Override
	public <T> T accept(Visitor<T> visitor) {
		return visitor.visitMessageFault(this);
	}

	@Override
	public <T> T acceptNested(Visitor<T> visitor) {
		// Nested visiting only happens when the visitor returns non-null; acceptNestedInternal is
		// empty here, so nothing below this object is visited.
		T result = visitor.visitMessageFault(this);
		if (result != null) {
			acceptNestedInternal(visitor);
		}
		return result;
	}

	protected <T> void acceptNestedInternal(Visitor<T> visitor) {

	}

	public void buildLinkIDs() {
	}

	public void buildLinkIDs(final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
		// The public entry starts with a null path, and subclasses can override the protected
		// overload.
		buildLinkIDs(null, linkReplacementTuples);
	}

	protected void buildLinkIDs(final String path,
			final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
	}

	public List<LinkReplacementTuple> buildLinkReplacementTuples() {
		// Starts from a fresh list, which comes back unchanged because this type adds no tuples.
		return buildLinkReplacementTuples(null, new ArrayList<>());
	}

	protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path,
			final List<LinkReplacementTuple> linkReplacementTuples) {
		return linkReplacementTuples;
	}

	public boolean hasChanged(final Object object) {
		// A null argument throws NullPointerException here, and a subclass instance counts as a
		// different type. When the types match, the result is always false, because no attribute
		// is compared.
		if (!this.getClass().equals(object.getClass()))
			throw new IllegalArgumentException("Cannot compare attributes between different types: " + this + ", "
					+ object);

		boolean changed = false;
		return changed;
	}

	@Override
	public String toString() {
		// Leaves out the three strings; toFullString includes them, and its nested lists are
		// shortened by their own classes' toFullString.
		return this.getClass().getSimpleName() + " [details=" + getDetails() + ", multiIO=" + getMultiIO()
				+ ", informations=" + getInformations() + "]";
	}

	public String toFullString() {
		return this.getClass().getSimpleName() + " [faultCode=" + getFaultCode() + ", faultSource=" + getFaultSource()
				+ ", message=" + getMessage() + ", details=" + FXDetail.toFullString(getDetails()) + ", multiIO="
				+ FXMultiIO.toFullString(getMultiIO()) + ", informations=" + FXInformation.toFullString(getInformations())
				+ "]";
	}
}
