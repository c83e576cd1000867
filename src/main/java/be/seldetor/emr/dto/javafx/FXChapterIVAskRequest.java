/*
 * Holds one Chapter IV ask request as a JavaFX-observable object that is also a JPA entity and an
 * XML/JSON element. Every value lives in a JavaFX property, and the getter, the setter and the
 * xxxProperty() accessor all read and write that one property, so UI bindings and persistence see
 * the same value. Verses and annexes are child lists, each kept as a plain list with an observable
 * wrapper over it. map, cloneNested, hasChanged, the visitor methods and the link-ID builders
 * first call the parent version, then handle this class's fields, then walk the verses and the
 * annexes in list order.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.chapterIV.ChapterIVAskRequestType;
import be.seldetor.emr.common.lookup.Paragraph;
import be.seldetor.emr.dto.IChapterIVAskRequest;
import be.seldetor.emr.dto.IChapterIVAskRequestAnnex;
import be.seldetor.emr.dto.IChapterIVAskRequestVerse;
import be.seldetor.emr.dto.util.Visitor;
import be.seldetor.javafx.validation.AskCancellationGroup;
import be.seldetor.javafx.validation.AskClosureGroup;
import be.seldetor.javafx.validation.AskComplemetaryAnnexGroup;
import be.seldetor.javafx.validation.AskExtensionGroup;
import be.seldetor.javafx.validation.AskNewRequestGroup;
import be.seldetor.javafx.validation.ViewGroup;

import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.NamedQueries;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.OneToMany;
import jakarta.persistence.Table;
import jakarta.persistence.Transient;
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

import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.collections.FXCollections;

/**
 * Mapping and validation annotations sit on the getters rather than on the property fields. The
 * validation group chosen at check time decides which constraints run: validating with
 * AskCancellationGroup checks decisionReference and careProviderReference, but not startDate or
 * paragraphText.
 */
@Entity
@Table(name = "ChapterIVAskRequest")
@XmlRootElement(name = "ChapterIVAskRequest")
@XmlType(name = "ChapterIVAskRequest")
@JsonTypeName("ChapterIVAskRequest")
@NamedQueries({
	// All three queries use select distinct, so a request fetched together with its verses or
	// annexes comes back only once. findByIds and findByLocalIds bind a collection to the in (...)
	// list.
	@NamedQuery(name = "FXChapterIVAskRequest.findById", query = "select distinct e from FXChapterIVAskRequest e where e.id = :id"),
	@NamedQuery(name = "FXChapterIVAskRequest.findByIds", query = "select distinct e from FXChapterIVAskRequest e where e.id in (:ids)"),
	@NamedQuery(name = "FXChapterIVAskRequest.findByLocalIds", query = "select distinct e from FXChapterIVAskRequest e where e.localId in (:localIds)")
})
public class FXChapterIVAskRequest extends FXSubContactItem implements IChapterIVAskRequest {

	// Each property is created with this bean and a field name, so a listener can tell which field
	// of which request fired. String properties start non-null, while object properties start as
	// null.
	private final SimpleObjectProperty<ChapterIVAskRequestType> type = new SimpleObjectProperty<>(this, "type");
	private final SimpleStringProperty paragraphCode = new SimpleStringProperty(this, "paragraphCode", "");
	private final SimpleObjectProperty<Date> startDate = new SimpleObjectProperty<>(this, "startDate");
	private final SimpleObjectProperty<Date> endDate = new SimpleObjectProperty<>(this, "endDate");
	// complete is a primitive boolean property, so it defaults to false and maps to a non-nullable
	// column.
	private final SimpleBooleanProperty complete = new SimpleBooleanProperty(this, "complete");
	private final SimpleStringProperty careProviderReference = new SimpleStringProperty(this, "careProviderReference", "");
	private final SimpleStringProperty orphanDrugDeliveryPlace = new SimpleStringProperty(this, "orphanDrugDeliveryPlace", "");
	private final SimpleStringProperty decisionReference = new SimpleStringProperty(this, "decisionReference", "");
	private final SimpleStringProperty requestReference = new SimpleStringProperty(this, "requestReference", "");
	// versesValue is the list that JPA and XML reach through getVerses, and verses wraps that same
	// list, so both views hold the same elements. setVerses swaps in a new list and rewraps it,
	// which keeps the two views together.
	private List<FXChapterIVAskRequestVerse> versesValue = new ArrayList<>();
	private final SimpleListProperty<FXChapterIVAskRequestVerse> verses = new SimpleListProperty<>(this, "verses", FXCollections.observableList(versesValue));
	private List<FXChapterIVAskRequestAnnex> annexesValue = new ArrayList<>();
	private final SimpleListProperty<FXChapterIVAskRequestAnnex> annexes = new SimpleListProperty<>(this, "annexes", FXCollections.observableList(annexesValue));
	private final SimpleStringProperty sts = new SimpleStringProperty(this, "sts", "");
	private final SimpleStringProperty kmehrMessage = new SimpleStringProperty(this, "kmehrMessage", "");
	private final SimpleStringProperty paragraphText = new SimpleStringProperty(this, "paragraphText", "");
	private final SimpleObjectProperty<DateMaskEnum> startDateMask = new SimpleObjectProperty<>(this, "startDateMask");
	private final SimpleObjectProperty<DateMaskEnum> endDateMask = new SimpleObjectProperty<>(this, "endDateMask");
	// paragraph and paragraphText are marked transient for both JPA and XML, so they live only in
	// memory.
	private final SimpleObjectProperty<Paragraph> paragraph = new SimpleObjectProperty<>(this, "paragraph");
	// keystorePassword is @Transient and is never stored in the table, yet it is written as an XML
	// element and is copied by map, mapTransient and cloneNested.
	private final SimpleStringProperty keystorePassword = new SimpleStringProperty(this, "keystorePassword", "");


	@Override
	@Column
	@XmlElement
	public ChapterIVAskRequestType getType() {
		return type.getValue();
	}

	public void setType(final ChapterIVAskRequestType type) {
		this.type.setValue(type);
	}

	// Returns the live property for binding; a control bound to it changes the same value that
	// getType returns.
	public SimpleObjectProperty<ChapterIVAskRequestType> typeProperty() {
		return type;
	}

	// The 255-character limit on paragraphCode, and on orphanDrugDeliveryPlace, requestReference
	// and kmehrMessage, is checked only when ViewGroup is validated.
	@Override
	@Column
	@XmlElement
	@Size(groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")
	public String getParagraphCode() {
		return paragraphCode.getValue();
	}

	public void setParagraphCode(final String paragraphCode) {
		this.paragraphCode.setValue(paragraphCode);
	}

	public SimpleStringProperty paragraphCodeProperty() {
		return paragraphCode;
	}

	// Start date must be non-null only for the extension and new-request groups. In every other
	// group it may stay null.
	@Override
	@NotNull(groups = {AskExtensionGroup.class, AskNewRequestGroup.class}, message = "validation.error.notnull")
	@Column
	@XmlElement
	public Date getStartDate() {
		return startDate.getValue();
	}

	public void setStartDate(final Date startDate) {
		this.startDate.setValue(startDate);
	}

	public SimpleObjectProperty<Date> startDateProperty() {
		return startDate;
	}

	@Override
	@Column
	@XmlElement
	public Date getEndDate() {
		return endDate.getValue();
	}

	public void setEndDate(final Date endDate) {
		this.endDate.setValue(endDate);
	}

	public SimpleObjectProperty<Date> endDateProperty() {
		return endDate;
	}

	@Override
	@Column(nullable = false)
	@XmlElement
	public boolean getComplete() {
		return complete.get();
	}

	public void setComplete(final boolean complete) {
		this.complete.set(complete);
	}

	public SimpleBooleanProperty completeProperty() {
		return complete;
	}

	// Only a length limit of 255 applies here, in every ask group. @Size treats null as valid, and
	// an empty string also passes.
	@Override
	@Size(groups = {AskCancellationGroup.class, AskClosureGroup.class, AskComplemetaryAnnexGroup.class, AskExtensionGroup.class, AskNewRequestGroup.class}, message = "validation.error.fieldlength", max = 255)
	@Column
	@XmlElement
	public String getCareProviderReference() {
		return careProviderReference.getValue();
	}

	public void setCareProviderReference(final String careProviderReference) {
		this.careProviderReference.setValue(careProviderReference);
	}

	public SimpleStringProperty careProviderReferenceProperty() {
		return careProviderReference;
	}

	@Override
	@Column
	@XmlElement
	@Size(groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")
	public String getOrphanDrugDeliveryPlace() {
		return orphanDrugDeliveryPlace.getValue();
	}

	public void setOrphanDrugDeliveryPlace(final String orphanDrugDeliveryPlace) {
		this.orphanDrugDeliveryPlace.setValue(orphanDrugDeliveryPlace);
	}

	public SimpleStringProperty orphanDrugDeliveryPlaceProperty() {
		return orphanDrugDeliveryPlace;
	}

	// For the cancellation, closure, AskComplemetaryAnnexGroup and extension groups, the decision
	// reference must be non-null, non-empty and at most 255 characters. None of these checks run
	// for AskNewRequestGroup, so a new request may leave it empty.
	@Override
	@Size(groups = {AskCancellationGroup.class, AskClosureGroup.class, AskComplemetaryAnnexGroup.class, AskExtensionGroup.class}, message = "validation.error.fieldlength", max = 255)
	@NotEmpty(groups = {AskCancellationGroup.class, AskClosureGroup.class, AskComplemetaryAnnexGroup.class, AskExtensionGroup.class}, message = "validation.error.notnull")
	@NotNull(groups = {AskCancellationGroup.class, AskClosureGroup.class, AskComplemetaryAnnexGroup.class, AskExtensionGroup.class}, message = "validation.error.notnull")
	@Column
	@XmlElement
	public String getDecisionReference() {
		return decisionReference.getValue();
	}

	public void setDecisionReference(final String decisionReference) {
		this.decisionReference.setValue(decisionReference);
	}

	public SimpleStringProperty decisionReferenceProperty() {
		return decisionReference;
	}

	@Override
	@Size(groups = ViewGroup.class, message = "validation.error.fieldlength", max = 255)
	@Column
	@XmlElement
	public String getRequestReference() {
		return requestReference.getValue();
	}

	public void setRequestReference(final String requestReference) {
		this.requestReference.setValue(requestReference);
	}

	public SimpleStringProperty requestReferenceProperty() {
		return requestReference;
	}

	// @Transient keeps sts out of the table, but @XmlElement still writes it, so it travels in the
	// XML payload without being stored. mapTransient copies it across for that reason.
	@Override
	@Transient
	@XmlElement
	public String getSts() {
		return sts.getValue();
	}

	public void setSts(final String sts) {
		this.sts.setValue(sts);
	}

	public SimpleStringProperty stsProperty() {
		return sts;
	}

	@Override
	@Column
	@XmlElement
	@Size(groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")
	public String getKmehrMessage() {
		return kmehrMessage.getValue();
	}

	public void setKmehrMessage(final String kmehrMessage) {
		this.kmehrMessage.setValue(kmehrMessage);
	}

	public SimpleStringProperty kmehrMessageProperty() {
		return kmehrMessage;
	}

	// paragraphText is never stored or serialized, yet it must be non-null and non-empty for the
	// extension and new-request groups. It therefore has to be filled in memory before those
	// validations run.
	@NotEmpty(groups = {AskExtensionGroup.class, AskNewRequestGroup.class}, message = "validation.error.notempty")
	@NotNull(groups = {AskExtensionGroup.class, AskNewRequestGroup.class}, message = "validation.error.notnull")
	@Transient
	@XmlTransient
	public String getParagraphText() {
		return paragraphText.getValue();
	}

	public void setParagraphText(final String paragraphText) {
		this.paragraphText.setValue(paragraphText);
	}

	public SimpleStringProperty paragraphTextProperty() {
		return paragraphText;
	}

	@Override
	@Column
	@XmlElement
	public DateMaskEnum getStartDateMask() {
		return startDateMask.getValue();
	}

	public void setStartDateMask(final DateMaskEnum startDateMask) {
		this.startDateMask.setValue(startDateMask);
	}

	public SimpleObjectProperty<DateMaskEnum> startDateMaskProperty() {
		return startDateMask;
	}

	@Override
	@Column
	@XmlElement
	public DateMaskEnum getEndDateMask() {
		return endDateMask.getValue();
	}

	public void setEndDateMask(final DateMaskEnum endDateMask) {
		this.endDateMask.setValue(endDateMask);
	}

	public SimpleObjectProperty<DateMaskEnum> endDateMaskProperty() {
		return endDateMask;
	}

	@Transient
	@XmlTransient
	public Paragraph getParagraph() {
		return paragraph.getValue();
	}

	public void setParagraph(final Paragraph paragraph) {
		this.paragraph.setValue(paragraph);
	}

	public SimpleObjectProperty<Paragraph> paragraphProperty() {
		return paragraph;
	}

	@Override
	@Transient
	@XmlElement
	public String getKeystorePassword() {
		return keystorePassword.getValue();
	}

	public void setKeystorePassword(final String keystorePassword) {
		this.keystorePassword.setValue(keystorePassword);
	}

	public SimpleStringProperty keystorePasswordProperty() {
		return keystorePassword;
	}


	// Returns the backing list, not the observable wrapper. Edits made through it change the same
	// elements, but no ListChangeListener on versesProperty hears of them; use versesProperty()
	// when listeners must be told.
	@Override
	@OneToMany(mappedBy = "chapterIVAskRequest", cascade = CascadeType.ALL)
	@XmlElement(name = "verses")
	public List<FXChapterIVAskRequestVerse> getVerses() {
		return versesValue;
	}

	// Replaces both the backing list and the wrapper so that getVerses and the property stay in
	// agreement. The given list is wrapped, not copied, and the verses' back-references are not
	// set here; cloneNested sets them itself before calling this.
	public void setVerses(final List<FXChapterIVAskRequestVerse> verses) {
		versesValue = verses;
		this.verses.setValue(FXCollections.observableList(verses));
	}

	public SimpleListProperty<FXChapterIVAskRequestVerse> versesProperty() {
		return verses;
	}

	@Override
	@OneToMany(mappedBy = "chapterIVAskRequest", cascade = CascadeType.ALL)
	@XmlElement(name = "annexes")
	public List<FXChapterIVAskRequestAnnex> getAnnexes() {
		return annexesValue;
	}

	// Same scheme as setVerses: the annex list is wrapped in place, and each annex's
	// back-reference is left to the caller.
	public void setAnnexes(final List<FXChapterIVAskRequestAnnex> annexes) {
		annexesValue = annexes;
		this.annexes.setValue(FXCollections.observableList(annexes));
	}

	public SimpleListProperty<FXChapterIVAskRequestAnnex> annexesProperty() {
		return annexes;
	}

	// Copies this class's scalar fields, both stored and transient, from another request after the
	// parent's fields. It leaves verses, annexes, paragraphText and paragraph untouched. from must
	// be an FXChapterIVAskRequest, otherwise each cast throws ClassCastException.
	@Override
	public void map(final Object from) {
		super.map(from);
		setType(((FXChapterIVAskRequest)from).getType());
		setParagraphCode(((FXChapterIVAskRequest)from).getParagraphCode());
		setStartDate(((FXChapterIVAskRequest)from).getStartDate());
		setEndDate(((FXChapterIVAskRequest)from).getEndDate());
		setComplete(((FXChapterIVAskRequest)from).getComplete());
		setCareProviderReference(((FXChapterIVAskRequest)from).getCareProviderReference());
		setOrphanDrugDeliveryPlace(((FXChapterIVAskRequest)from).getOrphanDrugDeliveryPlace());
		setDecisionReference(((FXChapterIVAskRequest)from).getDecisionReference());
		setRequestReference(((FXChapterIVAskRequest)from).getRequestReference());
		setSts(((FXChapterIVAskRequest)from).getSts());
		setKmehrMessage(((FXChapterIVAskRequest)from).getKmehrMessage());
		setStartDateMask(((FXChapterIVAskRequest)from).getStartDateMask());
		setEndDateMask(((FXChapterIVAskRequest)from).getEndDateMask());
		setKeystorePassword(((FXChapterIVAskRequest)from).getKeystorePassword());
	}

	// Copies only sts and keystorePassword, the two fields that are serialized but not stored,
	// onto an instance whose other fields came from elsewhere.
	@Override
	public void mapTransient(final Object from) {
		super.mapTransient(from);
		setSts(((FXChapterIVAskRequest)from).getSts());
		setKeystorePassword(((FXChapterIVAskRequest)from).getKeystorePassword());
	}

	// Creates a blank instance and lets cloneNested fill it, so the parent fields and this class's
	// fields are copied by the same chain of calls.
	@Override
	public FXChapterIVAskRequest clone() {
		final FXChapterIVAskRequest clone = new FXChapterIVAskRequest();
		cloneNested(clone);
		return clone;
	}

	@Override
	protected void cloneNested(final Object clone) {
		super.cloneNested(clone);
		final FXChapterIVAskRequest typedClone = (FXChapterIVAskRequest)clone;
		typedClone.setType(getType());
		typedClone.setParagraphCode(getParagraphCode());
		typedClone.setStartDate(getStartDate());
		typedClone.setEndDate(getEndDate());
		typedClone.setComplete(getComplete());
		typedClone.setCareProviderReference(getCareProviderReference());
		typedClone.setOrphanDrugDeliveryPlace(getOrphanDrugDeliveryPlace());
		typedClone.setDecisionReference(getDecisionReference());
		typedClone.setRequestReference(getRequestReference());
		typedClone.setSts(getSts());
		typedClone.setKmehrMessage(getKmehrMessage());
		typedClone.setParagraphText(getParagraphText());
		typedClone.setStartDateMask(getStartDateMask());
		typedClone.setEndDateMask(getEndDateMask());
		typedClone.setParagraph(getParagraph());
		typedClone.setKeystorePassword(getKeystorePassword());
		// Each verse is cloned, and its back-reference is pointed at the new request before the
		// list is installed, so the cloned graph never links to the original. For example, a
		// request with two verses yields a clone with two new verses, and setChapterIVAskRequest
		// is called on both with the clone.
		final List<FXChapterIVAskRequestVerse> verses = getVerses();
		final List<FXChapterIVAskRequestVerse> versesClone = new ArrayList<>(verses.size());
		for (final FXChapterIVAskRequestVerse value: verses) {
			final FXChapterIVAskRequestVerse valueClone = value.clone();
			valueClone.setChapterIVAskRequest((FXChapterIVAskRequest)clone);
			versesClone.add(valueClone);
		}
		typedClone.setVerses(versesClone);
		// Annexes are deep-copied and re-parented the same way as verses.
		final List<FXChapterIVAskRequestAnnex> annexes = getAnnexes();
		final List<FXChapterIVAskRequestAnnex> annexesClone = new ArrayList<>(annexes.size());
		for (final FXChapterIVAskRequestAnnex value: annexes) {
			final FXChapterIVAskRequestAnnex valueClone = value.clone();
			valueClone.setChapterIVAskRequest((FXChapterIVAskRequest)clone);
			annexesClone.add(valueClone);
		}
		typedClone.setAnnexes(annexesClone);
	}

	@Override
	public void mapServerGeneratedNested(final Object from) {
		super.mapServerGeneratedNested(from);
		// Pairs children by position: verse i here takes the server-generated values of verse i in
		// from, so both lists must be in the same order. The size assert runs only when assertions
		// are enabled. Without it, extra elements in from are ignored and a shorter from throws
		// IndexOutOfBoundsException.
		final List<? extends IChapterIVAskRequestVerse> versesFrom = ((IChapterIVAskRequest)from).getVerses();
		final List<FXChapterIVAskRequestVerse> verses = getVerses();
		assert versesFrom.size() == verses.size();
		for (int i = 0; i < verses.size(); i++)
			verses.get(i).mapServerGeneratedNested(versesFrom.get(i));
		final List<? extends IChapterIVAskRequestAnnex> annexesFrom = ((IChapterIVAskRequest)from).getAnnexes();
		final List<FXChapterIVAskRequestAnnex> annexes = getAnnexes();
		assert annexesFrom.size() == annexes.size();
		for (int i = 0; i < annexes.size(); i++)
			annexes.get(i).mapServerGeneratedNested(annexesFrom.get(i));
	}

	@Override
	public <T> T accept(Visitor<T> visitor) {
		return visitor.visitChapterIVAskRequest(this);
	}

	@Override
	public <T> T acceptNested(Visitor<T> visitor) {
		// A null result from the visitor stops the descent: acceptNestedInternal is skipped
		// entirely and null is returned. Any non-null result lets every child be visited.
		final T result = visitor.visitChapterIVAskRequest(this);
		if (result != null)
			acceptNestedInternal(visitor);
		return result;
	}

	@Override
	protected <T> void acceptNestedInternal(Visitor<T> visitor) {
		// Visits the parent's nested items first, then every verse, then every annex. Each child
		// is entered through its own acceptNested, so its descendants are reached too.
		super.acceptNestedInternal(visitor);
		final List<? extends IChapterIVAskRequestVerse> verses = getVerses();
		for (final IChapterIVAskRequestVerse value: verses)
			value.acceptNested(visitor);
		final List<? extends IChapterIVAskRequestAnnex> annexes = getAnnexes();
		for (final IChapterIVAskRequestAnnex value: annexes)
			value.acceptNested(visitor);
	}

	@Override
	public void buildLinkIDs() {
		// After the parent part, each verse and annex rebuilds its own link IDs and handles its
		// own descendants.
		super.buildLinkIDs();
		for (final FXChapterIVAskRequestVerse value: getVerses())
			value.buildLinkIDs();
		for (final FXChapterIVAskRequestAnnex value: getAnnexes())
			value.buildLinkIDs();
	}

	@Override
	protected void buildLinkIDs(final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
		super.buildLinkIDs(path, linkReplacementTuples);
		// A child's path is path + ".verses#" + index, or "verses#" + index at the root. For
		// example, with path "items#2" the second verse gets "items#2.verses#1", and with a null
		// path it gets "verses#1". Indexes follow list order, so reordering the list changes the
		// paths passed down.
		final String versesPath = path == null ? "verses" : path + ".verses";
		final List<FXChapterIVAskRequestVerse> verses = getVerses();
		for (int i = 0; i < verses.size(); i++)
			verses.get(i).buildLinkIDs(versesPath + "#" + i, linkReplacementTuples);
		final String annexesPath = path == null ? "annexes" : path + ".annexes";
		final List<FXChapterIVAskRequestAnnex> annexes = getAnnexes();
		for (int i = 0; i < annexes.size(); i++)
			annexes.get(i).buildLinkIDs(annexesPath + "#" + i, linkReplacementTuples);
	}

	@Override
	protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path, final List<LinkReplacementTuple> linkReplacementTuples) {
		// Uses the same path scheme as buildLinkIDs and adds to the caller's list. It returns that
		// same list rather than a new one.
		super.buildLinkReplacementTuples(path, linkReplacementTuples);
		final String versesPath = path == null ? "verses" : path + ".verses";
		final List<FXChapterIVAskRequestVerse> verses = getVerses();
		for (int i = 0; i < verses.size(); i++)
			verses.get(i).buildLinkReplacementTuples(versesPath + "#" + i, linkReplacementTuples);
		final String annexesPath = path == null ? "annexes" : path + ".annexes";
		final List<FXChapterIVAskRequestAnnex> annexes = getAnnexes();
		for (int i = 0; i < annexes.size(); i++)
			annexes.get(i).buildLinkReplacementTuples(annexesPath + "#" + i, linkReplacementTuples);
		return linkReplacementTuples;
	}

	@Override
	public boolean hasChanged(final Object object) {
		// Returns true as soon as the parent reports a change. Otherwise every stored scalar is
		// compared, and |= keeps going after the first difference.
		if (super.hasChanged(object))
			return true;
		boolean changed = false;
		final FXChapterIVAskRequest typedObject = (FXChapterIVAskRequest)object;
		// Null-safe comparison: null against null counts as unchanged, and null against a value
		// counts as changed. sts, paragraphText, paragraph, keystorePassword, verses and annexes
		// are never compared.
		changed |= getType() == null ? (typedObject.getType() != null) : !getType().equals(typedObject.getType());
		changed |= getParagraphCode() == null ? (typedObject.getParagraphCode() != null) : !getParagraphCode().equals(typedObject.getParagraphCode());
		changed |= getStartDate() == null ? (typedObject.getStartDate() != null) : !getStartDate().equals(typedObject.getStartDate());
		changed |= getEndDate() == null ? (typedObject.getEndDate() != null) : !getEndDate().equals(typedObject.getEndDate());
		// complete is a primitive boolean, so != compares the values directly.
		changed |= getComplete() != typedObject.getComplete();
		changed |= getCareProviderReference() == null ? (typedObject.getCareProviderReference() != null) : !getCareProviderReference().equals(typedObject.getCareProviderReference());
		changed |= getOrphanDrugDeliveryPlace() == null ? (typedObject.getOrphanDrugDeliveryPlace() != null) : !getOrphanDrugDeliveryPlace().equals(typedObject.getOrphanDrugDeliveryPlace());
		changed |= getDecisionReference() == null ? (typedObject.getDecisionReference() != null) : !getDecisionReference().equals(typedObject.getDecisionReference());
		changed |= getRequestReference() == null ? (typedObject.getRequestReference() != null) : !getRequestReference().equals(typedObject.getRequestReference());
		changed |= getKmehrMessage() == null ? (typedObject.getKmehrMessage() != null) : !getKmehrMessage().equals(typedObject.getKmehrMessage());
		changed |= getStartDateMask() == null ? (typedObject.getStartDateMask() != null) : !getStartDateMask().equals(typedObject.getStartDateMask());
		changed |= getEndDateMask() == null ? (typedObject.getEndDateMask() != null) : !getEndDateMask().equals(typedObject.getEndDateMask());
		return changed;
	}

	@Override
	public String toString() {
		// Replaces the parent's closing "]" with "," and appends a short summary. For example, a
		// parent text "X[id=5]" becomes "X[id=5, type=…, …]". The $ anchor means only a bracket at
		// the very end is replaced.
		return super.toString().replaceAll("]$", ",")
				+ " type=" + getType()
				+ ", startDate=" + getStartDate()
				+ ", endDate=" + getEndDate()
				+ ", complete=" + getComplete()
				+ ", verses=" + getVerses()
				+ ", annexes=" + getAnnexes()
				+ ", startDateMask=" + getStartDateMask()
				+ ", endDateMask=" + getEndDateMask()
				+ ", paragraph=" + getParagraph()
				+ "]";
	}

	@Override
	public String toFullString() {
		// Uses the same splice as toString but lists every field, including the transient ones.
		// Verses and annexes are printed through their classes' static toFullString helpers
		// instead of the lists' own toString.
		return super.toFullString().replaceAll("]$", ",")
				+ " type=" + getType()
				+ ", paragraphCode=" + getParagraphCode()
				+ ", startDate=" + getStartDate()
				+ ", endDate=" + getEndDate()
				+ ", complete=" + getComplete()
				+ ", careProviderReference=" + getCareProviderReference()
				+ ", orphanDrugDeliveryPlace=" + getOrphanDrugDeliveryPlace()
				+ ", decisionReference=" + getDecisionReference()
				+ ", requestReference=" + getRequestReference()
				+ ", verses=" + FXChapterIVAskRequestVerse.toFullString(getVerses())
				+ ", annexes=" + FXChapterIVAskRequestAnnex.toFullString(getAnnexes())
				+ ", sts=" + getSts()
				+ ", kmehrMessage=" + getKmehrMessage()
				+ ", paragraphText=" + getParagraphText()
				+ ", startDateMask=" + getStartDateMask()
				+ ", endDateMask=" + getEndDateMask()
				+ ", paragraph=" + getParagraph()
				+ ", keystorePassword=" + (getKeystorePassword() == null ? null : "****")
				+ "]";
	}
}
