/*
 * Holds a contact's identifier, identifier type, application id, quality and an etkEnabled flag as
 * JavaFX properties for UI binding, and the same getters are marked for XML and JSON
 * serialization. Every getter and setter goes through its property. map and cloneNested copy all
 * five values field by field between instances of this class. Visitor dispatch targets
 * visitHealthPagesContactIdentification, and link building and change detection keep no state
 * here.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.dto.IHealthPagesContactIdentification;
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
import javafx.beans.property.SimpleStringProperty;

@XmlRootElement(name = "HealthPagesContactIdentification")
@XmlType(name = "HealthPagesContactIdentification")
@JsonTypeName(value = "HealthPagesContactIdentification")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "@type")
public class FXHealthPagesContactIdentification implements IHealthPagesContactIdentification {
	private static final long CUT_OFF = 31L;

	/**
	 * The string properties start as empty strings rather than null, so a fresh instance
	 * serializes and prints "" for each of them; passing null to a setter still stores null.
	 */
	private final SimpleStringProperty identifier = new SimpleStringProperty(this, "identifier", "");
	private final SimpleStringProperty identifierType = new SimpleStringProperty(this, "identifierType", "");
	private final SimpleStringProperty applicationId = new SimpleStringProperty(this, "applicationId", "");
	private final SimpleStringProperty quality = new SimpleStringProperty(this, "quality", "");
	/**
	 * Defaults to false, and getEtkEnabled returns a primitive, so this value is never null.
	 */
	private final SimpleBooleanProperty etkEnabled = new SimpleBooleanProperty(this, "etkEnabled");

	@Override
	@XmlElement
	public String getIdentifier() {
		return identifier.getValue();
	}

	public void setIdentifier(String identifier) {
		this.identifier.setValue(identifier);
	}

	public SimpleStringProperty identifierProperty() {
		return identifier;
	}

	@Override
	@XmlElement
	public String getIdentifierType() {
		return identifierType.getValue();
	}

	public void setIdentifierType(String identifierType) {
		this.identifierType.setValue(identifierType);
	}

	public SimpleStringProperty identifierTypeProperty() {
		return identifierType;
	}

	@Override
	@XmlElement
	public String getApplicationId() {
		return applicationId.getValue();
	}

	public void setApplicationId(String applicationId) {
		this.applicationId.setValue(applicationId);
	}

	public SimpleStringProperty applicationIdProperty() {
		return applicationId;
	}

	@Override
	@XmlElement
	public String getQuality() {
		return quality.getValue();
	}

	public void setQuality(String quality) {
		this.quality.setValue(quality);
	}

	public SimpleStringProperty qualityProperty() {
		return quality;
	}

	@Override
	@XmlElement
	public boolean getEtkEnabled() {
		return etkEnabled.get();
	}

	public void setEtkEnabled(boolean etkEnabled) {
		this.etkEnabled.set(etkEnabled);
	}

	public SimpleBooleanProperty etkEnabledProperty() {
		return etkEnabled;
	}

	/**
	 * Copies all five values from another instance of this class. The cast runs before each
	 * setter, so another type fails with ClassCastException and null fails with
	 * NullPointerException before anything is written.
	 */
	public void map(Object from) {
		if (from == this) {
			throw new IllegalArgumentException("Cannot map from same object");
		}
		this.setIdentifier(((FXHealthPagesContactIdentification) from).getIdentifier());
		this.setIdentifierType(((FXHealthPagesContactIdentification) from).getIdentifierType());
		this.setApplicationId(((FXHealthPagesContactIdentification) from).getApplicationId());
		this.setQuality(((FXHealthPagesContactIdentification) from).getQuality());
		this.setEtkEnabled(((FXHealthPagesContactIdentification) from).getEtkEnabled());
	}

	@Override
	public FXHealthPagesContactIdentification clone() {
		FXHealthPagesContactIdentification clone = new FXHealthPagesContactIdentification();
		cloneNested(clone);
		return clone;
	}

	protected void cloneNested(Object clone) {
		FXHealthPagesContactIdentification typedClone = (FXHealthPagesContactIdentification) clone;

		typedClone.setIdentifier(getIdentifier());
		typedClone.setIdentifierType(getIdentifierType());
		typedClone.setApplicationId(getApplicationId());
		typedClone.setQuality(getQuality());
		typedClone.setEtkEnabled(getEtkEnabled());
	}

	@Override
	public <T> T accept(Visitor<T> visitor) {
		return visitor.visitHealthPagesContactIdentification(this);
	}

	@Override
	public <T> T acceptNested(Visitor<T> visitor) {
		// A null visitor result stops the descent; the nested hook is empty here, so the result is
		// the same as calling accept.
		T result = visitor.visitHealthPagesContactIdentification(this);
		if (result != null) {
			acceptNestedInternal(visitor);
		}
		return result;
	}

	protected <T> void acceptNestedInternal(Visitor<T> visitor) {
	}

	public void buildLinkIDs() {
	}

	public void buildLinkIDs(Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
		buildLinkIDs(null, linkReplacementTuples);
	}

	protected void buildLinkIDs(String path, Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
	}

	public List<LinkReplacementTuple> buildLinkReplacementTuples() {
		return buildLinkReplacementTuples(null, new ArrayList());
	}

	protected List<LinkReplacementTuple> buildLinkReplacementTuples(String path,
			List<LinkReplacementTuple> linkReplacementTuples) {
		return linkReplacementTuples;
	}

	/**
	 * Requires a non-null object of exactly this class, and subclasses throw
	 * IllegalArgumentException too. After that check the method returns false without comparing
	 * any of the five values.
	 */
	public boolean hasChanged(Object object) {

		if (!this.getClass().equals(object.getClass())) {
			throw new IllegalArgumentException(
					"Cannot compare attributes between different types: " + this + ", " + object);
		}
		boolean changed = false;

		return changed;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + " [etkEnabled=" + getEtkEnabled() + "]";
	}

	public String toFullString() {
		return getClass().getSimpleName() + " [identifier=" + getIdentifier() + ", identifierType=" + getIdentifierType() + ", applicationId=" + getApplicationId() + ", quality=" + getQuality() + ", etkEnabled=" + getEtkEnabled() + "]";
	}

	public static String toFullString(FXHealthPagesContactIdentification entity) {
		return entity != null ? entity.toFullString() : "null";
	}

	/**
	 * Caps the output at 31 entries and adds "..." past that: 32 contacts give 31 rendered strings
	 * plus "...", and null elements render as "null".
	 */
	public static String toFullString(Collection<? extends FXHealthPagesContactIdentification> entities) {
		if (entities != null) {
			List<String> fullStrings = entities.stream().map(e -> toFullString(e))
					.limit(CUT_OFF)
					.collect(Collectors.toList());
			if (entities.size() > CUT_OFF) {
				fullStrings.add("...");
			}
			return "[" + String.join(", ", fullStrings) + "]";
		} else {
			return "null";
		}
	}
}
