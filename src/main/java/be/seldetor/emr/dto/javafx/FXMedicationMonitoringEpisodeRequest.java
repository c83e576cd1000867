/*
 * Bundles an episode with a list of medication entries as JavaFX properties to form a medication
 * monitoring request, serialized for XML and for JSON with an '@type' name property. The list uses
 * a plain backing list wrapped by an observable list property, and the setter swaps both together.
 * clone builds an empty request, and cloneNested fills it with clones of every entry and of the
 * episode, so the copy shares no entry or episode object with the original. The visitor, link and
 * change methods have no nested step of their own here.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.dto.IMedicationMonitoringEpisodeRequest;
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
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.FXCollections;

@XmlRootElement(name = "MedicationMonitoringEpisodeRequest")
@XmlType(name = "MedicationMonitoringEpisodeRequest")
@JsonTypeName("MedicationMonitoringEpisodeRequest")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "@type")
public class FXMedicationMonitoringEpisodeRequest implements IMedicationMonitoringEpisodeRequest {
  /**
   * Largest number of requests the collection toFullString renders before appending '...'.
   */
  private static final long CUT_OFF = 31L;

  public static String toFullString(final FXMedicationMonitoringEpisodeRequest entity) {
    return entity != null ? entity.toFullString() : "null";
  }

  public static String toFullString(final Collection<? extends FXMedicationMonitoringEpisodeRequest> entities) {
    if (entities != null) {
      // Renders at most the first 31 requests in iteration order; for example, 35 requests give 31
      // strings followed by one '...' marker. Null elements print as 'null'.
      final List<String> fullStrings = entities.stream().map(e -> toFullString(e)).limit(CUT_OFF).collect(Collectors.toList());

      if (entities.size() > CUT_OFF) {
        fullStrings.add("...");
      }

      return "[" + String.join(", ", fullStrings) + "]";
    }

    return "null";
  }

  // ==============================================================================================
  // PROPERTY medicationEntries.
  // ==============================================================================================
  private List<FXMedicationEntry> medicationEntriesValue = new ArrayList<>();

  private final SimpleListProperty<FXMedicationEntry> medicationEntries = new SimpleListProperty<>(this, "medicationEntries", FXCollections.observableList(medicationEntriesValue));

  @Override
  @XmlElement(name = "medicationEntries")
  public List<FXMedicationEntry> getMedicationEntries() {
    return medicationEntriesValue;
  }

  public void setMedicationEntries(final List<FXMedicationEntry> medicationEntries) {
    // The caller's list becomes the backing list without a copy, and the property gets a new
    // wrapper around it. FXCollections.observableList throws NullPointerException on null.
    this.medicationEntriesValue = medicationEntries;
    this.medicationEntries.setValue(FXCollections.observableList(medicationEntries));
  }

  public SimpleListProperty<FXMedicationEntry> medicationEntriesProperty() {
    return medicationEntries;
  }
  // ==============================================================================================

  // ==============================================================================================
  // PROPERTY episode.
  // ==============================================================================================
  private final SimpleObjectProperty<FXEpisode> episode = new SimpleObjectProperty<>(this, "episode");

  @Override
  @XmlElement(name = "episode")
  public FXEpisode getEpisode() {
    return episode.getValue();
  }

  public void setEpisode(final FXEpisode episode) {
    this.episode.setValue(episode);
  }

  public SimpleObjectProperty<FXEpisode> episodeProperty() {
    return episode;
  }
  // ==============================================================================================

  public void map(final Object from) {
    // Only the same-object guard runs; a different source leaves this request's entries and
    // episode as they were.
    if (from == this) {
      throw new IllegalArgumentException("Cannot map from same object");
    }
  }

  @Override
  public FXMedicationMonitoringEpisodeRequest clone() {
    final FXMedicationMonitoringEpisodeRequest clone = new FXMedicationMonitoringEpisodeRequest();
    cloneNested(clone);
    return clone;
  }

  protected void cloneNested(final Object clone) {
    final FXMedicationMonitoringEpisodeRequest typedClone = ((FXMedicationMonitoringEpisodeRequest) clone);

    {
      final List<FXMedicationEntry> medicationEntries = getMedicationEntries();
      // Sized to the source so the list does not grow while filling. Each entry is cloned, so the
      // new list shares no entry objects, and a null entry would throw NullPointerException at
      // value.clone().
      final List<FXMedicationEntry> medicationEntriesClone = new ArrayList<>(medicationEntries.size());
      for (final FXMedicationEntry value : medicationEntries) {
        final FXMedicationEntry valueClone = value.clone();
        medicationEntriesClone.add(valueClone);
      }
      // Installs the cloned list through the setter so that the clone's backing list and property
      // wrap it together.
      typedClone.setMedicationEntries(medicationEntriesClone);
    }
    {
      final FXEpisode episode = getEpisode();
      // Without an episode, the clone keeps its own initial null.
      if (episode != null) {
        final FXEpisode episodeClone = episode.clone();
        typedClone.setEpisode(episodeClone);
      }
    }
  }

  @Override
  public <T> T accept(final Visitor<T> visitor) {
    return visitor.visitMedicationMonitoringEpisodeRequest(this);
  }

  @Override
  public <T> T acceptNested(final Visitor<T> visitor) {
    final T result = visitor.visitMedicationMonitoringEpisodeRequest(this);

    // A null visitor result stops the walk here. Otherwise acceptNestedInternal runs, but it has
    // no nested step, so neither the entries nor the episode are visited.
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

  public List<LinkReplacementTuple> buildLinkReplacementTuples() {
    // Starts from a null path and a new list, which the overload returns unchanged.
    return buildLinkReplacementTuples(null, new ArrayList<>());
  }

  protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path, final List<LinkReplacementTuple> linkReplacementTuples) {
    return linkReplacementTuples;
  }

  public boolean hasChanged(final Object object) {
    // A null argument throws NullPointerException at getClass. Objects of other classes are
    // rejected before any comparison.
    if (!this.getClass().equals(object.getClass())) {
      throw new IllegalArgumentException("Cannot compare attributes between different types: " + this + ", " + object);
    }

    boolean changed = false;

    // No attribute is compared, so objects of the same class always report false.
    return changed;
  }

  @Override
  public String toString() {
    // Uses the list's and the episode's own toString, so a missing episode prints as 'null'.
    return getClass().getSimpleName() + " [medicationEntries=" + this.getMedicationEntries() + ", episode=" + this.getEpisode() + "]";
  }

  public String toFullString() {
    // Delegates to the entry and episode toFullString helpers for the fuller per-element detail.
    return getClass().getSimpleName() + " [medicationEntries=" + FXMedicationEntry.toFullString(this.getMedicationEntries()) + ", episode=" + FXEpisode.toFullString(this.getEpisode()) + "]";
  }
}
