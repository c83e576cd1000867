/*
 * Holds one therapeutic relationship as JavaFX properties: start and end dates, an author and a
 * link type, read and written as XML and JSON under the name EHealthTherapeuticRelationship.
 * Getters and setters read and write through the property objects, which the *Property accessors
 * expose for binding. map and cloneNested copy all four values one by one. The static toFullString
 * helpers render a single instance or a capped collection.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.common.enums.ehealth.EHealthTherapeuticLinkType;
import be.seldetor.emr.dto.IEHealthTherapeuticRelationship;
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

import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;

@XmlRootElement(name = "EHealthTherapeuticRelationship")
@XmlType(name = "EHealthTherapeuticRelationship")
@JsonTypeName("EHealthTherapeuticRelationship")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "@type")
public class FXEHealthTherapeuticRelationship implements IEHealthTherapeuticRelationship {
	// Maximum number of entries rendered by toFullString(Collection)
	private final static long CUT_OFF = 31L;

	public static String toFullString(final FXEHealthTherapeuticRelationship entity) {
		return entity != null ? entity.toFullString() : "null";
	}

	/**
	 * A null collection yields "null", and each null element yields "null" through the
	 * single-entity overload. With 32 elements the output holds 31 rendered entries followed by
	 * "...", and an empty collection gives "[]".
	 */
	public static String toFullString(final Collection<? extends FXEHealthTherapeuticRelationship> entities) {
		if (entities != null) {
			List<String> fullStrings = entities.stream().map(e -> toFullString(e)).limit(CUT_OFF).collect(Collectors.toList());
			if (entities.size() > CUT_OFF) {
				fullStrings.add("...");
			}
			return "[" + String.join(", ", fullStrings) + "]";
		}
		return "null";
	}

	/**
	 * java.util.Date is mutable, and setters, map and clone store the same Date reference rather
	 * than a copy. Changing a Date after passing it in therefore changes every object holding it.
	 */
	private final SimpleObjectProperty<java.util.Date> startDate = new SimpleObjectProperty<>(this, "startDate");

	@XmlElement()
	@Override
	public java.util.Date getStartDate() {
		return startDate.getValue();
	}

	public void setStartDate(final java.util.Date startDate) {
		this.startDate.setValue(startDate);
	}

	public SimpleObjectProperty<java.util.Date> startDateProperty() {
		return startDate;
	}

	private final SimpleObjectProperty<java.util.Date> endDate = new SimpleObjectProperty<>(this, "endDate");

	@XmlElement()
	@Override
	public java.util.Date getEndDate() {
		return endDate.getValue();
	}

	public void setEndDate(final java.util.Date endDate) {
		this.endDate.setValue(endDate);
	}

	public SimpleObjectProperty<java.util.Date> endDateProperty() {
		return endDate;
	}

	/**
	 * Defaults to an empty string rather than null, so a fresh instance reports "" until setAuthor
	 * is called. setAuthor(null) still stores null.
	 */
	private final SimpleStringProperty author = new SimpleStringProperty(this, "author", "");

	@XmlElement()
	@Override
	public String getAuthor() {
		return author.getValue();
	}

	public void setAuthor(final String author) {
		this.author.setValue(author);
	}

	public SimpleStringProperty authorProperty() {
		return author;
	}

	private final SimpleObjectProperty<EHealthTherapeuticLinkType> therapeuticLinkType = new SimpleObjectProperty<>(this, "therapeuticLinkType");

	@XmlElement()
	@Override
	public EHealthTherapeuticLinkType getTherapeuticLinkType() {
		return therapeuticLinkType.getValue();
	}

	public void setTherapeuticLinkType(final EHealthTherapeuticLinkType therapeuticLinkType) {
		this.therapeuticLinkType.setValue(therapeuticLinkType);
	}

	public SimpleObjectProperty<EHealthTherapeuticLinkType> therapeuticLinkTypeProperty() {
		return therapeuticLinkType;
	}

	/**
	 * Overwrites all four attributes, including with null values from the source. Mapping from
	 * this instance is rejected, and other types fail the cast with a ClassCastException.
	 */
	public void map(final Object from) {
		if (from == this) {
			throw new IllegalArgumentException("Cannot map from same object");
		}
		setStartDate(((FXEHealthTherapeuticRelationship) from).getStartDate());
		setEndDate(((FXEHealthTherapeuticRelationship) from).getEndDate());
		setAuthor(((FXEHealthTherapeuticRelationship) from).getAuthor());
		setTherapeuticLinkType(((FXEHealthTherapeuticRelationship) from).getTherapeuticLinkType());
	}

	@Override
	public FXEHealthTherapeuticRelationship clone() {
		FXEHealthTherapeuticRelationship clone = new FXEHealthTherapeuticRelationship();
		cloneNested(clone);
		return clone;
	}

	/**
	 * The copy is shallow: the clone shares the source's Date and link type values rather than
	 * duplicating them.
	 */
	protected void cloneNested(final Object clone) {
		final FXEHealthTherapeuticRelationship typedClone = (FXEHealthTherapeuticRelationship) clone;
		typedClone.setStartDate(getStartDate());
		typedClone.setEndDate(getEndDate());
		typedClone.setAuthor(getAuthor());
		typedClone.setTherapeuticLinkType(getTherapeuticLinkType());
	}

	@Override
	public <T> T accept(Visitor<T> visitor) {
		return visitor.visitEHealthTherapeuticRelationship(this);
	}

	@Override
	public <T> T acceptNested(Visitor<T> visitor) {
		// A null result from the visitor stops traversal. A non-null result runs
		// acceptNestedInternal, which has nothing nested to visit here.
		final T result = visitor.visitEHealthTherapeuticRelationship(this);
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
		buildLinkIDs(null, linkReplacementTuples);
	}

	protected void buildLinkIDs(final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
	}

	public List<LinkReplacementTuple> buildLinkReplacementTuples() {
		// Seeds an empty list for the path-taking overload, which returns it unchanged, so callers
		// get an empty list.
		return buildLinkReplacementTuples(null, new ArrayList<>());
	}

	protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path, final List<LinkReplacementTuple> linkReplacementTuples) {
		return linkReplacementTuples;
	}

	/**
	 * Throws IllegalArgumentException when the runtime classes differ, and NullPointerException
	 * when object is null.
	 */
	public boolean hasChanged(final Object object) {
		if (!getClass().equals(object.getClass())) {
			throw new IllegalArgumentException("Cannot compare attributes between different types: " + this + ", " + object);
		}

		boolean changed = false;
		return changed;
	}

	/**
	 * Leaves out author, which only toFullString prints.
	 */
	@Override
	public String toString() {
		//@formatter:off
		return getClass().getSimpleName()
		 +" [" 
		 + "startDate="+ getStartDate()
		 + ", endDate="+ getEndDate()
		 + ", therapeuticLinkType="+ getTherapeuticLinkType()
		 +"]";
		//@formatter:on
	}

	public String toFullString() {
		//@formatter:off
		return getClass().getSimpleName()
		 +" [" 
		 + "startDate="+ getStartDate()
		 + ", endDate="+ getEndDate()
		 + ", author="+ getAuthor()
		 + ", therapeuticLinkType="+ getTherapeuticLinkType()
		 +"]";
		//@formatter:on
	}
}
