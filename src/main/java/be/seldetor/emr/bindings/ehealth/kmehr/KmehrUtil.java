/*
 * Helper lookups over KMEHR binding objects: they read coded values and identifiers out of party,
 * error, patient and address elements, and pull a timestamp from a message. Each lookup scans a
 * collection in order and returns the first entry whose scheme matches, optionally also filtered
 * by an SL value compared ignoring case. The lookups do not change their inputs and keep no state
 * between calls. The person and institution checks both rely on getHcPartyType. The date
 * extraction walks folders and then transactions, and falls back to a caller-supplied date when
 * nothing parses.
 */
package be.seldetor.emr.bindings.ehealth.kmehr;

import be.seldetor.emr.bindings.ehealth.kmehr.cd.v1.CDADDRESS;
import be.seldetor.emr.bindings.ehealth.kmehr.cd.v1.CDADDRESSschemes;
import be.seldetor.emr.bindings.ehealth.kmehr.cd.v1.CDERROR;
import be.seldetor.emr.bindings.ehealth.kmehr.cd.v1.CDHCPARTY;
import be.seldetor.emr.bindings.ehealth.kmehr.cd.v1.CDHCPARTYschemes;
import be.seldetor.emr.bindings.ehealth.kmehr.id.v1.IDHCPARTY;
import be.seldetor.emr.bindings.ehealth.kmehr.id.v1.IDHCPARTYschemes;
import be.seldetor.emr.bindings.ehealth.kmehr.id.v1.IDKMEHR;
import be.seldetor.emr.bindings.ehealth.kmehr.id.v1.IDKMEHRschemes;
import be.seldetor.emr.bindings.ehealth.kmehr.id.v1.IDPATIENT;
import be.seldetor.emr.bindings.ehealth.kmehr.id.v1.IDPATIENTschemes;
import be.seldetor.emr.bindings.ehealth.kmehr.schema.v1.AddressType;
import be.seldetor.emr.bindings.ehealth.kmehr.schema.v1.ErrorType;
import be.seldetor.emr.bindings.ehealth.kmehr.schema.v1.FolderType;
import be.seldetor.emr.bindings.ehealth.kmehr.schema.v1.HcpartyType;
import be.seldetor.emr.bindings.ehealth.kmehr.schema.v1.Kmehrmessage;
import be.seldetor.emr.bindings.ehealth.kmehr.schema.v1.TransactionType;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;

public class KmehrUtil {
    /**
     * Used only by the date extraction, to report transactions whose combined date and time fail
     * to parse.
     */
    private static final Logger  LOG  = Logger.getLogger(KmehrUtil.class.getName());

    /**
     * getHcPartyType returns null for a null party or one with no CD-HCPARTY code;
     * StringUtils.startsWithIgnoreCase then yields false rather than throwing, so such a party is
     * neither a person nor an institution.
     */
    public static boolean isPerson(final HcpartyType party) {
        String hcPartyType = getHcPartyType(party);
        return StringUtils.startsWithIgnoreCase(hcPartyType, "pers");
    }

    /**
     * Both tests are case-insensitive prefix matches, so any code starting with "org" or "groupof"
     * qualifies.
     */
    public static boolean isInstitution(final HcpartyType party) {
        String hcPartyType = getHcPartyType(party);
        return StringUtils.startsWithIgnoreCase(hcPartyType, "org") || StringUtils.startsWithIgnoreCase(hcPartyType,
                "groupof");
    }

    public static String getHcPartyType(final HcpartyType party) {
        if (party == null) {
            return null;
        }
        // Codes are scanned in list order and codes in other schemes are skipped; enum schemes are
        // compared by identity.
        for (CDHCPARTY cdHCParty : party.getCds()) {
            if (cdHCParty.getS() == CDHCPARTYschemes.CD_HCPARTY) {
                return cdHCParty.getValue();
            }
        }
        return null;
    }

    /**
     * Matches on the scheme's string value rather than an enum constant. Error and scheme must be
     * non-null, while a code with no scheme is given a blank value instead of throwing.
     */
    public static String getFirstCDWithScheme(final ErrorType error, final String scheme) {
        for (CDERROR cdError : error.getCds()) {
            String cdSchemeValue = cdError.getS() != null ? cdError.getS().value() : "";
            if (scheme.equals(cdSchemeValue)) {
                return cdError.getValue();
            }
        }
        return null;
    }

    public static String getCDHcPartyValue(final Collection<CDHCPARTY> cds, final CDHCPARTYschemes scheme) {
        return getCDHcPartyValue(cds, scheme, null);
    }

    /**
     * A null sl accepts any SL; otherwise SL must match ignoring case, and a code whose SL is null
     * never matches because equalsIgnoreCase(null) is false. The first match in iteration order
     * wins, null when none.
     */
    public static String getCDHcPartyValue(final Collection<CDHCPARTY> cds, final CDHCPARTYschemes scheme,
            final String sl) {
        for (CDHCPARTY cd : cds) {
            if (cd.getS() == scheme && (sl == null || sl.equalsIgnoreCase(cd.getSL()))) {
                return cd.getValue();
            }
        }
        return null;
    }

    public static String getIDHcPartyValue(final Collection<IDHCPARTY> ids, final IDHCPARTYschemes scheme) {
        return getIDHcPartyValue(ids, scheme, null);
    }

    /**
     * Same matching rules as getCDHcPartyValue, applied to party identifiers.
     */
    public static String getIDHcPartyValue(final Collection<IDHCPARTY> ids, final IDHCPARTYschemes scheme,
            final String sl) {
        for (IDHCPARTY id : ids) {
            if (id.getS() == scheme && (sl == null || sl.equalsIgnoreCase(id.getSL()))) {
                return id.getValue();
            }
        }
        return null;
    }

    public static String getIDValue(final Collection<IDKMEHR> ids, final IDKMEHRschemes scheme) {
        return getIDValue(ids, scheme, null);
    }

    /**
     * Unlike getIDValue, this gives an empty string when nothing matches; a matching id with a
     * null SL also gives the empty string, because Optional.map turns the null into an empty
     * Optional.
     */
    public static String getIdSL(final Collection<IDKMEHR> ids, final IDKMEHRschemes scheme) {
        return getID(ids, scheme, null).map(IDKMEHR::getSL).orElse("");
    }

    public static String getIDValue(final Collection<IDKMEHR> ids, final IDKMEHRschemes scheme, final String sl) {
        return getID(ids, scheme, sl).map(IDKMEHR::getValue).orElse(null);
    }

    /**
     * Shared lookup behind getIDValue and getIdSL: it filters by scheme identity, then by SL
     * ignoring case when sl is given, and keeps the first survivor in encounter order.
     */
    public static Optional<IDKMEHR> getID(final Collection<IDKMEHR> ids, final IDKMEHRschemes scheme, final String sl) {

        return ids.stream().filter(id -> id.getS() == scheme).filter(id -> sl == null || sl.equalsIgnoreCase(
                id.getSL())).findFirst();

    }

    /**
     * Patient identifiers get no SL filter; the first id with the scheme wins.
     */
    public static String getIDValue(final List<IDPATIENT> ids, final IDPATIENTschemes scheme) {
        for (IDPATIENT id : ids) {
            if (id.getS() == scheme) {
                return id.getValue();
            }
        }
        return null;
    }

    /**
     * Only codes in the CD-ADDRESS scheme count, and the value must equal "home" exactly, case
     * included; a null code list gives false.
     */
    public static boolean isHomeAddress(final AddressType addressType) {
        if (addressType.getCds() != null) {
            for (CDADDRESS cdaddress : addressType.getCds()) {
                if (CDADDRESSschemes.CD_ADDRESS.equals(cdaddress.getS())) {
                    if ("home".equals(cdaddress.getValue())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Same scan as isHomeAddress, but "careaddress" is matched ignoring case.
     */
    public static boolean isCareAddress(final AddressType addressType) {
        if (addressType.getCds() != null) {
            for (CDADDRESS cdaddress : addressType.getCds()) {
                if (CDADDRESSschemes.CD_ADDRESS.equals(cdaddress.getS())) {
                    if ("careaddress".equalsIgnoreCase(cdaddress.getValue())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static Date extractActionDateFromKMEHRorFallback(final Kmehrmessage kmehrmessage, final Date fallBackDate) {
        if (kmehrmessage != null) {
            // A new formatter is made on each call because SimpleDateFormat keeps mutable parse
            // state; the text is read in the JVM's default time zone.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            for (FolderType folderType : kmehrmessage.getFolders()) {
                for (TransactionType transaction : folderType.getTransactions()) {
                    String dateString = transaction.getDate();
                    String timeString = transaction.getTime();
                    // Date and time are joined with a literal T to fit the pattern. A null part
                    // becomes the text "null", so the parse fails, a warning is logged and the
                    // loop moves on.
                    String dateTimeString = dateString + "T" + timeString;
                    try {
                        // Returning from inside both loops means later transactions are ignored
                        // once one parses.
                        return dateFormat.parse(dateTimeString);
                    } catch (ParseException ex) {
                        LOG.warning(String.format("Date [%s] could not be parsed", dateTimeString));
                    }
                }
            }
        }
        // Reached for a null message, an empty message, or when every transaction failed to parse.
        return fallBackDate;
    }

}
