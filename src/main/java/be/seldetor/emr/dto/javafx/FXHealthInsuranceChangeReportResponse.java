/*
 * Carries a list of FXHealthInsuranceChangeReportEntry objects in two views: a plain list returned
 * by the getter and serialized as repeated healthInsuranceChangeReportEntries elements, and a
 * JavaFX list property wrapping that same list for UI binding. The setter replaces both views
 * together. cloneNested builds a deep copy by cloning each entry, and toFullString hands entry
 * rendering to the entry class. Visitor dispatch goes to visitHealthInsuranceChangeReportResponse,
 * and the link and change-detection methods keep no state here.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.dto.IHealthInsuranceChangeReportResponse;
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
import javafx.collections.FXCollections;

@XmlRootElement(name = "HealthInsuranceChangeReportResponse")
@XmlType(name = "HealthInsuranceChangeReportResponse")
@JsonTypeName(value = "HealthInsuranceChangeReportResponse")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "@type")
public class FXHealthInsuranceChangeReportResponse implements IHealthInsuranceChangeReportResponse {
	private static final long CUT_OFF = 31L;

	/**
	 * Backing list shared with the property below. The observable wrapper writes through to it, so
	 * changes made through the property show up in the getter. Changes made directly on this list
	 * reach the same data but raise no change events for property listeners.
	 */
	private List<FXHealthInsuranceChangeReportEntry> healthInsuranceChangeReportEntriesValue = new ArrayList();
	/**
	 * Field initializers run in textual order, so the backing list above must be declared first;
	 * swapped, this would wrap null and FXCollections.observableList rejects null.
	 */
	private final SimpleListProperty<FXHealthInsuranceChangeReportEntry> healthInsuranceChangeReportEntries =
			new SimpleListProperty(this, "healthInsuranceChangeReportEntries",
					FXCollections.observableList(healthInsuranceChangeReportEntriesValue));

	@Override
	@XmlElement(name = "healthInsuranceChangeReportEntries")
	public List<FXHealthInsuranceChangeReportEntry> getHealthInsuranceChangeReportEntries() {
		return healthInsuranceChangeReportEntriesValue;
	}

	/**
	 * Keeps the caller's list itself, not a copy, as the backing list and wraps that same list for
	 * the property, so both views stay on one list and property listeners see a value change.
	 */
	public void setHealthInsuranceChangeReportEntries(
			List<FXHealthInsuranceChangeReportEntry> healthInsuranceChangeReportEntries) {
		healthInsuranceChangeReportEntriesValue = healthInsuranceChangeReportEntries;
		this.healthInsuranceChangeReportEntries.setValue(FXCollections.observableList(healthInsuranceChangeReportEntries));
	}

	public SimpleListProperty<FXHealthInsuranceChangeReportEntry> healthInsuranceChangeReportEntriesProperty() {
		return healthInsuranceChangeReportEntries;
	}

	public void map(Object from) {
		if (from == this) {
			throw new IllegalArgumentException("Cannot map from same object");
		}

	}

	@Override
	public FXHealthInsuranceChangeReportResponse clone() {
		FXHealthInsuranceChangeReportResponse clone = new FXHealthInsuranceChangeReportResponse();
		cloneNested(clone);
		return clone;
	}

	/**
	 * Deep copy: each entry is cloned through its own clone() into a list presized to the source
	 * size. The copied list goes through the setter so that the clone's property wraps it. A null
	 * element would fail on value.clone().
	 */
	protected void cloneNested(Object clone) {
		FXHealthInsuranceChangeReportResponse typedClone = (FXHealthInsuranceChangeReportResponse) clone;

		List<FXHealthInsuranceChangeReportEntry> healthInsuranceChangeReportEntries = getHealthInsuranceChangeReportEntries();
		List<FXHealthInsuranceChangeReportEntry> healthInsuranceChangeReportEntriesClone = new ArrayList(healthInsuranceChangeReportEntries.size());
		for (FXHealthInsuranceChangeReportEntry value : healthInsuranceChangeReportEntries) {
			FXHealthInsuranceChangeReportEntry valueClone = value.clone();
			healthInsuranceChangeReportEntriesClone.add(valueClone);
		}
		typedClone.setHealthInsuranceChangeReportEntries(healthInsuranceChangeReportEntriesClone);
	}

	@Override
	public <T> T accept(Visitor<T> visitor) {
		return visitor.visitHealthInsuranceChangeReportResponse(this);
	}

	@Override
	public <T> T acceptNested(Visitor<T> visitor) {
		// A null visitor result stops the descent; the nested hook is empty here, so the entries
		// themselves are not visited.
		T result = visitor.visitHealthInsuranceChangeReportResponse(this);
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
		return getClass().getSimpleName() + " [healthInsuranceChangeReportEntries="
				+ getHealthInsuranceChangeReportEntries() + "]";
	}

	/**
	 * Unlike toString, which relies on the list's default formatting, this renders each entry
	 * through FXHealthInsuranceChangeReportEntry.toFullString.
	 */
	public String toFullString() {
		return getClass().getSimpleName() + " [healthInsuranceChangeReportEntries="
				+ FXHealthInsuranceChangeReportEntry.toFullString(getHealthInsuranceChangeReportEntries())
				+ "]";
	}

	public static String toFullString(FXHealthInsuranceChangeReportResponse entity) {
		return entity != null ? entity.toFullString() : "null";
	}

	/**
	 * Caps the output at 31 responses: with 35 responses the output has 31 strings and then "...",
	 * and an empty collection gives "[]".
	 */
	public static String toFullString(Collection<? extends FXHealthInsuranceChangeReportResponse> entities) {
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
