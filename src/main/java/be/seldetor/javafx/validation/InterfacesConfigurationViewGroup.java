package be.seldetor.javafx.validation;

/**
 * Empty marker interface with no members, usable as a validation group class.
 */
public interface InterfacesConfigurationViewGroup
{
}
