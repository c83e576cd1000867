/*
 * Builds a lab-parameter label from a result entry by taking the first source that is present: the
 * linked result code, then the entry's code description, then its custom code, then its bare
 * external code. Equality keys on the internal code when one was set and otherwise on the external
 * code. getDescription falls back to the external code when the text for the language is blank.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.ResultCode;

import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

/**
 * Class containing the different possible lab parameter labels.
 */
public class FXLabParameterDescription {

    private final String descriptionNL;

    private final String descriptionFR;

    private long id;

    private String internalCode;

    private String externalCode;

	/**
	 * Only the result-code branch sets id and internalCode; every other branch leaves id at 0 and
	 * internalCode null, so those instances are compared by external code.
	 */
	public FXLabParameterDescription(final FXResultEntry entry) {
    	final ResultCode resultCode = entry.getResultCode();
    	if (resultCode != null) {
    		descriptionNL = resultCode.getDescriptionNL();
    		descriptionFR = resultCode.getDescriptionFR();
    		id = resultCode.getId();
    		internalCode = resultCode.getCode();
    	} else if (StringUtils.isNotEmpty(entry.getCodeDescription())) {
    		descriptionNL = entry.getCodeDescription();
    		descriptionFR = entry.getCodeDescription();
    		externalCode = entry.getCodeExternalCode();
    	} else {
    		final FXCustomResultCode customCode = entry.getCustomCode();
    		if (customCode != null) {
    			descriptionNL = customCode.getDescriptionNL();
    			descriptionFR = customCode.getDescriptionFR();
    			externalCode = customCode.getExternalCodeValue();
    		} else {
    			descriptionNL = entry.getCodeExternalCode();
    			descriptionFR = entry.getCodeExternalCode();
    			externalCode = entry.getCodeExternalCode();
    		}
    	}
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == null) {
            return false;
        }

        // isAssignableFrom accepts subclasses of this class as well as the class itself.
        if (!FXLabParameterDescription.class.isAssignableFrom(obj.getClass())) {
            return false;
        }

        final FXLabParameterDescription other = (FXLabParameterDescription) obj;
        return internalCode == null ? Objects.equals(externalCode, other.externalCode) : internalCode.equals(other.internalCode);
    }

    /**
     * Get the description for the given language.
     * 
     * @param language
     *            The language.
     * @return The description.
     */
    public String getDescription(final Language language) {
        // Any language other than NL gets the French text. If descriptionNL is blank and
        // externalCode is "X1", "X1" is returned; when built from a result code, externalCode is
        // null, so the fallback yields null.
        if (language == Language.NL) {
            return StringUtils.isNotBlank(descriptionNL) ? descriptionNL : externalCode;
        } else {
            return StringUtils.isNotBlank(descriptionFR) ? descriptionFR : externalCode;
        }
    }

    /**
     * @return the externalCode
     */
    public String getExternalCode() {
        return externalCode;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(internalCode == null ? externalCode : internalCode);
    }

    public long getId() {
    	return id;
    }
}
