/*
 * Accepts any non-blank string as a VisumNumber, unchanged, without trimming or any format or
 * checksum test. Null, empty or whitespace-only input yields an empty result with a debug log.
 */
package be.seldetor.commons.core.domain.identifier;

import java.util.Optional;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VisumNumberType extends AbstractIdentifierType<VisumNumber>
{
    private static final Logger LOGGER = LoggerFactory.getLogger(VisumNumberType.class);

    VisumNumberType()
    {
        super("VISUM_NUMBER", VisumNumber.class);
    }

    @Override
    public Optional<VisumNumber> of(String identifier)
    {
        if (StringUtils.isBlank(identifier))
        {
            LOGGER.debug("A visum number cannot be empty.");
            return Optional.empty();
        }

        return Optional.of(new VisumNumber(identifier));
    }
}
