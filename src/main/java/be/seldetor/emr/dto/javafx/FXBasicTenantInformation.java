/*
 * Holds a tenant's id, uuid, practice and version in JavaFX properties, so UI code can bind to the
 * same values that the getters expose for XML and JSON binding, where Jackson writes the type name
 * under "@type". map and cloneNested copy all four values from another instance. The visitor and
 * link-building hooks only visit this object, because it has no nested elements. The static
 * toFullString helpers render one instance, or a bounded list of instances, as text.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.dto.IBasicTenantInformation;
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

import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;

@XmlRootElement(name = "BasicTenantInformation")
@XmlType(name = "BasicTenantInformation")
@JsonTypeName("BasicTenantInformation")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "@type")
public class FXBasicTenantInformation implements IBasicTenantInformation {
	
	/**
	 * Upper bound on how many entries the collection form of toFullString renders before it
	 * appends "...".
	 */
	private static final long CUT_OFF = 31L;
	public static String toFullString(final FXBasicTenantInformation entity) {
		// A null entity renders as the text "null" instead of failing.
		return entity != null ? entity.toFullString() : "null";
	}
	public static String toFullString(final Collection<? extends FXBasicTenantInformation> entities) {
		if(entities != null) {
			// Null elements go through the single-entity overload and appear as "null"; limit
			// keeps only the first 31 in the collection's iteration order.
			final List<String> fullStrings = entities.stream().map(e -> FXBasicTenantInformation.toFullString(e)).limit(CUT_OFF).collect(Collectors.toList());
			// The marker is added only when entries were dropped: 31 entities give 31 items, and
			// 40 entities give 31 items followed by "...", 32 in all.
			if(entities.size() > CUT_OFF) {
				fullStrings.add("...");
			}
			return "[" + String.join(", ", fullStrings) + "]";
		}
		return "null";
	}
	
	/**
	 * Starts with a null value, while the string properties below start as empty strings, so a
	 * fresh instance reports id null but uuid, practice and version as "".
	 */
	private final SimpleObjectProperty<Long> id = new SimpleObjectProperty(this, "id");
	private final SimpleStringProperty uuid = new SimpleStringProperty(this, "uuid", "");
	private final SimpleStringProperty practice = new SimpleStringProperty(this, "practice", "");
	private final SimpleStringProperty version = new SimpleStringProperty(this, "version", "");
	
	@Override
	@XmlElement
	public Long getId() {
		return this.id.getValue();
	}
	
	public void setId(final Long id) {
		this.id.setValue(id);
	}
	
	public SimpleObjectProperty<Long> idProperty() {
		return this.id;
	}
	
	@Override
	@XmlElement
	public String getUuid() {
		return this.uuid.getValue();
	}
	
	public void setUuid(final String uuid) {
		this.uuid.setValue(uuid);
	}
	
	public SimpleStringProperty uuidProperty() {
		return this.uuid;
	}
	
	@Override
	@XmlElement
	public String getPractice() {
		return this.practice.getValue();
	}
	
	public void setPractice(final String practice) {
		this.practice.setValue(practice);
	}
	
	public SimpleStringProperty practiceProperty() {
		return this.practice;
	}
	
	@Override
	@XmlElement
	public String getVersion() {
		return this.version.getValue();
	}
	
	public void setVersion(final String version) {
		this.version.setValue(version);
	}
	
	public SimpleStringProperty versionProperty() {
		return this.version;
	}
	
	public void map(final Object from) {
		// Mapping an instance onto itself is rejected up front; any other argument must be an
		// FXBasicTenantInformation, or the casts below throw ClassCastException.
		if(from == this) {
			throw new IllegalArgumentException("Cannot map from same object");
		}
		setId(((FXBasicTenantInformation) from).getId());
		setUuid(((FXBasicTenantInformation) from).getUuid());
		setPractice(((FXBasicTenantInformation) from).getPractice());
		setVersion(((FXBasicTenantInformation) from).getVersion());
	}
	
	public FXBasicTenantInformation clone() {
		// Builds a blank instance and lets cloneNested fill it, which keeps the copying logic in
		// one overridable place.
		final FXBasicTenantInformation clone = new FXBasicTenantInformation();
		cloneNested(clone);
		return clone;
	}
	
	protected void cloneNested(final Object clone) {
		// The cast throws ClassCastException if the target is not an FXBasicTenantInformation.
		final FXBasicTenantInformation typedClone = (FXBasicTenantInformation) clone;
		typedClone.setId(this.getId());
		typedClone.setUuid(this.getUuid());
		typedClone.setPractice(this.getPractice());
		typedClone.setVersion(this.getVersion());
	}
	
	/**
	* Allow to visit target but not the nested elements.
	*/
	public <T> T accept(Visitor<T> visitor) {
		return visitor.visitBasicTenantInformation(this);
	}
	
	/**
	* Visits this object and, when the visitor returns a result, 
	* continues with the nested elements through acceptNestedInternal().
	*/
	public <T> T acceptNested(Visitor<T> visitor) {
		final T result = visitor.visitBasicTenantInformation(this);
		if(result != null) {
			acceptNestedInternal(visitor);
		}
		return result;
	}
	
	/**
	* Visits the nested elements; there are none on simple types.
	*/
	protected <T> void acceptNestedInternal(Visitor<T> visitor) {
		
	}
	
	/**
	* Context free call to build link ids on all linkable entities.
	*/
	public void buildLinkIDs() { 
		//Do nothing on simple types
	}
	
	/**
	 * Context free call to build link ids on all linkable entities, starting without a path.
	 */
	public void buildLinkIDs(final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
		buildLinkIDs(null, linkReplacementTuples);
	}
	
	/**
	 * Builds the link ids below the given link path.
	 */
	protected void buildLinkIDs(final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
		//Do nothing on simple types
	}
	
	/**
	* Context free call to collect the link replacement tuples, starting without a path and with an empty list.
	*/
	public List<LinkReplacementTuple> buildLinkReplacementTuples() {
		// A fresh ArrayList is created on each call, so callers of this entry point never share
		// the returned list.
		return buildLinkReplacementTuples(null, new ArrayList<>());
	}
	
	/**
	* Nothing to add on simple types; the given list is returned unchanged.
	*/
	protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path, final List<LinkReplacementTuple> linkReplacementTuples) {
		return linkReplacementTuples;
	}
	
	public boolean hasChanged(final Object object) {
		// Requires an object of exactly the same runtime class, not merely a subclass; a null
		// argument fails here with NullPointerException.
		if(!getClass().equals(object.getClass())) {
			throw new IllegalArgumentException("Cannot compare attributes between different types: " + this + ", " + object);
		}
		// No attributes are compared here, so the result is false for any object of the same
		// class.
		boolean changed = false;
		return changed;
	}
	
	public String toString() {
		// Shows only the id; toFullString below adds the other attributes.
		return getClass().getSimpleName() + " [id=" + getId() + "]";
	}
	
	public String toFullString() {
		return getClass().getSimpleName() + " [id=" + getId() + ", uuid=" + getUuid() + ", practice=" + getPractice() + ", version=" + getVersion() + "]";
	}
	
}
