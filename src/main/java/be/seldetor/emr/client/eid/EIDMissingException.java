/*
 * eID exception with no cause, whose message is a localized text looked up by a fixed key.
 */
package be.seldetor.emr.client.eid;

import be.seldetor.emr.common.utils.I18NUtility;

public class EIDMissingException extends EIDException {

	private static final long serialVersionUID = -6693475344432208231L;

	public EIDMissingException() {
		super(I18NUtility.getMessage("validation.error.noeidpresent"));
	}

}
