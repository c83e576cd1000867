/*
 * Wraps the list of record items returned by a journal search so that it can be serialized as
 * JournalSearchResponse in XML and JSON, iterated directly, and bound in JavaFX through an
 * observable list property. The plain list and the property share the same elements, and setItems
 * replaces both together. clone makes a deep copy by cloning each item, and the static
 * toFullString helpers produce capped debug text.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.dto.IJournalSearchResponse;
import be.seldetor.emr.dto.util.Visitor;

import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javafx.beans.property.SimpleListProperty;
import javafx.collections.FXCollections;

@XmlRootElement(
		name = "JournalSearchResponse"
)
@XmlType(
		name = "JournalSearchResponse"
)
@JsonTypeName("JournalSearchResponse")
@JsonTypeInfo(
		use = JsonTypeInfo.Id.NAME,
		include = JsonTypeInfo.As.PROPERTY,
		property = "@type"
)
public class FXJournalSearchResponse implements IJournalSearchResponse, Iterable<FXRecordItem> {

	/**
	 * Largest number of entries the collection form of toFullString writes out.
	 */
	private static final long CUT_OFF = 31L;
	
	public static String toFullString(final FXJournalSearchResponse entity) {
			return entity != null ? entity.toFullString() : "null";
	}
	
	public static String toFullString(final Collection<? extends FXJournalSearchResponse> entities) {
		if (entities != null) {
			// limit keeps only the first 31 entries, and the size check then appends "..." when
			// there were more. So 40 responses give 31 strings plus "...", while exactly 31 give
			// no marker.
			final List<String> fullStrings = entities.stream().map(e -> FXJournalSearchResponse.toFullString(e)).limit(CUT_OFF).collect(Collectors.toList());
			if (entities.size() > CUT_OFF) {
				fullStrings.add("...");
			}
			return "[" + String.join(", ", fullStrings) + "]";
		} else {
			return "null";
		}
	}
	
	/**
	 * Not final because setItems swaps in the caller's list; getItems returns whichever list is
	 * current.
	 */
	private List<FXRecordItem> itemsValue = new ArrayList<>();
	private final SimpleListProperty<FXRecordItem> items = new SimpleListProperty<FXRecordItem>(this, "items", FXCollections.observableList(itemsValue));
		
	
	@Override
	@XmlElement(
		name = "items"
	)
	
	public List<FXRecordItem> getItems(){
		return itemsValue;
	}
	
	public void setItems(final List<FXRecordItem> items) {
		// Both assignments are needed. Without the first, getItems would still return the old
		// list; without the second, bound views would still show it. The caller's list becomes the
		// backing store itself, so later edits to it show up here.
		this.itemsValue = items;
		this.items.setValue(FXCollections.observableList(items));
	}
	
	public SimpleListProperty<FXRecordItem> itemsProperty() {
		return items;
	}
	
	public void map(final Object from) {
		if (from == this) {
			throw new IllegalArgumentException("Cannot map from same object");
		}
	}
	
	@Override
	public FXJournalSearchResponse clone(){
		FXJournalSearchResponse clone = new FXJournalSearchResponse();
		cloneNested(clone);
		return clone;
	}
	
	/**
	 * Each item is copied through its own clone, so the copy and this response share no
	 * FXRecordItem instances. A null item in the list fails here with NullPointerException.
	 */
	protected void cloneNested(final Object clone) {
		final FXJournalSearchResponse typedClone = (FXJournalSearchResponse) clone;
		final List<FXRecordItem> items = getItems();
		final List<FXRecordItem> itemsClone = new ArrayList<>(items.size());
		for (final FXRecordItem value : items) {
			final FXRecordItem valueClone = value.clone();
			itemsClone.add(valueClone);
		}
		typedClone.setItems(itemsClone);
	}
	
	@Override
	public <T> T accept(final Visitor<T> visitor) {
		return visitor.visitJournalSearchResponse(this);
	}
	
	/**
	 * The visitor sees this response first, and the nested hook runs only when that visit returns
	 * non-null; the hook in this class has no body.
	 */
	@Override
	public <T> T acceptNested(final Visitor<T> visitor) {
		final T result = visitor.visitJournalSearchResponse(this);
		if (result != null) {
			acceptNestedInternal(visitor);
		}
		return result;
	}
	
	protected <T> void acceptNestedInternal(final Visitor<T> visitor) {
	}
	
	public void buildLinkIDs() {
	}
	
	public void buildLinkIDs(final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
		buildLinkIDs(null, linkReplacementTuples);
	}
	
	protected void buildLinkIDs(final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
	}
	
	/**
	 * Starts from a new empty list, which the overload taking a path returns unchanged.
	 */
	public List<LinkReplacementTuple> buildLinkReplacementTuples() {
		return buildLinkReplacementTuples(null, new ArrayList<LinkReplacementTuple>());
	}
	
	protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path, final List<LinkReplacementTuple> linkReplacementTuples) {
		return linkReplacementTuples;
	}
	
	
	public boolean hasChanged(final Object object) {
		// A null argument throws NullPointerException here, and an argument of another class
		// throws IllegalArgumentException.
		if (!getClass().equals(object.getClass())) {
			throw new IllegalArgumentException("Cannot compare attributes between different types: " + this + ", " + object);
		}
		boolean changed = false;
		
		return changed;
	}
	
	@Override
	public String toString() {
		return getClass().getSimpleName() + " [items=" + getItems() + "]";
	}
	
	/**
	 * Unlike toString, the item text comes from FXRecordItem.toFullString.
	 */
	public String toFullString() {
		return getClass().getSimpleName() + " [items=" + FXRecordItem.toFullString(getItems()) + "]";
	}
	
	@Override
	public Iterator<FXRecordItem> iterator() {
		return getItems().iterator();
	}
}
