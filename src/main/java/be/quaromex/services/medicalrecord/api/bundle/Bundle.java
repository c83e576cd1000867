/*
 * Models a bundle as an immutable value read from JSON into InputBundle: a type string, a list of
 * entries and optional links.
 */
package be.quaromex.services.medicalrecord.api.bundle;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import jakarta.validation.Valid;

import java.util.List;
import java.util.Optional;

import org.immutables.value.Value;

@Value.Immutable
@JsonDeserialize(as = InputBundle.class)
@JsonIgnoreProperties(ignoreUnknown = true)
@Value.Style(depluralize = true, jdkOnly = true, get = {"is*", "get*"},
             validationMethod = Value.Style.ValidationMethod.NONE,
             typeImmutable = "Input*")
public interface Bundle {
  String getType();

  // Valid cascades bean validation into each entry, so the entries' own constraints are checked
  // when the bundle is validated.
  @Valid
  List<BundleEntry> getEntry();

  Optional<List<Link>> getLink();
}
