/*
 * Abstract observable base for record items that carry an action date with its date mask, a
 * confidentiality, a status, and links to an owner, an assistant and an author user. Each
 * attribute lives in a JavaFX property so UI controls can bind to it, while the getters drive
 * XML/JSON serialisation and bean validation. The linked users are left out of XML and travel as
 * numeric IDs, which buildLinkIDs fills from the linked objects or from link replacement tuples
 * keyed by dotted property path. map, cloneNested, the visitor hooks and the link builders all
 * call the superclass first and then handle this level's fields.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.annotation.NoPrint;
import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.medical.ConfidentialityType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.dto.IDeprecatedRecordItem;
import be.seldetor.emr.dto.util.Visitor;
import be.seldetor.javafx.validation.ViewGroup;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.persistence.Transient;
import jakarta.validation.constraints.NotNull;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlSeeAlso;
import jakarta.xml.bind.annotation.XmlTransient;
import jakarta.xml.bind.annotation.XmlType;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javafx.beans.property.SimpleObjectProperty;

@XmlRootElement(name = "DeprecatedRecordItem")
@XmlType(name = "DeprecatedRecordItem")
@XmlSeeAlso({FXDeprecatedMedicationEntry.class, FXDeprecatedPatientRecordItem.class, FXDeprecatedSubContactItem.class,
	FXFreeTextMedicationEntry.class, FXMagistralMedicationEntry.class, FXNormalMedicationEntry.class})
@JsonSubTypes({@JsonSubTypes.Type(FXDeprecatedMedicationEntry.class),
	@JsonSubTypes.Type(FXDeprecatedPatientRecordItem.class), @JsonSubTypes.Type(FXDeprecatedSubContactItem.class),
	@JsonSubTypes.Type(FXFreeTextMedicationEntry.class), @JsonSubTypes.Type(FXMagistralMedicationEntry.class),
	@JsonSubTypes.Type(FXNormalMedicationEntry.class)})
@JsonTypeName("DeprecatedRecordItem")
@SuppressWarnings("PMD.CommentRequired")
public abstract class FXDeprecatedRecordItem extends FXOutdateableEntity implements IDeprecatedRecordItem
{
	// Used only to warn when a link replacement tuple arrives without a usable server ID.
	private static final Logger LOG = Logger.getLogger(FXDeprecatedRecordItem.class.getName());

	// **********************************************************************
	// Basic Attributes
	// **********************************************************************

	private final SimpleObjectProperty<Date> actionDate = new SimpleObjectProperty<>(this, "actionDate");
	// The null check runs only when validating with the ViewGroup group; validation under other
	// groups accepts a null date.
	@NotNull(groups = {ViewGroup.class}, message = "validation.error.notnull")
	@XmlElement @Override
	public Date getActionDate()
	{
		return actionDate.getValue();
	}
	public void setActionDate(final Date actionDate)
	{
		this.actionDate.setValue(actionDate);
	}
	public SimpleObjectProperty<Date> actionDateProperty()
	{
		return actionDate;
	}

	// Created with this bean and a name, so listeners can tell which object and attribute changed.
	private final SimpleObjectProperty<ConfidentialityType> confidentiality = new SimpleObjectProperty<>(
		this,
		"confidentiality"
	);
	@NotNull(groups = {ViewGroup.class}, message = "validation.error.notnull")
	@XmlElement @Override
	public ConfidentialityType getConfidentiality()
	{
		return confidentiality.getValue();
	}
	public void setConfidentiality(final ConfidentialityType confidentiality)
	{
		this.confidentiality.setValue(confidentiality);
	}
	public SimpleObjectProperty<ConfidentialityType> confidentialityProperty()
	{
		return confidentiality;
	}

	// **********************************************************************
	// Relationship Attributes
	// **********************************************************************

	private final SimpleObjectProperty<FXUser> owner = new SimpleObjectProperty<>(this, "owner");
	// The user object is not written to XML; the link is sent as ownerID instead, so a reader of
	// the XML sees only the ID.
	@XmlTransient
	public FXUser getOwner()
	{
		return owner.getValue();
	}
	public void setOwner(final FXUser owner)
	{
		this.owner.setValue(owner);
	}
	public SimpleObjectProperty<FXUser> ownerProperty()
	{
		return owner;
	}

	// Like owner, sent in XML only through assistantID.
	private final SimpleObjectProperty<FXUser> assistant = new SimpleObjectProperty<>(this, "assistant");
	@XmlTransient
	public FXUser getAssistant()
	{
		return assistant.getValue();
	}
	public void setAssistant(final FXUser assistant)
	{
		this.assistant.setValue(assistant);
	}
	public SimpleObjectProperty<FXUser> assistantProperty()
	{
		return assistant;
	}

	// Like owner, sent in XML only through authorID.
	private final SimpleObjectProperty<FXUser> author = new SimpleObjectProperty<>(this, "author");
	@XmlTransient
	public FXUser getAuthor()
	{
		return author.getValue();
	}
	public void setAuthor(final FXUser author)
	{
		this.author.setValue(author);
	}
	public SimpleObjectProperty<FXUser> authorProperty()
	{
		return author;
	}

	// **********************************************************************
	// Enum Attributes
	// **********************************************************************

	private final SimpleObjectProperty<DateMaskEnum> actionDateMask = new SimpleObjectProperty<>(
		this,
		"actionDateMask"
	);
	@NotNull(groups = {ViewGroup.class}, message = "validation.error.notnull")
	@XmlElement @Override
	public DateMaskEnum getActionDateMask()
	{
		return actionDateMask.getValue();
	}
	public void setActionDateMask(final DateMaskEnum actionDateMask)
	{
		this.actionDateMask.setValue(actionDateMask);
	}
	public SimpleObjectProperty<DateMaskEnum> actionDateMaskProperty()
	{
		return actionDateMask;
	}

	private final SimpleObjectProperty<StatusType> status = new SimpleObjectProperty<>(this, "status");
	@NotNull(groups = {ViewGroup.class}, message = "validation.error.notnull")
	@XmlElement @Override
	public StatusType getStatus()
	{
		return status.getValue();
	}
	public void setStatus(final StatusType status)
	{
		this.status.setValue(status);
	}
	public SimpleObjectProperty<StatusType> statusProperty()
	{
		return status;
	}

	// **********************************************************************
	// Link ID Attributes
	// **********************************************************************

	private Long ownerID;
	// A plain field, not a property, so UI bindings get no notice of changes. It is also not kept
	// in step with setOwner and is only refreshed when a buildLinkIDs variant runs.
	@XmlElement @Transient @NoPrint @Override
	public Long getOwnerID()
	{
		return ownerID;
	}
	public void setOwnerID(final Long ownerID)
	{
		this.ownerID = ownerID;
	}

	private Long assistantID;
	@XmlElement @Transient @NoPrint @Override
	public Long getAssistantID()
	{
		return assistantID;
	}
	public void setAssistantID(final Long assistantID)
	{
		this.assistantID = assistantID;
	}

	private Long authorID;
	@XmlElement @Transient @NoPrint @Override
	public Long getAuthorID()
	{
		return authorID;
	}
	public void setAuthorID(final Long authorID)
	{
		this.authorID = authorID;
	}

	// **********************************************************************
	// Object Level Methods
	// **********************************************************************

	@Override
	public void map(final Object from)
	{
		// Superclass fields are copied first. A from that is not an FXDeprecatedRecordItem fails
		// with ClassCastException.
		super.map(from);
		// Only the four basic attributes are copied; owner, assistant, author and their IDs keep
		// whatever this object already had.
		setActionDate(((FXDeprecatedRecordItem) from).getActionDate());
		setConfidentiality(((FXDeprecatedRecordItem) from).getConfidentiality());
		setActionDateMask(((FXDeprecatedRecordItem) from).getActionDateMask());
		setStatus(((FXDeprecatedRecordItem) from).getStatus());
	}

	@Override
	public FXDeprecatedRecordItem clone()
	{
		// This type refuses direct cloning; cloneNested copies this level's fields into an
		// instance made by a concrete type.
		throw new UnsupportedOperationException();
	}

	@Override
	protected void cloneNested(final Object clone)
	{
		super.cloneNested(clone);
		final FXDeprecatedRecordItem typedClone = (FXDeprecatedRecordItem) clone;
		typedClone.setActionDate(getActionDate());
		typedClone.setConfidentiality(getConfidentiality());
		typedClone.setActionDateMask(getActionDateMask());
		typedClone.setStatus(getStatus());
		// User references are shared, not copied, so the clone points at the same FXUser objects.
		// The link IDs are not copied, and buildLinkIDs must run on the clone to fill them.
		typedClone.setOwner(getOwner());
		typedClone.setAssistant(getAssistant());
		typedClone.setAuthor(getAuthor());
	}

	@Override
	public <T> T accept(final Visitor<T> visitor)
	{
		// Visits only this item, with no descent into nested objects.
		return visitor.visitDeprecatedRecordItem(this);
	}

	@Override
	public <T> T acceptNested(final Visitor<T> visitor)
	{
		final T result = visitor.visitDeprecatedRecordItem(this);
		// A null result from the visitor stops the descent; any other value triggers the nested
		// walk, and that result is returned either way.
		if (result != null) {
			acceptNestedInternal(visitor);
		}
		return result;
	}

	@Override
	protected <T> void acceptNestedInternal(final Visitor<T> visitor)
	{
		// Adds no nested visits at this level.
		super.acceptNestedInternal(visitor);
	}

	@Override
	public void buildLinkIDs()
	{
		super.buildLinkIDs();
		final FXUser owner = getOwner();
		// Derives the ID from the live object: a null user gives a null ID, otherwise the user's
		// own getId value.
		setOwnerID(owner == null ? null : owner.getId());
		final FXUser assistant = getAssistant();
		setAssistantID(assistant == null ? null : assistant.getId());
		final FXUser author = getAuthor();
		setAuthorID(author == null ? null : author.getId());
	}

	@Override
	protected void buildLinkIDs(
		final String path,
		final Map<String, List<LinkReplacementTuple>> linkReplacementTuples
	)
	{
		// Path-based variant: path is null at top level, so the keys are bare names such as
		// "owner"; under a path "entry" the key becomes "entry.owner".
		super.buildLinkIDs(path, linkReplacementTuples);
		final String ownerPath = (path == null ? "owner" : (path + ".owner"));
		final List<LinkReplacementTuple> ownerTuples = linkReplacementTuples.get(ownerPath);
		// A missing or empty tuple list clears the ID, so a stale ID never survives a rebuild.
		if (ownerTuples == null || ownerTuples.isEmpty()) {
			setOwnerID(null);
		} else {
			// A single-valued link allows at most one tuple. The exception leaves assistantID and
			// authorID as they were, after the superclass IDs have already been rebuilt.
			if (ownerTuples.size() != 1) {
				throw new IllegalArgumentException("Expected single link replacement tuple, but got " + ownerTuples);
			}
			final LinkReplacementTuple ownerTuple = ownerTuples.get(0);
			// Checked only when assertions are enabled; otherwise a tuple filed under the wrong
			// key is used as is.
			assert ownerTuple.getPropertyName()
				.equals(ownerPath) : "Expected property name \"" + ownerPath + "\", but was \"" + ownerTuple.getPropertyName() + "\"";
			// A null or zero server ID counts as not yet assigned. The link is dropped with a
			// warning instead of failing, so ownerID becomes null.
			if (ownerTuple.getServerId() == null || ownerTuple.getServerId().equals(0L)) {
				LOG.warning("Server ID not set for " + ownerTuple + ". Continuing without.");
				setOwnerID(null);
			} else {
				setOwnerID(ownerTuple.getServerId());
			}
		}
		// Same rules as for owner: none gives null, more than one throws, and a null or 0 server
		// ID is logged and gives null.
		final String assistantPath = (path == null ? "assistant" : (path + ".assistant"));
		final List<LinkReplacementTuple> assistantTuples = linkReplacementTuples.get(assistantPath);
		if (assistantTuples == null || assistantTuples.isEmpty()) {
			setAssistantID(null);
		} else {
			if (assistantTuples.size() != 1) {
				throw new IllegalArgumentException("Expected single link replacement tuple, but got " + assistantTuples);
			}
			final LinkReplacementTuple assistantTuple = assistantTuples.get(0);
			assert assistantTuple.getPropertyName()
				.equals(assistantPath) : "Expected property name \"" + assistantPath + "\", but was \"" + assistantTuple.getPropertyName() + "\"";
			if (assistantTuple.getServerId() == null || assistantTuple.getServerId().equals(0L)) {
				LOG.warning("Server ID not set for " + assistantTuple + ". Continuing without.");
				setAssistantID(null);
			} else {
				setAssistantID(assistantTuple.getServerId());
			}
		}
		// Same rules again for author, e.g. path "x" looks up "x.author".
		final String authorPath = (path == null ? "author" : (path + ".author"));
		final List<LinkReplacementTuple> authorTuples = linkReplacementTuples.get(authorPath);
		if (authorTuples == null || authorTuples.isEmpty()) {
			setAuthorID(null);
		} else {
			if (authorTuples.size() != 1) {
				throw new IllegalArgumentException("Expected single link replacement tuple, but got " + authorTuples);
			}
			final LinkReplacementTuple authorTuple = authorTuples.get(0);
			assert authorTuple.getPropertyName()
				.equals(authorPath) : "Expected property name \"" + authorPath + "\", but was \"" + authorTuple.getPropertyName() + "\"";
			if (authorTuple.getServerId() == null || authorTuple.getServerId().equals(0L)) {
				LOG.warning("Server ID not set for " + authorTuple + ". Continuing without.");
				setAuthorID(null);
			} else {
				setAuthorID(authorTuple.getServerId());
			}
		}
	}

	@Override
	protected List<LinkReplacementTuple> buildLinkReplacementTuples(
		final String path,
		final List<LinkReplacementTuple> linkReplacementTuples
	)
	{
		// Adds no tuples at this level and returns the caller's list, which the superclass may
		// have appended to.
		super.buildLinkReplacementTuples(path, linkReplacementTuples);
		return linkReplacementTuples;
	}

	@Override
	public String toString()
	{
		// The regex "]$" strips only the final bracket of the superclass text before this level's
		// fields are appended and the bracket is closed again, e.g. "Foo [id=1]" becomes "Foo
		// [id=1, actionDate=..., status=...]". Linked users are not printed.
		return super.toString().replaceAll("]$", ",") + " actionDate=" + getActionDate() + ", confidentiality=" + getConfidentiality() + ", actionDateMask=" + getActionDateMask() + ", status=" + getStatus() + "]";
	}

	@Override
	public String toFullString()
	{
		// Extends the superclass's full text with the same four fields, using the same bracket
		// splice.
		return super.toFullString().replaceAll("]$", ",") + " actionDate=" + getActionDate() + ", confidentiality=" + getConfidentiality() + ", actionDateMask=" + getActionDateMask() + ", status=" + getStatus() + "]";
	}

}
