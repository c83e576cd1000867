/*
 * Points from one record to another by an identifier string and a resource type name, with
 * optional display text, the field it fills and a delete mode. It is built either empty, for
 * Jackson to fill through the setters, or from a UUID and a ResourceType.
 */
package be.quaromex.services.medicalrecord.api.datatype;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Optional;
import java.util.UUID;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonDeserialize
public class ReferenceTypeVO {

  private String reference;

  private String type;

  private String display;

  private String field;

  private ReferenceDeleteMode deleteMode;

  public ReferenceTypeVO() {
  }

  /**
   * The UUID is stored in its string form and the type as the resource's mapped name, such as
   * "Patient" for PATIENT. A null UUID or resource type throws NullPointerException, and
   * deleteMode stays unset.
   */
  public ReferenceTypeVO(final UUID reference, final ResourceType resourceType, final String display, final String field) {
    this.reference = reference.toString();
    this.type = resourceType.getType();
    this.display = display;
    this.field = field;
  }

  public String getReference() {
    return reference;
  }

  public void setReference(final String reference) {
    this.reference = reference;
  }

  public String getType() {
    return type;
  }

  public void setType(final String type) {
    this.type = type;
  }

  public Optional<String> getDisplay() {
    return Optional.ofNullable(display);
  }

  public void setDisplay(final String display) {
    this.display = display;
  }

  public Optional<String> getField() {
    return Optional.ofNullable(field);
  }

  public void setField(final String field) {
    this.field = field;
  }

  public Optional<ReferenceDeleteMode> getDeleteMode() {
    return Optional.ofNullable(deleteMode);
  }

  public void setDeleteMode(final ReferenceDeleteMode deleteMode) {
    this.deleteMode = deleteMode;
  }
}
