/*
 * AccessDeniedException whose message is looked up from the resource key error.exclusion.denied at
 * construction, so it follows the active locale.
 */
package be.seldetor.emr.common.exceptions;

import be.seldetor.emr.common.utils.I18NUtility;

public class PatientAccessDeniedException extends AccessDeniedException {

    private static final long serialVersionUID = 8972172637044519970L;

    public PatientAccessDeniedException() {
        super(I18NUtility.getMessage("error.exclusion.denied"));

    }
}
