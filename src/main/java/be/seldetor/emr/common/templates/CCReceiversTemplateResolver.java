/*
 * Fills the CC_RECEIVERS placeholder of a letter template with a comma-separated list of names
 * from several AddresseeResolutionDataProviders. A language triggers translation of localized
 * placeholders, and then placeholders are extracted and collectPlaceHolderResolutions builds a
 * key-to-value map. TemplatingUtils.replaceContents then applies that map. Other known
 * placeholders map back to their own @{...} text, and unknown ones raise
 * InvalidPlaceholderException with the cause attached. Providers are queried only when
 * CC_RECEIVERS occurs.
 */
package be.seldetor.emr.common.templates;

import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.management.LetterTemplateChapterElementType;
import be.seldetor.emr.common.exceptions.InvalidPlaceholderException;
import be.seldetor.emr.common.templates.data.AddresseeData;
import be.seldetor.emr.common.utils.TemplatingUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class CCReceiversTemplateResolver {
    /**
     * A null or empty list means no receivers, and CC_RECEIVERS then resolves to an empty string.
     */
    private final List<AddresseeResolutionDataProvider> dataProviders;

    public CCReceiversTemplateResolver(final List<AddresseeResolutionDataProvider> dataProviders) {
        this.dataProviders = dataProviders;
    }

    /**
     * Fills out the placeholders of the template. If a language is given, the template's placeholders are first
     * translated to their enum placeholders (like @{CC_RECEIVERS}) for that language.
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
        // A template without placeholders comes back unchanged, and no provider is called.
        if (CollectionUtils.isEmpty(templatePlaceHolders)) {
            return template;
        }
        Map<String, Object> resolutionsMap = new HashMap<>();
        collectPlaceHolderResolutions(templatePlaceHolders, resolutionsMap);
        return TemplatingUtils.replaceContents(template, resolutionsMap);
    }

    protected void collectPlaceHolderResolutions(final List<String> templatePlaceHolders, final Map<String, Object> resolutionsMap) {
        Set<LetterTemplateChapterElementType> adresseePlaceHolders = new HashSet<>();
        for (String strPlaceHolder : templatePlaceHolders) {
            // Only the uppercased part before the first "__" is looked up, e.g. "cc_receivers__x"
            // finds CC_RECEIVERS.
            String[] placeHolders = strPlaceHolder.toUpperCase().split("__");
            String placeholder = placeHolders[0];
            // valueOf rejects a name without a constant; the catch wraps that as
            // InvalidPlaceholderException and keeps the original exception as its cause.
            try {
                // Determine if current placeholder is an enumType for a MACRO
                LetterTemplateChapterElementType placeHolderEnum = LetterTemplateChapterElementType.valueOf(placeholder);
                switch (placeHolderEnum) {
                    case CC_RECEIVERS -> {
                        if (CollectionUtils.isEmpty(dataProviders)) {
                            // give this a blank value because there are no receivers
                            resolutionsMap.put(strPlaceHolder.replaceAll("/\\*.*\\*/", ""), "");
                        } else {
                            adresseePlaceHolders.add(placeHolderEnum);
                        }
                    }
                    // keep other placeholders unchanged
                    default -> resolutionsMap.put(strPlaceHolder.replaceAll("/\\*.*\\*/", ""), "@{" + strPlaceHolder + "}");
                }
            } catch (IllegalArgumentException e) {
                throw new InvalidPlaceholderException(placeholder, e);
            }
        }
        // Runs once after the loop, so providers are queried a single time however often
        // CC_RECEIVERS appears.
        getReceiverResolutions(adresseePlaceHolders, resolutionsMap);
    }

    /**
     * Calls each provider's getAddresseeData in list order and stores the joined string under the
     * bare key CC_RECEIVERS.
     */
    private void getReceiverResolutions(final Set<LetterTemplateChapterElementType> placeholderEnums, final Map<String, Object> resolutionsMap) {
        if (CollectionUtils.isEmpty(placeholderEnums)) {
            return;
        }

        // Get receiver with CC data
        List<AddresseeData> addresseeData = dataProviders.stream().map(AddresseeResolutionDataProvider::getAddresseeData).collect(Collectors.toList());

        for (LetterTemplateChapterElementType placeholderEnum : placeholderEnums) {
            String placeholder = placeholderEnum.toString();
            switch (placeholderEnum) {
                case CC_RECEIVERS -> resolutionsMap.put(placeholder, getReceiverString(addresseeData));
                // Unreachable for the set built above, which only ever holds CC_RECEIVERS.
                default -> throw new IllegalArgumentException("placeholder " + placeholder + " is not an addressee placeholder");
            }
        }
    }

    /**
     * Builds "name firstName" per receiver, trimmed and followed by ", ". E.g. (N1, F1) and (N2,
     * null) give "N1 F1, N2, ", which ends as "N1 F1, N2".
     */
    private String getReceiverString(final List<AddresseeData> addresseeData) {
        StringBuilder stringBuilder = new StringBuilder();
        addresseeData.forEach((data) -> {
            // StringUtils.join treats a null name or first name as empty, and trimToEmpty drops
            // the space left over.
            String addresseeDetails = StringUtils.join(new String[]{data.getName(), " ", data.getFirstName()});
            stringBuilder.append(StringUtils.trimToEmpty(addresseeDetails)).append(",").append(" ");
        });
        // drop the trailing ", " separator
        int length = stringBuilder.length();
        // Removes the ", " after the last receiver; an empty receiver list leaves the builder
        // empty and the result "".
        if (length >= 2) {
            stringBuilder.delete(length - 2, length);
        }

        return stringBuilder.toString().trim();
    }
}
