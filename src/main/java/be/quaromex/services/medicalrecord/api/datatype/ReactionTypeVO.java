/*
 * Describes a reaction: substance, manifestation, onset, severity, exposure route, a free-text
 * description and a note. Jackson populates it through the setters, and most getters wrap their
 * field in an Optional. Equality and hashing span all seven fields.
 */
package be.quaromex.services.medicalrecord.api.datatype;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Objects;
import java.util.Optional;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonDeserialize
public class ReactionTypeVO {

  private CodingTypeVO substance;
  private CodingTypeVO manifestation;
  private String description;
  private DateTimeType onset;
  /**
   * Severity holds an AllergyIntoleranceSeverityType constant and stays null until a setter or
   * Jackson assigns it.
   */
  private AllergyIntoleranceSeverityType severity;
  private CodingTypeVO exposureRoute;
  private AnnotationTypeVO note;

  public Optional<CodingTypeVO> getSubstance() {
    return Optional.ofNullable(substance);
  }

  public void setSubstance(final CodingTypeVO substance) {
    this.substance = substance;
  }

  /**
   * Unlike the other getters, this returns the field itself, so callers get null rather than an
   * empty Optional when no manifestation was set.
   */
  public CodingTypeVO getManifestation() {
    return manifestation;
  }

  public void setManifestation(final CodingTypeVO manifestation) {
    this.manifestation = manifestation;
  }

  public Optional<String> getDescription() {
    return Optional.ofNullable(description);
  }

  public void setDescription(final String description) {
    this.description = description;
  }

  public Optional<DateTimeType> getOnset() {
    return Optional.ofNullable(onset);
  }

  public void setOnset(final DateTimeType onset) {
    this.onset = onset;
  }

  public Optional<AllergyIntoleranceSeverityType> getSeverity() {
    return Optional.ofNullable(severity);
  }

  public void setSeverity(final AllergyIntoleranceSeverityType severity) {
    this.severity = severity;
  }

  public Optional<CodingTypeVO> getExposureRoute() {
    return Optional.ofNullable(exposureRoute);
  }

  public void setExposureRoute(final CodingTypeVO exposureRoute) {
    this.exposureRoute = exposureRoute;
  }

  public Optional<AnnotationTypeVO> getNote() {
    return Optional.ofNullable(note);
  }

  public void setNote(final AnnotationTypeVO note) {
    this.note = note;
  }

  @Override
  public boolean equals(final Object o) {
    if(this == o) {
      return true;
    }
    if(o == null || getClass() != o.getClass()) {
      return false;
    }
    final ReactionTypeVO that = (ReactionTypeVO) o;
    // Objects.equals is null-safe on both sides, so two reactions that leave the same fields unset
    // compare equal; the hashCode below hashes the same seven fields in line with this.
    return Objects.equals(substance, that.substance) && Objects.equals(manifestation, that.manifestation)
        && Objects.equals(description, that.description) && Objects.equals(onset, that.onset) && Objects.equals(severity,
        that.severity) && Objects.equals(exposureRoute, that.exposureRoute) && Objects.equals(note, that.note);
  }

  @Override
  public int hashCode() {
    return Objects.hash(substance, manifestation, description, onset, severity, exposureRoute, note);
  }
}
