/*
 * Describes the outcome of an attestation as a read-only value: its sick leave, identifier,
 * status, language, date and the names of its destinations. @Value.Immutable makes Immutables
 * generate the implementation and builder. Produced files are grouped by result into failed,
 * printed and sent lists.
 */
package be.seldetor.emr.client.view.data.multemediatt;

import be.seldetor.commons.core.immutables.RestClientModel;
import be.seldetor.emr.common.dto.feature.multemediatt.attestation.ConfirmationDestination;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.mult.emediatt.AttestationStatus;
import be.seldetor.emr.dto.javafx.FXSickLeave;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import org.immutables.value.Value;

@RestClientModel
@Value.Immutable
public interface AttestationResponse {
    FXSickLeave getSickLeave();

    UUID getUuid();

    List<String> getDestinationDisplayNames();

    AttestationStatus getStatus();

    Language getLanguage();

    Date getAttestationDate();

    /**
     * Optional because a response may come without a confirmation document; callers must handle
     * the empty case.
     */
    Optional<File> getAttestationConfirmationDocument();

    List<ConfirmationDestination> getAttestationConfirmationDestinations();

    List<File> getAttestationDocumentsFailed();

    List<File> getAttestationDocumentsPrinted();

    List<File> getAttestationDocumentsSent();
}
