/*
 * Holds one medication search hit as a JAXB-serialisable bean, mostly filled by the static
 * converter from a ProductPackage and a language code. The converter copies the localized name and
 * galenic form, marks prescription-only packages with "R", and builds a readable content string
 * from multiplier, quantity and unit. rema, price, substance, cheapest, codeType, codeVersion and
 * type are never touched by the converter, so they keep 0, false or null until a caller sets them
 * afterwards.
 */
package be.seldetor.emr.common.dto;

import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.MedicationCodeType;
import be.seldetor.emr.common.enums.medical.MedicationType;
import be.seldetor.emr.common.lookup.ProductPackage;

import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

import org.apache.commons.lang3.StringUtils;

@XmlRootElement(name = "MedicationSearchResult")
@XmlType(name = "MedicationSearchResult")
public class MedicationSearchResult {
    private String name;
    private String form;
    private String innCnk;
    private String vmpGroupId;
    /**
     * Set by the converter to either "R" or an empty string, never null on that path.
     */
    private String law;
    private String info;
    private String ssecr;
    private double rema;
    /**
     * Display text such as "3 x 2,5 ml", assembled by the converter.
     */
    private String content;
    /**
     * Zero both when the package has index 0 and when it has none.
     */
    private double index;
    private double price;
    private String cnkcode;
    private boolean substance;
    private boolean cheapest;
    private MedicationCodeType codeType;
    private String codeVersion;
    private String atc;
    private MedicationType type;

    /**
     * pp must not be null, since it is dereferenced immediately; languageCode is resolved once and
     * the same Language is reused for description, form and content unit.
     */
    public static MedicationSearchResult convertToMedicationSearchResult(final ProductPackage pp, final String languageCode) {
        MedicationSearchResult searchResult = new MedicationSearchResult();
        Language language = Language.getValue(languageCode);
        searchResult.setName(pp.getDescription(language));
        searchResult.setForm(pp.getGalenicForm(language));
        // Boolean.TRUE.equals treats a null prescription flag like false, giving "" instead of an
        // unboxing exception.
        searchResult.setLaw(Boolean.TRUE.equals(pp.getPrescription()) ? "R" : "");
        searchResult.setInfo(pp.getCheapCategoryInfo());
        searchResult.setSsecr(pp.getSocialSecurityReimbursementCode());

        StringBuilder content = new StringBuilder();
        // A multiplier of null, 1 or less adds no prefix; a multiplier of 3 adds "3 x ".
        if (pp.getContentMultiplier() != null && pp.getContentMultiplier().intValue() > 1) {
            content.append(pp.getContentMultiplier()).append(" x ");
        }
        // Only the decimal separator is overridden, so values always print with a comma; "#.##"
        // keeps at most two fraction digits and drops trailing zeros, e.g. 2.5 gives "2,5" and 10
        // gives "10".
        DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols();
        decimalFormatSymbols.setDecimalSeparator(',');
        DecimalFormat formatter = new DecimalFormat("#.##", decimalFormatSymbols);
        // Without a quantity the unit is skipped as well, so content may be empty or just "3 x ".
        // Trace: multiplier 3, quantity 2.5, unit "ml" gives "3 x 2,5 ml"; with a blank unit it
        // gives "3 x 2,5 " with a trailing space.
        if (pp.getContentQuantity() != null) {
            content.append(formatter.format(pp.getContentQuantity())).append(" ");
            String contentUnit = pp.getContentUnit(language);
            if (StringUtils.isNotBlank(contentUnit)) {
                content.append(contentUnit);
            }
        }
        searchResult.setContent(content.toString());

        searchResult.setIndex(pp.getIndex() != null ? pp.getIndex().doubleValue() : 0.0);
        searchResult.setCnkcode(pp.getCnkCode());
        searchResult.setAtc(pp.getAtcCode());
        searchResult.setInnCnk(pp.getInnCnkCode());
        searchResult.setVmpGroupId(pp.getVmpGroupId());

        return searchResult;
    }

    public String getName() {
        return name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public String getForm() {
        return form;
    }

    public void setForm(final String form) {
        this.form = form;
    }

    public String getInnCnk() {
        return innCnk;
    }

    public void setInnCnk(final String innCnk) {
        this.innCnk = innCnk;
    }

    public String getVmpGroupId() {
        return vmpGroupId;
    }

    public void setVmpGroupId(final String vmpGroupId) {
        this.vmpGroupId = vmpGroupId;
    }

    public String getLaw() {
        return law;
    }

    public void setLaw(final String law) {
        this.law = law;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(final String info) {
        this.info = info;
    }

    public String getSsecr() {
        return ssecr;
    }

    public void setSsecr(final String ssecr) {
        this.ssecr = ssecr;
    }

    public double getRema() {
        return rema;
    }

    public void setRema(final double rema) {
        this.rema = rema;
    }

    public String getContent() {
        return content;
    }

    public void setContent(final String content) {
        this.content = content;
    }

    public double getIndex() {
        return index;
    }

    public void setIndex(final double index) {
        this.index = index;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(final double price) {
        this.price = price;
    }

    public String getCnkcode() {
        return cnkcode;
    }

    public void setCnkcode(final String cnkcode) {
        this.cnkcode = cnkcode;
    }

    public boolean isSubstance() {
        return substance;
    }

    public void setSubstance(final boolean substance) {
        this.substance = substance;
    }

    public boolean isCheapest() {
        return cheapest;
    }

    public void setCheapest(final boolean cheapest) {
        this.cheapest = cheapest;
    }

    public MedicationCodeType getCodeType() {
        return codeType;
    }

    public void setCodeType(final MedicationCodeType codeType) {
        this.codeType = codeType;
    }

    public String getCodeVersion() {
        return codeVersion;
    }

    public void setCodeVersion(final String codeVersion) {
        this.codeVersion = codeVersion;
    }

    public String getAtc() {
        return atc;
    }

    public void setAtc(final String atc) {
        this.atc = atc;
    }

    public MedicationType getType() {
        return type;
    }

    public void setType(final MedicationType type) {
        this.type = type;
    }
}
