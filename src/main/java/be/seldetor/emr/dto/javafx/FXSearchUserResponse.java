/*
 * Returns the users found by a user search, together with a maxSearchResults count. The count sits
 * in an integer property, and the users sit in a plain ArrayList that an observable list property
 * wraps. getUsers hands out the plain list for serialization, while usersProperty serves UI
 * bindings, so setUsers must replace both together. clone deep-copies every FXUser into a new
 * list, map copies only the count, and toFullString passes the users to FXUser.toFullString.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.dto.ISearchUserResponse;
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

import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleListProperty;
import javafx.collections.FXCollections;

@XmlRootElement(name="SearchUserResponse")
@XmlType(name="SearchUserResponse")
@JsonTypeName("SearchUserResponse")
@JsonTypeInfo(use=JsonTypeInfo.Id.NAME, include=JsonTypeInfo.As.PROPERTY, property="@type")
public class FXSearchUserResponse implements ISearchUserResponse {

	/**
	 * An integer property defaults to 0, so getMaxSearchResults returns 0 until it is set.
	 */
	private final javafx.beans.property.SimpleIntegerProperty maxSearchResults = new SimpleIntegerProperty(this, "maxSearchResults");
	/**
	 * Backing list for the users property. It is not final because setUsers swaps it, and the
	 * observable list in users must always wrap this same list for getUsers and usersProperty to
	 * agree.
	 */
	private java.util.List<FXUser> usersValue = new ArrayList<FXUser>();
	private final javafx.beans.property.SimpleListProperty<FXUser> users = new SimpleListProperty<FXUser>(this, "users", FXCollections.observableList(usersValue));

	@Override
	@XmlElement
	public int getMaxSearchResults() {
		return maxSearchResultsProperty().get();
	}

	public void setMaxSearchResults(final int maxSearchResults) {
		maxSearchResultsProperty().set(maxSearchResults);
	}

	public javafx.beans.property.SimpleIntegerProperty maxSearchResultsProperty() {
		return maxSearchResults;
	}

	@Override
	@XmlElement(name="users")
	public java.util.List<FXUser> getUsers() {
		// Returns the backing list, not the observable wrapper; adding or removing through it
		// changes what usersProperty holds without notifying list-change listeners.
		return usersValue;
	}

	/**
	 * Keeps the caller's list itself rather than a copy, and rewraps it so the field and the
	 * property keep pointing at the same list.
	 */
	public void setUsers(final java.util.List<FXUser> users) {
		this.usersValue = users;
		usersProperty().setValue(FXCollections.observableList(users));
	}

	public javafx.beans.property.SimpleListProperty<FXUser> usersProperty() {
		return users;
	}

	/**
	 * Copies maxSearchResults only, so this response's users list is left as it is.
	 */
	public void map(final Object from) {
		if (from == this) {
			throw new IllegalArgumentException("Cannot map from same object");
		}

		// map current type
		setMaxSearchResults(((FXSearchUserResponse)from).getMaxSearchResults());
	}

	@Override
	public FXSearchUserResponse clone() {
		FXSearchUserResponse clone = new FXSearchUserResponse();

		// clone current type
		cloneNested(clone);

		return clone;
	}

	protected void cloneNested(final Object clone) {
		FXSearchUserResponse typedClone = (FXSearchUserResponse)clone;

		// clone attributes
		typedClone.setMaxSearchResults(getMaxSearchResults());

		// clone references
		java.util.List<FXUser> usersClone = new ArrayList<FXUser>(getUsers().size());
		// Clones each FXUser into a list presized to the current count, so the clone holds its own
		// user objects; a null entry throws NullPointerException at value.clone().
		for (FXUser value : getUsers()) {
			FXUser valueClone = value.clone();
			usersClone.add(valueClone);
		}
		// setUsers installs the new list and a fresh observable wrapper on the clone, replacing
		// the empty list it was built with.
		typedClone.setUsers(usersClone);
	}

	@Override
	public <T> T accept(Visitor<T> visitor) {
		return visitor.visitSearchUserResponse(this);
	}

	/**
	 * The users are never visited: acceptNestedInternal is empty, so only visitSearchUserResponse
	 * runs for this object.
	 */
	@Override
	public <T> T acceptNested(Visitor<T> visitor) {
		T result = visitor.visitSearchUserResponse(this);
		if (result != null) {
			acceptNestedInternal(visitor);
		}

		return result;
	}

	protected <T> void acceptNestedInternal(Visitor<T> visitor) {
	}

	public void buildLinkIDs() {
	}

	public void buildLinkIDs(final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
		buildLinkIDs(null, linkReplacementTuples);
	}

	protected void buildLinkIDs(final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
	}

	public java.util.List<LinkReplacementTuple> buildLinkReplacementTuples() {
		return buildLinkReplacementTuples(null, new ArrayList<LinkReplacementTuple>());
	}

	protected java.util.List<LinkReplacementTuple> buildLinkReplacementTuples(final String path, final java.util.List<LinkReplacementTuple> linkReplacementTuples) {
		return linkReplacementTuples;
	}

	/**
	 * Any other exact class throws IllegalArgumentException and null throws at getClass; for the
	 * same class it returns whether maxSearchResults differs.
	 */
	public boolean hasChanged(final Object object) {
		if (!getClass().equals(object.getClass())) {
			throw new IllegalArgumentException("Cannot compare attributes between different types: " + this + ", " + object);
		}

		boolean changed = false;
		if (getMaxSearchResults() != ((FXSearchUserResponse)object).getMaxSearchResults()) {
			changed = true;
		}
		return changed;
	}

	@Override
	public String toString() {
		// Prints the users through the list's own toString, which calls each FXUser's toString.
		return getClass().getSimpleName() + " [users=" + getUsers() + ", maxSearchResults=" + getMaxSearchResults() + "]";
	}

	public String toFullString() {
		return getClass().getSimpleName() + " [users=" + FXUser.toFullString(getUsers()) + ", maxSearchResults=" + getMaxSearchResults() + "]";
	}

	public static String toFullString(final FXSearchUserResponse entity) {
		return (entity != null ? entity.toFullString() : "null");
	}

	private static final long CUT_OFF = 31;
	/**
	 * Renders at most CUT_OFF responses and appends "..." beyond that, so 32 give 31 entries and
	 * then "..."; null entries print as null, and a null collection returns "null".
	 */
	public static String toFullString(final Collection<? extends FXSearchUserResponse> entities) {
		if (entities != null) {
			List<String> fullStrings = entities.stream()
				.map(e -> toFullString(e))
				.limit(CUT_OFF)
				.collect(Collectors.toList());

			if (entities.size() > CUT_OFF) {
				fullStrings.add("...");
			}

			return new StringBuilder().append("[").append(String.join(", ", fullStrings)).append("]").toString();
		}
		else {
			return "null";
		}
	}
}
