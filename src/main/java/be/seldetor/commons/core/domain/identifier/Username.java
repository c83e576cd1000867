/*
 * Wraps a username string as an identifier of type USERNAME.
 */
package be.seldetor.commons.core.domain.identifier;

public final class Username extends AbstractIdentifier<Username>
{
    Username(String value)
    {
        super(Identifier.Type.USERNAME, value);
    }
}
