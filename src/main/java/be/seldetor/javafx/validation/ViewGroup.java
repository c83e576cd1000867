/*
 * Empty marker interface; FormValidator validates with this group unless other groups are set.
 */
package be.seldetor.javafx.validation;

public interface ViewGroup
{
}
