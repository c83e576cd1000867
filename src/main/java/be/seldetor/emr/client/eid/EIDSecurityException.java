/*
 * Thrown by the helper's trust check when a certificate chain is rejected; carries a fixed
 * localized message and the trust failure as cause.
 */
package be.seldetor.emr.client.eid;

import be.seldetor.emr.common.utils.I18NUtility;

public class EIDSecurityException extends EIDException {

	private static final long serialVersionUID = 4238409542189251584L;

	public EIDSecurityException(final Throwable cause) {
		super(I18NUtility.getMessage("validation.error.eidnottrusted"), cause);
	}
}
