/*
 * VaultException with status 400 for a person who lacks CSAM authentication. It is built either
 * from a location URL or from an error payload received from the vault.
 */
package be.seldetor.emr.common.exceptions;

import java.util.List;
import java.util.UUID;

public class VaultCSAMAuthenticationException extends VaultException {

    private static final long serialVersionUID = 8735324041372141285L;

    /**
     * The location URL goes into the payload's message field, with code missing_csam, a random
     * unique id and empty stacktrace and validation lists.
     */
    public VaultCSAMAuthenticationException(final String locationUrl) {
        super("Missing CSAM authentication for this person",
                400,
                new ErrorMessageVO("missing_csam", locationUrl,
                        "Missing CSAM authentication", UUID.randomUUID().toString(),
                        "Missing CSAM authentication",
                        List.of(), List.of())
        );
    }

    public VaultCSAMAuthenticationException(final ErrorMessageVO vaultErrorMessageVO) {
        super(vaultErrorMessageVO.getMessage(), 400, new VaultErrorMessageVO(vaultErrorMessageVO));
    }
}
