/*
 * Response model for sending letters, read-only, which Jackson builds as the generated immutable
 * class while skipping undeclared JSON fields.
 */
package be.seldetor.emr.common.dto.communication;

import be.seldetor.commons.core.immutables.RestClientModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;

import org.immutables.value.Value;

@RestClientModel
@JsonDeserialize(as = ImmutableCommunicationSendLetterResponse.class)
@JsonIgnoreProperties(ignoreUnknown = true)
@Value.Immutable
public interface CommunicationSendLetterResponse {
  List<Long> getDeniedConsentIds();
  /**
   * The entries have the same PdfFile shape as the print response, under the unsentFiles key.
   */
  List<PdfFile> getUnsentFiles();
}
