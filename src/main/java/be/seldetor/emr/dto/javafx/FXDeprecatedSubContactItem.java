/*
 * Abstract layer that adds free text, a manually-entered flag and a many-valued link to
 * sub-contacts on top of FXDeprecatedPatientRecordItem. Sub-contacts are kept both in a plain
 * LinkedHashSet and in a set property that wraps it, and they reach XML only as a set of IDs built
 * by buildLinkIDs. Each object-level method calls super first and then handles this level's
 * attributes, keeping the parent's order of steps.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.annotation.NoPrint;
import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.dto.IDeprecatedSubContactItem;
import be.seldetor.emr.dto.util.Visitor;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.persistence.Transient;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlSeeAlso;
import jakarta.xml.bind.annotation.XmlTransient;
import jakarta.xml.bind.annotation.XmlType;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleSetProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.collections.FXCollections;

@XmlRootElement(name = "DeprecatedSubContactItem")
@XmlType(name = "DeprecatedSubContactItem")
@XmlSeeAlso({FXDeprecatedMedicationEntry.class, FXFreeTextMedicationEntry.class, FXMagistralMedicationEntry.class,
	FXNormalMedicationEntry.class})
@JsonSubTypes({@JsonSubTypes.Type(FXDeprecatedMedicationEntry.class),
	@JsonSubTypes.Type(FXFreeTextMedicationEntry.class), @JsonSubTypes.Type(FXMagistralMedicationEntry.class),
	@JsonSubTypes.Type(FXNormalMedicationEntry.class)})
@JsonTypeName("DeprecatedSubContactItem")
@SuppressWarnings("PMD.CommentRequired")
public abstract class FXDeprecatedSubContactItem extends FXDeprecatedPatientRecordItem implements IDeprecatedSubContactItem
{
	// Used only to warn about sub-contact tuples that have no usable server ID.
	private static final Logger LOG = Logger.getLogger(FXDeprecatedSubContactItem.class.getName());

	// **********************************************************************
	// Basic Attributes
	// **********************************************************************

	private final SimpleStringProperty freeTextContent = new SimpleStringProperty(this, "freeTextContent", "");
	// Starts as the empty string, so the getter returns "" rather than null until it is set
	// otherwise.
	@XmlElement @Override
	public String getFreeTextContent()
	{
		return freeTextContent.getValue();
	}
	public void setFreeTextContent(final String freeTextContent)
	{
		this.freeTextContent.setValue(freeTextContent);
	}
	public SimpleStringProperty freeTextContentProperty()
	{
		return freeTextContent;
	}

	// A primitive boolean property, so it defaults to false and can never be null.
	private final SimpleBooleanProperty manuallyEntered = new SimpleBooleanProperty(this, "manuallyEntered");
	@XmlElement @Override
	public boolean getManuallyEntered()
	{
		return manuallyEntered.get();
	}
	public void setManuallyEntered(final boolean manuallyEntered)
	{
		this.manuallyEntered.set(manuallyEntered);
	}
	public SimpleBooleanProperty manuallyEnteredProperty()
	{
		return manuallyEntered;
	}

	// **********************************************************************
	// Relationship Attributes
	// **********************************************************************

	private Set<FXSubContact> subContactsValue = new LinkedHashSet<>();
	// The property holds an observable set backed by subContactsValue. Changes made through the
	// property reach subContactsValue and notify listeners, but changes made directly on
	// subContactsValue do not notify them.
	private final SimpleSetProperty<FXSubContact> subContacts = new SimpleSetProperty<>(
		this,
		"subContacts",
		FXCollections.observableSet(subContactsValue)
	);
	@XmlTransient
	public Set<FXSubContact> getSubContacts()
	{
		// Returns the raw backing set, so edits made through it bypass property listeners.
		return subContactsValue;
	}
	public void setSubContacts(final Set<FXSubContact> subContacts)
	{
		// Both fields are replaced together so the property keeps wrapping the same set the getter
		// returns; the caller's set is used as is, not copied.
		this.subContactsValue = subContacts;
		this.subContacts.setValue(FXCollections.observableSet(subContacts));
	}
	public SimpleSetProperty<FXSubContact> subContactsProperty()
	{
		return subContacts;
	}

	// **********************************************************************
	// Link ID Attributes
	// **********************************************************************

	private Set<Long> subContactsIDs = new HashSet<>();
	// A HashSet, so ID order is not kept and duplicate IDs collapse.
	@XmlElement @Transient @NoPrint @Override
	public Set<Long> getSubContactsIDs()
	{
		return subContactsIDs;
	}
	public void setSubContactsIDs(final Set<Long> subContactsIDs)
	{
		this.subContactsIDs = subContactsIDs;
	}

	// **********************************************************************
	// Object Level Methods
	// **********************************************************************

	@Override
	public void map(final Object from)
	{
		super.map(from);
		// Only the text and the flag are copied; the sub-contacts and their IDs stay as they were
		// on this object.
		setFreeTextContent(((FXDeprecatedSubContactItem) from).getFreeTextContent());
		setManuallyEntered(((FXDeprecatedSubContactItem) from).getManuallyEntered());
	}

	@Override
	public FXDeprecatedSubContactItem clone()
	{
		throw new UnsupportedOperationException();
	}

	@Override
	protected void cloneNested(final Object clone)
	{
		super.cloneNested(clone);
		final FXDeprecatedSubContactItem typedClone = (FXDeprecatedSubContactItem) clone;
		typedClone.setFreeTextContent(getFreeTextContent());
		typedClone.setManuallyEntered(getManuallyEntered());
		final Set<FXSubContact> subContacts = getSubContacts();
		// The clone gets its own set, in the same order, with the same FXSubContact objects, so
		// adding to one set leaves the other unchanged.
		final Set<FXSubContact> subContactsClone = new LinkedHashSet<>(subContacts.size());
		for (final FXSubContact value : subContacts) {
			subContactsClone.add(value);
		}
		typedClone.setSubContacts(subContactsClone);
	}

	@Override
	public <T> T accept(final Visitor<T> visitor)
	{
		// Visits only this item, with no nested descent.
		return visitor.visitDeprecatedSubContactItem(this);
	}

	@Override
	public <T> T acceptNested(final Visitor<T> visitor)
	{
		final T result = visitor.visitDeprecatedSubContactItem(this);
		// A null visitor result stops the descent into nested objects.
		if (result != null) {
			acceptNestedInternal(visitor);
		}
		return result;
	}

	@Override
	protected <T> void acceptNestedInternal(final Visitor<T> visitor)
	{
		super.acceptNestedInternal(visitor);
	}

	@Override
	public void buildLinkIDs()
	{
		super.buildLinkIDs();
		final Set<Long> subContactsIDs = getSubContactsIDs();
		// The set is cleared and refilled in place, so a reference from getSubContactsIDs stays
		// valid. Sub-contacts sharing an ID collapse to one entry.
		subContactsIDs.clear();
		for (final FXSubContact value : getSubContacts()) {
			subContactsIDs.add(value.getId());
		}
	}

	@Override
	protected void buildLinkIDs(
		final String path,
		final Map<String, List<LinkReplacementTuple>> linkReplacementTuples
	)
	{
		super.buildLinkIDs(path, linkReplacementTuples);
		final Set<Long> subContactsIDs = getSubContactsIDs();
		subContactsIDs.clear();
		// For example, a path of "items" gives the key "items.subContacts", and a null path gives
		// "subContacts".
		final String subContactsPath = (path == null ? "subContacts" : (path + ".subContacts"));
		final List<LinkReplacementTuple> subContactsTuples = linkReplacementTuples.get(subContactsPath);
		// Unlike the single-valued links, any number of tuples is accepted; a missing key leaves
		// the ID set empty.
		if (subContactsTuples != null) {
			for (final LinkReplacementTuple linkReplacementTuple : subContactsTuples) {
				assert linkReplacementTuple.getPropertyName()
				.equals(subContactsPath) : "Expected property name \"" + subContactsPath + "\", but was \"" + linkReplacementTuple.getPropertyName() + "\"";
				// Tuples with a null or 0 server ID are skipped with a warning, so server IDs 7, 0
				// and 9 give the set {7, 9}.
				if (linkReplacementTuple.getServerId() == null || linkReplacementTuple.getServerId().equals(0L)) {
					LOG.warning("Server ID not set for " + linkReplacementTuple + ". Continuing without.");
				} else {
					subContactsIDs.add(linkReplacementTuple.getServerId());
				}
			}
		}
	}

	@Override
	protected List<LinkReplacementTuple> buildLinkReplacementTuples(
		final String path,
		final List<LinkReplacementTuple> linkReplacementTuples
	)
	{
		// Adds no tuples at this level and returns the caller's list.
		super.buildLinkReplacementTuples(path, linkReplacementTuples);
		return linkReplacementTuples;
	}

	@Override
	public String toString()
	{
		// The short form leaves out freeTextContent and prints only the flag; toFullString
		// includes the text.
		return super.toString().replaceAll("]$", ",") + " manuallyEntered=" + getManuallyEntered() + "]";
	}

	@Override
	public String toFullString()
	{
		return super.toFullString().replaceAll("]$", ",") + " freeTextContent=" + getFreeTextContent() + ", manuallyEntered=" + getManuallyEntered() + "]";
	}

}
