/*
 * Carries the choices made while creating an encounter: the template, the episode and flags for
 * whether a new sub-contact is wanted and whether the episode and the health approach have already
 * been stored. Equality and hashing depend only on the template and the episode.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.common.lookup.EncounterTemplate;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class EncounterCreationData {
  
  private EncounterTemplate template;
  private FXEpisode         episode;
  
  /**
   * All three flags start false and are changed only through their setters.
   */
  private boolean createNewSubContact = false;
  private boolean episodeStored       = false;
  private boolean healthApproachStored = false;
  
  /**
   * Leaves the template and the episode null until their setters are called.
   */
  public EncounterCreationData () {}
  
  public EncounterCreationData (FXEpisode episode) {
    this.episode = episode;
  }
  
  public EncounterTemplate getTemplate () {
    return template;
  }
  
  public void setTemplate (EncounterTemplate template) {
    this.template = template;
  }
  
  public FXEpisode getEpisode () {
    return episode;
  }
  
  public void setEpisode (FXEpisode episode) {
    this.episode = episode;
  }
  
  public boolean isCreateNewSubContact () {
    return createNewSubContact;
  }
  
  public void setCreateNewSubContact (boolean createNewSubContact) {
    this.createNewSubContact = createNewSubContact;
  }
  
  public boolean isEpisodeStored () {
    return episodeStored;
  }
  
  public void setEpisodeStored (boolean episodeStored) {
    this.episodeStored = episodeStored;
  }
  
  public boolean isHealthApproachStored () {
    return healthApproachStored;
  }
  
  public void setHealthApproachStored (boolean healthApproachStored) {
    this.healthApproachStored = healthApproachStored;
  }
  
  /**
   * The three flags are ignored, so two instances that differ only in their flags are equal.
   */
  @Override
  public boolean equals (final Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
  
    final EncounterCreationData that = (EncounterCreationData) o;
  
    return new EqualsBuilder()
      .append(template, that.template)
      .append(episode, that.episode)
      .isEquals();
  }
  
  @Override
  public int hashCode () {
    return new HashCodeBuilder(17, 37)
      .append(template)
      .append(episode)
      .toHashCode();
  }
}
