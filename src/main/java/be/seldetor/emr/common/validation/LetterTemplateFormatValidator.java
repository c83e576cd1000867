/*
 * Accepts a letter template only when every placeholder in its HTML-formatted content names a
 * known chapter element type for the template's language.
 */
package be.seldetor.emr.common.validation;

import be.seldetor.emr.common.enums.management.LetterTemplateChapterElementType;
import be.seldetor.emr.common.utils.HTMLUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.common.utils.TemplatingUtils;
import be.seldetor.emr.common.validation.constraints.LetterTemplateFormat;
import be.seldetor.emr.dto.ILetterTemplate;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

import java.util.List;

import org.mvel2.CompileException;

public class LetterTemplateFormatValidator implements ConstraintValidator<LetterTemplateFormat, ILetterTemplate> {

   @Override
   public void initialize(final LetterTemplateFormat constraintAnnotation) {
   }

   @Override
   public boolean isValid(final ILetterTemplate letterTemplate, final ConstraintValidatorContext context) {
      try {
         // The content goes through HTMLUtils before the placeholders are extracted; a
         // CompileException from this step marks the template invalid with the default message.
         final List<String> placeHolders = TemplatingUtils.getTemplatePlaceHolders(HTMLUtils.getFormattedText(letterTemplate.getContent()));
         for (String strPlaceHolder : placeHolders) {
            // Only the part before the first double underscore is checked, so "Patient__name" is
            // looked up as "Patient".
            final String placeHolder = strPlaceHolder.split("__")[0];
            // An Attestations placeholder is always rejected, and no custom violation is added.
            if ("Attestations".equals(placeHolder)) {
               return false;
            }
            try {
               // The lookup key is the placeholder with "@{" in front; an IllegalArgumentException
               // means no type matches.
               LetterTemplateChapterElementType.getEnum("@{" + placeHolder, letterTemplate.getLanguage());
            } catch (IllegalArgumentException iae) {
               // The message is the translated default template followed by the offending
               // placeholder, attached to the content property; the first unknown placeholder ends
               // the check.
               context.buildConstraintViolationWithTemplate(I18NUtility.getMessage(context.getDefaultConstraintMessageTemplate()) + ": @{" + placeHolder + "}")
                     .addPropertyNode("content").addConstraintViolation();
               return false;
            }
         }
         return true;
      } catch (CompileException ce) {
         return false;
      }
   }

}
