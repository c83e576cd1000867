/*
 * Holds the result of a Chapter IV consult call as JavaFX properties that JAXB and Jackson can
 * also serialize. It carries a success flag, a fault code and message, the raw request and
 * response XML, and lists of responses, errors and warnings. Each list is kept twice: as a plain
 * backing list returned by the getters, and as an observable wrapper inside a list property. The
 * setters replace both together. clone builds a deep copy by cloning every list element, while map
 * copies only the scalar fields from another instance; visitor dispatch, link building and change
 * detection have nothing type-specific to do here.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.dto.IChapterIVConsultResponseWrapper;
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

import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.collections.FXCollections;

@XmlRootElement(name = "ChapterIVConsultResponseWrapper")
@XmlType(name = "ChapterIVConsultResponseWrapper")
@JsonTypeName("ChapterIVConsultResponseWrapper")
@JsonTypeInfo(use=JsonTypeInfo.Id.NAME, include=JsonTypeInfo.As.PROPERTY, property="@type")
public class FXChapterIVConsultResponseWrapper implements IChapterIVConsultResponseWrapper {
	
	/**
	 * Largest number of element strings the collection form of toFullString renders before it
	 * appends an ellipsis.
	 */
	private static final long CUT_OFF = 31;

	public static String toFullString(final FXChapterIVConsultResponseWrapper entity){
		return entity != null ? entity.toFullString() : "null";
	}

	/**
	 * Renders at most CUT_OFF elements and adds "..." only if the collection is larger; for 40
	 * elements the result holds 31 strings followed by "...", while exactly 31 elements give no
	 * ellipsis. A null collection gives "null", and null elements render as "null" through the
	 * single-entity overload.
	 */
	public static String toFullString(final Collection<? extends FXChapterIVConsultResponseWrapper> entities){
		if (entities != null){
			final List<String> fullStrings = entities
				.stream()
				.map(e -> FXChapterIVConsultResponseWrapper.toFullString(e))
				.limit(CUT_OFF)
				.collect(Collectors.toList());
			if(entities.size() > CUT_OFF){
				fullStrings.add("...");
			}
			return "[" + String.join(", ", fullStrings) + "]";
		}
		return "null";
	}

	/* responses property */
	private List<FXChapterIVConsultResponse> responsesValue = new ArrayList<FXChapterIVConsultResponse>();
	/**
	 * The property wraps responsesValue itself, so both views share the same contents; changes
	 * made straight through the backing list are not reported to listeners of this property,
	 * because FXCollections.observableList only notifies for edits made through the wrapper.
	 */
	private final SimpleListProperty<FXChapterIVConsultResponse> responses = new SimpleListProperty<>(this, "responses", FXCollections.observableList(responsesValue));

	/* succes property */
	private final SimpleBooleanProperty succes = new SimpleBooleanProperty(this, "succes");

	/* errors property */
	private List<FXError> errorsValue = new ArrayList<FXError>();
	private final SimpleListProperty<FXError> errors = new SimpleListProperty<>(this, "errors", FXCollections.observableList(errorsValue));

	/* warnings property */
	private List<FXWarning> warningsValue = new ArrayList<FXWarning>();
	private final SimpleListProperty<FXWarning> warnings = new SimpleListProperty<>(this, "warnings", FXCollections.observableList(warningsValue));

	/* faultCode property */
	private final SimpleStringProperty faultCode = new SimpleStringProperty(this, "faultCode", "");

	/* faultMessage property */
	private final SimpleStringProperty faultMessage = new SimpleStringProperty(this, "faultMessage", "");

	/* requestXml property */
	private final SimpleStringProperty requestXml = new SimpleStringProperty(this, "requestXml", "");

	/* responseXml property */
	private final SimpleStringProperty responseXml = new SimpleStringProperty(this, "responseXml", "");
	
	@Override
	@XmlElement
	public boolean getSucces(){
		return succes.get();
	}

	public void setSucces(final boolean succes){
		this.succes.set(succes);
	}

	public SimpleBooleanProperty succesProperty(){
		return succes;
	}

	/**
	 * Returns the empty string, not null, until a value is set, because the property starts out
	 * empty; the same holds for the message and the two XML strings.
	 */
	@Override
	@XmlElement
	public String getFaultCode(){
		return faultCode.getValue();
	}

	public void setFaultCode(final String faultCode){
		this.faultCode.setValue(faultCode);
	}

	public SimpleStringProperty faultCodeProperty(){
		return faultCode;
	}

	@Override
	@XmlElement
	public String getFaultMessage(){
		return faultMessage.getValue();
	}

	public void setFaultMessage(final String faultMessage){
		this.faultMessage.setValue(faultMessage);
	}

	public SimpleStringProperty faultMessageProperty(){
		return faultMessage;
	}

	@Override
	@XmlElement
	public String getRequestXml(){
		return requestXml.getValue();
	}

	public void setRequestXml(final String requestXml){
		this.requestXml.setValue(requestXml);
	}

	public SimpleStringProperty requestXmlProperty(){
		return requestXml;
	}

	@Override
	@XmlElement
	public String getResponseXml(){
		return responseXml.getValue();
	}

	public void setResponseXml(final String responseXml){
		this.responseXml.setValue(responseXml);
	}

	public SimpleStringProperty responseXmlProperty(){
		return responseXml;
	}

	@Override
	@XmlElement(name = "responses")
	public List<FXChapterIVConsultResponse> getResponses(){
		return responsesValue;
	}

	/**
	 * Points both the backing field and the property at the given list, so later edits to the
	 * caller's list are seen through getResponses. A null list makes FXCollections.observableList
	 * throw NullPointerException; the same applies to setErrors and setWarnings.
	 */
	public void setResponses(final List<FXChapterIVConsultResponse> responses){
		this.responsesValue = responses;
		this.responses.setValue(FXCollections.observableList(responses));
	}

	public SimpleListProperty<FXChapterIVConsultResponse> responsesProperty(){
		return responses;
	}

	@Override
	@XmlElement(name = "errors")
	public List<FXError> getErrors(){
		return errorsValue;
	}

	public void setErrors(final List<FXError> errors){
		this.errorsValue = errors;
		this.errors.setValue(FXCollections.observableList(errors));
	}

	public SimpleListProperty<FXError> errorsProperty(){
		return errors;
	}

	@Override
	@XmlElement(name = "warnings")
	public List<FXWarning> getWarnings(){
		return warningsValue;
	}

	public void setWarnings(final List<FXWarning> warnings){
		this.warningsValue = warnings;
		this.warnings.setValue(FXCollections.observableList(warnings));
	}

	public SimpleListProperty<FXWarning> warningsProperty(){
		return warnings;
	}

	/**
	 * Copies only the success flag, the fault fields and the XML strings from another wrapper, and
	 * leaves this object's responses, errors and warnings lists as they are. Passing this object
	 * itself throws IllegalArgumentException, and an argument of another type fails the cast with
	 * ClassCastException.
	 */
	public void map(final Object from){
		if(from == this){
			throw new IllegalArgumentException("Cannot map from same object");
		}
		this.setSucces(((FXChapterIVConsultResponseWrapper)from).getSucces());
		this.setFaultCode(((FXChapterIVConsultResponseWrapper)from).getFaultCode());
		this.setFaultMessage(((FXChapterIVConsultResponseWrapper)from).getFaultMessage());
		this.setRequestXml(((FXChapterIVConsultResponseWrapper)from).getRequestXml());
		this.setResponseXml(((FXChapterIVConsultResponseWrapper)from).getResponseXml());
	}

	/**
	 * Creates a fresh instance and leaves all copying to cloneNested.
	 */
	@Override
	public FXChapterIVConsultResponseWrapper clone(){
		FXChapterIVConsultResponseWrapper clone = new FXChapterIVConsultResponseWrapper();
		this.cloneNested(clone);
		return clone;
	}

	/**
	 * Copies the scalar fields, then builds new lists whose entries are each element's own clone,
	 * so the copy shares no response, error or warning object with this one. A null element in any
	 * of the lists throws NullPointerException at its clone call.
	 */
	protected void cloneNested(final Object clone){
		final FXChapterIVConsultResponseWrapper typedClone = (FXChapterIVConsultResponseWrapper)clone;
		typedClone.setSucces(this.getSucces());
		typedClone.setFaultCode(this.getFaultCode());
		typedClone.setFaultMessage(this.getFaultMessage());
		typedClone.setRequestXml(this.getRequestXml());
		typedClone.setResponseXml(this.getResponseXml());
		
		List<FXChapterIVConsultResponse> responses = this.getResponses();
		List<FXChapterIVConsultResponse> responsesClone = new ArrayList<FXChapterIVConsultResponse>(responses.size());
		
		for(final FXChapterIVConsultResponse value: responses){
			FXChapterIVConsultResponse valueClone = value.clone();
			responsesClone.add(valueClone);
		}
		typedClone.setResponses(responsesClone);
		
		List<FXError> errors = this.getErrors();
		List<FXError> errorsClone = new ArrayList<FXError>(errors.size());
		
		for(final FXError value: errors){
			FXError valueClone = value.clone();
			errorsClone.add(valueClone);
		}
		typedClone.setErrors(errorsClone);
		
		List<FXWarning> warnings = this.getWarnings();
		List<FXWarning> warningsClone = new ArrayList<FXWarning>(warnings.size());
		
		for(final FXWarning value: warnings){
			FXWarning valueClone = value.clone();
			warningsClone.add(valueClone);
		}
		typedClone.setWarnings(warningsClone);
		
	}

	@Override
	public <T> T accept(final Visitor<T> visitor){
		return visitor.visitChapterIVConsultResponseWrapper(this);
	}

	/**
	 * Visits this object first and descends into nested content only when the visitor returns
	 * non-null, so a null result ends the walk here; the value returned is always the result of
	 * this visit.
	 */
	@Override
	public <T> T acceptNested(final Visitor<T> visitor){
		final T result = visitor.visitChapterIVConsultResponseWrapper(this);
		if(result != null){
			this.acceptNestedInternal(visitor);
		}
		return result;
	}
	
	/**
	 * Visits nothing, since no nested field of this type is walked.
	 */
	protected <T> void acceptNestedInternal(final Visitor<T> visitor){
		
	}

	public void buildLinkIDs(){
		//No links defined on this type
	}

	/**
	 * Starts the walk with a null path.
	 */
	public void buildLinkIDs(final Map<String, List<LinkReplacementTuple>> linkReplacementTuples){
		this.buildLinkIDs(null, linkReplacementTuples);
	}

	protected void buildLinkIDs(final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples){
		//No links defined on this type
	}

	/**
	 * Starts with a new empty list; as this type defines no links, that empty list is what comes
	 * back.
	 */
	public List<LinkReplacementTuple> buildLinkReplacementTuples(){
		return this.buildLinkReplacementTuples(null, new ArrayList<LinkReplacementTuple>());
	}

	protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path, final List<LinkReplacementTuple> linkReplacementTuples){
		//No links defined on this type
		return linkReplacementTuples;
	}

	/**
	 * Throws IllegalArgumentException when the argument has another runtime class, and
	 * NullPointerException when it is null; for an argument of the same class it always returns
	 * false, since no attribute is compared.
	 */
	public boolean hasChanged(final Object object){
		if(!this.getClass().equals(object.getClass())){
			throw new IllegalArgumentException("Cannot compare attributes between different types: " + this + ", " + object);
		}
		boolean changed = false;
		return changed;
	}

	/**
	 * Leaves out the fault and XML fields and prints the lists with their own toString, unlike
	 * toFullString.
	 */
	@Override
	public String toString(){
		return this.getClass().getSimpleName() + " [responses=" + this.getResponses() + ", succes=" + this.getSucces() + ", errors=" + this.getErrors() + ", warnings=" + this.getWarnings() + "]";
	}

	/**
	 * Adds the fault and XML fields and renders each list through its element type's toFullString
	 * rather than toString.
	 */
	public String toFullString(){
		return this.getClass().getSimpleName() + " [responses=" + FXChapterIVConsultResponse.toFullString(this.getResponses()) + ", succes=" + this.getSucces() + ", errors=" + FXError.toFullString(this.getErrors()) + ", warnings=" + FXWarning.toFullString(this.getWarnings()) + ", faultCode=" + this.getFaultCode() + ", faultMessage=" + this.getFaultMessage() + ", requestXml=" + this.getRequestXml() + ", responseXml=" + this.getResponseXml() + "]";
	}
}
