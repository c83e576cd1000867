/*
 * Holds one Chapter IV ask response as an entity that is persisted through JPA, marshalled through
 * JAXB and Jackson, and bindable in a JavaFX UI. Each scalar value lives in a JavaFX property, and
 * plain getters and setters read and write it, so persistence and serialization see ordinary
 * values while views bind to the same state. Verses are kept twice: as a plain list and as an
 * observable wrapper over that list, and setVerses replaces both together. The copying,
 * change-detection, visitor and link-ID methods each run the superclass step first, then handle
 * this class's fields and recurse into the verses in list order.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.chapterIV.ChapterIVAskResponseType;
import be.seldetor.emr.common.lookup.Paragraph;
import be.seldetor.emr.dto.IChapterIVAskResponse;
import be.seldetor.emr.dto.IChapterIVAskResponseVerse;
import be.seldetor.emr.dto.util.Visitor;
import be.seldetor.javafx.validation.ViewGroup;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.NamedQueries;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.OneToMany;
import jakarta.persistence.Table;
import jakarta.persistence.Transient;
import jakarta.validation.constraints.Size;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlSeeAlso;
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
 * The named queries select distinct rows by a single id, by a collection of ids, or by a
 * collection of localIds; the two "in" queries need a non-empty collection bound to the parameter.
 * The JAXB and Jackson annotations register FXChapterIVAskResponseAnnex so that a serialized annex
 * comes back as the subtype.
 */
@Entity
@Table(name = "ChapterIVAskResponse")
@XmlRootElement(name = "ChapterIVAskResponse")
@XmlType(name = "ChapterIVAskResponse")
@XmlSeeAlso(FXChapterIVAskResponseAnnex.class)
@JsonSubTypes(@JsonSubTypes.Type(FXChapterIVAskResponseAnnex.class))
@JsonTypeName(value = "ChapterIVAskResponse")
@NamedQueries({ @NamedQuery(name = "FXChapterIVAskResponse.findById", query = "select distinct e from FXChapterIVAskResponse e where e.id = :id"),
@NamedQuery(name = "FXChapterIVAskResponse.findByIds", query = "select distinct e from FXChapterIVAskResponse e where e.id in (:ids)"),
@NamedQuery(name = "FXChapterIVAskResponse.findByLocalIds", query = "select distinct e from FXChapterIVAskResponse e where e.localId in (:localIds)") })
public class FXChapterIVAskResponse extends FXSubContactItem implements IChapterIVAskResponse {



	private final SimpleObjectProperty<ChapterIVAskResponseType> type = new SimpleObjectProperty<>(this, "type");
	// String properties start as "" rather than null, so a fresh instance returns empty strings;
	// the setters still accept null, which hasChanged compares null-safely.
	private final SimpleStringProperty decisionReference = new SimpleStringProperty(this, "decisionReference", "");
	private final SimpleStringProperty requestReference = new SimpleStringProperty(this, "requestReference", "");


	// The date, Long and enum properties start as null until a setter or map fills them.
	private final SimpleObjectProperty<Date> startDate = new SimpleObjectProperty<>(this, "startDate");
	private final SimpleObjectProperty<Date> endDate = new SimpleObjectProperty<>(this, "endDate");
	private final SimpleObjectProperty<Long> agreedUnitNumber = new SimpleObjectProperty<>(this, "agreedUnitNumber");
	private final SimpleStringProperty agreedStrengthUnit = new SimpleStringProperty(this, "agreedStrengthUnit", "");
	private final SimpleObjectProperty<Long> agreedStrengthDecimal = new SimpleObjectProperty<>(this, "agreedStrengthDecimal");
	private final SimpleStringProperty paragraphCode = new SimpleStringProperty(this, "paragraphCode", "");
	private final SimpleStringProperty reasonRefusal = new SimpleStringProperty(this, "reasonRefusal", "");
	/* the list may be empty */
	private List<FXChapterIVAskResponseVerse> versesValue = new ArrayList<>();
	// FXCollections.observableList wraps versesValue without copying it, so edits made through
	// versesProperty land in versesValue; edits made directly on versesValue change the same data
	// but fire no list listeners.
	private final SimpleListProperty<FXChapterIVAskResponseVerse> verses = new SimpleListProperty<>(this, "verses", FXCollections.observableList(versesValue));
	private final SimpleStringProperty paragraphText = new SimpleStringProperty(this, "paragraphText", "");
	private final SimpleObjectProperty<DateMaskEnum> endDateMask = new SimpleObjectProperty<>(this, "endDateMask");
	private final SimpleObjectProperty<DateMaskEnum> startDateMask = new SimpleObjectProperty<>(this, "startDateMask");
	// This is a primitive boolean that defaults to false, which matches its non-nullable column.
	private final SimpleBooleanProperty complete = new SimpleBooleanProperty(this, "complete");


	// The paragraph lookup is neither persisted nor written to XML, only cloneNested copies it,
	// and map and hasChanged ignore it.
	private final SimpleObjectProperty<Paragraph> paragraph = new SimpleObjectProperty<>(this, "paragraph");

	public FXChapterIVAskResponse() {
	}

	@Override
	@Column
	@XmlElement
	public ChapterIVAskResponseType getType() {
		return type.getValue();
	}

	public void setType(ChapterIVAskResponseType type) {
		this.type.setValue(type);
	}

	public SimpleObjectProperty<ChapterIVAskResponseType> typeProperty() {
		return type;
	}

	@Override
	@Column
	@XmlElement
	@Size(groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")
	public String getDecisionReference() {
		return decisionReference.getValue();
	}

	public void setDecisionReference(String decisionReference) {
		this.decisionReference.setValue(decisionReference);
	}

	public SimpleStringProperty decisionReferenceProperty() {
		return decisionReference;
	}

	@Override
	@Column
	@XmlElement
	@Size(groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")
	public String getRequestReference() {
		return requestReference.getValue();
	}

	public void setRequestReference(String requestReference) {
		this.requestReference.setValue(requestReference);
	}

	public SimpleStringProperty requestReferenceProperty() {
		return requestReference;
	}

	@Override
	@Column
	@XmlElement
	public Date getStartDate() {
		return startDate.getValue();
	}

	public void setStartDate(Date startDate) {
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

	public void setEndDate(Date endDate) {
		this.endDate.setValue(endDate);
	}

	public SimpleObjectProperty<Date> endDateProperty() {
		return endDate;
	}

	@Override
	@Column
	@XmlElement
	public Long getAgreedUnitNumber() {
		return agreedUnitNumber.getValue();
	}

	public void setAgreedUnitNumber(Long agreedUnitNumber) {
		this.agreedUnitNumber.setValue(agreedUnitNumber);
	}

	public SimpleObjectProperty<Long> agreedUnitNumberProperty() {
		return agreedUnitNumber;
	}

	@Override
	@Column
	@XmlElement
	@Size(groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")
	public String getAgreedStrengthUnit() {
		return agreedStrengthUnit.getValue();
	}

	public void setAgreedStrengthUnit(String agreedStrengthUnit) {
		this.agreedStrengthUnit.setValue(agreedStrengthUnit);
	}

	public SimpleStringProperty agreedStrengthUnitProperty() {
		return agreedStrengthUnit;
	}

	@Override
	@Column
	@XmlElement
	public Long getAgreedStrengthDecimal() {
		return agreedStrengthDecimal.getValue();
	}

	public void setAgreedStrengthDecimal(Long agreedStrengthDecimal) {
		this.agreedStrengthDecimal.setValue(agreedStrengthDecimal);
	}

	public SimpleObjectProperty<Long> agreedStrengthDecimalProperty() {
		return agreedStrengthDecimal;
	}

	@Override
	@Column
	@XmlElement
	@Size(groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")
	public String getParagraphCode() {
		return paragraphCode.getValue();
	}

	public void setParagraphCode(String paragraphCode) {
		this.paragraphCode.setValue(paragraphCode);
	}

	public SimpleStringProperty paragraphCodeProperty() {
		return paragraphCode;
	}

	@Override
	@Column
	@XmlElement
	@Size(groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")
	public String getReasonRefusal() {
		return reasonRefusal.getValue();
	}

	public void setReasonRefusal(String reasonRefusal) {
		this.reasonRefusal.setValue(reasonRefusal);
	}

	public SimpleStringProperty reasonRefusalProperty() {
		return reasonRefusal;
	}

	@Override
	@Column
	@XmlElement
	@Size(groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")
	public String getParagraphText() {
		return paragraphText.getValue();
	}

	public void setParagraphText(String paragraphText) {
		this.paragraphText.setValue(paragraphText);
	}

	public SimpleStringProperty paragraphTextProperty() {
		return paragraphText;
	}

	@Override
	@Column
	@XmlElement
	public DateMaskEnum getEndDateMask() {
		return endDateMask.getValue();
	}

	public void setEndDateMask(DateMaskEnum endDateMask) {
		this.endDateMask.setValue(endDateMask);
	}

	public SimpleObjectProperty<DateMaskEnum> endDateMaskProperty() {
		return endDateMask;
	}

	@Override
	@Column
	@XmlElement
	public DateMaskEnum getStartDateMask() {
		return startDateMask.getValue();
	}

	public void setStartDateMask(DateMaskEnum startDateMask) {
		this.startDateMask.setValue(startDateMask);
	}

	public SimpleObjectProperty<DateMaskEnum> startDateMaskProperty() {
		return startDateMask;
	}

	// The value is read with get() so a primitive comes back, and the column is declared
	// non-nullable to match.
	@Override
	@Column(nullable = false)
	@XmlElement
	public boolean getComplete() {
		return complete.get();
	}

	public void setComplete(boolean complete) {
		this.complete.set(complete);
	}

	public SimpleBooleanProperty completeProperty() {
		return complete;
	}


	@Transient
	@XmlTransient
	public Paragraph getParagraph() {
		return paragraph.getValue();
	}

	public void setParagraph(Paragraph paragraph) {
		this.paragraph.setValue(paragraph);
	}

	public SimpleObjectProperty<Paragraph> paragraphProperty() {
		return paragraph;
	}

	// Cascade ALL makes persist, merge and remove on this response also apply to its verses;
	// mappedBy means the verse side owns the link, so each verse must reference this response, as
	// cloneNested ensures.
	@OneToMany(mappedBy = "chapterIVAskResponse", cascade = CascadeType.ALL)
	@XmlElement(name = "verses")
	@Override
	public List<FXChapterIVAskResponseVerse> getVerses() {
		// This returns the plain backing list, not the observable wrapper, so JPA and JAXB work on
		// versesValue directly.
		return versesValue;
	}

	// Both fields are replaced so that versesValue and the observable wrapper keep pointing at the
	// same caller-supplied list, which is stored as given rather than copied.
	public void setVerses(List<FXChapterIVAskResponseVerse> verses) {
		this.versesValue = verses;
		this.verses.setValue(FXCollections.observableList(verses));
	}

	public SimpleListProperty<FXChapterIVAskResponseVerse> versesProperty() {
		return verses;
	}

	@Override
	public void map(Object from) {
		super.map(from);
		setType(((FXChapterIVAskResponse)from).getType());
		setDecisionReference(((FXChapterIVAskResponse)from).getDecisionReference());
		setRequestReference(((FXChapterIVAskResponse)from).getRequestReference());
		setStartDate(((FXChapterIVAskResponse)from).getStartDate());
		setEndDate(((FXChapterIVAskResponse)from).getEndDate());
		setAgreedUnitNumber(((FXChapterIVAskResponse)from).getAgreedUnitNumber());
		setAgreedStrengthUnit(((FXChapterIVAskResponse)from).getAgreedStrengthUnit());
		setAgreedStrengthDecimal(((FXChapterIVAskResponse)from).getAgreedStrengthDecimal());
		setParagraphCode(((FXChapterIVAskResponse)from).getParagraphCode());
		setReasonRefusal(((FXChapterIVAskResponse)from).getReasonRefusal());
		setParagraphText(((FXChapterIVAskResponse)from).getParagraphText());
		setEndDateMask(((FXChapterIVAskResponse)from).getEndDateMask());
		setStartDateMask(((FXChapterIVAskResponse)from).getStartDateMask());
		setComplete(((FXChapterIVAskResponse)from).getComplete());
	}

	@Override
	public FXChapterIVAskResponse clone() {
		FXChapterIVAskResponse clone = new FXChapterIVAskResponse();
		cloneNested(clone);
		return clone;
	}


	@Override
	protected void cloneNested(Object clone) {
		super.cloneNested(clone);
		FXChapterIVAskResponse typedClone = (FXChapterIVAskResponse)clone;
		typedClone.setType(getType());
		typedClone.setDecisionReference(getDecisionReference());
		typedClone.setRequestReference(getRequestReference());
		typedClone.setStartDate(getStartDate());
		typedClone.setEndDate(getEndDate());
		typedClone.setAgreedUnitNumber(getAgreedUnitNumber());
		typedClone.setAgreedStrengthUnit(getAgreedStrengthUnit());
		typedClone.setAgreedStrengthDecimal(getAgreedStrengthDecimal());
		typedClone.setParagraphCode(getParagraphCode());
		typedClone.setReasonRefusal(getReasonRefusal());
		typedClone.setParagraphText(getParagraphText());
		typedClone.setEndDateMask(getEndDateMask());
		typedClone.setStartDateMask(getStartDateMask());
		typedClone.setComplete(getComplete());
		typedClone.setParagraph(getParagraph());
		// Verses are cloned one by one and each copy's back-reference is pointed at the new
		// parent; for example, two verses become two new verses whose chapterIVAskResponse is the
		// clone, not the original.
		List<FXChapterIVAskResponseVerse> versesClone = new ArrayList<>(getVerses().size());
		for (FXChapterIVAskResponseVerse fxChapterIVAskResponseVerse : getVerses()) {
			FXChapterIVAskResponseVerse fxChapterIVAskResponseVerseClone = fxChapterIVAskResponseVerse.clone();
			fxChapterIVAskResponseVerseClone.setChapterIVAskResponse((FXChapterIVAskResponse)clone);
			versesClone.add(fxChapterIVAskResponseVerseClone);
		}
		typedClone.setVerses(versesClone);

	}

	@Override
	public void mapServerGeneratedNested(Object from) {
		super.mapServerGeneratedNested(from);
		List<? extends IChapterIVAskResponseVerse> versesFrom = ((IChapterIVAskResponse)from).getVerses();
		List<FXChapterIVAskResponseVerse> verses = getVerses();
		assert versesFrom.size() == verses.size();
		for (int i = 0; i < verses.size(); i++) {
			verses.get(i).mapServerGeneratedNested(versesFrom.get(i));
		}
	}


	@Override
	public <T> T accept(Visitor<T> visitor) {
		return visitor.visitChapterIVAskResponse(this);
	}

	@Override
	public <T> T acceptNested(Visitor<T> visitor) {
		T result = visitor.visitChapterIVAskResponse(this);
		if (result != null) {
			acceptNestedInternal(visitor);
		}
		return result;
	}

	@Override
	protected <T> void acceptNestedInternal(Visitor<T> visitor) {
		super.acceptNestedInternal(visitor);
		List<? extends IChapterIVAskResponseVerse> verses = getVerses();
		for (IChapterIVAskResponseVerse value : verses) {
			value.acceptNested(visitor);
		}
	}

	@Override
	public void buildLinkIDs() {
		super.buildLinkIDs();
		/* verses */
		for (FXChapterIVAskResponseVerse value : getVerses()) {
			value.buildLinkIDs();
		}
	}

	@Override
	protected void buildLinkIDs(String path, Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
		super.buildLinkIDs(path, linkReplacementTuples);
		String versesPath = path == null ? "verses" : path + ".verses";
		List<FXChapterIVAskResponseVerse> verses = getVerses();
		for(int i = 0; i < verses.size(); i++) {
			verses.get(i).buildLinkIDs(versesPath + "#" + i, linkReplacementTuples);
		}
	}

	@Override
	protected List<LinkReplacementTuple> buildLinkReplacementTuples(String path, List<LinkReplacementTuple> linkReplacementTuples) {
		// The same path scheme as buildLinkIDs is used, and the tuples accumulate in the caller's
		// list, which is returned rather than replaced by a new list.
		super.buildLinkReplacementTuples(path, linkReplacementTuples);
		String versesPath = path == null ? "verses" : path + ".verses";
		List<FXChapterIVAskResponseVerse> verses = getVerses();
		for(int i = 0; i < verses.size(); i++) {
			verses.get(i).buildLinkReplacementTuples(versesPath + "#" + i, linkReplacementTuples);
		}
		return linkReplacementTuples;
	}

	@Override
	public boolean hasChanged(Object object) {
		if (super.hasChanged(object)) {
			return true;
		}
		boolean changed = false;
		FXChapterIVAskResponse typedObject = (FXChapterIVAskResponse)object;
		changed |= getType() == null ? typedObject.getType() != null : !getType().equals(typedObject.getType());
		changed |= getDecisionReference() == null ? typedObject.getDecisionReference() != null : !getDecisionReference().equals(typedObject.getDecisionReference());
		changed |= getRequestReference() == null ? typedObject.getRequestReference() != null : !getRequestReference().equals(typedObject.getRequestReference());
		changed |= getStartDate() == null ? typedObject.getStartDate() != null : !getStartDate().equals(typedObject.getStartDate());
		changed |= getEndDate() == null ? typedObject.getEndDate() != null : !getEndDate().equals(typedObject.getEndDate());
		changed |= getAgreedUnitNumber() == null ? typedObject.getAgreedUnitNumber() != null : !getAgreedUnitNumber().equals(typedObject.getAgreedUnitNumber());
		changed |= getAgreedStrengthUnit() == null ? typedObject.getAgreedStrengthUnit() != null : !getAgreedStrengthUnit().equals(typedObject.getAgreedStrengthUnit());
		changed |= getAgreedStrengthDecimal() == null ? typedObject.getAgreedStrengthDecimal() != null : !getAgreedStrengthDecimal().equals(typedObject.getAgreedStrengthDecimal());
		changed |= getParagraphCode() == null ? typedObject.getParagraphCode() != null : !getParagraphCode().equals(typedObject.getParagraphCode());
		changed |= getReasonRefusal() == null ? typedObject.getReasonRefusal() != null : !getReasonRefusal().equals(typedObject.getReasonRefusal());
		changed |= getParagraphText() == null ? typedObject.getParagraphText() != null : !getParagraphText().equals(typedObject.getParagraphText());
		changed |= getEndDateMask() == null ? typedObject.getEndDateMask() != null : !getEndDateMask().equals(typedObject.getEndDateMask());
		changed |= getStartDateMask() == null ? typedObject.getStartDateMask() != null : !getStartDateMask().equals(typedObject.getStartDateMask());
		changed |= getComplete() != typedObject.getComplete();
		return changed;
	}



	@Override
	public String toString() {
		// The regex swaps only a final "]" of the superclass string for a comma before the fields
		// are appended and the bracket is closed, so "X[id=1]" becomes "X[id=1, type=..., ...]".
		// The reference, unit, code, refusal and paragraph-text strings are left out here.
		return super.toString().replaceAll("]$", ",") +
				" type=" + getType() +
				", startDate=" + getStartDate() +
				", endDate=" + getEndDate() +
				", agreedUnitNumber=" + getAgreedUnitNumber() +
				", agreedStrengthDecimal=" + getAgreedStrengthDecimal() +
				", verses=" + getVerses() +
				", endDateMask=" + getEndDateMask() +
				", startDateMask=" + getStartDateMask() +
				", complete=" + getComplete() +
				", paragraph=" + getParagraph() + "]";
	}


	@Override
	public String toFullString() {
		// Unlike toString, this includes every field and renders the verses through the static
		// toFullString of FXChapterIVAskResponseVerse.
		return super.toFullString().replaceAll("]$", ",") +
				" type=" + getType() +
				", decisionReference=" + getDecisionReference() +
				", requestReference=" + getRequestReference() +
				", startDate=" + getStartDate() +
				", endDate=" + getEndDate() +
				", agreedUnitNumber=" + getAgreedUnitNumber() +
				", agreedStrengthUnit=" + getAgreedStrengthUnit() +
				", agreedStrengthDecimal=" + getAgreedStrengthDecimal() +
				", paragraphCode=" + getParagraphCode() +
				", reasonRefusal=" + getReasonRefusal() +
				", verses=" + FXChapterIVAskResponseVerse.toFullString(getVerses()) +
				", paragraphText=" + getParagraphText() +
				", endDateMask=" + getEndDateMask() +
				", startDateMask=" + getStartDateMask() +
				", complete=" + getComplete() +
				", paragraph=" + getParagraph() + "]";
	}
}
