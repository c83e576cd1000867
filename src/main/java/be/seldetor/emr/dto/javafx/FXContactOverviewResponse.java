/*
 * A response object holding a list of sub-contact items and two sets of processed ids,
 * serialisable through JAXB and Jackson under the type name ContactOverviewResponse. Each
 * collection lives twice: a plain backing collection returned by the getter, and a JavaFX property
 * wrapping an observable view of that same collection, so both setters and clone must replace the
 * two together. map copies only the id sets from another instance, while clone also deep-copies
 * every item. Visitors enter through accept or acceptNested, and iteration walks the items list.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.dto.IContactOverviewResponse;
import be.seldetor.emr.dto.util.Visitor;

import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleSetProperty;
import javafx.collections.FXCollections;

@XmlRootElement(name = "ContactOverviewResponse")
@XmlType(name = "ContactOverviewResponse")
@JsonTypeName("ContactOverviewResponse")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "@type")
public class FXContactOverviewResponse implements IContactOverviewResponse, Iterable<FXSubContactItem> {

	/**
	 * Caps how many entities the collection form of toFullString renders; with 40 entities the
	 * first 31 are printed, followed by "...".
	 */
	private static final long CUT_OFF = 31;

	public static String toFullString(final FXContactOverviewResponse entity) {
		return entity != null ? entity.toFullString() : "null";
	}

	public static String toFullString(final Collection<? extends FXContactOverviewResponse> entities) {
		if (entities != null) {
			// Null elements still render, as "null", through the single-entity overload.
			List<String> fullStrings = entities.stream().map(e -> toFullString(e)).limit(CUT_OFF)
					.collect(Collectors.toList());
			if (entities.size() > CUT_OFF) {
				fullStrings.add("...");
			}
			return "[" + String.join(", ", fullStrings) + "]";
		} else {
			return "null";
		}
	}

	/**
	 * The property below wraps this very list, so changes made through the property land in the
	 * list the getter returns.
	 */
	private List<FXSubContactItem> itemsValue = new ArrayList<>();
	private final SimpleListProperty<FXSubContactItem> items = new SimpleListProperty<>(this, "items",
			FXCollections.observableList(itemsValue));

	private Set<Long> processedIdsValue = new LinkedHashSet<>();
	private final SimpleSetProperty<Long> processedIds = new SimpleSetProperty<>(this, "processedIds",
			FXCollections.observableSet(processedIdsValue));

	private Set<Long> processedLocalIdsValue = new LinkedHashSet<>();
	private final SimpleSetProperty<Long> processedLocalIds = new SimpleSetProperty<>(this, "processedLocalIds",
			FXCollections.observableSet(processedLocalIdsValue));

	public FXContactOverviewResponse() {
		super();
	}

	@Override
	@XmlElement
	public Set<Long> getProcessedIds() {
		return this.processedIdsValue;
	}

	/**
	 * Both the backing field and the property are replaced, so the previously held set is no
	 * longer reachable from this object.
	 */
	public void setProcessedIds(final Set<Long> processedIds) {
		this.processedIdsValue = processedIds;
		this.processedIds.setValue(FXCollections.observableSet(processedIds));
	}

	public SimpleSetProperty<Long> processedIdsProperty() {
		return this.processedIds;
	}

	@Override
	@XmlElement
	public Set<Long> getProcessedLocalIds() {
		return this.processedLocalIdsValue;
	}

	public void setProcessedLocalIds(final Set<Long> processedLocalIds) {
		this.processedLocalIdsValue = processedLocalIds;
		this.processedLocalIds.setValue(FXCollections.observableSet(processedLocalIds));
	}

	public SimpleSetProperty<Long> processedLocalIdsProperty() {
		return this.processedLocalIds;
	}

	@Override
	@XmlElement(name = "items")
	public List<FXSubContactItem> getItems() {
		return this.itemsValue;
	}

	public void setItems(final List<FXSubContactItem> items) {
		this.itemsValue = items;
		this.items.setValue(FXCollections.observableList(items));
	}

	public SimpleListProperty<FXSubContactItem> itemsProperty() {
		return this.items;
	}

	/**
	 * Throws ClassCastException when from is not an FXContactOverviewResponse, and leaves items
	 * untouched; only the two id sets are copied.
	 */
	public void map(final Object from) {
		// Without this check, clearing this object's sets would also empty the source before its
		// contents could be copied.
		if (from == this) {
			throw new IllegalArgumentException("Cannot map from same object");
		}
		this.getProcessedIds().clear();
		this.getProcessedIds().addAll(((FXContactOverviewResponse) from).getProcessedIds());
		this.getProcessedLocalIds().clear();
		this.getProcessedLocalIds().addAll(((FXContactOverviewResponse) from).getProcessedLocalIds());
	}

	@Override
	public FXContactOverviewResponse clone() {
		FXContactOverviewResponse clone = new FXContactOverviewResponse();
		this.cloneNested(clone);
		return clone;
	}

	protected void cloneNested(final Object clone) {
		FXContactOverviewResponse typedClone = (FXContactOverviewResponse) clone;
		// The clone's existing backing sets are filled in place, so its properties keep wrapping
		// them.
		typedClone.getProcessedIds().clear();
		typedClone.getProcessedIds().addAll(this.getProcessedIds());
		typedClone.getProcessedLocalIds().clear();
		typedClone.getProcessedLocalIds().addAll(this.getProcessedLocalIds());
		// Each item is cloned on its own, so the clone shares no item objects with this instance;
		// a null item would fail here with a NullPointerException.
		List<FXSubContactItem> items = this.getItems();
		List<FXSubContactItem> itemsClone = new ArrayList<>(items.size());
		for (FXSubContactItem value : items) {
			FXSubContactItem valueClone = value.clone();
			itemsClone.add(valueClone);
		}
		// setItems is used instead of filling the clone's list so that its items property is
		// rebuilt around the new list.
		typedClone.setItems(itemsClone);
	}

	@Override
	public <T> T accept(Visitor<T> visitor) {
		return visitor.visitContactOverviewResponse(this);
	}

	@Override
	public <T> T acceptNested(Visitor<T> visitor) {
		// Nested traversal runs only when the visitor returns a non-null result for this object.
		T result = visitor.visitContactOverviewResponse(this);
		if (result != null) {
			acceptNestedInternal(visitor);
		}
		return result;
	}

	/**
	 * Does nothing here, so acceptNested visits only this object.
	 */
	protected <T> void acceptNestedInternal(Visitor<T> visitor) {
	}

	public void buildLinkIDs() {
	}

	public void buildLinkIDs(final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
		// A null path starts the build from this object.
		this.buildLinkIDs(null, linkReplacementTuples);
	}

	protected void buildLinkIDs(final String path,
			final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
	}

	public List<LinkReplacementTuple> buildLinkReplacementTuples() {
		// Starts from an empty list; this class adds no tuples, so the result is always empty.
		return this.buildLinkReplacementTuples(null, new ArrayList<>());
	}

	protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path,
			final List<LinkReplacementTuple> linkReplacementTuples) {
		return linkReplacementTuples;
	}

	public boolean hasChanged(final Object object) {
		// A null argument throws NullPointerException here, before the type check.
		if (!this.getClass().equals(object.getClass())) {
			throw new IllegalArgumentException("Cannot compare attributes between different types: " + this + ", " + object);
		}
		boolean changed = false;
		// No attributes are compared, so this always returns false for an object of the same
		// class.
		return changed;
	}

	@Override
	public String toString() {
		// Items are rendered with their own toString; toFullString below uses
		// FXSubContactItem.toFullString instead.
		return this.getClass().getSimpleName() + " [items=" + this.getItems() + ", processedIds=" + this.getProcessedIds()
				+ ", processedLocalIds=" + this.getProcessedLocalIds() + "]";
	}

	public String toFullString() {
		return this.getClass().getSimpleName() + " [items=" + FXSubContactItem.toFullString(this.getItems())
				+ ", processedIds=" + this.getProcessedIds() + ", processedLocalIds=" + this.getProcessedLocalIds()
				+ "]";
	}

	@Override
	public Iterator<FXSubContactItem> iterator() {
		// Iterates the backing items list that getItems returns.
		return this.getItems().iterator();
	}

}
