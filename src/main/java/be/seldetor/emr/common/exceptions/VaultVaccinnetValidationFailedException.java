/*
 * VaultException fixed at status 400 whose message and payload both come from the given vault
 * error payload, which must be non-null.
 */
package be.seldetor.emr.common.exceptions;

public class VaultVaccinnetValidationFailedException extends VaultException {


    private static final long serialVersionUID = -6958307667245306780L;

    public VaultVaccinnetValidationFailedException(final ErrorMessageVO vaultErrorMessageVO) {
        super(vaultErrorMessageVO.getMessage(), 400, new VaultErrorMessageVO(vaultErrorMessageVO));
    }
}
