/*
 * Verifies that an object's property value is not shared by any other element of a collection
 * reached from that object. initialize compiles a JEXL expression from the annotation. isValid
 * evaluates it with the validated object bound as "object" and expects a Collection back. Elements
 * are compared to the object by identity and their property values by equals. Any failure during
 * lookup or evaluation is logged and treated as invalid.
 */
package be.seldetor.emr.common.validation;

import be.seldetor.emr.common.validation.constraints.UniqueIn;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.beanutils.BeanUtilsBean;
import org.apache.commons.jexl.Expression;
import org.apache.commons.jexl.ExpressionFactory;
import org.apache.commons.jexl.JexlContext;
import org.apache.commons.jexl.JexlHelper;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class UniqueInValidator implements ConstraintValidator<UniqueIn, Object> {

    private static final Logger LOG = LogManager.getLogger(UniqueInValidator.class);

    private String field;
    private Expression expr;

    @Override
    public void initialize(final UniqueIn uniqueIn) {
        this.field = uniqueIn.field();
        try {
            this.expr = ExpressionFactory.createExpression(uniqueIn.expr());
        }
        catch (Exception e) {
            LOG.error(e.getMessage(), e);
        }
    }

    @Override
    public boolean isValid(final Object object, final ConstraintValidatorContext constraintValidatorContext) {
        try {
            Object fieldValue = BeanUtilsBean.getInstance().getPropertyUtils().getProperty(object, this.field);

            JexlContext jexlContext = JexlHelper.createContext();
            jexlContext.getVars().put("object", object);

            Collection<?> collection = (Collection<?>) this.expr.evaluate(jexlContext);
            Set<Object> values = new HashSet<>();

            boolean objectInCollection = false;

            for (Object other : collection) {
                // Identity rather than equals skips only the object itself, so an equal copy
                // elsewhere in the collection still counts as another element.
                if (other != object) {
                    values.add(BeanUtilsBean.getInstance().getPropertyUtils().getProperty(other, this.field));
                }
                else {
                    objectInCollection = true;
                }
            }

            // An object absent from the collection passes. Otherwise, with the object's code "A"
            // among others coded "B" and "A", the set holds A and validation fails. Two null
            // values also count as a clash.
            return !objectInCollection || !values.contains(fieldValue);
        }
        catch (Exception e) {
            LOG.error(e.getMessage(), e);
            return false;
        }
    }

}
