/*
 * Lists supported countries, each with its two-letter, three-letter and numeric ISO 3166 codes and
 * an English, French and Dutch name. Three static maps, built once from values() when the class is
 * first loaded, back the lookup methods by each kind of code. The alphabetic lookups are
 * case-insensitive, the numeric lookup matches the text exactly, and an unknown code yields null
 * rather than an exception.
 */
package be.seldetor.commons.core.domain;

import be.seldetor.commons.core.domain.i18n.I18NString;

import java.util.Arrays;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

public enum Country {

    ALBANIA("AL", "ALB", "008", "Albania", "Albanie", "Albanië"),
    ANDORRA("AD", "AND", "020", "Andorra", "Andorre", "Andorra"),
    AUSTRIA("AT", "AUT", "040", "Austria", "Autriche", "Oostenrijk"),
    BELARUS("BY", "BLR", "112", "Belarus", "Bélarus", "Wit-Rusland"),
    BELGIUM("BE", "BEL", "056", "Belgium", "Belgique", "België"),
    BOSNIA_AND_HERZEGOVINA("BA", "BIH", "070", "Bosnia and Herzegovina", "Bosnie-Herzégovine", "Bosnië-Herzegovina"),
    BULGARIA("BG", "BGR", "100", "Bulgaria", "Bulgarie", "Bulgarije"),
    CROATIA("HR", "HRV", "191", "Croatia", "Croatie", "Kroatië"),
    CYPRUS("CY", "CYP", "196", "Cyprus", "Chypre", "Cyprus"),
    CZECHIA("CZ", "CZE", "203", "Czechia", "Tchéquie", "Tsjechië"),
    DENMARK("DK", "DNK", "208", "Denmark", "Danemark", "Denemarken"),
    ESTONIA("EE", "EST", "233", "Estonia", "Estonie", "Estland"),
    FAROE_ISLANDS("FO", "FRO", "234", "Faroe Islands", "Îles Féroé", "Faeröer Eilanden"),
    FINLAND("FI", "FIN", "246", "Finland", "Finlande", "Finland"),
    FRANCE("FR", "FRA", "250", "France", "France", "Frankrijk"),
    GERMANY("DE", "DEU", "276", "Germany", "Allemagne", "Duitsland"),
    GIBRALTAR("GI", "GIB", "292", "Gibraltar", "Gibraltar", "Gibraltar"),
    GREECE("GR", "GRC", "300", "Greece", "Grèce", "Griekenland"),
    GUERNSEY("GG", "GGY", "831", "Guernsey", "Guernesey", "Guernsey"),
    HOLY_SEE("VA", "VAT", "336", "Holy See", "Saint-Siège", "Vaticaan"),
    HUNGARY("HU", "HUN", "348", "Hungary", "Hongrie", "Hongarije"),
    ICELAND("IS", "ISL", "352", "Iceland", "Islande", "Ijsland"),
    IRELAND("IE", "IRL", "372", "Ireland", "Irlande", "Ierland"),
    ISLE_OF_MAN("IM", "IMN", "833", "Isle of Man", "Île de Man", "Eiland van Man"),
    ITALY("IT", "ITA", "380", "Italy", "Italie", "Italië"),
    JERSEY("JE", "JEY", "832", "Jersey", "Jersey", "Jersey"),
    LAND_ISLANDS("AX", "ALA", "248", "Åland Islands", "Îles d'Åland", "Aland-eilanden"),
    LATVIA("LV", "LVA", "428", "Latvia", "Lettonie", "Letland"),
    LIECHTENSTEIN("LI", "LIE", "438", "Liechtenstein", "Liechtenstein", "Liechtenstein"),
    LITHUANIA("LT", "LTU", "440", "Lithuania", "Lituanie", "Litouwen"),
    LUXEMBOURG("LU", "LUX", "442", "Luxembourg", "Luxembourg", "Luxemburg"),
    MACEDONIA_THE_FORMER_YUGOSLAV_REPUBLIC_OF("MK", "MKD", "807", "The former Yugoslav Republic of Macedonia", "ex-République yougoslave de Macédoine", "De voormalige Joegoslavische Republiek Macedonië"),
    MALTA("MT", "MLT", "470", "Malta", "Malte", "Malta"),
    MOLDOVA_THE_REPUBLIC_OF("MD", "MDA", "498", "Republic of Moldova", "République de Moldova", "Republiek van Moldavië"),
    MONACO("MC", "MCO", "492", "Monaco", "Monaco", "Monaco"),
    MONTENEGRO("ME", "MNE", "499", "Montenegro", "Monténégro", "Montenegro"),
    NETHERLANDS("NL", "NLD", "528", "Netherlands", "Pays-Bas", "Nederland"),
    NORWAY("NO", "NOR", "578", "Norway", "Norvège", "Noorwegen"),
    POLAND("PL", "POL", "616", "Poland", "Pologne", "Polen"),
    PORTUGAL("PT", "PRT", "620", "Portugal", "Portugal", "Portugal"),
    ROMANIA("RO", "ROU", "642", "Romania", "Roumanie", "Roemenië"),
    RUSSIAN_FEDERATION("RU", "RUS", "643", "Russian Federation", "Fédération de Russie", "Russische Federatie"),
    SAN_MARINO("SM", "SMR", "674", "San Marino" , "Saint-Marin", "San Marino"),
    SERBIA("RS", "SRB", "688", "Serbia", "Serbie", "Servië"),
    SLOVAKIA("SK", "SVK", "703", "Slovakia", "Slovaquie", "Slowakije"),
    SLOVENIA("SI", "SVN", "705", "Slovenia", "Slovénie", "Slovenië"),
    SPAIN("ES", "ESP", "724", "Spain", "Espagne", "Spanje"),
    SVALBARD_AND_JAN_MAYEN("SJ", "SJM", "744", "Svalbard and Jan Mayen Islands", "Îles Svalbard-et-Jan Mayen", "Spitsbergen en Jan Mayen-eilanden"),
    SWEDEN("SE", "SWE", "752", "Sweden", "Suède", "Zweden"),
    SWITZERLAND("CH", "CHE", "756", "Switzerland", "Suisse", "Zwitserland"),
    UKRAINE("UA", "UKR", "804", "Ukraine", "Ukraine", "Oekraïne"),
    UNITED_KINGDOM_OF_GREAT_BRITAIN_AND_NORTHERN_IRELAND("GB", "GBR", "826", "United Kingdom of Great Britain and Northern Ireland", "Royaume-Uni de Grande-Bretagne et d'Irlande du Nord", "Verenigd Koninkrijk van Groot-Brittannië en Noord-Ierland");

    /**
     * Collectors.toMap throws IllegalStateException on a duplicate key, so each code must be
     * unique across constants or class initialization fails. The same rule holds for the alpha-3
     * and numeric maps below.
     */
    private static final Map<String, Country> ALPHA_2_COUNTRY_CODE_MAPPING = Arrays.stream(values())
            .collect(Collectors.toMap(Country::getIsoAlpha2Code, Function.identity()));

    private static final Map<String, Country> ALPHA_3_COUNTRY_CODE_MAPPING = Arrays.stream(values())
            .collect(Collectors.toMap(Country::getIsoAlpha3Code, Function.identity()));

    private static final Map<String, Country> NUMERIC_COUNTRY_CODE_MAPPING = Arrays.stream(values())
            .collect(Collectors.toMap(Country::getIsoNumericCode, Function.identity()));


    private final String isoAlpha2Code;
    private final String isoAlpha3Code;
    private final String isoNumericCode;
    private final I18NString labels;

    /**
     * The constructor takes the names in en, fr, nl order. They are attached to the labels by
     * language through the builder, so the call order in the chain does not have to match the
     * parameter order.
     */
    Country(String isoAlpha2Code, String isoAlpha3Code, String isoNumericCode, String en, String fr, String nl) {
        this.isoAlpha2Code = isoAlpha2Code;
        this.isoAlpha3Code = isoAlpha3Code;
        this.isoNumericCode = isoNumericCode;
        this.labels = I18NString.builder()
               .en(en)
               .nl(nl)
               .fr(fr);
    }

    /**
     * Upper-cases the input first so that "be", "Be" and "BE" all resolve to BELGIUM. A code that
     * is not in the map returns null.
     */
    public static Country forIsoAlpha2Code(String isoAlpha2Code) {
        return ALPHA_2_COUNTRY_CODE_MAPPING.get(StringUtils.upperCase(isoAlpha2Code));
    }

    public static Country forIsoAlpha3Code(String isoAlpha3Code) {
        return ALPHA_3_COUNTRY_CODE_MAPPING.get(StringUtils.upperCase(isoAlpha3Code));
    }

    /**
     * Not normalized: the code must match the stored three-digit text, leading zeros included. For
     * example "056" finds BELGIUM but "56" returns null.
     */
    public static Country forIsoNumericCode(String isoNumericCode) {
        return NUMERIC_COUNTRY_CODE_MAPPING.get(isoNumericCode);
    }

    public String getIsoAlpha2Code() {
        return isoAlpha2Code;
    }

    public String getIsoAlpha3Code() {
        return isoAlpha3Code;
    }

    public String getIsoNumericCode() {
        return isoNumericCode;
    }

    /**
     * Returns the stored I18NString holding the English, French and Dutch names given to the
     * constructor.
     */
    public I18NString getLabels() {
        return labels;
    }
}
