/*
 * Carries the view sections the encounter screen shows for a sub-contact; a section is held once.
 */
package be.seldetor.emr.dto.javafx;

import java.util.LinkedHashSet;
import java.util.Set;

public class EncounterDisplayData {

  private final Set<EncounterViewSection> viewSections = new LinkedHashSet<>();

  public Set<EncounterViewSection> getViewSections () {
    return viewSections;
  }
}
