/*
 * Holds one message as a JPA entity whose state lives in JavaFX properties, so the same object can
 * be persisted, serialized to XML or JSON, and bound to UI controls. Getters and setters read and
 * write those properties, and each of the three list relations keeps a plain backing list
 * alongside an observable wrapper over that same list. The remaining methods walk the owned
 * children in one fixed order (message location, patient, receivers, metadata, requestor) to map,
 * clone, visit and resolve links. Links to the letter and owner use dotted, index-suffixed paths
 * that buildLinkReplacementTuples produces and buildLinkIDs reads back, so both must keep the same
 * path scheme.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.annotation.NoPrint;
import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.client.sync.LinkReplacementTupleBuilder;
import be.seldetor.emr.common.dto.Index;
import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.communication.ExternalStatus;
import be.seldetor.emr.common.enums.communication.MessageDirectionType;
import be.seldetor.emr.common.enums.communication.MessageReadStatus;
import be.seldetor.emr.common.enums.communication.MessageStatus;
import be.seldetor.emr.common.enums.communication.MessageType;
import be.seldetor.emr.dto.IMessage;
import be.seldetor.emr.dto.IMessageLocation;
import be.seldetor.emr.dto.IMessageMetadata;
import be.seldetor.emr.dto.IMessagePatient;
import be.seldetor.emr.dto.IMessageReceiver;
import be.seldetor.emr.dto.util.Visitor;
import be.seldetor.javafx.validation.ViewGroup;

import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.Lob;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.NamedQueries;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.OneToMany;
import jakarta.persistence.Table;
import jakarta.persistence.Transient;
import jakarta.validation.Valid;
import jakarta.validation.constraints.NotEmpty;
import jakarta.validation.constraints.NotNull;
import jakarta.validation.constraints.Size;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlTransient;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.collections.FXCollections;

/**
 * The column, relation, XML and validation rules are placed on the getters, not on the fields. The
 * table, the XML root and type, and the JSON type name are all "Message".
 */
@Entity
@Table(name = "Message")
@XmlRootElement(name = "Message")
@XmlType(name = "Message")
@JsonTypeName("Message")
@NamedQueries({
	// findById binds a single id, while findByIds and findByLocalIds bind a collection into the in
	// clause, matching on id or on localId respectively.
	@NamedQuery(name = "FXMessage.findById", query = "select distinct e from FXMessage e where e.id = :id"),
    @NamedQuery(name = "FXMessage.findByIds", query = "select distinct e from FXMessage e where e.id in (:ids)"),
    @NamedQuery(name = "FXMessage.findByLocalIds", query = "select distinct e from FXMessage e where e.localId in (:localIds)")
})
public class FXMessage extends FXVersionableEntity implements IMessage {

	// Used only by buildLinkIDs(path, tuples), to warn when a link tuple carries no usable server
	// id.
	private static final Logger LOG = Logger.getLogger(FXMessage.class.getName());

	// Backing list for documents. The property below wraps this same list, so both see one set of
	// elements. Additions made through getDocuments() go to the backing list and bypass the
	// observable wrapper, so listeners on documentsProperty() are not told about them.
	private List<FXMessageDocument> documentsValue = new ArrayList<>();
	private final SimpleListProperty<FXMessageDocument> documents = new SimpleListProperty<>(this, "documents", FXCollections.observableList(documentsValue));
	private final SimpleObjectProperty<FXLetter> letter = new SimpleObjectProperty<>(this, "letter");
	private final SimpleObjectProperty<Long> letterPatientID = new SimpleObjectProperty<>(this, "letterPatientID");
	private final SimpleObjectProperty<FXMessageLocation> messageLocation = new SimpleObjectProperty<>(this, "messageLocation");
	private final SimpleObjectProperty<MessageDirectionType> direction = new SimpleObjectProperty<>(this, "direction");
	private final SimpleObjectProperty<MessageType> type = new SimpleObjectProperty<>(this, "type");
	// String properties start as "" rather than null, so a new message has an empty subject,
	// summary, link and messageId until they are set.
	private final SimpleStringProperty subject = new SimpleStringProperty(this, "subject", "");
	private final SimpleStringProperty summary = new SimpleStringProperty(this, "summary", "");
	private final SimpleStringProperty link = new SimpleStringProperty(this, "link", "");
	private final SimpleObjectProperty<FXUser> owner = new SimpleObjectProperty<>(this, "owner");
	private final SimpleObjectProperty<Date> insertDate = new SimpleObjectProperty<>(this, "insertDate");
	private final SimpleObjectProperty<Date> actionDate = new SimpleObjectProperty<>(this, "actionDate");
	private final SimpleObjectProperty<DateMaskEnum> actionDateMask = new SimpleObjectProperty<>(this, "actionDateMask");
	private final SimpleObjectProperty<FXMessagePatient> patient = new SimpleObjectProperty<>(this, "patient");
	// Paired with the list property below in the same way as documents: getMessageReceivers()
	// hands out this list, and setMessageReceivers replaces both this list and the wrapper.
	private List<FXMessageReceiver> messageReceiversValue = new ArrayList<>();
	private final SimpleListProperty<FXMessageReceiver> messageReceivers = new SimpleListProperty<>(this, "messageReceivers", FXCollections.observableList(messageReceiversValue));
	private final SimpleObjectProperty<MessageReadStatus> readStatus = new SimpleObjectProperty<>(this, "readStatus");
	private final SimpleBooleanProperty encrypted = new SimpleBooleanProperty(this, "encrypted");
	private final SimpleBooleanProperty important = new SimpleBooleanProperty(this, "important");
	private List<FXMessageMetadata> messageMetadatasValue = new ArrayList<>();
	private final SimpleListProperty<FXMessageMetadata> messageMetadatas = new SimpleListProperty<>(this, "messageMetadatas", FXCollections.observableList(messageMetadatasValue));
	private final SimpleObjectProperty<Index> documentsIndex = new SimpleObjectProperty<>(this, "documentsIndex");
	private final SimpleStringProperty messageId = new SimpleStringProperty(this, "messageId", "");
	private final SimpleObjectProperty<Integer> messageSeqNr = new SimpleObjectProperty<>(this, "messageSeqNr");
	private final SimpleBooleanProperty integrated = new SimpleBooleanProperty(this, "integrated");
	private final SimpleObjectProperty<FXMessageLocation> requestor = new SimpleObjectProperty<>(this, "requestor");
	// Status starts as MessageStatus.FINAL, so a new message meets the non-null status column
	// without an explicit set.
	private final SimpleObjectProperty<MessageStatus> status = new SimpleObjectProperty<>(this, "status", MessageStatus.FINAL);
	private final SimpleObjectProperty<ExternalStatus> externalStatus = new SimpleObjectProperty<>(this, "externalStatus");
	// letterID and ownerID are plain fields, not properties. They hold only the ids of the letter
	// and owner and are filled by buildLinkIDs. They are written to XML, while the letter and
	// owner objects themselves are XmlTransient.
	private Long letterID;
	private Long ownerID;

	// Transient for persistence but still written to XML, so this value travels with the message
	// without having a column. map and mapTransient both copy it; hasChanged does not compare it.
	@Override
	@Transient
    @XmlElement
	public Long getLetterPatientID() {
		return letterPatientID.getValue();
	}
	public void setLetterPatientID(final Long letterPatientID) {
		this.letterPatientID.setValue(letterPatientID);
	}
	public SimpleObjectProperty<Long> letterPatientIDProperty() {
		return letterPatientID;
	}

	// direction and type are non-nullable columns with no initial value, so a new message needs
	// both before it can be stored.
	@Override
	@Column(nullable = false)
    @XmlElement
	public MessageDirectionType getDirection() {
		return direction.getValue();
	}
	public void setDirection(final MessageDirectionType direction) {
		this.direction.setValue(direction);
	}
	public SimpleObjectProperty<MessageDirectionType> directionProperty() {
		return direction;
	}

	@Override
	@Column(nullable = false)
    @XmlElement
	public MessageType getType() {
		return type.getValue();
	}
	public void setType(final MessageType type) {
		this.type.setValue(type);
	}
	public SimpleObjectProperty<MessageType> typeProperty() {
		return type;
	}

	// The NotNull, NotEmpty and Size checks run only when validating with ViewGroup; outside that
	// group only the non-null column guards the value. Because subject starts as "", an untouched
	// message fails NotEmpty.
	@Override
	@NotNull(groups = ViewGroup.class, message = "validation.error.notnull")
	@NotEmpty(groups = ViewGroup.class, message = "validation.error.notempty")
	@Column(nullable = false)
    @XmlElement
    @Size(groups = ViewGroup.class, max=255, message = "validation.error.fieldlength")
	public String getSubject() {
		return subject.getValue();
	}
	public void setSubject(final String subject) {
		this.subject.setValue(subject);
	}
	public SimpleStringProperty subjectProperty() {
		return subject;
	}

	// Mapped as a Lob with no Size limit, unlike subject, link and messageId, which are capped at
	// 255 characters in the view group.
	@Override
	@Lob
	@Column
    @XmlElement
	public String getSummary() {
		return summary.getValue();
	}
	public void setSummary(final String summary) {
		this.summary.setValue(summary);
	}
	public SimpleStringProperty summaryProperty() {
		return summary;
	}

	// The link column is nullable, and its 255-character cap is checked only in the view group.
	@Override
	@Column
    @XmlElement
    @Size(groups = ViewGroup.class, max=255, message = "validation.error.fieldlength")
	public String getLink() {
		return link.getValue();
	}
	public void setLink(final String link) {
		this.link.setValue(link);
	}
	public SimpleStringProperty linkProperty() {
		return link;
	}

	// insertDate, actionDate and actionDateMask are non-nullable columns with no initial value, so
	// each must be set before persisting.
	@Override
	@Column(nullable = false)
	@XmlElement
	public Date getInsertDate() {
		return insertDate.getValue();
	}
	public void setInsertDate(final Date insertDate) {
		this.insertDate.setValue(insertDate);
	}
	public SimpleObjectProperty<Date> insertDateProperty() {
		return insertDate;
	}

	@Override
	@Column(nullable = false)
	@XmlElement
	public Date getActionDate() {
		return actionDate.getValue();
	}
	public void setActionDate(final Date actionDate) {
		this.actionDate.setValue(actionDate);
	}
	public SimpleObjectProperty<Date> actionDateProperty() {
		return actionDate;
	}

	@Override
	@Column(nullable = false)
	@XmlElement
	public DateMaskEnum getActionDateMask() {
		return actionDateMask.getValue();
	}
	public void setActionDateMask(final DateMaskEnum actionDateMask) {
		this.actionDateMask.setValue(actionDateMask);
	}
	public SimpleObjectProperty<DateMaskEnum> actionDateMaskProperty() {
		return actionDateMask;
	}

	// Both Transient and XmlTransient, so the read status is neither stored nor serialized.
	// cloneNested copies it, but map and hasChanged skip it.
	@Transient
	@XmlTransient
	public MessageReadStatus getReadStatus() {
		return readStatus.getValue();
	}
	public void setReadStatus(final MessageReadStatus readStatus) {
		this.readStatus.setValue(readStatus);
	}
	public SimpleObjectProperty<MessageReadStatus> readStatusProperty() {
		return readStatus;
	}

	// Returns a primitive boolean, so an unset property reads as false and still satisfies the
	// non-null column.
	@Override
	@Column(nullable = false)
	@XmlElement
	public boolean getEncrypted() {
		return encrypted.get();
	}
	public void setEncrypted(final boolean encrypted) {
		this.encrypted.set(encrypted);
	}
	public SimpleBooleanProperty encryptedProperty() {
		return encrypted;
	}

	@Override
	@Column(nullable = false)
	@XmlElement
	public boolean getImportant() {
		return important.get();
	}
	public void setImportant(final boolean important) {
		this.important.set(important);
	}
	public SimpleBooleanProperty importantProperty() {
		return important;
	}

	// documentsIndex, like integrated below and letterPatientID above, is serialized but not
	// persisted. These three values are exactly what mapTransient carries over.
	@Override
	@Transient
	@XmlElement
	public Index getDocumentsIndex() {
		return documentsIndex.getValue();
	}
	public void setDocumentsIndex(final Index documentsIndex) {
		this.documentsIndex.setValue(documentsIndex);
	}
	public SimpleObjectProperty<Index> documentsIndexProperty() {
		return documentsIndex;
	}

	// Capped at 255 characters in the view group but, unlike subject, it may be empty or null.
	@Override
	@Column
	@XmlElement
    @Size(groups = ViewGroup.class, max=255, message = "validation.error.fieldlength")
	public String getMessageId() {
		return messageId.getValue();
	}
	public void setMessageId(final String messageId) {
		this.messageId.setValue(messageId);
	}
	public SimpleStringProperty messageIdProperty() {
		return messageId;
	}

	// A boxed Integer, so a message can have no sequence number; hasChanged treats null on both
	// sides as equal.
	@Override
	@Column
	@XmlElement
	public Integer getMessageSeqNr() {
		return messageSeqNr.getValue();
	}
	public void setMessageSeqNr(final Integer messageSeqNr) {
		this.messageSeqNr.setValue(messageSeqNr);
	}
	public SimpleObjectProperty<Integer> messageSeqNrProperty() {
		return messageSeqNr;
	}

	@Override
	@Transient
	@XmlElement
	public boolean getIntegrated() {
		return integrated.get();
	}
	public void setIntegrated(final boolean integrated) {
		this.integrated.set(integrated);
	}
	public SimpleBooleanProperty integratedProperty() {
		return integrated;
	}

	// Starts as FINAL. setStatus(null) clears it, and the column does not accept null.
	@Override
	@Column(nullable = false)
	@XmlElement
	public MessageStatus getStatus() {
		return status.getValue();
	}
	public void setStatus(final MessageStatus status) {
		this.status.setValue(status);
	}
	public SimpleObjectProperty<MessageStatus> statusProperty() {
		return status;
	}

	@Override
	@Column
	@XmlElement
	public ExternalStatus getExternalStatus() {
		return externalStatus.getValue();
	}
	public void setExternalStatus(final ExternalStatus externalStatus) {
		this.externalStatus.setValue(externalStatus);
	}
	public SimpleObjectProperty<ExternalStatus> externalStatusProperty() {
		return externalStatus;
	}

	// Documents cascade only on remove and are excluded from XML and printed output. As the
	// mappedBy side, this list is owned by the "message" field of FXMessageDocument.
	@OneToMany(mappedBy = "message", cascade = CascadeType.REMOVE)
	@XmlTransient
	@NoPrint
	public List<FXMessageDocument> getDocuments() {
		return documentsValue;
	}
	// Stores the caller's list itself and wraps that same instance, so the field and the property
	// keep pointing at one list. Later changes the caller makes to that list show up in
	// getDocuments().
	public void setDocuments(final List<FXMessageDocument> documents) {
		this.documentsValue = documents;
		this.documents.setValue(FXCollections.observableList(documents));
	}
	public SimpleListProperty<FXMessageDocument> documentsProperty() {
		return documents;
	}

	// An optional, lazily loaded link hidden from XML. On the wire it is represented by letterID,
	// which buildLinkIDs derives.
	@ManyToOne(optional = true, fetch = FetchType.LAZY)
	@XmlTransient
	@NoPrint
	public FXLetter getLetter() {
		return letter.getValue();
	}
	public void setLetter(final FXLetter letter) {
		this.letter.setValue(letter);
	}
	public SimpleObjectProperty<FXLetter> letterProperty() {
		return letter;
	}

	// An owned child: every operation cascades to it and it is validated together with this
	// message. cloneNested gives the clone its own copy rather than sharing this one.
	@Override
	@ManyToOne(optional = true, cascade = CascadeType.ALL)
    @XmlElement(name = "messageLocation")
	@Valid
	public FXMessageLocation getMessageLocation() {
		return messageLocation.getValue();
	}
	public void setMessageLocation(final FXMessageLocation messageLocation) {
		this.messageLocation.setValue(messageLocation);
	}
	public SimpleObjectProperty<FXMessageLocation> messageLocationProperty() {
		return messageLocation;
	}

	// Like letter, a lazy link hidden from XML and carried as ownerID instead. A clone shares the
	// same owner object.
	@ManyToOne(optional = true, fetch = FetchType.LAZY)
	@XmlTransient
	@NoPrint
	public FXUser getOwner() {
		return owner.getValue();
	}
	public void setOwner(final FXUser owner) {
		this.owner.setValue(owner);
	}
	public SimpleObjectProperty<FXUser> ownerProperty() {
		return owner;
	}

	@Override
	@ManyToOne(optional = true, cascade = CascadeType.ALL)
    @XmlElement(name = "patient")
	@Valid
	public FXMessagePatient getPatient() {
		return patient.getValue();
	}
	public void setPatient(final FXMessagePatient patient) {
		this.patient.setValue(patient);
	}
	public SimpleObjectProperty<FXMessagePatient> patientProperty() {
		return patient;
	}

	// Receivers are owned: all operations cascade, entries dropped from the list are removed, and
	// they are validated and serialized. Each receiver points back through its "message" field,
	// which cloneNested sets to the clone.
	@Override
	@OneToMany(mappedBy = "message", cascade = CascadeType.ALL, orphanRemoval = true)
    @XmlElement(name = "messageReceivers")
	@Valid
	public List<FXMessageReceiver> getMessageReceivers() {
		return messageReceiversValue;
	}
	// Keeps the given list instance, as setDocuments does. The receivers' "message"
	// back-references are not touched here.
	public void setMessageReceivers(final List<FXMessageReceiver> messageReceivers) {
		this.messageReceiversValue = messageReceivers;
		this.messageReceivers.setValue(FXCollections.observableList(messageReceivers));
	}
	public SimpleListProperty<FXMessageReceiver> messageReceiversProperty() {
		return messageReceivers;
	}

	// Metadata entries follow the same ownership and cascade rules as receivers, including orphan
	// removal and a "message" back-reference.
	@Override
	@OneToMany(mappedBy = "message", cascade = CascadeType.ALL, orphanRemoval = true)
    @XmlElement(name = "messageMetadatas")
	@Valid
	public List<FXMessageMetadata> getMessageMetadatas() {
		return messageMetadatasValue;
	}
	public void setMessageMetadatas(final List<FXMessageMetadata> messageMetadatas) {
		this.messageMetadatasValue = messageMetadatas;
		this.messageMetadatas.setValue(FXCollections.observableList(messageMetadatas));
	}
	public SimpleListProperty<FXMessageMetadata> messageMetadatasProperty() {
		return messageMetadatas;
	}

	// Has the same type and handling as messageLocation but is a separate relation; the two are
	// cloned, mapped and traversed independently.
	@Override
	@ManyToOne(optional = true, cascade = CascadeType.ALL)
    @XmlElement(name = "requestor")
	@Valid
	public FXMessageLocation getRequestor() {
		return requestor.getValue();
	}
	public void setRequestor(final FXMessageLocation requestor) {
		this.requestor.setValue(requestor);
	}
	public SimpleObjectProperty<FXMessageLocation> requestorProperty() {
		return requestor;
	}

	// Serialized but not persisted. It is set by buildLinkIDs, either from the letter or from a
	// link tuple's server id; map and cloneNested do not copy it.
	@Override
	@Transient
    @XmlElement
	@NoPrint
	public Long getLetterID() {
		return letterID;
	}
	public void setLetterID(final Long letterID) {
		this.letterID = letterID;
	}

	// Same role as letterID, but for the owner link.
	@Override
	@Transient
    @XmlElement
	@NoPrint
	public Long getOwnerID() {
		return ownerID;
	}
	public void setOwnerID(final Long ownerID) {
		this.ownerID = ownerID;
	}

	// Copies the scalar fields from another message after the superclass copies its own part. The
	// cast throws ClassCastException unless from is an FXMessage. Read status, every relation,
	// letterID and ownerID are left untouched.
	@Override
	public void map(final Object from) {
		super.map(from);
		setLetterPatientID(((FXMessage)from).getLetterPatientID());
		setDirection(((FXMessage)from).getDirection());
		setType(((FXMessage)from).getType());
		setSubject(((FXMessage)from).getSubject());
		setSummary(((FXMessage)from).getSummary());
		setLink(((FXMessage)from).getLink());
		setInsertDate(((FXMessage)from).getInsertDate());
		setActionDate(((FXMessage)from).getActionDate());
		setActionDateMask(((FXMessage)from).getActionDateMask());
		setEncrypted(((FXMessage)from).getEncrypted());
		setImportant(((FXMessage)from).getImportant());
		setDocumentsIndex(((FXMessage)from).getDocumentsIndex());
		setMessageId(((FXMessage)from).getMessageId());
		setMessageSeqNr(((FXMessage)from).getMessageSeqNr());
		setIntegrated(((FXMessage)from).getIntegrated());
		setStatus(((FXMessage)from).getStatus());
		setExternalStatus(((FXMessage)from).getExternalStatus());
	}

	// Copies only the values that have no column (letterPatientID, documentsIndex, integrated),
	// after the superclass copies its own transient values.
	@Override
	public void mapTransient(final Object from) {
		super.mapTransient(from);
		setLetterPatientID(((FXMessage)from).getLetterPatientID());
		setDocumentsIndex(((FXMessage)from).getDocumentsIndex());
		setIntegrated(((FXMessage)from).getIntegrated());
	}

	// Builds an empty instance and fills it through cloneNested, to which the superclass chain
	// also contributes.
	@Override
	public FXMessage clone() {
		final FXMessage clone = new FXMessage();
		cloneNested(clone);
		return clone;
	}

	// Scalars are copied by value, and the owned children (location, patient, receivers, metadata,
	// requestor) get their own clones. Documents, letter and owner are shared with the original.
	@Override
	protected void cloneNested(final Object clone) {
		super.cloneNested(clone);
		final FXMessage typedClone = (FXMessage)clone;
		typedClone.setLetterPatientID(getLetterPatientID());
		typedClone.setDirection(getDirection());
		typedClone.setType(getType());
		typedClone.setSubject(getSubject());
		typedClone.setSummary(getSummary());
		typedClone.setLink(getLink());
		typedClone.setInsertDate(getInsertDate());
		typedClone.setActionDate(getActionDate());
		typedClone.setActionDateMask(getActionDateMask());
		// Read status is copied here even though map leaves it out.
		typedClone.setReadStatus(getReadStatus());
		typedClone.setEncrypted(getEncrypted());
		typedClone.setImportant(getImportant());
		typedClone.setDocumentsIndex(getDocumentsIndex());
		typedClone.setMessageId(getMessageId());
		typedClone.setMessageSeqNr(getMessageSeqNr());
		typedClone.setIntegrated(getIntegrated());
		typedClone.setStatus(getStatus());
		typedClone.setExternalStatus(getExternalStatus());
		// Copies the list but not its elements: the clone gets a new list holding the same
		// document objects, and their back-references are not changed here.
		final List<FXMessageDocument> documents = this.getDocuments();
		final List<FXMessageDocument> documentsClone = new ArrayList<>(documents.size());
		for (final FXMessageDocument value : documents) {
			documentsClone.add(value);
		}
		typedClone.setDocuments(documentsClone);
		typedClone.setLetter(getLetter());
		// A null location is skipped, so the clone's property keeps its initial null.
		final FXMessageLocation messageLocation = this.getMessageLocation();
		if (messageLocation != null) {
			final FXMessageLocation messageLocationClone = messageLocation.clone();
			typedClone.setMessageLocation(messageLocationClone);
		}
		typedClone.setOwner(getOwner());
		final FXMessagePatient patient = this.getPatient();
		if (patient != null) {
			final FXMessagePatient patientClone = patient.clone();
			typedClone.setPatient(patientClone);
		}
		final List<FXMessageReceiver> messageReceivers = this.getMessageReceivers();
		final List<FXMessageReceiver> messageReceiversClone = new ArrayList<>(messageReceivers.size());
		for (final FXMessageReceiver value : messageReceivers) {
			final FXMessageReceiver valueClone = value.clone();
			// Sets each cloned receiver's message to the new instance, so the clone's children
			// reference the clone and not the original.
			valueClone.setMessage((FXMessage)clone);
			messageReceiversClone.add(valueClone);
		}
		typedClone.setMessageReceivers(messageReceiversClone);
		final List<FXMessageMetadata> messageMetadatas = this.getMessageMetadatas();
		final List<FXMessageMetadata> messageMetadatasClone = new ArrayList<>(messageMetadatas.size());
		for (final FXMessageMetadata value : messageMetadatas) {
			final FXMessageMetadata valueClone = value.clone();
			valueClone.setMessage((FXMessage)clone);
			messageMetadatasClone.add(valueClone);
		}
		typedClone.setMessageMetadatas(messageMetadatasClone);
		final FXMessageLocation requestor = this.getRequestor();
		if (requestor != null) {
			final FXMessageLocation requestorClone = requestor.clone();
			typedClone.setRequestor(requestorClone);
		}
	}

	// Copies server-generated values from a returned copy into the nested children, pairing them
	// by position. It relies on from having the same children in the same order as this message.
	@Override
	public void mapServerGeneratedNested(final Object from) {
		super.mapServerGeneratedNested(from);
		final IMessageLocation messageLocationFrom = ((IMessage)from).getMessageLocation();
		final FXMessageLocation messageLocation = getMessageLocation();
		// Under assertions, both sides must agree on whether a location exists. With assertions
		// off, a location here with none in from hands null to the child's
		// mapServerGeneratedNested.
		assert (messageLocationFrom == null) == (messageLocation == null);
		if (messageLocation != null) {
			messageLocation.mapServerGeneratedNested(messageLocationFrom);
		}
		final IMessagePatient patientFrom = ((IMessage)from).getPatient();
		final FXMessagePatient patient = getPatient();
		assert (patientFrom == null) == (patient == null);
		if (patient != null) {
			patient.mapServerGeneratedNested(patientFrom);
		}
		final List<? extends IMessageReceiver> messageReceiversFrom = ((IMessage)from).getMessageReceivers();
		final List<FXMessageReceiver> messageReceivers = getMessageReceivers();
		// Receivers are paired by index: from's first receiver updates this message's first, and
		// so on. With assertions off, a shorter list in from makes get(i) throw
		// IndexOutOfBoundsException, and extra entries in from are ignored.
		assert messageReceiversFrom.size() == messageReceivers.size();
		for (int i=0;i<messageReceivers.size();i++) {
			messageReceivers.get(i).mapServerGeneratedNested(messageReceiversFrom.get(i));
		}
		final List<? extends IMessageMetadata> messageMetadatasFrom = ((IMessage)from).getMessageMetadatas();
		final List<FXMessageMetadata> messageMetadatas = getMessageMetadatas();
		assert messageMetadatasFrom.size() == messageMetadatas.size();
		for (int i=0;i<messageMetadatas.size();i++) {
			messageMetadatas.get(i).mapServerGeneratedNested(messageMetadatasFrom.get(i));
		}
		final IMessageLocation requestorFrom = ((IMessage)from).getRequestor();
		final FXMessageLocation requestor = getRequestor();
		assert (requestorFrom == null) == (requestor == null);
		if (requestor != null) {
			requestor.mapServerGeneratedNested(requestorFrom);
		}
	}

	// Visits only this message; children are reached through acceptNested.
	@Override
	public <T> T accept(Visitor<T> visitor) {
		return visitor.visitMessage(this);
	}

	@Override
	public <T> T acceptNested(Visitor<T> visitor) {
		T result = visitor.visitMessage(this);
		// A null result from visitMessage stops the descent, so a visitor can prune this subtree
		// by returning null. The superclass part and the children are visited only after a
		// non-null result.
		if (result != null) {
			acceptNestedInternal(visitor);
		}
		return result;
	}

	// Children are visited in the same order as in the other traversals. Lists are walked in their
	// current order, and a null single child is skipped.
	@Override
	protected <T> void acceptNestedInternal(Visitor<T> visitor) {
		super.acceptNestedInternal(visitor);
		final IMessageLocation messageLocation = getMessageLocation();
		if (messageLocation != null) {
			messageLocation.acceptNested(visitor);
		}
		final IMessagePatient patient = getPatient();
		if (patient != null) {
			patient.acceptNested(visitor);
		}
		final List<? extends IMessageReceiver> messageReceivers = getMessageReceivers();
		for (final IMessageReceiver value : messageReceivers) {
			value.acceptNested(visitor);
		}
		final List<? extends IMessageMetadata> messageMetadatas = getMessageMetadatas();
		for (final IMessageMetadata value : messageMetadatas) {
			value.acceptNested(visitor);
		}
		final IMessageLocation requestor = getRequestor();
		if (requestor != null) {
			requestor.acceptNested(visitor);
		}
	}

	// Sets letterID and ownerID from whatever getId() returns on the letter and owner, or null
	// when either is absent, then recurses into the owned children.
	@Override
	public void buildLinkIDs() {
		super.buildLinkIDs();
		final FXLetter letter = getLetter();
		setLetterID(letter == null ? null : letter.getId());
		final FXUser owner = getOwner();
		setOwnerID(owner == null ? null : owner.getId());
		final FXMessageLocation messageLocation = getMessageLocation();
		if (messageLocation != null) {
			messageLocation.buildLinkIDs();
		}
		final FXMessagePatient patient = getPatient();
		if (patient != null) {
			patient.buildLinkIDs();
		}
		for (final FXMessageReceiver value : this.getMessageReceivers()) {
			value.buildLinkIDs();
		}
		for (final FXMessageMetadata value : this.getMessageMetadatas()) {
			value.buildLinkIDs();
		}
		final FXMessageLocation requestor = getRequestor();
		if (requestor != null) {
			requestor.buildLinkIDs();
		}
	}

	// Reads ids back from tuples keyed by path, as the counterpart of buildLinkReplacementTuples.
	// For path "msg", the letter is looked up under "msg.letter" and the second receiver gets
	// "msg.messageReceivers#1". With a null path the keys start at "letter".
	@Override
	protected void buildLinkIDs(final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
		super.buildLinkIDs(path, linkReplacementTuples);
		final String letterPath = path == null ? "letter" : path + ".letter";
		final List<LinkReplacementTuple> letterTuples = linkReplacementTuples.get(letterPath);
		if (letterTuples != null && !letterTuples.isEmpty()) {
			// More than one tuple for a single-valued link throws IllegalArgumentException, while
			// an empty list is treated the same as a missing one.
			if (letterTuples.size() != 1) {
				throw new IllegalArgumentException("Expected single link replacement tuple, but got " + letterTuples);
			}
			final LinkReplacementTuple letterTuple = letterTuples.get(0);
			assert letterTuple.getPropertyName().equals(letterPath) : "Expected property name \"" + letterPath + "\", but was \"" + letterTuple.getPropertyName() + "\"";
			// A null or zero server id counts as unresolved: a warning is logged and letterID is
			// set to null rather than failing.
			if (letterTuple.getServerId() != null && !letterTuple.getServerId().equals(0L)) {
				setLetterID(letterTuple.getServerId());
			} else {
				LOG.warning("Server ID not set for " + letterTuple + ". Continuing without.");
				setLetterID(null);
			}
		} else {
			// A missing tuple clears any previous letterID, so an id from an earlier call does not
			// remain.
			setLetterID(null);
		}
		final String ownerPath = path == null ? "owner" : path + ".owner";
		final List<LinkReplacementTuple> ownerTuples = linkReplacementTuples.get(ownerPath);
		if (ownerTuples != null && !ownerTuples.isEmpty()) {
			if (ownerTuples.size() != 1) {
				throw new IllegalArgumentException("Expected single link replacement tuple, but got " + ownerTuples);
			}
			final LinkReplacementTuple ownerTuple = ownerTuples.get(0);
			assert ownerTuple.getPropertyName().equals(ownerPath) : "Expected property name \"" + ownerPath + "\", but was \"" + ownerTuple.getPropertyName() + "\"";
			if (ownerTuple.getServerId() != null && !ownerTuple.getServerId().equals(0L)) {
				setOwnerID(ownerTuple.getServerId());
			} else {
				LOG.warning("Server ID not set for " + ownerTuple + ". Continuing without.");
				setOwnerID(null);
			}
		} else {
			setOwnerID(null);
		}
		// Owned children receive extended paths and resolve their own links; a null child is
		// skipped and its path is never looked up.
		final String messageLocationPath = path == null ? "messageLocation" : path + ".messageLocation";
		final FXMessageLocation messageLocation = getMessageLocation();
		if (messageLocation != null) {
			messageLocation.buildLinkIDs(messageLocationPath, linkReplacementTuples);
		}
		final String patientPath = path == null ? "patient" : path + ".patient";
		final FXMessagePatient patient = getPatient();
		if (patient != null) {
			patient.buildLinkIDs(patientPath, linkReplacementTuples);
		}
		final String messageReceiversPath = path == null ? "messageReceivers" : path + ".messageReceivers";
		final List<FXMessageReceiver> messageReceivers = this.getMessageReceivers();
		for (int i=0;i<messageReceivers.size();i++) {
			// The "#i" suffix ties each receiver's tuples to its list position.
			messageReceivers.get(i).buildLinkIDs(messageReceiversPath + "#" + i, linkReplacementTuples);
		}
		final String messageMetadatasPath = path == null ? "messageMetadatas" : path + ".messageMetadatas";
		final List<FXMessageMetadata> messageMetadatas = this.getMessageMetadatas();
		for (int i=0;i<messageMetadatas.size();i++) {
			messageMetadatas.get(i).buildLinkIDs(messageMetadatasPath + "#" + i, linkReplacementTuples);
		}
		final String requestorPath = path == null ? "requestor" : path + ".requestor";
		final FXMessageLocation requestor = getRequestor();
		if (requestor != null) {
			requestor.buildLinkIDs(requestorPath, linkReplacementTuples);
		}
	}

	// Appends one tuple per present letter or owner, keyed by its path, then recurses into the
	// owned children with extended paths. The passed list is changed in place and also returned.
	// With a null path, a message that has both a letter and an owner adds "letter" and "owner"
	// before any child's tuples.
	@Override
	protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path, final List<LinkReplacementTuple> linkReplacementTuples) {
		super.buildLinkReplacementTuples(path, linkReplacementTuples);
		final String letterPath = path == null ? "letter" : path + ".letter";
		final FXLetter letter = getLetter();
		if (letter != null) {
			linkReplacementTuples.add(new LinkReplacementTupleBuilder().propertyName(letterPath).entity(letter).build());
		}
		final String ownerPath = path == null ? "owner" : path + ".owner";
		final FXUser owner = getOwner();
		if (owner != null) {
			linkReplacementTuples.add(new LinkReplacementTupleBuilder().propertyName(ownerPath).entity(owner).build());
		}
		final String messageLocationPath = path == null ? "messageLocation" : path + ".messageLocation";
		final FXMessageLocation messageLocation = getMessageLocation();
		if (messageLocation != null) {
			messageLocation.buildLinkReplacementTuples(messageLocationPath, linkReplacementTuples);
		}
		final String patientPath = path == null ? "patient" : path + ".patient";
		final FXMessagePatient patient = getPatient();
		if (patient != null) {
			patient.buildLinkReplacementTuples(patientPath, linkReplacementTuples);
		}
		final String messageReceiversPath = path == null ? "messageReceivers" : path + ".messageReceivers";
		final List<FXMessageReceiver> messageReceivers = getMessageReceivers();
		// Indexes here must match those used in buildLinkIDs, so reordering receivers between the
		// two calls would give ids to the wrong receiver.
		for (int i=0;i<messageReceivers.size();i++) {
			messageReceivers.get(i).buildLinkReplacementTuples(messageReceiversPath + "#" + i, linkReplacementTuples);
		}
		final String messageMetadatasPath = path == null ? "messageMetadatas" : path + ".messageMetadatas";
		final List<FXMessageMetadata> messageMetadatas = getMessageMetadatas();
		for (int i=0;i<messageMetadatas.size();i++) {
			messageMetadatas.get(i).buildLinkReplacementTuples(messageMetadatasPath + "#" + i, linkReplacementTuples);
		}
		final String requestorPath = path == null ? "requestor" : path + ".requestor";
		final FXMessageLocation requestor = getRequestor();
		if (requestor != null) {
			requestor.buildLinkReplacementTuples(requestorPath, linkReplacementTuples);
		}
		return linkReplacementTuples;
	}

	// Once the superclass reports no change, compares the persisted scalar fields using null-safe
	// equality. Transient values, read status and all relations are not compared. The cast
	// requires an FXMessage.
	@Override
	public boolean hasChanged(final Object object) {
		if (super.hasChanged(object)) {
			return true;
		}
		// Uses |= so every field is evaluated, and the result is true if any single field differs.
		boolean changed = false;
		final FXMessage typedObject = (FXMessage)object;
		changed |= getDirection() == null ? typedObject.getDirection() != null : ! getDirection().equals(typedObject.getDirection());
		changed |= getType() == null ? typedObject.getType() != null : ! getType().equals(typedObject.getType());
		changed |= getSubject() == null ? typedObject.getSubject() != null : ! getSubject().equals(typedObject.getSubject());
		changed |= getSummary() == null ? typedObject.getSummary() != null : ! getSummary().equals(typedObject.getSummary());
		changed |= getLink() == null ? typedObject.getLink() != null : ! getLink().equals(typedObject.getLink());
		changed |= getInsertDate() == null ? typedObject.getInsertDate() != null : ! getInsertDate().equals(typedObject.getInsertDate());
		changed |= getActionDate() == null ? typedObject.getActionDate() != null : ! getActionDate().equals(typedObject.getActionDate());
		changed |= getActionDateMask() == null ? typedObject.getActionDateMask() != null : ! getActionDateMask().equals(typedObject.getActionDateMask());
		// Primitive booleans are compared directly, with no null case.
		changed |= getEncrypted() != typedObject.getEncrypted();
		changed |= getImportant() != typedObject.getImportant();
		changed |= getMessageId() == null ? typedObject.getMessageId() != null : ! getMessageId().equals(typedObject.getMessageId());
		changed |= getMessageSeqNr() == null ? typedObject.getMessageSeqNr() != null : ! getMessageSeqNr().equals(typedObject.getMessageSeqNr());
		changed |= getStatus() == null ? typedObject.getStatus() != null : ! getStatus().equals(typedObject.getStatus());
		changed |= getExternalStatus() == null ? typedObject.getExternalStatus() != null : ! getExternalStatus().equals(typedObject.getExternalStatus());
		return changed;
	}

	@Override
	public String toString() {
		// Drops a trailing "]" from the superclass text, appends this class's fields, and closes
		// with a new "]". If the superclass returns "X[id=5]", the output begins "X[id=5,
		// letterPatientID=". Subject, summary, link and messageId are left out here.
		return super.toString().replaceAll("]$", ",") + " letterPatientID=" + getLetterPatientID() + ", messageLocation=" + getMessageLocation() + ", direction=" + getDirection() + ", type=" + getType() + ", insertDate=" + getInsertDate() + ", actionDate=" + getActionDate() + ", actionDateMask=" + getActionDateMask() + ", patient=" + getPatient() + ", messageReceivers=" + getMessageReceivers() + ", readStatus=" + getReadStatus() + ", encrypted=" + getEncrypted() + ", important=" + getImportant() + ", messageMetadatas=" + getMessageMetadatas() + ", documentsIndex=" + getDocumentsIndex() + ", messageSeqNr=" + getMessageSeqNr() + ", integrated=" + getIntegrated() + ", requestor=" + getRequestor() + ", status=" + getStatus() + ", externalStatus=" + getExternalStatus() + "]";
	}

	@Override
	public String toFullString() {
		// Same layout as toString, but it adds subject, summary, link and messageId and prints the
		// children through the static toFullString helpers of their types.
		return super.toFullString().replaceAll("]$", ",") + " letterPatientID=" + getLetterPatientID() + ", messageLocation=" + FXMessageLocation.toFullString(getMessageLocation()) + ", direction=" + getDirection() + ", type=" + getType() + ", subject=" + getSubject() + ", summary=" + getSummary() + ", link=" + getLink() + ", insertDate=" + getInsertDate() + ", actionDate=" + getActionDate() + ", actionDateMask=" + getActionDateMask() + ", patient=" + FXMessagePatient.toFullString(getPatient()) + ", messageReceivers=" + FXMessageReceiver.toFullString(getMessageReceivers()) + ", readStatus=" + getReadStatus() + ", encrypted=" + getEncrypted() + ", important=" + getImportant() + ", messageMetadatas=" + FXMessageMetadata.toFullString(getMessageMetadatas()) + ", documentsIndex=" + getDocumentsIndex() + ", messageId=" + getMessageId() + ", messageSeqNr=" + getMessageSeqNr() + ", integrated=" + getIntegrated() + ", requestor=" + FXMessageLocation.toFullString(getRequestor()) + ", status=" + getStatus() + ", externalStatus=" + getExternalStatus() + "]";
	}

}
