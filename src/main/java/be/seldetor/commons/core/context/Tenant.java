/*
 * Declares a serializable tenant made of an Identifier and a label.
 */
package be.seldetor.commons.core.context;

import be.seldetor.commons.core.domain.identifier.Identifier;

import java.io.Serializable;

public interface Tenant extends Serializable {
    Identifier getId();

    String getLabel();
}
