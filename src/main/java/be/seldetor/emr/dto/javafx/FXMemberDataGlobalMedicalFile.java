/*
 * Holds the global medical file of a member as four JavaFX observable properties: two dates, a
 * name and a NIHII number. The class is annotated so JAXB and Jackson serialize it through its
 * getters. map and cloneNested copy the four values one by one. The visitor, link-building and
 * change-check methods keep the common shape of these records but have no nested children to
 * reach. The static toFullString overloads turn single records or collections into bounded log
 * text.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.dto.IMemberDataGlobalMedicalFile;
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

import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;

@XmlRootElement(name = "MemberDataGlobalMedicalFile")
@XmlType(name = "MemberDataGlobalMedicalFile")
@JsonTypeName("MemberDataGlobalMedicalFile")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "@type")
public class FXMemberDataGlobalMedicalFile implements IMemberDataGlobalMedicalFile {

	/**
	 * The date properties start null; name and Nihii start as "", so their getters return an empty
	 * string until set.
	 */
	private final SimpleObjectProperty<Date> startDate = new SimpleObjectProperty<>(this, "startDate");

	private final SimpleObjectProperty<Date> endDate = new SimpleObjectProperty<>(this, "endDate");

	private final SimpleStringProperty name = new SimpleStringProperty(this, "name", "");

	/**
	 * The field, setter and property accessor use the capitalised name Nihii, while the getter is
	 * getNihii; the property reports its name as "Nihii".
	 */
	private final SimpleStringProperty Nihii = new SimpleStringProperty(this, "Nihii", "");

	@Override
	@XmlElement
	public Date getStartDate() {
		return this.startDate.getValue();
	}

	public void setStartDate(final Date startDate) {
		this.startDate.setValue(startDate);
	}

	public SimpleObjectProperty<Date> startDateProperty() {
		return this.startDate;
	}

	@Override
	@XmlElement
	public Date getEndDate() {
		return this.endDate.getValue();
	}

	public void setEndDate(final Date endDate) {
		this.endDate.setValue(endDate);
	}

	public SimpleObjectProperty<Date> endDateProperty() {
		return this.endDate;
	}

	@Override
	@XmlElement
	public String getName() {
		return this.name.getValue();
	}

	public void setName(final String name) {
		this.name.setValue(name);
	}

	public SimpleStringProperty nameProperty() {
		return this.name;
	}

	@Override
	@XmlElement
	public String getNihii() {
		return this.Nihii.getValue();
	}

	public void setNihii(final String Nihii) {
		this.Nihii.setValue(Nihii);
	}

	public SimpleStringProperty NihiiProperty() {
		return this.Nihii;
	}

	/**
	 * Overwrites all four values with those of another instance, each setter firing its own change
	 * event in the order shown. The argument must be an FXMemberDataGlobalMedicalFile, or the cast
	 * throws a ClassCastException.
	 */
	public void map(final Object from) {
		// Passing this object itself raises IllegalArgumentException instead of silently doing
		// nothing.
		if (from == this) {
			throw new IllegalArgumentException("Cannot map from same object");

		}

		setStartDate(((FXMemberDataGlobalMedicalFile) from).getStartDate());
		setEndDate(((FXMemberDataGlobalMedicalFile) from).getEndDate());
		setName(((FXMemberDataGlobalMedicalFile) from).getName());
		setNihii(((FXMemberDataGlobalMedicalFile) from).getNihii());
	}

	@Override
	public FXMemberDataGlobalMedicalFile clone() {
		// The clone gets its own property objects, so nothing bound to this instance follows it.
		final FXMemberDataGlobalMedicalFile clone = new FXMemberDataGlobalMedicalFile();
		cloneNested(clone);
		return clone;
	}

	protected void cloneNested(final Object clone) {
		final FXMemberDataGlobalMedicalFile typedClone = (FXMemberDataGlobalMedicalFile) clone;
		// Start and end dates are copied by reference, so both instances point at the same Date
		// objects.
		typedClone.setStartDate(getStartDate());
		typedClone.setEndDate(getEndDate());
		typedClone.setName(getName());
		typedClone.setNihii(getNihii());
	}

	@Override
	public <T> T accept(Visitor<T> visitor) {
		return visitor.visitMemberDataGlobalMedicalFile(this);
	}

	/**
	 * Accept all nested objects visitor.
	 */
	@Override
	public <T> T acceptNested(Visitor<T> visitor) {
		// Visits this object and, only if the visitor returns non-null, moves on to the nested
		// hook, which is empty here.
		T result = visitor.visitMemberDataGlobalMedicalFile(this);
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
		// Begins the link walk at the root by passing a null path.
		buildLinkIDs(null, linkReplacementTuples);
	}

	protected void buildLinkIDs(final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
	}

	public List<LinkReplacementTuple> buildLinkReplacementTuples() {
		// The protected overload returns the list it was given untouched, so this always yields a
		// new empty ArrayList.
		return buildLinkReplacementTuples(null, new ArrayList<>());
	}

	protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path,
			final List<LinkReplacementTuple> linkReplacementTuples) {
		return linkReplacementTuples;
	}

	public boolean hasChanged(final Object object) {
		// A null argument throws a NullPointerException here, and an object of any other exact
		// class, subclasses included, throws an IllegalArgumentException.
		if (!this.getClass().equals(object.getClass())) {
			throw new IllegalArgumentException("Cannot compare attributes between different types: " + this + ", " + object);
		}

		boolean changed = false;
		return changed;
	}

	@Override
	public String toString() {
		// Shows only the two dates; name and Nihii appear only in toFullString.
		return getClass().getSimpleName() + " ["
				+ "startDate=" + getStartDate()
				+ ", endDate=" + getEndDate()
				+ "]";
	}

	public String toFullString() {
		return getClass().getSimpleName() + " ["
				+ "startDate=" + getStartDate()
				+ ", endDate=" + getEndDate()
				+ ", name=" + getName()
				+ ", Nihii=" + getNihii()
				+ "]";
	}

	private static final long CUT_OFF = 31;

	public static String toFullString(final FXMemberDataGlobalMedicalFile entity) {
		// Null-tolerant form: a null record prints as "null".
		return entity != null ? entity.toFullString() : "null";
	}

	public static String toFullString(final Collection<? extends FXMemberDataGlobalMedicalFile> entities) {
		if (entities != null) {
			// Keeps the first 31 records' strings. If the collection holds more, for example 35,
			// "..." is appended after the 31st, giving 32 entries. A null collection prints "null"
			// and an empty one prints "[]".
			final List<String> fullStrings = entities.stream()
					.map(e -> toFullString(e))
					.limit(CUT_OFF)
					.collect(Collectors.toList());
			if (entities.size() > CUT_OFF) {
				fullStrings.add("...");
			}
			return "[" + String.join(", ", fullStrings) + "]";
		} else {
			return "null";
		}
	}

}
