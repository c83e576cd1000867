/*
 * Declares a serializable principal that exposes an Identifier, a label and a source string.
 */
package be.seldetor.commons.core.context;

import be.seldetor.commons.core.domain.identifier.Identifier;

import java.io.Serializable;

public interface Principal extends Serializable {
    Identifier getId();

    String getLabel();

    String getSource();
}
