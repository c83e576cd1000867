/*
 * VaultException fixed at status 400 that takes its message from the given vault payload and wraps
 * that payload as a VaultErrorMessageVO.
 */
package be.seldetor.emr.common.exceptions;

public class VaultMissingCnkCodeException extends VaultException {

    private static final long serialVersionUID = 8735324041372141285L;

    public VaultMissingCnkCodeException(final ErrorMessageVO vaultErrorMessageVO) {
        super(vaultErrorMessageVO.getMessage(), 400, new VaultErrorMessageVO(vaultErrorMessageVO));
    }
}
