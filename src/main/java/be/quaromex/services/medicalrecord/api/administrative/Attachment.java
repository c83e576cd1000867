/*
 * Describes a file attached to a record: its name and location, with optional content type,
 * language, file id, size, hash and title. InputAttachment is its implementation.
 */
package be.quaromex.services.medicalrecord.api.administrative;

import be.quaromex.services.medicalrecord.api.WithApiVersion;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Optional;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonDeserialize(as = InputAttachment.class)
public interface Attachment extends WithApiVersion {

    String getFileName();

    String getUrl();

    Optional<String> getContentType();

    Optional<String> getLanguage();

    Optional<String> getFileId();

    Optional<Integer> getSize();

    Optional<String> getHash();

    Optional<String> getTitle();
}
