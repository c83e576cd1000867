/*
 * A persistent letter record, mapped to the "Letter" table and to XML and JSON, that keeps each
 * attribute in a JavaFX property so UI controls can bind to it, while plain getters and setters
 * expose the same values to persistence and serialization. Scalar values live only in their
 * property. Each collection keeps a plain backing list or set plus an observable wrapper over it,
 * and its setter replaces both together. The owned children (fromLocation, letterReceivers,
 * letterMetadatas, requestor) are cascaded, deep-cloned and walked by the link-ID,
 * link-replacement, server-generated mapping and visitor passes, each of which runs the superclass
 * step first and then descends in that fixed order. Documents, messages and lab results are only
 * referenced: those passes skip them, and clone copies their containers but not their elements.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.annotation.NoPrint;
import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.common.dto.Index;
import be.seldetor.emr.common.enums.LetterOriginType;
import be.seldetor.emr.common.enums.management.LetterTemplateSize;
import be.seldetor.emr.common.enums.medical.InvitationCode;
import be.seldetor.emr.common.enums.medical.LetterDirectionType;
import be.seldetor.emr.common.enums.medical.LetterStatusOUTType;
import be.seldetor.emr.common.enums.medical.LetterType;
import be.seldetor.emr.common.enums.medical.OKIDOType;
import be.seldetor.emr.dto.ILetter;
import be.seldetor.emr.dto.ILetterLocation;
import be.seldetor.emr.dto.ILetterMetadata;
import be.seldetor.emr.dto.ILetterReceiver;
import be.seldetor.emr.dto.util.Visitor;
import be.seldetor.javafx.validation.ViewGroup;

import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Lob;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.NamedQueries;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.OneToMany;
import jakarta.persistence.Table;
import jakarta.persistence.Temporal;
import jakarta.persistence.TemporalType;
import jakarta.persistence.Transient;
import jakarta.validation.Valid;
import jakarta.validation.constraints.Size;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlTransient;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleSetProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.collections.FXCollections;

/**
 * Every named query selects with distinct. findByIds and findByLocalIds bind a collection
 * parameter into an in-list, and findByLocalIds matches on localId rather than on id.
 */
@Entity
@Table(name = "Letter")
@XmlRootElement(name = "Letter")
@XmlType(name = "Letter")
@JsonTypeName("Letter")
@NamedQueries({@NamedQuery(name = "FXLetter.findById", query = "select distinct e from FXLetter e where e.id = "
    + ":id"), @NamedQuery(name = "FXLetter.findByIds", query = "select distinct e from FXLetter e where e.id in "
    + "(:ids)"), @NamedQuery(name = "FXLetter.findByLocalIds", query = "select distinct e from FXLetter e "
    + "where e.localId in (:localIds)")})
public class FXLetter extends FXSubContactItem implements ILetter {

  // String properties start as "" rather than null, so a new letter reads summary, link,
  // eFormType, the external ids, careGiversDetails and helenaConclusion as empty until they are
  // set. Enum, number and date properties start as null, and booleans start as false.
  private final SimpleStringProperty summary = new SimpleStringProperty(this, "summary", "");

  // @Lob maps summary to a large-object column, and summary has no 255-character @Size check like
  // link and the external ids.
  @Lob
  @Column
  @XmlElement
  @Override
  public String getSummary() {
    return this.summary.getValue();
  }

  public void setSummary(final String summary) {
    this.summary.setValue(summary);
  }

  public SimpleStringProperty summaryProperty() {
    return this.summary;
  }

  // The (bean, name) constructor makes the property report this letter as its bean and "type" as
  // its name to anything observing it.
  private final SimpleObjectProperty<LetterType> type = new SimpleObjectProperty(this, "type");

  // The column is declared non-nullable while the property starts as null, so type must be set
  // before the letter is stored. direction, reviewState and size follow the same rule.
  @Column(nullable = false)
  @XmlElement
  @Override
  public LetterType getType() {
    return this.type.getValue();
  }

  public void setType(final LetterType type) {
    this.type.setValue(type);
  }

  public SimpleObjectProperty<LetterType> typeProperty() {
    return this.type;
  }

  private final SimpleStringProperty link = new SimpleStringProperty(this, "link", "");

  // The @Size check belongs to ViewGroup only, so it runs only when that group is validated. A
  // 300-character link passes default-group validation but fails with
  // "validation.error.fieldlength" under ViewGroup.
  @Column
  @XmlElement
  @Size(groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")
  @Override
  public String getLink() {
    return this.link.getValue();
  }

  public void setLink(final String link) {
    this.link.setValue(link);
  }

  public SimpleStringProperty linkProperty() {
    return this.link;
  }

  private final SimpleObjectProperty<LetterDirectionType> direction =
      new SimpleObjectProperty(this, "direction");

  @Column(nullable = false)
  @XmlElement
  @Override
  public LetterDirectionType getDirection() {
    return this.direction.getValue();
  }

  public void setDirection(final LetterDirectionType direction) {
    this.direction.setValue(direction);
  }

  public SimpleObjectProperty<LetterDirectionType> directionProperty() {
    return this.direction;
  }

  private final SimpleObjectProperty<LetterStatusOUTType> reviewState =
      new SimpleObjectProperty(this, "reviewState");

  @Column(nullable = false)
  @XmlElement
  @Override
  public LetterStatusOUTType getReviewState() {
    return this.reviewState.getValue();
  }

  public void setReviewState(final LetterStatusOUTType reviewState) {
    this.reviewState.setValue(reviewState);
  }

  public SimpleObjectProperty<LetterStatusOUTType> reviewStateProperty() {
    return this.reviewState;
  }

  private final SimpleObjectProperty<LetterTemplateSize> size =
      new SimpleObjectProperty(this, "size");

  @Column(nullable = false)
  @XmlElement
  @Override
  public LetterTemplateSize getSize() {
    return this.size.getValue();
  }

  public void setSize(final LetterTemplateSize size) {
    this.size.setValue(size);
  }

  public SimpleObjectProperty<LetterTemplateSize> sizeProperty() {
    return this.size;
  }

  // LinkedHashSet keeps documents in insertion order. The getter hands out this plain set, not the
  // observable wrapper, so changes made through getDocuments() fire no listeners on
  // documentsProperty. Changes made through the property still write through to this set, because
  // FXCollections.observableSet is backed by it.
  private Set<FXLetterDocument> documentsValue = new LinkedHashSet<>();
  private final SimpleSetProperty<FXLetterDocument> documents =
      new SimpleSetProperty(this,"documents",FXCollections.observableSet(
        documentsValue));

  // Cascade is REMOVE only: deleting the letter deletes its documents, but persisting or merging
  // the letter does not carry documents along. The foreign key sits on the document side (mappedBy
  // "letter"), and @XmlTransient keeps documents out of the XML form.
  @OneToMany(mappedBy = "letter", cascade = CascadeType.REMOVE)
  @XmlTransient
  @NoPrint
  public Set<FXLetterDocument> getDocuments() {
    return this.documentsValue;
  }

  // The backing reference and the property are replaced together so getDocuments() and
  // documentsProperty() keep pointing at the same set; setting only one would let them diverge.
  // Listeners on the property itself stay attached and see the new wrapper.
  public void setDocuments(final Set<FXLetterDocument> documents) {
    this.documentsValue = documents;
    this.documents.setValue( FXCollections.observableSet( documents));
  }

  public SimpleSetProperty<FXLetterDocument> documentsProperty() { return this.documents; }

  private final SimpleObjectProperty<FXLetterLocation> fromLocation =
      new SimpleObjectProperty(this, "fromLocation");

  // optional=true allows no location, which is why every traversal below checks for null before
  // descending. Cascade ALL carries persist, merge and remove through to the location, and @Valid
  // makes bean validation descend into it.
  @Valid
  @ManyToOne(optional = true, cascade = CascadeType.ALL)
  @XmlElement(name = "fromLocation")
  @Override
  public FXLetterLocation getFromLocation() {
    return this.fromLocation.getValue();
  }

  public void setFromLocation(final FXLetterLocation fromLocation) {
    this.fromLocation.setValue(fromLocation);
  }

  public SimpleObjectProperty<FXLetterLocation> fromLocationProperty() {
    return this.fromLocation;
  }

  // The receivers stay in an ordered ArrayList because buildLinkIDs and buildLinkReplacementTuples
  // build "#i" path suffixes from the list position, and mapServerGeneratedNested pairs receivers
  // by position.
  private List<FXLetterReceiver> letterReceiversValue = new ArrayList<>();
  private final SimpleListProperty<FXLetterReceiver> letterReceivers =
      new SimpleListProperty(this,"letterReceivers",FXCollections.observableList(
        letterReceiversValue));

  // Receivers are saved and removed with the letter, and each receiver holds the foreign key back
  // to it (mappedBy "letter"). For that reason cloneNested repoints every cloned receiver to the
  // new letter.
  @Valid
  @OneToMany(mappedBy = "letter", cascade = CascadeType.ALL)
  @XmlElement(name = "letterReceivers")
  @Override
  public List<FXLetterReceiver> getLetterReceivers() {
    return this.letterReceiversValue;
  }

  // Like setDocuments, this replaces the backing list and the property's wrapper together, so
  // later additions through either view reach the same list.
  public void setLetterReceivers(final List<FXLetterReceiver> letterReceivers) {
    this.letterReceiversValue = letterReceivers;
    this.letterReceivers.setValue( FXCollections.observableList( letterReceivers));
  }

  public SimpleListProperty<FXLetterReceiver> letterReceiversProperty() {
    return this.letterReceivers;
  }

  // The primitive boolean defaults to false and never holds null, so a new letter reads as not
  // encrypted and the non-nullable column always has a value. important works the same way.
  private final SimpleBooleanProperty encrypted = new SimpleBooleanProperty(this, "encrypted");

  @Column(nullable = false)
  @XmlElement
  @Override
  public boolean getEncrypted() {
    return this.encrypted.get();
  }

  public void setEncrypted(final boolean encrypted) {
    this.encrypted.set(encrypted);
  }

  public SimpleBooleanProperty encryptedProperty() {
    return this.encrypted;
  }

  private final SimpleBooleanProperty important = new SimpleBooleanProperty(this, "important");

  @Column(nullable = false)
  @XmlElement
  @Override
  public boolean getImportant() {
    return this.important.get();
  }

  public void setImportant(final boolean important) {
    this.important.set(important);
  }

  public SimpleBooleanProperty importantProperty() {
    return this.important;
  }

  // Metadata entries follow the receivers' pattern: an ordered backing list, a wrapper over it,
  // and a cascade-ALL, mappedBy "letter" relation with validation descending into each entry.
  private List<FXLetterMetadata> letterMetadatasValue = new ArrayList<>();
  private final SimpleListProperty<FXLetterMetadata> letterMetadatas =
      new SimpleListProperty(this,"letterMetadatas",FXCollections.observableList(
        letterMetadatasValue));

  @Valid
  @OneToMany(mappedBy = "letter", cascade = CascadeType.ALL)
  @XmlElement(name = "letterMetadatas")
  @Override
  public List<FXLetterMetadata> getLetterMetadatas() {
    return this.letterMetadatasValue;
  }

  public void setLetterMetadatas(final List<FXLetterMetadata> letterMetadatas) {
    this.letterMetadatasValue = letterMetadatas;
    this.letterMetadatas.setValue( FXCollections.observableList( letterMetadatas));
  }

  public SimpleListProperty<FXLetterMetadata> letterMetadatasProperty() {
    return this.letterMetadatas;
  }

  // The XML element is named "eformType" with a lower-case f, unlike the Java property eFormType,
  // so XML produced or read here uses that spelling.
  private final SimpleStringProperty eFormType = new SimpleStringProperty(this, "eFormType", "");

  @Column
  @XmlElement(name = "eformType")
  @Size(groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")
  @Override
  public String getEFormType() {
    return this.eFormType.getValue();
  }

  public void setEFormType(final String eFormType) {
    this.eFormType.setValue(eFormType);
  }

  public SimpleStringProperty eFormTypeProperty() {
    return this.eFormType;
  }

  // The boxed Long starts as null, and the column is nullable, so a letter can be stored without a
  // fromTemplateId.
  private final SimpleObjectProperty<Long> fromTemplateId =
      new SimpleObjectProperty(this, "fromTemplateId");

  @Column
  @XmlElement
  @Override
  public Long getFromTemplateId() {
    return this.fromTemplateId.getValue();
  }

  public void setFromTemplateId(final Long fromTemplateId) {
    this.fromTemplateId.setValue(fromTemplateId);
  }

  public SimpleObjectProperty<Long> fromTemplateIdProperty() {
    return this.fromTemplateId;
  }

  private final SimpleObjectProperty<InvitationCode> invitationCode =
      new SimpleObjectProperty(this, "invitationCode");

  @Column
  @XmlElement
  @Override
  public InvitationCode getInvitationCode() {
    return this.invitationCode.getValue();
  }

  public void setInvitationCode(final InvitationCode invitationCode) {
    this.invitationCode.setValue(invitationCode);
  }

  public SimpleObjectProperty<InvitationCode> invitationCodeProperty() {
    return this.invitationCode;
  }

  private final SimpleStringProperty externalEpisodeId = new SimpleStringProperty(this, "externalEpisodeId", "");

  @Column
  @XmlElement
  @Size(groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")
  @Override
  public String getExternalEpisodeId() {
    return this.externalEpisodeId.getValue();
  }

  public void setExternalEpisodeId(final String externalEpisodeId) {
    this.externalEpisodeId.setValue(externalEpisodeId);
  }

  public SimpleStringProperty externalEpisodeIdProperty() {
    return this.externalEpisodeId;
  }

  private final SimpleStringProperty externalId = new SimpleStringProperty(this, "externalId", "");

  @Column
  @XmlElement
  @Size(groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")
  @Override
  public String getExternalId() {
    return this.externalId.getValue();
  }

  public void setExternalId(final String externalId) {
    this.externalId.setValue(externalId);
  }

  public SimpleStringProperty externalIdProperty() {
    return this.externalId;
  }

  private final SimpleStringProperty careGiversDetails = new SimpleStringProperty(this, "careGiversDetails", "");

  // careGiversDetails is both @Transient and @XmlTransient, so it is neither stored nor serialized
  // and exists only in memory. cloneNested copies it and toFullString prints it, but map,
  // hasChanged and toString leave it out.
  @XmlTransient
  @Transient
  public String getCareGiversDetails() {
    return this.careGiversDetails.getValue();
  }

  public void setCareGiversDetails(final String careGiversDetails) {
    this.careGiversDetails.setValue(careGiversDetails);
  }

  public SimpleStringProperty careGiversDetailsProperty() {
    return this.careGiversDetails;
  }

  private List<FXMessage> messagesValue = new ArrayList<>();
  private final SimpleListProperty<FXMessage> messages =
      new SimpleListProperty(this,"messages",FXCollections.observableList(
        messagesValue));

  // Messages are linked through their own "letter" field with no cascade, so saving or deleting
  // the letter leaves them alone. They are also kept out of XML and out of printing.
  @XmlTransient
  @NoPrint
  @OneToMany(mappedBy = "letter")
  public List<FXMessage> getMessages() {
    return this.messagesValue;
  }

  public void setMessages(final List<FXMessage> messages) {
    this.messagesValue = messages;
    this.messages.setValue( FXCollections.observableList( messages));
  }

  public SimpleListProperty<FXMessage> messagesProperty() {
    return this.messages;
  }

  private final SimpleObjectProperty<Index> documentsIndex =
      new SimpleObjectProperty(this, "documentsIndex");

  // documentsIndex is @Transient but still an @XmlElement: it travels in the XML form without a
  // table column. That is why mapTransient copies it separately.
  @Transient
  @XmlElement
  @Override
  public Index getDocumentsIndex() {
    return this.documentsIndex.getValue();
  }

  public void setDocumentsIndex(final Index documentsIndex) {
    this.documentsIndex.setValue(documentsIndex);
  }

  public SimpleObjectProperty<Index> documentsIndexProperty() {
    return this.documentsIndex;
  }

  private Set<FXLabResult> labResultsValue = new LinkedHashSet<>();
  private final SimpleSetProperty<FXLabResult> labResults =
      new SimpleSetProperty(this,"labResults",FXCollections.observableSet(
        labResultsValue));

  // Lab results point back through their incomingLetter field rather than letter, with no cascade.
  // Like documents and messages, they are not serialized to XML or printed.
  @XmlTransient
  @NoPrint
  @OneToMany(mappedBy = "incomingLetter")
  public Set<FXLabResult> getLabResults() {
    return this.labResultsValue;
  }

  public void setLabResults(final Set<FXLabResult> labResults) {
    this.labResultsValue = labResults;
    this.labResults.setValue( FXCollections.observableSet( labResults));
  }

  public SimpleSetProperty<FXLabResult> labResultsProperty() {
    return this.labResults;
  }

  private final SimpleObjectProperty<FXLetterLocation> requestor =
      new SimpleObjectProperty(this, "requestor");

  // requestor is mapped like fromLocation: optional, cascade ALL and validated. Every pass below
  // treats it the same way but visits it last.
  @Valid
  @ManyToOne(optional = true, cascade = CascadeType.ALL)
  @XmlElement(name = "requestor")
  @Override
  public FXLetterLocation getRequestor() {
    return this.requestor.getValue();
  }

  public void setRequestor(final FXLetterLocation requestor) {
    this.requestor.setValue(requestor);
  }

  public SimpleObjectProperty<FXLetterLocation> requestorProperty() {
    return this.requestor;
  }

  private final SimpleObjectProperty<OKIDOType> okidoType =
      new SimpleObjectProperty(this, "okidoType");

  @Column
  @XmlElement
  @Override
  public OKIDOType getOkidoType() {
    return this.okidoType.getValue();
  }

  public void setOkidoType(final OKIDOType okidoType) {
    this.okidoType.setValue(okidoType);
  }

  public SimpleObjectProperty<OKIDOType> okidoTypeProperty() {
    return this.okidoType;
  }

  private final SimpleObjectProperty<Date> helenaDate = new SimpleObjectProperty(this, "helenaDate");

  // TemporalType.DATE maps helenaDate to a date-only column, so only the calendar date is stored.
  @Temporal(TemporalType.DATE)
  @Column
  @XmlElement
  @Override
  public Date getHelenaDate() {
    return this.helenaDate.getValue();
  }

  public void setHelenaDate(final Date helenaDate) {
    this.helenaDate.setValue(helenaDate);
  }

  public SimpleObjectProperty<Date> helenaDateProperty() {
    return this.helenaDate;
  }

  private final SimpleStringProperty helenaConclusion = new SimpleStringProperty(this, "helenaConclusion", "");

  // helenaConclusion is a large-object column like summary, with no @Size check.
  @Lob
  @Column
  @XmlElement
  @Override
  public String getHelenaConclusion() {
    return this.helenaConclusion.getValue();
  }

  public void setHelenaConclusion(final String helenaConclusion) {
    this.helenaConclusion.setValue(helenaConclusion);
  }

  public SimpleStringProperty helenaConclusionProperty() {
    return this.helenaConclusion;
  }

  private final SimpleObjectProperty<LetterOriginType> origin =
      new SimpleObjectProperty(this, "origin");

  @Column
  @XmlElement
  @Override
  public LetterOriginType getOrigin() {
    return this.origin.getValue();
  }

  public void setOrigin(final LetterOriginType origin) {
    this.origin.setValue(origin);
  }

  public SimpleObjectProperty<LetterOriginType> originProperty() {
    return this.origin;
  }

  // Runs the superclass step first, then copies documentsIndex, the one @Transient field here that
  // is also carried in XML. from is cast to FXLetter, so any other type throws ClassCastException.
  public void mapTransient(final Object from) {
    super.mapTransient(from);
    setDocumentsIndex(((FXLetter)from).getDocumentsIndex());
  }

  @Override
  public void buildLinkIDs() {
    super.buildLinkIDs();
    {
      final FXLetterLocation linkValue = getFromLocation();
      if (linkValue != null) {
        linkValue.buildLinkIDs();
      }
    }
    for (final FXLetterReceiver linkValue : getLetterReceivers()) {
      linkValue.buildLinkIDs();
    }
    for (final FXLetterMetadata linkValue : getLetterMetadatas()) {
      linkValue.buildLinkIDs();
    }
    {
      final FXLetterLocation linkValue = getRequestor();
      if (linkValue != null) {
        linkValue.buildLinkIDs();
      }
    }
  }

  // A null path means this letter is the root, so children get bare names. With path null the
  // second receiver gets "letterReceivers#1". With path "p" the requestor gets "p.requestor" and
  // the first metadata entry gets "p.letterMetadatas#0". The same map is handed down unchanged to
  // every child.
  protected void buildLinkIDs(final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
    super.buildLinkIDs(path, linkReplacementTuples);
    final String fromLocation_path = (path == null) ? "fromLocation" : (path + ".fromLocation");
    {
      final FXLetterLocation linkValue = getFromLocation();
      if (linkValue != null) {
        linkValue.buildLinkIDs(fromLocation_path, linkReplacementTuples);
      }
    }
    {
      // The "#" plus index suffix makes each receiver's path unique but tied to its position, so
      // reordering the list changes which path each receiver gets.
      final String letterReceivers_path = (path == null) ? "letterReceivers" : (path + ".letterReceivers");
      final List<FXLetterReceiver> linkValues = getLetterReceivers();
      for (int i = 0; i < linkValues.size(); i++) {
        final FXLetterReceiver linkValue = linkValues.get(i);
        linkValue.buildLinkIDs(letterReceivers_path + "#" + i, linkReplacementTuples);
      }
    }
    {
      final String letterMetadatas_path = (path == null) ? "letterMetadatas" : (path + ".letterMetadatas");
      final List<FXLetterMetadata> linkValues = getLetterMetadatas();
      for (int i = 0; i < linkValues.size(); i++) {
        final FXLetterMetadata linkValue = linkValues.get(i);
        linkValue.buildLinkIDs(letterMetadatas_path + "#" + i, linkReplacementTuples);
      }
    }
    final String requestor_path = (path == null) ? "requestor" : (path + ".requestor");
    {
      final FXLetterLocation linkValue = getRequestor();
      if (linkValue != null) {
        linkValue.buildLinkIDs(requestor_path, linkReplacementTuples);
      }
    }
  }

  // Appends into the caller's list and returns that same instance rather than a new list. Tuples
  // arrive in traversal order: the superclass's first, then fromLocation, receivers by index,
  // metadata by index and requestor, each under the same paths buildLinkIDs uses.
  protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path, final List<LinkReplacementTuple> linkReplacementTuples) {
    super.buildLinkReplacementTuples(path, linkReplacementTuples);
    final String fromLocation_path = (path == null) ? "fromLocation" : (path + ".fromLocation");
    {
      final FXLetterLocation linkValue = getFromLocation();
      if (linkValue != null) {
        linkValue.buildLinkReplacementTuples(fromLocation_path, linkReplacementTuples);
      }
    }
    {
      final String letterReceivers_path = (path == null) ? "letterReceivers" : (path + ".letterReceivers");
      final List<FXLetterReceiver> linkValues = getLetterReceivers();
      for (int i = 0; i < linkValues.size(); i++) {
        final FXLetterReceiver linkValue = linkValues.get(i);
        linkValue.buildLinkReplacementTuples(letterReceivers_path + "#" + i, linkReplacementTuples);
      }
    }
    {
      final String letterMetadatas_path = (path == null) ? "letterMetadatas" : (path + ".letterMetadatas");
      final List<FXLetterMetadata> linkValues = getLetterMetadatas();
      for (int i = 0; i < linkValues.size(); i++) {
        final FXLetterMetadata linkValue = linkValues.get(i);
        linkValue.buildLinkReplacementTuples(letterMetadatas_path + "#" + i, linkReplacementTuples);
      }
    }
    final String requestor_path = (path == null) ? "requestor" : (path + ".requestor");
    {
      final FXLetterLocation linkValue = getRequestor();
      if (linkValue != null) {
        linkValue.buildLinkReplacementTuples(requestor_path, linkReplacementTuples);
      }
    }
    return linkReplacementTuples;
  }

  // Copies this class's scalar values from from, which is cast to FXLetter, after the superclass
  // copy. The collections, the two locations and careGiversDetails of this letter are left as they
  // are.
  public void map(final Object from) {
    super.map(from);
    setSummary(((FXLetter)from).getSummary());
    setType(((FXLetter)from).getType());
    setLink(((FXLetter)from).getLink());
    setDirection(((FXLetter)from).getDirection());
    setReviewState(((FXLetter)from).getReviewState());
    setSize(((FXLetter)from).getSize());
    setEncrypted(((FXLetter)from).getEncrypted());
    setImportant(((FXLetter)from).getImportant());
    setEFormType(((FXLetter)from).getEFormType());
    setFromTemplateId(((FXLetter)from).getFromTemplateId());
    setInvitationCode(((FXLetter)from).getInvitationCode());
    setExternalEpisodeId(((FXLetter)from).getExternalEpisodeId());
    setExternalId(((FXLetter)from).getExternalId());
    setDocumentsIndex(((FXLetter)from).getDocumentsIndex());
    setOkidoType(((FXLetter)from).getOkidoType());
    setHelenaDate(((FXLetter)from).getHelenaDate());
    setHelenaConclusion(((FXLetter)from).getHelenaConclusion());
    setOrigin(((FXLetter)from).getOrigin());
  }

  // Starts from a fresh FXLetter, so any value cloneNested does not set keeps its constructor
  // default; a null fromLocation or requestor simply stays null on the copy.
  public FXLetter clone() {
    FXLetter clone = new FXLetter();
    cloneNested(clone);
    return clone;
  }

  protected void cloneNested(final Object clone) {
    // The superclass copies its fields first, then this class's scalar fields and relations are
    // copied onto the same object.
    super.cloneNested(clone);
    final FXLetter typedClone = (FXLetter)clone;
    typedClone.setSummary(getSummary());
    typedClone.setType(getType());
    typedClone.setLink(getLink());
    typedClone.setDirection(getDirection());
    typedClone.setReviewState(getReviewState());
    typedClone.setSize(getSize());
    typedClone.setEncrypted(getEncrypted());
    typedClone.setImportant(getImportant());
    typedClone.setEFormType(getEFormType());
    typedClone.setFromTemplateId(getFromTemplateId());
    typedClone.setInvitationCode(getInvitationCode());
    typedClone.setExternalEpisodeId(getExternalEpisodeId());
    typedClone.setExternalId(getExternalId());
    typedClone.setCareGiversDetails(getCareGiversDetails());
    typedClone.setDocumentsIndex(getDocumentsIndex());
    typedClone.setOkidoType(getOkidoType());
    typedClone.setHelenaDate(getHelenaDate());
    typedClone.setHelenaConclusion(getHelenaConclusion());
    typedClone.setOrigin(getOrigin());
    // documents, messages and lab results are shared with the clone, not cloned themselves
    {
      final Set<FXLetterDocument> documents = getDocuments();
      // The new LinkedHashSet gives the clone its own container in the same iteration order, so
      // adding or removing documents on the clone does not change the original's set.
      final Set<FXLetterDocument> documentsClone = new LinkedHashSet<>(documents.size());
      for (final FXLetterDocument value : documents) {
        final FXLetterDocument valueClone = value;
        documentsClone.add(valueClone);
      }
      typedClone.setDocuments(documentsClone);
    }
    {
      final FXLetterLocation fromLocation = getFromLocation();
      if (fromLocation != null) {
        // Locations are deep-cloned rather than shared, and unlike receivers no back-reference to
        // the letter is set on them.
        final FXLetterLocation fromLocationClone = fromLocation.clone();
        typedClone.setFromLocation(fromLocationClone);
      }
    }
    {
      final List<FXLetterReceiver> letterReceivers = getLetterReceivers();
      final List<FXLetterReceiver> letterReceiversClone = new ArrayList<>(letterReceivers.size());
      for (final FXLetterReceiver value : letterReceivers) {
        final FXLetterReceiver valueClone = value.clone();
        // Without setLetter the cloned receiver would still reference the original letter, and
        // under mappedBy "letter" it would be stored against that letter instead of the clone.
        valueClone.setLetter((FXLetter)clone);
        letterReceiversClone.add(valueClone);
      }
      typedClone.setLetterReceivers(letterReceiversClone);
    }
    {
      final List<FXLetterMetadata> letterMetadatas = getLetterMetadatas();
      final List<FXLetterMetadata> letterMetadatasClone = new ArrayList<>(letterMetadatas.size());
      for (final FXLetterMetadata value : letterMetadatas) {
        final FXLetterMetadata valueClone = value.clone();
        // Metadata copies are repointed to the clone for the same reason as receivers.
        valueClone.setLetter((FXLetter)clone);
        letterMetadatasClone.add(valueClone);
      }
      typedClone.setLetterMetadatas(letterMetadatasClone);
    }
    {
      final List<FXMessage> messages = getMessages();
      // A new ArrayList gives the clone its own messages list in the same order, so list changes
      // on one side do not reach the other.
      final List<FXMessage> messagesClone = new ArrayList<>(messages.size());
      for (final FXMessage value : messages) {
        final FXMessage valueClone = value;
        messagesClone.add(valueClone);
      }
      typedClone.setMessages(messagesClone);
    }
    {
      final Set<FXLabResult> labResults = getLabResults();
      final Set<FXLabResult> labResultsClone = new LinkedHashSet<>(labResults.size());
      for (final FXLabResult value : labResults) {
        final FXLabResult valueClone = value;
        labResultsClone.add(valueClone);
      }
      typedClone.setLabResults(labResultsClone);
    }
    {
      final FXLetterLocation requestor = getRequestor();
      if (requestor != null) {
        final FXLetterLocation requestorClone = requestor.clone();
        typedClone.setRequestor(requestorClone);
      }
    }
  }

  // Walks this letter's owned children in step with from's (cast to ILetter), pairing lists by
  // position, so both sides must hold children in the same order. The asserts check matching
  // null-ness and sizes only when assertions are enabled. When they are off, a shorter list on
  // from throws IndexOutOfBoundsException at get(i), and extra entries on from are never visited.
  public void mapServerGeneratedNested(final Object from) {
    super.mapServerGeneratedNested(from);
    {
      final ILetterLocation fromLocation_from = ((ILetter)from).getFromLocation();
      final FXLetterLocation fromLocation = getFromLocation();
      // If from has a location but this letter has none, an enabled assertion fails; with
      // assertions off the pair is skipped because the local location is null.
      assert (fromLocation_from == null) == (fromLocation == null);
      if (fromLocation != null) {
        fromLocation.mapServerGeneratedNested(fromLocation_from);
      }
    }
    {
      final List<? extends ILetterReceiver> letterReceivers_from = ((ILetter)from).getLetterReceivers();
      final List<FXLetterReceiver> letterReceivers = getLetterReceivers();
      assert letterReceivers_from.size() == letterReceivers.size();
      for (int i = 0; i < letterReceivers.size(); i++) {
        final ILetterReceiver linkValue_from = letterReceivers_from.get(i);
        final FXLetterReceiver linkValue = letterReceivers.get(i);
        linkValue.mapServerGeneratedNested(linkValue_from);
      }
    }
    {
      final List<? extends ILetterMetadata> letterMetadatas_from = ((ILetter)from).getLetterMetadatas();
      final List<FXLetterMetadata> letterMetadatas = getLetterMetadatas();
      assert letterMetadatas_from.size() == letterMetadatas.size();
      for (int i = 0; i < letterMetadatas.size(); i++) {
        final ILetterMetadata linkValue_from = letterMetadatas_from.get(i);
        final FXLetterMetadata linkValue = letterMetadatas.get(i);
        linkValue.mapServerGeneratedNested(linkValue_from);
      }
    }
    {
      final ILetterLocation requestor_from = ((ILetter)from).getRequestor();
      final FXLetterLocation requestor = getRequestor();
      assert (requestor_from == null) == (requestor == null);
      if (requestor != null) {
        requestor.mapServerGeneratedNested(requestor_from);
      }
    }
  }

  // Visits only this letter, without descending into its children.
  public <T> T accept(Visitor<T> visitor) {
    return visitor.visitLetter(this);
  }

  // A null result from visitLetter prunes the walk, so none of the children are visited. Any
  // non-null result lets the walk continue, and the children's results are discarded, so the
  // caller always gets this letter's own result.
  public <T> T acceptNested(Visitor<T> visitor) {
    T result = visitor.visitLetter(this);
    if (result != null) {
      acceptNestedInternal(visitor);
    }
    return result;
  }

  protected <T> void acceptNestedInternal(Visitor<T> visitor) {
    // The superclass's children are visited before this class's, and the four owned relations
    // follow in the same order as the other passes. Documents, messages and lab results are not
    // visited.
    super.acceptNestedInternal(visitor);
    {
      final ILetterLocation fromLocation = getFromLocation();
      if (fromLocation != null) {
        fromLocation.acceptNested(visitor);
      }
    }
    {
      final List<? extends ILetterReceiver> letterReceivers = getLetterReceivers();
      for (ILetterReceiver value : letterReceivers) {
        value.acceptNested(visitor);
      }
    }
    {
      final List<? extends ILetterMetadata> letterMetadatas = getLetterMetadatas();
      for (ILetterMetadata value : letterMetadatas) {
        value.acceptNested(visitor);
      }
    }
    {
      final ILetterLocation requestor = getRequestor();
      if (requestor != null) {
        requestor.acceptNested(visitor);
      }
    }
  }

  // A change reported by the superclass returns true at once. Otherwise every scalar field is
  // compared null-safely, and |= evaluates all of them before returning. The fields are those map
  // copies, except documentsIndex; collections, locations and careGiversDetails are not compared.
  // object is cast to FXLetter.
  public boolean hasChanged(final Object object) {
    if (super.hasChanged(object)) {
      return true;
    }
    boolean changed = false;
    final FXLetter typedObject = (FXLetter)object;
    // Worked cases: null on this side and "" on the other counts as changed, while "" on both
    // sides is unchanged because equals, not ==, is used.
    changed |= (getSummary() == null ? typedObject.getSummary() != null : !getSummary().equals(typedObject.getSummary()));
    changed |= (getType() == null ? typedObject.getType() != null : !getType().equals(typedObject.getType()));
    changed |= (getLink() == null ? typedObject.getLink() != null : !getLink().equals(typedObject.getLink()));
    changed |= (getDirection() == null ? typedObject.getDirection() != null : !getDirection().equals(typedObject.getDirection()));
    changed |= (getReviewState() == null ? typedObject.getReviewState() != null : !getReviewState().equals(typedObject.getReviewState()));
    changed |= (getSize() == null ? typedObject.getSize() != null : !getSize().equals(typedObject.getSize()));
    changed |= (getEncrypted() != typedObject.getEncrypted());
    changed |= (getImportant() != typedObject.getImportant());
    changed |= (getEFormType() == null ? typedObject.getEFormType() != null : !getEFormType().equals(typedObject.getEFormType()));
    // equals compares the Long values, so two separate Long objects both holding 42 count as
    // unchanged.
    changed |= (getFromTemplateId() == null ? typedObject.getFromTemplateId() != null : !getFromTemplateId().equals(typedObject.getFromTemplateId()));
    changed |= (getInvitationCode() == null ? typedObject.getInvitationCode() != null : !getInvitationCode().equals(typedObject.getInvitationCode()));
    changed |= (getExternalEpisodeId() == null ? typedObject.getExternalEpisodeId() != null : !getExternalEpisodeId().equals(typedObject.getExternalEpisodeId()));
    changed |= (getExternalId() == null ? typedObject.getExternalId() != null : !getExternalId().equals(typedObject.getExternalId()));
    changed |= (getOkidoType() == null ? typedObject.getOkidoType() != null : !getOkidoType().equals(typedObject.getOkidoType()));
    changed |= (getHelenaDate() == null ? typedObject.getHelenaDate() != null : !getHelenaDate().equals(typedObject.getHelenaDate()));
    changed |= (getHelenaConclusion() == null ? typedObject.getHelenaConclusion() != null : !getHelenaConclusion().equals(typedObject.getHelenaConclusion()));
    changed |= (getOrigin() == null ? typedObject.getOrigin() != null : !getOrigin().equals(typedObject.getOrigin()));
    return changed;
  }

  // Prints a short form: summary, link, eFormType, the external ids, careGiversDetails,
  // helenaConclusion and the @NoPrint collections are left out, and nested locations and lists use
  // their own toString.
  public String toString() {
    // "]$" matches only a closing bracket at the very end, so a superclass text "X[a=1]" becomes
    // "X[a=1," and this method closes it again. A superclass text without a trailing bracket is
    // left as is, and the fields are appended straight after it.
    StringBuilder result = new StringBuilder(super.toString().replaceAll("]$", ","));
    result.append(" type=");
    result.append(getType());
    result.append(", direction=");
    result.append(getDirection());
    result.append(", reviewState=");
    result.append(getReviewState());
    result.append(", size=");
    result.append(getSize());
    result.append(", fromLocation=");
    result.append(getFromLocation());
    result.append(", letterReceivers=");
    result.append(getLetterReceivers());
    result.append(", encrypted=");
    result.append(getEncrypted());
    result.append(", important=");
    result.append(getImportant());
    result.append(", letterMetadatas=");
    result.append(getLetterMetadatas());
    result.append(", fromTemplateId=");
    result.append(getFromTemplateId());
    result.append(", invitationCode=");
    result.append(getInvitationCode());
    result.append(", documentsIndex=");
    result.append(getDocumentsIndex());
    result.append(", requestor=");
    result.append(getRequestor());
    result.append(", okidoType=");
    result.append(getOkidoType());
    result.append(", helenaDate=");
    result.append(getHelenaDate());
    result.append(", origin=");
    result.append(getOrigin());
    result.append("]");
    return result.toString();
  }

  public String toFullString() {
    // Prints every field except the three @NoPrint collections. Nested locations, receivers and
    // metadata go through their classes' static toFullString helpers, and fromLocation and
    // requestor are passed as is even when null.
    StringBuilder result = new StringBuilder(super.toFullString().replaceAll("]$", ","));
    result.append(" summary=");
    result.append(getSummary());
    result.append(", type=");
    result.append(getType());
    result.append(", link=");
    result.append(getLink());
    result.append(", direction=");
    result.append(getDirection());
    result.append(", reviewState=");
    result.append(getReviewState());
    result.append(", size=");
    result.append(getSize());
    result.append(", fromLocation=");
    result.append(FXLetterLocation.toFullString(getFromLocation()));
    result.append(", letterReceivers=");
    result.append(FXLetterReceiver.toFullString(getLetterReceivers()));
    result.append(", encrypted=");
    result.append(getEncrypted());
    result.append(", important=");
    result.append(getImportant());
    result.append(", letterMetadatas=");
    result.append(FXLetterMetadata.toFullString(getLetterMetadatas()));
    result.append(", eFormType=");
    result.append(getEFormType());
    result.append(", fromTemplateId=");
    result.append(getFromTemplateId());
    result.append(", invitationCode=");
    result.append(getInvitationCode());
    result.append(", externalEpisodeId=");
    result.append(getExternalEpisodeId());
    result.append(", externalId=");
    result.append(getExternalId());
    result.append(", careGiversDetails=");
    result.append(getCareGiversDetails());
    result.append(", documentsIndex=");
    result.append(getDocumentsIndex());
    result.append(", requestor=");
    result.append(FXLetterLocation.toFullString(getRequestor()));
    result.append(", okidoType=");
    result.append(getOkidoType());
    result.append(", helenaDate=");
    result.append(getHelenaDate());
    result.append(", helenaConclusion=");
    result.append(getHelenaConclusion());
    result.append(", origin=");
    result.append(getOrigin());
    result.append("]");
    return result.toString();
  }

}
