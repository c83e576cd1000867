/*
 * Fills or clears the institution fields of a contact (campus, name and NIHII) depending on where
 * the contact took place. The practice location types and patient home always have these fields
 * cleared. Other location types take the values from the institute period that FXPeriodUtility
 * finds for the contact's action date. A contact without a location type is left untouched, and
 * each step is logged at info level.
 */
package be.seldetor.emr.client.utils;

import be.seldetor.emr.common.enums.medical.ContactLocationType;
import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.FXInstitution;
import be.seldetor.emr.dto.javafx.FXPeriod;

import java.util.List;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;

public class FXContactUtility {

    protected static final Logger LOG = Logger.getLogger(FXContactUtility.class.getName());

    /**
     * periods may be null. It is only null-checked for the size log line and is passed as-is to
     * findInstitutePeriodByDate.
     */
    public static void addInstituteInfo(final FXContact contact, final List<FXPeriod> periods) {

        LOG.info("Adding institute info.");
        if (periods != null) {
            LOG.info("Period size is : " + periods.size());
        }
        if (contact.getId() != null) {
            LOG.info("Contact id is : " + contact.getId());
        }
        if (contact.getLocationType() != null) {
            LOG.info("location type is %s".formatted(contact.getLocationType()));
            // These four location types are not tied to an institution, so any institution data
            // stored earlier is removed.
            if (List.of(ContactLocationType.PRACTICE, ContactLocationType.PRACTICE_HOSPITAL,
                    ContactLocationType.PRACTICE_MEDICAL_SERVICE, ContactLocationType.PATIENT_HOME)
                    .contains(contact.getLocationType()))
                {
                contact.setCampus(null);
                contact.setInstitutionName(null);
                contact.setInstitutionNihii(null);
            } else {
                // When no period covers the action date, the current institution fields are kept
                // as they are, not cleared.
                FXPeriod contactPeriod = FXPeriodUtility.findInstitutePeriodByDate(periods, contact.getActionDate());
                if (contactPeriod != null) {
                    LOG.info("Valid Period found for contact with id :" + contact.getId());
                    // A found period is assumed to carry an institution; the getters below would
                    // throw on a null one.
                    FXInstitution institution = contactPeriod.getInstitution();

                    // Each field takes the institution value when it is non-empty and null
                    // otherwise. So an empty campus, name or NIHII is stored as null, not as an
                    // empty string.
                    if (StringUtils.isNotEmpty(institution.getCampus())) {
                        contact.setCampus(institution.getCampus());
                    } else {
                        contact.setCampus(null);
                    }
                    if (StringUtils.isNotEmpty(institution.getName())) {
                        contact.setInstitutionName(institution.getName());
                    } else {
                        contact.setInstitutionName(null);
                    }
                    if (StringUtils.isNotEmpty(institution.getNihii())) {
                        LOG.info("Valid institution found with nihii : " + institution.getNihii());
                        contact.setInstitutionNihii(institution.getNihii());
                    } else {
                        contact.setInstitutionNihii(null);
                    }
                } else {
                    LOG.info("No period found for contact with id : " + contact.getId());
                }
            }

        }
    }


}
