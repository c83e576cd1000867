/*
 * Response model for printing letters, read-only, which Jackson builds as the generated immutable
 * class while skipping JSON fields it does not declare.
 */
package be.seldetor.emr.common.dto.communication;

import be.seldetor.commons.core.immutables.RestClientModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;

import org.immutables.value.Value;

@RestClientModel
@JsonDeserialize(as = ImmutableCommunicationPrintLetterResponse.class)
@JsonIgnoreProperties(ignoreUnknown = true)
@Value.Immutable
public interface CommunicationPrintLetterResponse {
  List<Long> getDeniedConsentIds();
  /**
   * Each entry pairs a file name with raw PDF bytes, as PdfFile defines.
   */
  List<PdfFile> getFiles();
}
