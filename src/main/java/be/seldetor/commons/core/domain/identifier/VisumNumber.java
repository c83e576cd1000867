/*
 * Wraps a visum number string as an identifier of type VISUM_NUMBER.
 */
package be.seldetor.commons.core.domain.identifier;

public class VisumNumber extends AbstractIdentifier<VisumNumber>
{
    VisumNumber(String value)
    {
        super(Identifier.Type.VISUM_NUMBER, value);
    }
}
