/*
 * Request DTO for deleting a list of FXEpisode objects, carrying the current contact id and a
 * TarifPlusApplicationSessionKey. Scalar values live in JavaFX object properties. The episode list
 * is kept twice: as a plain list that getEpisodes returns to serializers, and as an observable
 * wrapper over that same list inside a SimpleListProperty for UI binding. setEpisodes swaps both
 * together, and cloneNested deep-copies every episode. Visitor dispatch goes to
 * visitEpisodesDeleteRequest, and the link hooks hand their collectors back untouched.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.common.dto.response.TarifPlusApplicationSessionKey;
import be.seldetor.emr.dto.IEpisodesDeleteRequest;
import be.seldetor.emr.dto.util.Visitor;

import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.FXCollections;

@XmlRootElement(name = "EpisodesDeleteRequest")
@XmlType(name = "EpisodesDeleteRequest")
@JsonTypeName("EpisodesDeleteRequest")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "@type")
public class FXEpisodesDeleteRequest implements IEpisodesDeleteRequest {

	/**
	 * Caps how many requests the collection toFullString prints before it adds "...".
	 */
	private final static long CUT_OFF = 31L;

	public static String toFullString(final FXEpisodesDeleteRequest entity) {
		return null != entity ? entity.toFullString() : "null";
	}

	public static String toFullString(final Collection<? extends FXEpisodesDeleteRequest> entities) {
		if (null != entities) {
			// Only the first 31 elements are mapped, because limit is lazy. A 31-element
			// collection prints fully without the marker, while 32 elements print 31 plus "...".
			List<String> fullStrings = entities.stream().map(e -> toFullString(e)).limit(CUT_OFF).collect(
					Collectors.toList());

			if (entities.size() > CUT_OFF) {
				fullStrings.add("...");
			}
			// A null collection skips this branch and yields "null"; an empty one yields "[]".
			return new StringBuilder().append("[").append(String.join(", ", fullStrings)).append("]").toString();
		}
		return "null";
	}

	private final SimpleObjectProperty<Long> currentContactId = new SimpleObjectProperty<Long>(this,
			"currentContactId");

	/**
	 * Backing list for episodesProperty. getEpisodes returns it directly, so changes made through
	 * that list rather than through episodesProperty fire no observable-list change events.
	 */
	private List<FXEpisode> episodesValue = new ArrayList<FXEpisode>();

	/**
	 * Wraps episodesValue without copying it, so both fields hold the same elements until
	 * setEpisodes replaces them.
	 */
	private final SimpleListProperty<FXEpisode> episodes = new SimpleListProperty<FXEpisode>(this, "episodes",
			FXCollections.observableList(episodesValue));

	private final SimpleObjectProperty<TarifPlusApplicationSessionKey> tarifPlusApplicationSessionKey = new SimpleObjectProperty<TarifPlusApplicationSessionKey>(
			this, "tarifPlusApplicationSessionKey");

	/**
	 * Get the current contactid.
	 */
	@Override
	@jakarta.xml.bind.annotation.XmlElement
	public Long getCurrentContactId() {
		return currentContactId.getValue();
	}

	/**
	 * Set the current contactid.
	 * 
	 * @param currentContactId
	 */
	public void setCurrentContactId(final Long currentContactId) {
		this.currentContactId.setValue(currentContactId);
	}

	/**
	 * <b>Property</b> - current contactid.
	 * <p>
	 * Used for JavaFX databinding
	 */
	public SimpleObjectProperty<Long> currentContactIdProperty() {
		return currentContactId;
	}

	/**
	 * Gets the Application Session Key
	 */
	@Override
	@jakarta.xml.bind.annotation.XmlElement
	public TarifPlusApplicationSessionKey getTarifPlusApplicationSessionKey() {
		return tarifPlusApplicationSessionKey.getValue();
	}

	/**
	 * Sets the Application Session Key
	 * 
	 * @param tarifPlusApplicationSessionKey
	 */
	public void setTarifPlusApplicationSessionKey(
			final TarifPlusApplicationSessionKey tarifPlusApplicationSessionKey) {
		this.tarifPlusApplicationSessionKey.setValue(tarifPlusApplicationSessionKey);
	}

	/**
	 * <b>Property</b> - Application Session Key
	 * <p>
	 * Used for JavaFX databinding
	 */
	public SimpleObjectProperty<TarifPlusApplicationSessionKey> tarifPlusApplicationSessionKeyProperty() {
		return tarifPlusApplicationSessionKey;
	}

	/**
	 * Gets episodes to delete.
	 */
	@Override
	@jakarta.xml.bind.annotation.XmlElement(name = "episodes")
	public List<FXEpisode> getEpisodes() {
		return episodesValue;
	}

	/**
	 * Sets episodes to delete.
	 * 
	 * @param episodes
	 */
	public void setEpisodes(final List<FXEpisode> episodes) {
		// Both fields must be reassigned together, or getEpisodes and the bound property would
		// point at different lists. The caller's list is wrapped rather than copied, so it becomes
		// the backing store and later edits to it show up here.
		this.episodesValue = episodes;
		this.episodes.setValue(FXCollections.observableList(episodes));
	}

	/**
	 * <b>Property</b> - episodes to delete.
	 * <p>
	 * Used for JavaFX databinding
	 */
	public SimpleListProperty<FXEpisode> episodesProperty() {
		return episodes;
	}

	/**
	 * Copies the contact id and session key from another FXEpisodesDeleteRequest and leaves the
	 * episode list untouched. The same instance is rejected, and another type fails at the cast.
	 */
	public void map(final Object from) {
		if (from == this) {
			throw new IllegalArgumentException("Cannot map from same object");
		}
		setCurrentContactId(((FXEpisodesDeleteRequest) from).getCurrentContactId());
		setTarifPlusApplicationSessionKey(((FXEpisodesDeleteRequest) from).getTarifPlusApplicationSessionKey());
	}

	@Override
	public FXEpisodesDeleteRequest clone() {
		FXEpisodesDeleteRequest clone = new FXEpisodesDeleteRequest();
		cloneNested(clone);
		return clone;
	}

	protected void cloneNested(final Object clone) {
		FXEpisodesDeleteRequest typedClone = (FXEpisodesDeleteRequest) clone;
		typedClone.setCurrentContactId(getCurrentContactId());
		typedClone.setTarifPlusApplicationSessionKey(getTarifPlusApplicationSessionKey());
		List<FXEpisode> episodes = getEpisodes();
		// The copy is presized to the source size and filled with each episode's own clone, so the
		// clone owns an independent list and independent episodes. A null element would throw
		// NullPointerException at value.clone. The contact id and session key references are
		// shared.
		List<FXEpisode> episodesClone = new ArrayList<FXEpisode>(episodes.size());

		for (FXEpisode value : episodes) {
			FXEpisode valueClone = value.clone();
			episodesClone.add(valueClone);
		}
		// Going through setEpisodes keeps the clone's plain list and its observable property on
		// the same new list.
		typedClone.setEpisodes(episodesClone);
	}

	@Override
	public <T> T accept(Visitor<T> visitor) {
		return visitor.visitEpisodesDeleteRequest(this);
	}

	@Override
	public <T> T acceptNested(Visitor<T> visitor) {
		// Nested visiting goes on only for a non-null visitor result; this class has no children
		// to descend into.
		T result = visitor.visitEpisodesDeleteRequest(this);
		if (null != result) {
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

	public List<LinkReplacementTuple> buildLinkReplacementTuples() {
		return buildLinkReplacementTuples(null, new ArrayList<LinkReplacementTuple>());
	}

	protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path,
			final List<LinkReplacementTuple> linkReplacementTuples) {
		return linkReplacementTuples;
	}

	public boolean hasChanged(final Object object) {
		// Only an object of exactly this runtime class is accepted. Anything else throws
		// IllegalArgumentException, and null throws NullPointerException.
		if (!getClass().equals(object.getClass())) {
			throw new IllegalArgumentException(
					"Cannot compare attributes between different types: " + this + ", " + object);
		}

		boolean changed = false;
		return changed;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + " [currentContactId=" + getCurrentContactId() + ", episodes="
				+ getEpisodes() + ", tarifPlusApplicationSessionKey=" + getTarifPlusApplicationSessionKey() + "]";
	}

	public String toFullString() {
		// Episodes are rendered through FXEpisode.toFullString for collections, whereas toString
		// relies on the list's own toString.
		return getClass().getSimpleName() + " [currentContactId=" + getCurrentContactId() + ", episodes="
				+ FXEpisode.toFullString(getEpisodes()) + ", tarifPlusApplicationSessionKey="
				+ getTarifPlusApplicationSessionKey() + "]";
	}
}
