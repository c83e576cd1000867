/*
 * Copies a health approach into the HealthApproachOverviewData row given at construction: status
 * image path, title, formatted start and end dates, and, for FXHealthApproach instances, a
 * promoter name drawn from its sub-contacts. As with the episode visitor, each visit overwrites
 * the same row, so each row needs its own visitor.
 */
package be.seldetor.emr.client.service.impl.printing;

import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.dto.IAbstractEntity;
import be.seldetor.emr.dto.IHealthApproach;
import be.seldetor.emr.dto.javafx.FXEnrollment;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXSubContactItem;
import be.seldetor.emr.dto.util.Visitor;
import be.seldetor.javafx.util.FXTools;

import java.util.Set;

public class HealthApproachOverviewDataVisitor extends Visitor<IAbstractEntity> {
    private final HealthApproachOverviewData healthApproachData;

    public HealthApproachOverviewDataVisitor(HealthApproachOverviewData healthApproachData) {
        this.healthApproachData = healthApproachData;
    }

    @Override
    public IHealthApproach visitHealthApproach(IHealthApproach healthApproach) {
        healthApproachData.setStatus(buildStatusTypeImage(healthApproach.getStatus()));
        healthApproachData.setTitle(healthApproach.getTitle());
        healthApproachData.setStartDate(DateTimeUtils.getFormattedDate(healthApproach.getActionDate(), healthApproach.getActionDateMask()));
        healthApproachData.setEndDate(DateTimeUtils.getFormattedDate(healthApproach.getEndDate(), healthApproach.getEndDateMask()));

        // Other IHealthApproach implementations leave the promoter unset on the row.
        if (healthApproach instanceof FXHealthApproach) {
            healthApproachData.setPromoter(getPromoter((FXHealthApproach)healthApproach));
        }

        return healthApproach;
    }

    /**
     * Only three statuses have an image here; NOT_PRESENT and any other value yield the empty
     * string. A null status throws NullPointerException from the switch.
     */
    private String buildStatusTypeImage(final StatusType statusType) {
        String path = "";
        switch (statusType) {
            case ACTIVE:
                path = FXTools.getResource("/images/episodes_active.png");
                break;
            case PASSIVE:
                path = FXTools.getResource("/images/episodes_passiverelevant.png");
                break;
            case NOT_RELEVANT:
                path = FXTools.getResource("/images/episodes_passivenotrelevant.png");
                break;
        }
        return path;
    }

    /**
     * Walks every sub-contact and its items, and returns the first enrollment holder's name as
     * first name, a space, then last name. Enrollments without a holder are skipped, and the empty
     * string is returned when none has one. With several holders, which one wins depends on the
     * iteration order of the sets.
     */
    private String getPromoter(final FXHealthApproach healthApproach) {
        Set<FXSubContact> subContacts = healthApproach.getSubContacts();
        for(FXSubContact subContact : subContacts) {
            Set<FXSubContactItem> subContactItems = subContact.getSubContactItems();
            for(FXSubContactItem subContactItem : subContactItems) {
                if (subContactItem instanceof FXEnrollment) {
                    if ( ((FXEnrollment)subContactItem).getHolder() != null ) {
                        FXPerson holder = ((FXEnrollment)subContactItem).getHolder();
                        return holder.getFirstName() + " " + holder.getLastName();
                    }
                }
            }
        }
        return "";
    }
}
