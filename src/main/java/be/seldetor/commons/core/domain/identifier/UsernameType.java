/*
 * Accepts any non-blank string unchanged as a Username. Validate.notBlank throws for null or blank
 * input, and the catch turns that into an empty result with a debug log.
 */
package be.seldetor.commons.core.domain.identifier;

import java.util.Optional;

import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class UsernameType extends AbstractIdentifierType<Username>
{
    private static final Logger LOGGER = LoggerFactory.getLogger(UsernameType.class);

    UsernameType()
    {
        super("USERNAME", Username.class);
    }

    @Override
    public Optional<Username> of(String identifier)
    {
        try
        {
            return Optional.of(new Username(Validate.notBlank(identifier)));
        }
        catch (RuntimeException e)
        {
            LOGGER.debug(e.getMessage(), e);
        }

        return Optional.empty();
    }
}
