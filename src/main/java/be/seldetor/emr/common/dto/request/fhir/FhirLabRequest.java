/*
 * Shared shape of a lab request, not annotated itself: id, subject, body content, importance and
 * encryption flags, metadata and an optional trash time.
 */
package be.seldetor.emr.common.dto.request.fhir;

import java.time.LocalDateTime;
import java.util.Map;
import java.util.Optional;

public interface FhirLabRequest {

  String getId();
  String getSubject();

  FhirLabContent getBody();
  boolean isImportant();
  boolean isEncrypted();

  Map<String, String> getMetadata();
  Optional<LocalDateTime> getTrashedOn();
  
}
