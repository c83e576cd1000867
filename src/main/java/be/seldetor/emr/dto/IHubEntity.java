/*
 * Base contract for hub operations, extended by the export request, hub document, consent and
 * therapeutic relationship.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.common.enums.TherapeuticRelationNoEidReasonEnum;
import be.seldetor.emr.dto.util.Visitor;

/**
 * Each of these carries an STS token, a keystore password, an error message and a
 * TherapeuticRelationNoEidReasonEnum reason.
 */
public interface IHubEntity {
    String getStsToken();

    String getKeystorePassword();

    String getErrorMessage();

    TherapeuticRelationNoEidReasonEnum getReason();

    <T> T accept(Visitor<T> visitor);

    <T> T acceptNested(Visitor<T> visitor);
}
