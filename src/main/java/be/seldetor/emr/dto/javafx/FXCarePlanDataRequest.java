/*
 * Request object carrying a list of parameter-set ids and a flag, exposed both as plain bean
 * values for JAXB and Jackson and as JavaFX properties for UI binding. It is not a persistent
 * entity; Jackson writes its type name into an @type property so polymorphic reading can pick this
 * class. Copying goes through map or clone and cloneNested, which copy list contents rather than
 * sharing the list, while the link-building methods have no links to rewrite and return their
 * input unchanged.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.dto.ICarePlanDataRequest;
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
import javafx.collections.FXCollections;

@XmlRootElement(name = "CarePlanDataRequest")
@XmlType(name = "CarePlanDataRequest")
@JsonTypeName(value = "CarePlanDataRequest")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "@type")
public class FXCarePlanDataRequest implements ICarePlanDataRequest {

	/**
	 * A null entity prints as the text null instead of failing.
	 */
	public static String toFullString(final FXCarePlanDataRequest entity) {
		return (entity != null ? entity.toFullString() : "null");
	}
	
	public static String toFullString(final Collection<? extends FXCarePlanDataRequest> entities) {
		if (entities != null) {
			// At most CUT_OFF (31) entries are rendered; with 40 entities the result holds 31
			// strings followed by "...", while exactly 31 gives no marker.
			final List<String> fullStrings = entities.stream().map((e) -> toFullString(e)).limit(CUT_OFF).collect(Collectors.toList());
			if (entities.size() > CUT_OFF) {
				fullStrings.add("...");
			}
			return "[" + String.join(", ", fullStrings) + "]";
		} else {
			return "null";
		}
	}


	private static final long CUT_OFF = 31;

	/**
	 * The getter returns this backing list, and the list property wraps it; changes made through
	 * the property's list reach this list, but changes made directly to this list are not reported
	 * to the property's listeners.
	 */
	private List<Long> parameterSetIdsValue = new ArrayList<Long>();
	private final SimpleListProperty<Long> parameterSetIds = new SimpleListProperty<Long>(this, "parameterSetIds", FXCollections.observableList(parameterSetIdsValue));
	private final SimpleBooleanProperty needGMRContactPerson = new SimpleBooleanProperty(this, "needGMRContactPerson");

	@Override
	@XmlElement
	public List<Long> getParameterSetIds() {
		return parameterSetIdsValue;
	}
	
	/**
	 * Both the backing reference and the property's wrapper are replaced, so the two keep pointing
	 * at the same list afterwards.
	 */
	public void setParameterSetIds(final List<Long> parameterSetIds) {
		this.parameterSetIdsValue = parameterSetIds;
		this.parameterSetIds.setValue(FXCollections.observableList(parameterSetIds));
	}
	
	public SimpleListProperty<Long> parameterSetIdsProperty() {
		return parameterSetIds;
	}


	@Override
	@XmlElement  
	public boolean getNeedGMRContactPerson() {
		return needGMRContactPerson.get();
	}
	
	public void setNeedGMRContactPerson(final boolean needGMRContactPerson) {
		this.needGMRContactPerson.set(needGMRContactPerson);
	}
	
	public SimpleBooleanProperty needGMRContactPersonProperty() {
		return needGMRContactPerson;
	}

	
	public void map(final Object from) {
		// Mapping from itself is refused because the target list is cleared before the source list
		// is read; with one shared list, clear would empty the source and addAll would add
		// nothing.
		if (from == this) {
			throw new IllegalArgumentException("Cannot map from same object");
		}
		// The target keeps its own list instance and only its contents are replaced.
		getParameterSetIds().clear();
		getParameterSetIds().addAll(((FXCarePlanDataRequest) from).getParameterSetIds());
		setNeedGMRContactPerson(((FXCarePlanDataRequest) from).getNeedGMRContactPerson());
	}

	public FXCarePlanDataRequest clone() {
		final FXCarePlanDataRequest clone = new FXCarePlanDataRequest();
		cloneNested(clone);
		return clone;
	}
	
	protected void cloneNested(final Object clone) {
		final FXCarePlanDataRequest typedClone = (FXCarePlanDataRequest) clone;
		// The clone gets the ids in its own list, so later edits to either list do not touch the
		// other.
		typedClone.getParameterSetIds().clear();
		typedClone.getParameterSetIds().addAll(getParameterSetIds());
		typedClone.setNeedGMRContactPerson(getNeedGMRContactPerson());
	}

	/**
	* Accept the visitor. 
	* 
	* @param visitor implement this interface to visit the entity.
	* @return visitor.visitCarePlanDataRequest(this);
	*/
	@Override
	public <T> T accept(@SuppressWarnings("unused") Visitor<T> visitor) {
		return visitor.visitCarePlanDataRequest(this);
	}

	/**
	 * Accept the visitor. The visitor is called with the encapsulating entity as argument according to the visitor pattern, followed by all nested items.  
	 * 
	 * @param visitor implement this interface to visit the entity.
	 * @return visitor.visitCarePlanDataRequest(this);	 
	 */
	@Override
	public <T> T acceptNested(@SuppressWarnings("unused") Visitor<T> visitor) {
		T result = visitor.visitCarePlanDataRequest(this);
		// As with the other entities, a null visitor result skips acceptNestedInternal, which is
		// empty here anyway.
		if(result != null){
			acceptNestedInternal(visitor);
		}
		return result;
	}

	protected <T> void acceptNestedInternal(@SuppressWarnings("unused") Visitor<T> visitor) {
	}

	public void buildLinkIDs() {
		// nothing to do
	}

	public void buildLinkIDs(final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
		buildLinkIDs(null, linkReplacementTuples);
	}

	protected void buildLinkIDs(final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
		// nothing to do
	}
	
	public List<LinkReplacementTuple> buildLinkReplacementTuples() {
		// Starts from a new empty list, and with no links to add that list comes back empty.
		return buildLinkReplacementTuples(null, new ArrayList<LinkReplacementTuple>());
	}

	protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path, final List<LinkReplacementTuple> linkReplacementTuples) {
		// nothing to do
		return linkReplacementTuples;
	}

	public boolean hasChanged(final Object object) {
		// Any other class, subclasses included, is rejected; a null argument fails at getClass
		// with NullPointerException.
		if (!getClass().equals(object.getClass())) {
			throw new IllegalArgumentException("Cannot compare attributes between different types: " + this + ", " + object);
		}

		boolean changed = false;
		return changed;
	}

	@Override
	public String toString() {
		// toString and toFullString give the same text: the simple class name followed by both
		// values in brackets.
		return this.getClass().getSimpleName() + " [parameterSetIds=" + getParameterSetIds() +
		", needGMRContactPerson=" + getNeedGMRContactPerson() +
		"]"; 
	}

	public String toFullString() {
		return this.getClass().getSimpleName() + " [parameterSetIds=" + getParameterSetIds() +
		", needGMRContactPerson=" + getNeedGMRContactPerson() +
		"]"; 
	}

}
