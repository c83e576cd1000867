/*
 * Declares a serializable user: a CorilusPersonId, a label and a Tenant.
 */
package be.seldetor.commons.core.context;

import be.seldetor.commons.core.domain.identifier.CorilusPersonId;

import java.io.Serializable;

public interface User extends Serializable {
    CorilusPersonId getCorilusPersonId();

    String getLabel();

    Tenant getTenant();
}
