/*
 * Accepts a String attribute when it is blank or when the SSIN identifier type can build an
 * identifier from it.
 */
package be.seldetor.emr.common.validation;

import be.seldetor.commons.core.domain.identifier.Identifier;
import be.seldetor.emr.common.validation.constraints.INSSWellFormedAttribute;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

import org.apache.commons.lang3.StringUtils;

/**
 * INSSWellFormedValidatorAttribute class.
 */
public class INSSWellFormedValidatorAttribute implements ConstraintValidator<INSSWellFormedAttribute, String> {

   private INSSWellFormedAttribute inssWellFormed;

   @Override
   public void initialize(final INSSWellFormedAttribute inssWellFormed) {
      this.inssWellFormed = inssWellFormed;
   }

   @Override
   public boolean isValid(final String inss, final ConstraintValidatorContext context) {
      // Null, empty or whitespace-only input passes, so a required value needs a separate
      // constraint; otherwise the result is whether Identifier.Type.SSIN.of returns a present
      // Optional.
      return StringUtils.isBlank(inss) || Identifier.Type.SSIN.of(inss).isPresent();
   }
}
