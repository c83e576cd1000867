/*
 * Carries paragraph data as JavaFX properties, mapped to ParagraphDataResponse for XML and JSON.
 * It holds lists of added documents, included medication strings, exclusion rule strings and
 * paragraph exclusions, plus one optional verse list. Each list is held as a plain field returned
 * by its getter and as an observable property wrapping that same list, and each setter swaps both
 * at once so they cannot drift apart. clone builds a new instance and lets cloneNested copy the
 * string lists and clone each nested document, exclusion and verse list. map copies only the two
 * string lists into the existing target. toFullString formats the nested values through the nested
 * classes' static helpers.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.dto.IParagraphDataResponse;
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

@XmlRootElement(name = "ParagraphDataResponse")
@XmlType(name = "ParagraphDataResponse")
@JsonTypeName("ParagraphDataResponse")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "@type")
public class FXParagraphDataResponse implements IParagraphDataResponse
{
	/**
	 * The collection toFullString stops after 31 entries and then appends "...": 32 entities print
	 * 31 plus the ellipsis.
	 */
	private final static long CUT_OFF = 31;

	public static  String toFullString (FXParagraphDataResponse entity)
	{
		return (entity != null? entity.toFullString() : "null");
	}

	public static  String toFullString (Collection<? extends FXParagraphDataResponse> entities)
	{
		if (entities != null)
		{
			// Null elements become "null" through the single-entity overload, so a collection
			// containing nulls still formats.
			List<String> fullStrings = entities.stream().map(e -> FXParagraphDataResponse.toFullString(e)).limit(CUT_OFF).collect(Collectors.toList());
			if( entities.size() > CUT_OFF) fullStrings.add("...");
			return "[" + String.join(", ", fullStrings) + "]";
		}
		else
		{
			return "null";
		}
	}

	// associations
	private List<FXAddedDocument> addedDocumentsValue = new ArrayList<FXAddedDocument>();
	/**
	 * Like the other list properties here, this wraps the backing list itself. Edits made through
	 * getAddedDocuments change the property's contents without notifying the property's listeners.
	 */
	private final SimpleListProperty<FXAddedDocument> addedDocuments = new SimpleListProperty<FXAddedDocument>(this, "addedDocuments", FXCollections.observableList(addedDocumentsValue));
	/**
	 * No initial value is given, so the verse list starts as null.
	 */
	private final SimpleObjectProperty<FXVerseList> verseList = new SimpleObjectProperty<FXVerseList>(this, "verseList");
	private List<String> includedMedicationsValue = new ArrayList<String>();
	private final SimpleListProperty<String> includedMedications = new SimpleListProperty<String>(this, "includedMedications", FXCollections.observableList(includedMedicationsValue));
	private List<String> exclusionRulesValue = new ArrayList<String>();
	private final SimpleListProperty<String> exclusionRules = new SimpleListProperty<String>(this, "exclusionRules", FXCollections.observableList(exclusionRulesValue));
	private List<FXParagraphExclusion> paragraphExclusionsValue = new ArrayList<FXParagraphExclusion>();
	private final SimpleListProperty<FXParagraphExclusion> paragraphExclusions = new SimpleListProperty<FXParagraphExclusion>(this, "paragraphExclusions", FXCollections.observableList(paragraphExclusionsValue));

	// getter and setter for associations
	@Override
	@XmlElement
	public List<String> getIncludedMedications() { return this.includedMedicationsValue; }
	/**
	 * Replacing both fields together keeps the getter and the property on one list. The caller's
	 * list is wrapped, not copied, so the caller's later edits appear here.
	 */
	public void setIncludedMedications(List<String> includedMedications) { this.includedMedicationsValue = includedMedications; this.includedMedications.setValue(FXCollections.observableList(includedMedications)); }
	public SimpleListProperty<String> includedMedicationsProperty() { return this.includedMedications; }

	@Override
	@XmlElement
	public List<String> getExclusionRules() { return this.exclusionRulesValue; }
	public void setExclusionRules(List<String> exclusionRules) { this.exclusionRulesValue = exclusionRules; this.exclusionRules.setValue(FXCollections.observableList(exclusionRules)); }
	public SimpleListProperty<String> exclusionRulesProperty() { return this.exclusionRules; }

	@Override
	@XmlElement(name = "addedDocuments")
	public List<FXAddedDocument> getAddedDocuments() { return this.addedDocumentsValue; }
	public void setAddedDocuments(List<FXAddedDocument> addedDocuments) { this.addedDocumentsValue = addedDocuments; this.addedDocuments.setValue(FXCollections.observableList(addedDocuments)); }
	public SimpleListProperty<FXAddedDocument> addedDocumentsProperty() { return this.addedDocuments; }

	@Override
	@XmlElement(name = "verseList")
	public FXVerseList getVerseList() { return this.verseList.getValue(); }
	public void setVerseList(FXVerseList verseList) { this.verseList.setValue(verseList); }
	public SimpleObjectProperty<FXVerseList> verseListProperty() { return this.verseList; }

	@Override
	@XmlElement(name = "paragraphExclusions")
	public List<FXParagraphExclusion> getParagraphExclusions() { return this.paragraphExclusionsValue; }
	public void setParagraphExclusions(List<FXParagraphExclusion> paragraphExclusions) { this.paragraphExclusionsValue = paragraphExclusions; this.paragraphExclusions.setValue(FXCollections.observableList(paragraphExclusions)); }
	public SimpleListProperty<FXParagraphExclusion> paragraphExclusionsProperty() { return this.paragraphExclusions; }

	/** shallow copy */
	public void map(Object from)
	{
		// Without this guard, mapping onto itself would clear each list before reading it. An
		// argument of any other type fails the casts with ClassCastException.
		if (from == this) throw new IllegalArgumentException("Cannot map from same object");
		// Only the medication and exclusion-rule strings are copied, into the existing lists. This
		// object's added documents, verse list and paragraph exclusions keep their current values.
		this.getIncludedMedications().clear();
		this.getIncludedMedications().addAll(((FXParagraphDataResponse)from).getIncludedMedications());
		this.getExclusionRules().clear();
		this.getExclusionRules().addAll(((FXParagraphDataResponse)from).getExclusionRules());
	}
	/**
	 * deep copy, { @see IParagraphDataResponse#clone() }
	 */
	@Override
	public FXParagraphDataResponse clone()
	{
		FXParagraphDataResponse clone = new FXParagraphDataResponse();
		this.cloneNested(clone);
		return clone;
	}
	protected void cloneNested(Object clone)
	{
		// Strings cannot change, so refilling the clone's own lists with the same elements is
		// enough for the two string lists.
		FXParagraphDataResponse typedClone = (FXParagraphDataResponse)clone;
		typedClone.getIncludedMedications().clear();
		typedClone.getIncludedMedications().addAll(this.getIncludedMedications());
		typedClone.getExclusionRules().clear();
		typedClone.getExclusionRules().addAll(this.getExclusionRules());
		List<FXAddedDocument> addedDocuments = this.getAddedDocuments();
		// The new list is sized to the source so it never has to grow. Each element gets its own
		// clone, so editing a document on the copy leaves this instance untouched. A null element
		// would throw NullPointerException at value.clone().
		List<FXAddedDocument> addedDocumentsClone = new ArrayList<FXAddedDocument>(addedDocuments.size());
		for (FXAddedDocument value : addedDocuments)
		{
			FXAddedDocument valueClone = value.clone();
			addedDocumentsClone.add(valueClone);
		}
		// The setter swaps both the plain list and the property, so the clone's getter and
		// property agree on the new list.
		typedClone.setAddedDocuments(addedDocumentsClone);
		FXVerseList verseList = this.getVerseList();
		// When the source has no verse list, the clone's property stays at its initial null.
		if(verseList != null)
		{
			FXVerseList verseListClone = verseList.clone();
			typedClone.setVerseList(verseListClone);
		}
		List<FXParagraphExclusion> paragraphExclusions = this.getParagraphExclusions();
		// Built the same way as the document copies: one clone per exclusion, so the copy can
		// change exclusions without touching this instance.
		List<FXParagraphExclusion> paragraphExclusionsClone = new ArrayList<FXParagraphExclusion>(paragraphExclusions.size());
		for (FXParagraphExclusion value : paragraphExclusions)
		{
			FXParagraphExclusion valueClone = value.clone();
			paragraphExclusionsClone.add(valueClone);
		}
		typedClone.setParagraphExclusions(paragraphExclusionsClone);
	}

	// visitor entry point
	@Override
	public <T> T accept(Visitor<T> visitor)
	{
		return visitor.visitParagraphDataResponse(this);
	}

	// visitor traversal
	@Override
	public <T> T acceptNested(Visitor<T> visitor)
	{
		// Only a non-null visitor result leads to acceptNestedInternal, whose body is empty here,
		// so the nested documents and exclusions are not visited.
		T result = visitor.visitParagraphDataResponse(this);
		if(result != null)
		{
			acceptNestedInternal(visitor);
		}
		return result;
	}

	protected <T> void acceptNestedInternal(Visitor<T> visitor)
	{
	}

	public void buildLinkIDs()
	{
	}

	public void buildLinkIDs(Map<String, List<LinkReplacementTuple>> linkReplacementTuples)
	{
		// The public overload starts from a null path, which stands for this object as the root.
		this.buildLinkIDs(null, linkReplacementTuples);
	}
	protected void buildLinkIDs(String path, Map<String, List<LinkReplacementTuple>> linkReplacementTuples)
	{
	}

	public List<LinkReplacementTuple> buildLinkReplacementTuples()
	{
		// The path overload returns this fresh list unchanged, so callers get an empty list that
		// they can modify.
		return this.buildLinkReplacementTuples(null, new ArrayList<LinkReplacementTuple>());
	}

	protected List<LinkReplacementTuple> buildLinkReplacementTuples(String path, List<LinkReplacementTuple> linkReplacementTuples)
	{
		return linkReplacementTuples;
	}

	public boolean hasChanged(Object object)
	{
		// A null argument throws NullPointerException at getClass. A different runtime class, even
		// a subclass, is rejected with IllegalArgumentException.
		if (!this.getClass().equals(object.getClass())) throw new IllegalArgumentException("Cannot compare attributes between different types: " + this + ", " + object);
		boolean changed  = false;
		return changed;
	}

	/**
	 * Uses the nested objects' own toString and leaves out the two string lists, which only
	 * toFullString shows.
	 */
	@Override
	public String toString()
	{
		return this.getClass().getSimpleName() + " [addedDocuments=" + getAddedDocuments() + ", verseList=" + getVerseList() + ", paragraphExclusions=" + getParagraphExclusions() + "]";
	}

	public String toFullString()
	{
		// Nested values go through their classes' static helpers. For paragraph exclusions that
		// means at most 31 entries followed by "...".
		return this.getClass().getSimpleName() +  " [addedDocuments=" + FXAddedDocument.toFullString(getAddedDocuments()) + ", verseList=" + FXVerseList.toFullString(getVerseList()) + ", includedMedications=" + getIncludedMedications() + ", exclusionRules=" + getExclusionRules() + ", paragraphExclusions=" + FXParagraphExclusion.toFullString(getParagraphExclusions()) + "]";
	}
}
