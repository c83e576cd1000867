/*
 * Groups a lab result with its lab-result entries for preview, holding both in JavaFX properties
 * for binding and exposing them through getters for XML and JSON. Cloning copies the result and
 * every entry deeply. Visiting and link building act on this object alone and do not descend into
 * the items it holds.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.dto.ILabResultPreview;
import be.seldetor.emr.dto.util.Visitor;

import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleObjectProperty;

@XmlRootElement(name = "LabResultPreview")
@XmlType(name = "LabResultPreview")
@JsonTypeName(value = "LabResultPreview")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME,
	include = JsonTypeInfo.As.PROPERTY,
	property = "@type"
)
public class FXLabResultPreview implements ILabResultPreview{
	/**
	 * Caps collection output at 31 rendered items, after which "..." is appended.
	 */
	private static final long CUT_OFF = 31;
	public static String toFullString(final FXLabResultPreview entity) {
		return entity != null ?  entity.toFullString() :  "null";
	}
	public static String toFullString(final Collection<? extends FXLabResultPreview> entities) {
		if (entities != null) {
			List<String> fullStrings = entities.stream().map(e -> FXLabResultPreview.toFullString(e)).limit(CUT_OFF).collect(Collectors.toList());
			if (entities.size() > CUT_OFF) {
				fullStrings.add("...");
			}
			return "[" + String.join(", ", fullStrings) + "]";
		} else {
			return "null";
		}
	}
	private final SimpleObjectProperty<FXLabResult> labResult = new SimpleObjectProperty<>(this, "labResult");
	private List<FXLabResultEntry> labResultEntriesValue = new java.util.ArrayList<>();
	/**
	 * Observable wrapper over labResultEntriesValue, so the getter and the property see the same
	 * entries.
	 */
	private final SimpleListProperty<FXLabResultEntry> labResultEntries = new SimpleListProperty<>(this, "labResultEntries", javafx.collections.FXCollections.observableList(labResultEntriesValue));
	@Override
	@XmlElement(name = "labResult")
	public FXLabResult getLabResult() {
		return this.labResult.getValue();
	}
	public void setLabResult(final FXLabResult labResult) {
		this.labResult.setValue(labResult);
	}
	public javafx.beans.property.SimpleObjectProperty<FXLabResult> labResultProperty() {
		return this.labResult;
	}
	@Override
	@XmlElement(name = "labResultEntries")
	public List<FXLabResultEntry> getLabResultEntries() {
		return this.labResultEntriesValue;
	}
	/**
	 * The given list becomes the new backing list without being copied, and the property is
	 * rewrapped around it.
	 */
	public void setLabResultEntries(final List<FXLabResultEntry> labResultEntries) {
		this.labResultEntriesValue = labResultEntries;
		this.labResultEntries.setValue(javafx.collections.FXCollections.observableList(labResultEntries));
	}
	public javafx.beans.property.SimpleListProperty<FXLabResultEntry> labResultEntriesProperty() {
		return this.labResultEntries;
	}
	public void map(final Object from) {
		if (from == this) {
			throw new IllegalArgumentException("Cannot map from same object");
		}
	}
	@Override
	public FXLabResultPreview clone() {
		FXLabResultPreview clone = new FXLabResultPreview();
		cloneNested(clone);
		return clone;
	}
	/**
	 * Each entry is cloned into a fresh list so the clone owns independent copies. The entries
	 * list must be non-null because it is iterated, while a null lab result leaves the clone's lab
	 * result unset.
	 */
	protected void cloneNested(final Object clone) {
		FXLabResultPreview typedClone = (FXLabResultPreview)clone;
		FXLabResult labResult = getLabResult();
		if (labResult != null) {
			FXLabResult labResultClone = labResult.clone();
			typedClone.setLabResult(labResultClone);
		}
		List<FXLabResultEntry> labResultEntries = getLabResultEntries();
		List<FXLabResultEntry> labResultEntriesClone = new java.util.ArrayList<>(labResultEntries.size());
		for (FXLabResultEntry value : labResultEntries) {
			FXLabResultEntry valueClone = value.clone();
			labResultEntriesClone.add(valueClone);
		}
		typedClone.setLabResultEntries(labResultEntriesClone);
	}
	@Override
	public <T> T accept(Visitor<T> visitor) {
		return visitor.visitLabResultPreview(this);
	}
	@Override
	public <T> T acceptNested(Visitor<T> visitor) {
		// acceptNestedInternal has no body for this type, so the lab result and its entries are
		// not visited even when the visitor returns non-null.
		T result = visitor.visitLabResultPreview(this);
		if (result != null) {
			acceptNestedInternal(visitor);
		}
		return result;
	}
	protected <T> void acceptNestedInternal(Visitor<T> visitor) {
	}
	public void buildLinkIDs() {
	}
	public void buildLinkIDs(final java.util.Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
		buildLinkIDs(null, linkReplacementTuples);
	}
	protected void buildLinkIDs(final String path, final java.util.Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
	}
	public List<LinkReplacementTuple> buildLinkReplacementTuples() {
		return buildLinkReplacementTuples(null, new java.util.ArrayList<>());
	}
	/**
	 * Adds nothing for this type, so the list comes back as passed in.
	 */
	protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path, final List<LinkReplacementTuple> linkReplacementTuples) {
		return linkReplacementTuples;
	}
	public boolean hasChanged(final Object object) {
		// The argument must be non-null and of exactly the same runtime class.
		if (!getClass().equals(object.getClass())) {
			throw new IllegalArgumentException("Cannot compare attributes between different types: " + this + ", " + object);
		}
		boolean changed = false;
		return changed;
	}
	@Override
	public String toString() {
		return getClass().getSimpleName() + " [labResult=" + getLabResult() + ", labResultEntries=" + getLabResultEntries() + "]";
	}
	public String toFullString() {
		// Uses the static helpers, so a null lab result prints "null" and the entries are capped
		// at 31.
		return getClass().getSimpleName() + " [labResult=" + FXLabResult.toFullString(getLabResult()) + ", labResultEntries=" + FXLabResultEntry.toFullString(getLabResultEntries()) + "]";
	}
}
