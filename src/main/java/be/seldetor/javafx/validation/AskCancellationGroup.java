/*
 * Empty marker interface with no members, usable as a validation group class.
 */
package be.seldetor.javafx.validation;

public interface AskCancellationGroup
{
}
