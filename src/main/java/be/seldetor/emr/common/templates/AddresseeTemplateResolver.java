/*
 * Fills the addressee placeholders in a letter template with data from one
 * AddresseeResolutionDataProvider. resolve(template, language) first rewrites localized
 * placeholders into enum form. resolve(template) then extracts the placeholders,
 * collectPlaceHolderResolutions builds a key-to-value map, and TemplatingUtils.replaceContents
 * applies that map. Addressee placeholders get the provider's values, while other known
 * placeholders are mapped back to their own @{...} text so they stay in place. An unknown name
 * aborts with InvalidPlaceholderException, and the provider is asked for data at most once per
 * call.
 */
package be.seldetor.emr.common.templates;

import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.management.LetterTemplateChapterElementType;
import be.seldetor.emr.common.exceptions.InvalidPlaceholderException;
import be.seldetor.emr.common.templates.data.AddresseeData;
import be.seldetor.emr.common.utils.AdvancedStringUtils;
import be.seldetor.emr.common.utils.TemplatingUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class AddresseeTemplateResolver {
    /**
     * May be null; addressee placeholders then resolve to empty strings and nothing is fetched.
     */
    private final AddresseeResolutionDataProvider dataProvider;

    public AddresseeTemplateResolver(final AddresseeResolutionDataProvider dataProvider) {
        this.dataProvider = dataProvider;
    }

    /**
     * Fills out the placeholders of the template. If a language is given, the template's placeholders are first
     * translated to their enum placeholders (like @{ADRESSEE_NAME}) for that language.
     *
     * @param template the string containing the text to generate
     * @param language language of text that is passed in, may be null
     * @return returns the template fully filled out with values
     */
    public String resolve(final String template, final Language language) {
        String translatedTemplate = template;
        if (language != null) {
            translatedTemplate = TemplatingUtils.replaceWithEnumPlaceHolders(template, language);
        }
        return resolve(translatedTemplate);
    }

    /**
     * Fills out the placeholders of the template.
     *
     * @param template the string containing the text to generate
     * @return returns the template fully filled out with values
     */
    public String resolve(final String template) {
        List<String> templatePlaceHolders = TemplatingUtils.getTemplatePlaceHolders(template);
        // A template without placeholders is returned as is, without a provider call.
        if (CollectionUtils.isEmpty(templatePlaceHolders)) {
            return template;
        }
        Map<String, Object> resolutionsMap = new HashMap<>();
        collectPlaceHolderResolutions(templatePlaceHolders, resolutionsMap);
        return TemplatingUtils.replaceContents(template, resolutionsMap);
    }

    protected void collectPlaceHolderResolutions(final List<String> templatePlaceHolders, final Map<String, Object> resolutionsMap) throws InvalidPlaceholderException {
        Set<LetterTemplateChapterElementType> adresseePlaceHolders = new HashSet<>();
        for (String strPlaceHolder : templatePlaceHolders) {
            // Only the uppercased text before the first "__" is looked up, e.g.
            // "adressee_zipcode__x" finds ADRESSEE_ZIPCODE.
            String[] placeHolders = strPlaceHolder.toUpperCase().split("__");
            String placeholder = placeHolders[0];
            // valueOf throws IllegalArgumentException for a name without a constant, and the catch
            // reports it as InvalidPlaceholderException with that uppercased name.
            try {
                // Determine if current placeholder is an enumType for a MACRO
                LetterTemplateChapterElementType placeHolderEnum = LetterTemplateChapterElementType.valueOf(placeholder);
                switch (placeHolderEnum) {
                    case ADRESSEE_NAME, ADRESSEE_FIRSTNAME, ADRESSEE_STREET_WITH_NUMBER, ADRESSEE_MUNICIPALITY, ADRESSEE_ZIPCODE, ADRESSEE_PHONE -> {
                        if (dataProvider == null) {
                            // give this a blank value because there is no addressee data
                            resolutionsMap.put(strPlaceHolder.replaceAll("/\\*.*\\*/", ""), "");
                        } else {
                            // The set keeps each constant once, however often it occurs in the
                            // template.
                            adresseePlaceHolders.add(placeHolderEnum);
                        }
                    }
                    // keep other placeholders unchanged
                    default -> resolutionsMap.put(strPlaceHolder.replaceAll("/\\*.*\\*/", ""), "@{" + strPlaceHolder + "}");
                }
            } catch (IllegalArgumentException e) {
                throw new InvalidPlaceholderException(placeholder);
            }
        }
        // Runs after the loop so that one provider call serves every addressee placeholder.
        getAddresseeResolutions(adresseePlaceHolders, resolutionsMap);
    }

    /**
     * Receives constants only when dataProvider is non-null, and an empty set returns before any
     * provider call. Values are keyed by the bare enum name, e.g. ADRESSEE_PHONE, not by the
     * template's own text.
     */
    private void getAddresseeResolutions(final Set<LetterTemplateChapterElementType> placeholderEnums, final Map<String, Object> resolutionsMap) {
        if (CollectionUtils.isEmpty(placeholderEnums)) {
            return;
        }
        // Get adressee data
        AddresseeData addresseeData = dataProvider.getAddresseeData();
        for (LetterTemplateChapterElementType placeholderEnum : placeholderEnums) {
            String placeholder = placeholderEnum.toString();
            switch (placeholderEnum) {
                // Name and first name become empty when isBlankOrUnknown accepts them; the
                // remaining fields only map null to an empty string and keep blank text.
                case ADRESSEE_NAME -> resolutionsMap.put(placeholder, AdvancedStringUtils.isBlankOrUnknown(addresseeData.getName()) ? "" : addresseeData.getName());
                case ADRESSEE_FIRSTNAME ->
                        resolutionsMap.put(placeholder, AdvancedStringUtils.isBlankOrUnknown(addresseeData.getFirstName()) ? "" : addresseeData.getFirstName());
                case ADRESSEE_STREET_WITH_NUMBER ->
                        resolutionsMap.put(placeholder, StringUtils.defaultString(addresseeData.getStreetWithNumber()));
                case ADRESSEE_MUNICIPALITY -> resolutionsMap.put(placeholder, StringUtils.defaultString(addresseeData.getMunicipality()));
                case ADRESSEE_ZIPCODE -> resolutionsMap.put(placeholder, StringUtils.defaultString(addresseeData.getZipCode()));
                case ADRESSEE_PHONE -> resolutionsMap.put(placeholder, StringUtils.defaultString(addresseeData.getPhone()));
                // Unreachable for the set built above, which only holds the six addressee
                // constants.
                default -> throw new IllegalArgumentException("placeholder " + placeholder + " is not an addressee placeholder");
            }
        }
    }
}
