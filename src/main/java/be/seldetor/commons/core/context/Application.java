/*
 * Describes an application by its name and its version.
 */
package be.seldetor.commons.core.context;

public interface Application {

    String getName();

    String getVersion();
}
