/*
 * Holds one parameter group together with its list of entries as a JavaFX-observable value object
 * that is serialized to XML and JSON under the type name ParameterGroupAndEntries. Each field is
 * kept in two forms: a plain value read by the getters and serializers, and a JavaFX property that
 * UI code binds to, with the setters updating both. Cloning copies the group and every entry
 * deeply. The visitor methods visit only this object, and the link-building and change-checking
 * methods handle no fields of their own here.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.dto.IParameterGroupAndEntries;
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
import javafx.collections.FXCollections;

@XmlRootElement(name = "ParameterGroupAndEntries")
@XmlType(name = "ParameterGroupAndEntries")
@JsonTypeName("ParameterGroupAndEntries")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "@type")
public class FXParameterGroupAndEntries implements IParameterGroupAndEntries {

	/**
	 * Maximum number of elements the collection form of toFullString renders; for example, 40
	 * items print the first 31 followed by "...".
	 */
	private static final long CUT_OFF = 31;

	public static String toFullString(final FXParameterGroupAndEntries dto) {
		return dto != null ? dto.toFullString() : "null";
	}

	/**
	 * Each element is rendered with the null-aware single-object overload, so null elements appear
	 * as "null"; a null collection also yields "null" instead of throwing.
	 */
	public static String toFullString(final Collection<? extends FXParameterGroupAndEntries> dtos) {
		if (dtos != null) {
			List<String> fullStrings = dtos.stream().map(d -> toFullString(d)).limit(CUT_OFF).collect(Collectors.toList());
			if (dtos.size() > CUT_OFF) {
				fullStrings.add("...");
			}
			return "[" + String.join(", ", fullStrings) + "]";
		} else {
			return "null";
		}
	}

	private final SimpleObjectProperty<FXParameterGroup> parameterGroup;

	/**
	 * Backing list for the entries property. The getter returns this list directly, so changes
	 * made through it alter the property's contents without firing list-change events on the
	 * property.
	 */
	private List<FXParameterGroupEntry> parameterGroupEntriesValue;
	private final SimpleListProperty<FXParameterGroupEntry> parameterGroupEntries;

	public FXParameterGroupAndEntries() {
		parameterGroup = new SimpleObjectProperty<>(this, "parameterGroup");
		parameterGroupEntriesValue = new ArrayList<>();
		// Wraps the same ArrayList, so the plain list and the observable property share one
		// backing store from construction on.
		parameterGroupEntries = new SimpleListProperty<>(this, "parameterGroupEntries", FXCollections.observableList(parameterGroupEntriesValue));
	}

	@Override
	@XmlElement(name = "parameterGroup")
	public FXParameterGroup getParameterGroup() {
		return parameterGroup.getValue();
	}

	public void setParameterGroup(final FXParameterGroup parameterGroup) {
		this.parameterGroup.setValue(parameterGroup);
	}

	public SimpleObjectProperty<FXParameterGroup> parameterGroupProperty() {
		return parameterGroup;
	}

	@Override
	@XmlElement(name = "parameterGroupEntries")
	public List<FXParameterGroupEntry> getParameterGroupEntries() {
		return parameterGroupEntriesValue;
	}

	/**
	 * Replaces both forms together: the plain field and a fresh observable wrapper over the given
	 * list, so the getter and the property keep referring to the same list.
	 */
	public void setParameterGroupEntries(final List<FXParameterGroupEntry> parameterGroupEntries) {
		this.parameterGroupEntriesValue = parameterGroupEntries;
		this.parameterGroupEntries.setValue(FXCollections.observableList(parameterGroupEntries));
	}

	public SimpleListProperty<FXParameterGroupEntry> parameterGroupEntriesProperty() {
		return parameterGroupEntries;
	}


	/**
	 * Maps from the given object.
	 *
	 * @param from object to map from
	 * @throws IllegalArgumentException only if from == this.
	 */
	public void map(final Object from) {
		if (from == this) {
			throw new IllegalArgumentException("Cannot map from same object");
		}
	}

	@Override
	public FXParameterGroupAndEntries clone() {
		// The copy starts from the no-argument constructor, so it gets its own property objects;
		// cloneNested then fills in the values.
		FXParameterGroupAndEntries clone = new FXParameterGroupAndEntries();
		cloneNested(clone);
		return clone;
	}

	protected void cloneNested(final Object clone) {
		// The argument must be an FXParameterGroupAndEntries or a subclass; otherwise the cast
		// throws ClassCastException.
		FXParameterGroupAndEntries typedClone = (FXParameterGroupAndEntries) clone;
		{
			FXParameterGroup parameterGroup = getParameterGroup();
			// A null group is left unset on the clone, which already holds null from its
			// constructor.
			if (parameterGroup != null) {
				FXParameterGroup parameterGroupClone = parameterGroup.clone();
				typedClone.setParameterGroup(parameterGroupClone);
			}
		}
		{
			List<FXParameterGroupEntry> parameterGroupEntries = getParameterGroupEntries();
			// Entries are cloned one by one into a new list, so the clone shares neither the list
			// nor any entry object with the source. This step expects a non-null entries list with
			// non-null elements.
			List<FXParameterGroupEntry> parameterGroupEntriesClone = new ArrayList<>(parameterGroupEntries.size());
			for (FXParameterGroupEntry value : parameterGroupEntries) {
				FXParameterGroupEntry valueClone = value.clone();
				parameterGroupEntriesClone.add(valueClone);
			}
			typedClone.setParameterGroupEntries(parameterGroupEntriesClone);
		}
	}

	@Override
	public <T> T accept(Visitor<T> visitor) {
		return visitor.visitParameterGroupAndEntries(this);
	}

	@Override
	public <T> T acceptNested(Visitor<T> visitor) {
		// Performs the same visit as accept, but a non-null result allows descent into nested
		// objects through acceptNestedInternal; a null result stops the walk at this object.
		T result = visitor.visitParameterGroupAndEntries(this);
		if (result != null) {
			acceptNestedInternal(visitor);
		}
		return result;
	}

	/**
	 * Hook for visiting nested objects. In this class it visits nothing, so neither the group nor
	 * the entries are walked.
	 */
	protected <T> void acceptNestedInternal(Visitor<T> visitor) {
	}


	public void buildLinkIDs() {
	}

	public void buildLinkIDs(final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
		// Starts the path-based overload with a null path.
		buildLinkIDs(null, linkReplacementTuples);
	}

	protected void buildLinkIDs(final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
	}

	public List<LinkReplacementTuple> buildLinkReplacementTuples() {
		// Starts with an empty list, which the path-based overload appends to and returns.
		return buildLinkReplacementTuples(null, new ArrayList<>());
	}

	protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path,
																	final List<LinkReplacementTuple> linkReplacementTuples) {
		return linkReplacementTuples;
	}

	public boolean hasChanged(final Object object) {
		// The argument must be non-null because its class is read. An argument of any other
		// runtime class, including a subclass, is rejected with IllegalArgumentException.
		if (!getClass().equals(object.getClass())) {
			throw new IllegalArgumentException("Cannot compare attributes between different types: " + this + ", " + object);
		}
		boolean changed = false;
		return changed;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + " ["
			+ "parameterGroup=" + getParameterGroup()
			+ ", parameterGroupEntries=" + getParameterGroupEntries()
			+ "]";
	}

	public String toFullString() {
		// Unlike toString, this renders the group and the entries through their own toFullString
		// helpers.
		return getClass().getSimpleName() + " ["
			+ "parameterGroup=" + FXParameterGroup.toFullString(getParameterGroup())
			+ ", parameterGroupEntries=" + FXParameterGroupEntry.toFullString(getParameterGroupEntries())
			+ "]";
	}

}
