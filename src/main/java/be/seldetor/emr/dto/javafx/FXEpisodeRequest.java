/*
 * Request DTO that carries one FXEpisode and a TarifPlusApplicationSessionKey. Each value is held
 * in a JavaFX object property, so a UI can bind to it while JAXB and Jackson serialize it through
 * the annotated getters. Getters and setters read and write only through those properties, so
 * bound views see every change. clone builds a fresh instance and passes it to cloneNested, which
 * deep-copies the episode. accept and acceptNested dispatch to visitEpisodeRequest, and the
 * link-ID and link-replacement hooks add nothing at this level.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.common.dto.response.TarifPlusApplicationSessionKey;
import be.seldetor.emr.dto.IEpisodeRequest;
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

import javafx.beans.property.SimpleObjectProperty;

@XmlRootElement(name = "EpisodeRequest")
@XmlType(name = "EpisodeRequest")
@JsonTypeName("EpisodeRequest")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "@type")
public class FXEpisodeRequest implements IEpisodeRequest {

	/**
	 * Maximum number of entities the collection toFullString renders before it ends the output
	 * with an ellipsis marker.
	 */
	private final static long CUT_OFF = 31L;

	/**
	 * Null-tolerant wrapper that yields the literal text "null" instead of throwing when the
	 * entity is missing.
	 */
	public static String toFullString(final FXEpisodeRequest entity) {
		return null != entity ? entity.toFullString() : "null";
	}

	public static String toFullString(final Collection<? extends FXEpisodeRequest> entities) {
		if (null != entities) {
			// The stream is lazy, so limit stops mapping after 31 elements. For example, 40
			// entities produce 31 strings here, and the size check below appends "..." for 32
			// parts in all. Null elements render as "null" through the single-entity overload.
			List<String> fullStrings = entities.stream().map(e -> toFullString(e)).limit(CUT_OFF).collect(
					Collectors.toList());

			if (entities.size() > CUT_OFF) {
				fullStrings.add("...");
			}
			// Joins the parts with ", " inside brackets, so an empty collection gives "[]" while a
			// null collection falls through to "null".
			return new StringBuilder().append("[").append(String.join(", ", fullStrings)).append("]").toString();
		}
		return "null";
	}

	/**
	 * Each property names this bean and its field, so listeners can tell which property changed,
	 * and each starts with a null value.
	 */
	private final SimpleObjectProperty<FXEpisode> episode = new SimpleObjectProperty<FXEpisode>(this,
			"episode");

	private final SimpleObjectProperty<TarifPlusApplicationSessionKey> tarifPlusApplicationSessionKey = new SimpleObjectProperty<TarifPlusApplicationSessionKey>(
			this, "tarifPlusApplicationSessionKey");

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
	 * Gets an episode
	 */
	@Override
	@jakarta.xml.bind.annotation.XmlElement(name = "episode")
	public FXEpisode getEpisode() {
		return episode.getValue();
	}

	/**
	 * Sets an episode
	 *
	 * @param episode
	 */
	public void setEpisode(final FXEpisode episode) {
		this.episode.setValue(episode);
	}

	/**
	 * <b>Property</b> - an episode
	 * <p>
	 * Used for JavaFX databinding
	 */
	public SimpleObjectProperty<FXEpisode> episodeProperty() {
		return episode;
	}

	/**
	 * Copies only the session key from the given request; the episode property keeps its current
	 * value. Passing this same instance throws, and an argument of another type fails at the cast
	 * with ClassCastException.
	 */
	public void map(final Object from) {
		if (from == this) {
			throw new IllegalArgumentException("Cannot map from same object");
		}
		setTarifPlusApplicationSessionKey(((FXEpisodeRequest) from).getTarifPlusApplicationSessionKey());
	}

	@Override
	public FXEpisodeRequest clone() {
		FXEpisodeRequest clone = new FXEpisodeRequest();
		cloneNested(clone);
		return clone;
	}

	/**
	 * Takes Object so subclasses can override with the same signature. The session key reference
	 * is shared with the clone, while a non-null episode is replaced by its own clone, so edits to
	 * the copy do not reach this request. A null episode leaves the clone's episode null.
	 */
	protected void cloneNested(final Object clone) {
		FXEpisodeRequest typedClone = (FXEpisodeRequest) clone;
		typedClone.setTarifPlusApplicationSessionKey(getTarifPlusApplicationSessionKey());
		FXEpisode episode = getEpisode();
		if (null != episode) {
			FXEpisode episodeClone = episode.clone();
			typedClone.setEpisode(episodeClone);
		}
	}

	@Override
	public <T> T accept(Visitor<T> visitor) {
		return visitor.visitEpisodeRequest(this);
	}

	@Override
	public <T> T acceptNested(Visitor<T> visitor) {
		// Descent continues only when the visitor returns non-null, so a visitor can stop the walk
		// by returning null. At this level acceptNestedInternal has nothing to visit.
		T result = visitor.visitEpisodeRequest(this);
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
		// Seeds an empty list for the path-based overload, which returns it unchanged here.
		return buildLinkReplacementTuples(null, new ArrayList<LinkReplacementTuple>());
	}

	protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path,
			final List<LinkReplacementTuple> linkReplacementTuples) {
		return linkReplacementTuples;
	}

	public boolean hasChanged(final Object object) {
		// Requires exactly the same runtime class, not merely a compatible type. A null argument
		// throws NullPointerException at getClass.
		if (!getClass().equals(object.getClass())) {
			throw new IllegalArgumentException(
					"Cannot compare attributes between different types: " + this + ", " + object);
		}

		boolean changed = false;
		return changed;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + " [episode=" + getEpisode() + ", tarifPlusApplicationSessionKey="
				+ getTarifPlusApplicationSessionKey() + "]";
	}

	/**
	 * Unlike toString, this expands the episode through FXEpisode.toFullString, which also accepts
	 * a null episode.
	 */
	public String toFullString() {
		return getClass().getSimpleName() + " [episode=" + FXEpisode.toFullString(getEpisode())
				+ ", tarifPlusApplicationSessionKey=" + getTarifPlusApplicationSessionKey() + "]";
	}
}
