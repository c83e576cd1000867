/*
 * Checks that an identifier DTO's value parses as an identifier of the type the DTO names, and
 * reports a failure on the DTO's value property rather than on the whole DTO. A missing DTO, value
 * or type passes, and so does an unknown type name, so those cases fall to other constraints.
 */
package be.seldetor.commons.core.constraints.validators;

import be.seldetor.commons.core.constraints.IdentifierValue;
import be.seldetor.commons.core.datatransfer.IdentifierDTO;
import be.seldetor.commons.core.domain.identifier.Identifier;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

public class IdentifierValueValidator implements ConstraintValidator<IdentifierValue, IdentifierDTO> {

    @SuppressWarnings({"rawtypes", "unchecked"})
    @Override
    public boolean isValid(final IdentifierDTO identifier, final ConstraintValidatorContext constraintValidatorContext) {
        if (identifier == null || identifier.getValue() == null || identifier.getType() == null) {
            return true;
        }
        String identifierType = identifier.getType();
        // forName returns null for an unknown name, and the next check treats that as valid.
        Identifier.Type<? extends Identifier> type = Identifier.Type.forName(identifierType);
        // invalid type is ignored
        if (type == null) {
            return true;
        }
        String value = identifier.getValue();
        // The raw cast lets the String value be passed to of() despite the wildcard type; the
        // input is valid only when of() yields a present Optional.
        boolean isIdentifierForType = ((Identifier.Type) type).of(value).isPresent();
        if (!isIdentifierForType) {
            // The default violation is replaced by one with the same message template, attached to
            // "value" so callers see which field failed.
            constraintValidatorContext.disableDefaultConstraintViolation();
            constraintValidatorContext
                    .buildConstraintViolationWithTemplate(constraintValidatorContext.getDefaultConstraintMessageTemplate())
                    .addPropertyNode("value").addConstraintViolation();
        }
        return isIdentifierForType;
    }

}
