/*
 * Unchecked error for vault calls that carries an optional HTTP status and a VaultErrorMessageVO.
 * The three-argument constructor converts any ErrorMessageVO into the vault type, while the
 * message-only constructor leaves both null.
 */
package be.seldetor.emr.common.exceptions;

public class VaultException extends RuntimeException {

    private final Integer statusCode;
    private final VaultErrorMessageVO vaultErrorMessageVO;

    public VaultException(final String message, final Integer statusCode, final ErrorMessageVO errorMessageVO) {
        super(message);
        this.statusCode = statusCode;
        this.vaultErrorMessageVO = new VaultErrorMessageVO(errorMessageVO);
    }

    public VaultException(final String message) {
        super(message);
        this.statusCode = null;
        this.vaultErrorMessageVO = null;
    }

    public VaultErrorMessageVO getVaultErrorMessageVO() {
        return vaultErrorMessageVO;
    }

    public int getStatusCode() {
        return statusCode != null ? statusCode : 0;
    }
}
