/*
 * Carries a free-text institution search key and a tri-state flag for limiting the search to local
 * data, as JavaFX properties that serialise to XML and to JSON under an "@type" name. It is not a
 * JPA entity. Its link-building, nested-visit and change-detection hooks exist for the shared DTO
 * contract but have nothing to process here. toString leaves out the search key, which only
 * toFullString shows.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.dto.IInstitutionSearchRequest;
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

@XmlRootElement(name = "InstitutionSearchRequest")
@XmlType(name = "InstitutionSearchRequest")
@JsonTypeName("InstitutionSearchRequest")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "@type")
public class FXInstitutionSearchRequest implements IInstitutionSearchRequest {

	/**
	 * Caps how many entries the collection form of toFullString renders.
	 */
	private static final long CUT_OFF = 31;

	public static String toFullString(final FXInstitutionSearchRequest entity) {
		return entity != null ? entity.toFullString() : "null";
	}

	/**
	 * Renders at most CUT_OFF entries and adds "..." when more exist. For example, 40 requests
	 * give 31 full strings followed by "...", and 31 requests give exactly 31 with no marker. A
	 * null collection or null entry is rendered as "null".
	 */
	public static String toFullString(final Collection<? extends FXInstitutionSearchRequest> entities) {
		if (entities != null) {
			final List<String> fullStrings = entities.stream().map(e -> toFullString(e)).limit(CUT_OFF).collect(Collectors.toList());
			if (entities.size() > CUT_OFF) {
				fullStrings.add("...");
			}
			return "[" + String.join(", ", fullStrings) + "]";
		} else {
			return "null";
		}
	}

	private final SimpleStringProperty searchKey = new SimpleStringProperty(this, "searchKey", "");
	/**
	 * The Boolean starts as null, so "not set" can be told apart from true and false.
	 */
	private final SimpleObjectProperty<Boolean> localSearchOnly = new SimpleObjectProperty(this, "localSearchOnly");

	public FXInstitutionSearchRequest() {
	}

	@Override
	@XmlElement
	public String getSearchKey() {
		return searchKey.getValue();
	}

	public void setSearchKey(final String searchKey) {
		this.searchKey.setValue(searchKey);
	}

	public SimpleStringProperty searchKeyProperty() {
		return searchKey;
	}

	@Override
	@XmlElement
	public Boolean getLocalSearchOnly() {
		return localSearchOnly.getValue();
	}

	public void setLocalSearchOnly(final Boolean localSearchOnly) {
		this.localSearchOnly.setValue(localSearchOnly);
	}

	public SimpleObjectProperty<Boolean> localSearchOnlyProperty() {
		return localSearchOnly;
	}

	public void map(final Object from) {
		// Mapping from itself is refused outright with an IllegalArgumentException.
		if (from == this) {
			throw new IllegalArgumentException("Cannot map from same object");
		}
		setSearchKey(((FXInstitutionSearchRequest) from).getSearchKey());
		setLocalSearchOnly(((FXInstitutionSearchRequest) from).getLocalSearchOnly());
	}

	@Override
	public FXInstitutionSearchRequest clone() {
		final FXInstitutionSearchRequest clone = new FXInstitutionSearchRequest();
		cloneNested(clone);
		return clone;
	}

	protected void cloneNested(final Object clone) {
		FXInstitutionSearchRequest typedClone = (FXInstitutionSearchRequest) clone;
		typedClone.setSearchKey(getSearchKey());
		typedClone.setLocalSearchOnly(getLocalSearchOnly());
	}

	@Override
	public <T> T accept(final Visitor<T> visitor) {
		return visitor.visitInstitutionSearchRequest(this);
	}

	@Override
	public <T> T acceptNested(final Visitor<T> visitor) {
		// acceptNestedInternal is empty, so a non-null result still visits nothing further.
		final T result = visitor.visitInstitutionSearchRequest(this);
		if (result != null) {
			acceptNestedInternal(visitor);
		}
		return result;
	}

	protected <T> void acceptNestedInternal(final Visitor<T> visitor) {
	}

	/**
	 * The request holds no linked entities, so the link-ID and replacement-tuple builders do
	 * nothing. The tuple builder hands back the list it was given, empty for the public overload.
	 */
	public void buildLinkIDs() {
	}

	public void buildLinkIDs(final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
		buildLinkIDs(null, linkReplacementTuples);
	}

	protected void buildLinkIDs(final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
	}

	public List<LinkReplacementTuple> buildLinkReplacementTuples() {
		return buildLinkReplacementTuples(null, new ArrayList<>());
	}

	protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path, final List<LinkReplacementTuple> linkReplacementTuples) {
		return linkReplacementTuples;
	}

	public boolean hasChanged(final Object object) {
		// Another class raises IllegalArgumentException, and a null argument fails on getClass.
		// Otherwise the result is always false, because no attributes are compared.
		if (!getClass().equals(object.getClass())) {
			throw new IllegalArgumentException("Cannot compare attributes between different types: " + this + ", " + object);
		}
		boolean changed = false;
		return changed;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + " [localSearchOnly=" + getLocalSearchOnly() + "]";
	}

	public String toFullString() {
		return getClass().getSimpleName() + " [searchKey=" + getSearchKey() + ", localSearchOnly=" + getLocalSearchOnly() + "]";
	}
}
