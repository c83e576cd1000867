/*
 * Holds what a Chapter IV reimbursement view shows: a paragraph code and description, a list of
 * ChapterIVAskRequestType actions and the consult response currently selected. The first three are
 * JavaFX properties that JAXB and Jackson also serialize, while the selected response is excluded
 * from XML. map and clone copy the paragraph fields and copy the action values into the target's
 * existing list; clone also carries over the selected response as the same object. Visitor
 * dispatch, link building and change detection have nothing type-specific to do.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.common.enums.chapterIV.ChapterIVAskRequestType;
import be.seldetor.emr.dto.IChapterIVReimbursementDisplayData;
import be.seldetor.emr.dto.util.Visitor;

import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlTransient;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.collections.FXCollections;

@XmlRootElement(name = "ChapterIVReimbursementDisplayData")
@XmlType(name = "ChapterIVReimbursementDisplayData")
@JsonTypeName("ChapterIVReimbursementDisplayData")
@JsonTypeInfo(use=JsonTypeInfo.Id.NAME, include=JsonTypeInfo.As.PROPERTY, property="@type")
public class FXChapterIVReimbursementDisplayData implements IChapterIVReimbursementDisplayData {
	
	/**
	 * Caps how many entries the collection form of toFullString renders.
	 */
	private static final long CUT_OFF = 31;

	public static String toFullString(final FXChapterIVReimbursementDisplayData entity){
		return entity != null ? entity.toFullString() : "null";
	}

	/**
	 * Renders up to 31 entities and appends "..." only when there are more, so 5 entities are all
	 * shown with no ellipsis and 32 give 31 strings plus "...". A null collection yields "null",
	 * and a null element renders as "null".
	 */
	public static String toFullString(final Collection<? extends FXChapterIVReimbursementDisplayData> entities){
		if (entities != null){
			final List<String> fullStrings = entities
				.stream()
				.map(e -> FXChapterIVReimbursementDisplayData.toFullString(e))
				.limit(CUT_OFF)
				.collect(Collectors.toList());
			if(entities.size() > CUT_OFF){
				fullStrings.add("...");
			}
			return "[" + String.join(", ", fullStrings) + "]";
		}
		return "null";
	}

	/* paragraphCode property */
	private final SimpleStringProperty paragraphCode = new SimpleStringProperty(this, "paragraphCode", "");

	/* paragraphDescription property */
	private final SimpleStringProperty paragraphDescription = new SimpleStringProperty(this, "paragraphDescription", "");

	/* actions property */
	private List<ChapterIVAskRequestType> actionsValue = new ArrayList<ChapterIVAskRequestType>();
	/**
	 * Wraps actionsValue itself, so the getter and the property see the same list until setActions
	 * swaps both.
	 */
	private final SimpleListProperty<ChapterIVAskRequestType> actions = new SimpleListProperty<>(this, "actions", FXCollections.observableList(actionsValue));

	/* activeConsultResponse property */
	private final SimpleObjectProperty<FXChapterIVConsultResponse> activeConsultResponse = new SimpleObjectProperty<>(this, "activeConsultResponse");
	
	@Override
	@XmlElement
	public String getParagraphCode(){
		return paragraphCode.getValue();
	}

	public void setParagraphCode(final String paragraphCode){
		this.paragraphCode.setValue(paragraphCode);
	}

	public SimpleStringProperty paragraphCodeProperty(){
		return paragraphCode;
	}

	@Override
	@XmlElement
	public String getParagraphDescription(){
		return paragraphDescription.getValue();
	}

	public void setParagraphDescription(final String paragraphDescription){
		this.paragraphDescription.setValue(paragraphDescription);
	}

	public SimpleStringProperty paragraphDescriptionProperty(){
		return paragraphDescription;
	}

	/**
	 * Returns the backing list. map and cloneNested edit this list in place, which keeps the
	 * property bound to the same list but does not fire its list change listeners.
	 */
	@Override
	@XmlElement
	public List<ChapterIVAskRequestType> getActions(){
		return actionsValue;
	}

	/**
	 * Replaces both the backing list and the property value with the given list; a null list makes
	 * FXCollections.observableList throw NullPointerException.
	 */
	public void setActions(final List<ChapterIVAskRequestType> actions){
		this.actionsValue = actions;
		this.actions.setValue(FXCollections.observableList(actions));
	}

	public SimpleListProperty<ChapterIVAskRequestType> actionsProperty(){
		return actions;
	}

	/**
	 * Marked XmlTransient, so JAXB leaves the selected response out of XML output.
	 */
	@XmlTransient
	public FXChapterIVConsultResponse getActiveConsultResponse(){
		return activeConsultResponse.getValue();
	}
	
	public void setActiveConsultResponse(final FXChapterIVConsultResponse activeConsultResponse){
		this.activeConsultResponse.setValue(activeConsultResponse);
	}

	public SimpleObjectProperty<FXChapterIVConsultResponse> activeConsultResponseProperty(){
		return activeConsultResponse;
	}

	/**
	 * Copies the paragraph fields and replaces this object's action entries with the source's,
	 * reusing the existing list instance; the selected consult response is not copied. Passing
	 * this same object throws IllegalArgumentException, and an argument of another type fails the
	 * cast.
	 */
	public void map(final Object from){
		if(from == this){
			throw new IllegalArgumentException("Cannot map from same object");
		}
		this.setParagraphCode(((FXChapterIVReimbursementDisplayData)from).getParagraphCode());
		this.setParagraphDescription(((FXChapterIVReimbursementDisplayData)from).getParagraphDescription());
		this.getActions().clear();
		this.getActions().addAll(((FXChapterIVReimbursementDisplayData)from).getActions());
	}

	@Override
	public FXChapterIVReimbursementDisplayData clone(){
		FXChapterIVReimbursementDisplayData clone = new FXChapterIVReimbursementDisplayData();
		this.cloneNested(clone);
		return clone;
	}

	/**
	 * Action values are copied into the clone's own list, but the selected consult response is
	 * shared by reference, not cloned, so changes made to it show through both objects.
	 */
	protected void cloneNested(final Object clone){
		final FXChapterIVReimbursementDisplayData typedClone = (FXChapterIVReimbursementDisplayData)clone;
		typedClone.setParagraphCode(this.getParagraphCode());
		typedClone.setParagraphDescription(this.getParagraphDescription());
		typedClone.getActions().clear();
		typedClone.getActions().addAll(this.getActions());
		typedClone.setActiveConsultResponse(this.getActiveConsultResponse());
	}

	@Override
	public <T> T accept(final Visitor<T> visitor){
		return visitor.visitChapterIVReimbursementDisplayData(this);
	}

	/**
	 * Descends only when the visit returns non-null; as acceptNestedInternal walks nothing here,
	 * the outcome is just that of the visit.
	 */
	@Override
	public <T> T acceptNested(final Visitor<T> visitor){
		final T result = visitor.visitChapterIVReimbursementDisplayData(this);
		if(result != null){
			this.acceptNestedInternal(visitor);
		}
		return result;
	}
	
	protected <T> void acceptNestedInternal(final Visitor<T> visitor){
		
	}

	public void buildLinkIDs(){
		//No links defined on this type
	}

	public void buildLinkIDs(final Map<String, List<LinkReplacementTuple>> linkReplacementTuples){
		this.buildLinkIDs(null, linkReplacementTuples);
	}

	protected void buildLinkIDs(final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples){
		//No links defined on this type
	}

	/**
	 * Returns a new empty list because this type defines no links.
	 */
	public List<LinkReplacementTuple> buildLinkReplacementTuples(){
		return this.buildLinkReplacementTuples(null, new ArrayList<LinkReplacementTuple>());
	}

	protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path, final List<LinkReplacementTuple> linkReplacementTuples){
		//No links defined on this type
		return linkReplacementTuples;
	}

	/**
	 * Throws IllegalArgumentException for an argument of another runtime class and
	 * NullPointerException for null; otherwise it always returns false, as no attribute is
	 * compared.
	 */
	public boolean hasChanged(final Object object){
		if(!this.getClass().equals(object.getClass())){
			throw new IllegalArgumentException("Cannot compare attributes between different types: " + this + ", " + object);
		}
		boolean changed = false;
		return changed;
	}

	/**
	 * Only the actions are printed, while toFullString adds the paragraph fields; neither includes
	 * the selected consult response.
	 */
	@Override
	public String toString(){
		return this.getClass().getSimpleName() + " [actions=" + this.getActions() + "]";
	}

	public String toFullString(){
		return this.getClass().getSimpleName() + " [paragraphCode=" + this.getParagraphCode() + ", paragraphDescription=" + this.getParagraphDescription() + ", actions=" + this.getActions() + "]";
	}
}
