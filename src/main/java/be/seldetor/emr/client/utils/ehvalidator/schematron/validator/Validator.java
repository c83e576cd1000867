package be.seldetor.emr.client.utils.ehvalidator.schematron.validator;

import be.seldetor.emr.client.utils.ehvalidator.schematron.SchematronResult;

import javax.xml.transform.Source;
import javax.xml.transform.TransformerException;

/**
 * Interface to be implemented by all validator classes.
 */
public interface Validator {

    /**
     * Validates a document.
     *
     * @param source the source document
     * @return the validation result
     * @throws TransformerException if the validation transformation fails
     */
    SchematronResult validate(final Source source, final String type, final String phase, final String namespace, final String version, final String language) throws TransformerException;

}
