/*
 * VaultException with status 400 for a patient without an SSIN, either wrapping a payload returned
 * by the vault or building one locally.
 */
package be.seldetor.emr.common.exceptions;

import java.util.List;
import java.util.UUID;

public class VaultMissingSsinException extends VaultException {

    private static final long serialVersionUID = 8735324041372141285L;

    /**
     * Local payload: code missing_ssin, the same fixed text as message, description and log
     * message, a random unique id and empty lists.
     */
    public VaultMissingSsinException() {
        super("Missing SSIN for this patient",
                400,
                new ErrorMessageVO("missing_ssin", "Missing SSIN for this patient",
                        "Missing SSIN for this patient", UUID.randomUUID().toString(), "Missing SSIN for this patient",
                        List.of(), List.of())
        );
    }

    public VaultMissingSsinException(final ErrorMessageVO vaultErrorMessageVO) {
        super(vaultErrorMessageVO.getMessage(), 400, new VaultErrorMessageVO(vaultErrorMessageVO));
    }
}
