/*
 * Holds one PDF file's name and byte content, read from JSON as ImmutablePdfFile.
 */
package be.seldetor.emr.common.dto.communication;

import be.seldetor.commons.core.immutables.RestClientModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import org.immutables.value.Value;

@RestClientModel
@JsonDeserialize(as = ImmutablePdfFile.class)
@JsonIgnoreProperties(ignoreUnknown = true)
@Value.Immutable
public interface PdfFile {
    String getName();
    /**
     * Jackson reads a byte[] property from a Base64 JSON string; the generated builder never
     * checks for null.
     */
    byte[] getContent();
}
