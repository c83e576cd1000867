/*
 * Offline implementation of the GMR-plus operations, using services looked up from the injector on
 * each call. Reading picks the latest parameter group of the patient in the anamnese parameter set
 * chosen by the user's language, and wraps it in a GMRPlusData. Writing first updates the health
 * approach. It then ties the enrollment, every parameter group and every group entry to that
 * health approach by creating a fresh sub-contact from the current contact for each item. Finally
 * it creates or updates each item, depending on whether its local id is still zero.
 */
package be.seldetor.emr.client.service.offline;

import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.EnrollmentService;
import be.seldetor.emr.client.service.GMRPlusService;
import be.seldetor.emr.client.service.HealthApproachService;
import be.seldetor.emr.client.service.ParameterGroupEntryService;
import be.seldetor.emr.client.service.ParameterGroupService;
import be.seldetor.emr.client.service.RecordItemServiceVisitor;
import be.seldetor.emr.client.service.SubContactService;
import be.seldetor.emr.client.service.impl.DynamicServiceBase;
import be.seldetor.emr.client.service.impl.DynamicTransactionStrategy;
import be.seldetor.emr.common.utils.ParametersUtility;
import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.FXEnrollment;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXParameterGroup;
import be.seldetor.emr.dto.javafx.FXParameterGroupEntry;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXSubContactItem;
import be.seldetor.emr.dto.javafx.GMRPlusData;
import be.seldetor.emr.dto.javafx.NavigableParameterGroup;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.List;

@ContextScoped
public class GMRPlusServiceOffline extends DynamicServiceBase implements GMRPlusService {

    /**
     * Supplies the user language that selects the parameter set in findGMRPlus.
     */
    protected final LocalContext context;

    @Inject
    public GMRPlusServiceOffline(final Injector injector,
                          final RecordItemServiceVisitor recordItemServiceVisitor,
                          final DynamicTransactionStrategy dynamicTransactionStrategy,
                          final LocalContext context) {
        super(injector, recordItemServiceVisitor, dynamicTransactionStrategy);
        this.context = context;
    }


    @Override
    public GMRPlusData findGMRPlus(final FXPatient patient) {
        // The set id depends on the user language, so users working in different languages read
        // from different parameter sets.
        Long parameterSetId = ParametersUtility.getGmrPlusAnamneseParameterSetId(context.getUserLanguage());
        NavigableParameterGroup group = injector.getInstance(ParameterGroupService.class)
                .findLastByParameterSet(patient, null, parameterSetId);

        // When no group is stored, callers get null rather than an empty GMRPlusData.
        if (group == null) {
            return null;
        }

        GMRPlusData gmrPlusData = new GMRPlusData();
        gmrPlusData.setGmrPlusAnamneseGroup(group);

        return gmrPlusData;
    }

    @Override
    public FXHealthApproach updateGmrPlus(final FXPatient patient, final FXContact currentContact, final FXHealthApproach healthApproach, final FXEnrollment enrollment, final List<FXParameterGroup> parameterGroups) {
        // update or create des healthApproach & subcontact
        FXHealthApproach newHealthApproach = injector.getInstance(HealthApproachService.class).update(healthApproach);
        // Creates a sub-contact tied to the health approach itself, without attaching it to any
        // item; it uses the object returned by update, not the argument.
        linkHiddenSubContact(newHealthApproach, currentContact);

        // lien technique subcontact & enrollment
        linkHiddenSubContact(enrollment, newHealthApproach, currentContact);
        // The enrollment is linked before it is updated, so the update already sees the added
        // sub-contact.
        injector.getInstance(EnrollmentService.class).update(enrollment);

        // lien technique subcontact & param group
        for (FXParameterGroup parameterGroup : parameterGroups) {
            linkHiddenSubContact(parameterGroup, newHealthApproach, currentContact);

            // update/create des param group entries
            FXParameterGroup newParameterGroup;
            // A local id of zero is treated as not yet stored, so the group is created; any other
            // id is updated. The entries below follow the same rule.
            if (parameterGroup.getLocalId() == 0) {
                newParameterGroup = injector.getInstance(ParameterGroupService.class).create(parameterGroup);
            } else {
                newParameterGroup = injector.getInstance(ParameterGroupService.class).update(parameterGroup);
            }

            // Entries are read from the original group, not the returned one, and each is
            // repointed to the returned group before it is saved. With two groups of three entries
            // each, one call creates 1 + 1 + 2 + 6 = 10 sub-contacts.
            for (FXParameterGroupEntry entry : parameterGroup.getParameterGroupEntries()) {
                entry.setParameterGroup(newParameterGroup);
                linkHiddenSubContact(entry, newHealthApproach, currentContact);

                if (entry.getLocalId() == 0) {
                    injector.getInstance(ParameterGroupEntryService.class).create(entry);
                } else {
                    injector.getInstance(ParameterGroupEntryService.class).update(entry);
                }
            }
        }

        // The caller gets the health approach as returned by the service rather than the one it
        // passed in.
        return newHealthApproach;
    }
    /**
     * Builds a sub-contact from the current contact, gives it the health approach and that
     * approach's confidentiality, and stores it through SubContactService.
     */
    private FXSubContact linkHiddenSubContact(FXHealthApproach healthApproach, FXContact currentContact) {
        // link subContactToHealthApproach
        FXSubContact hiddenSubContact = ComplexCallServiceOfflineHelper.buildSubContact(currentContact, true);
        hiddenSubContact.setHealthApproach(healthApproach);
        hiddenSubContact.setConfidentiality(healthApproach.getConfidentiality());
        return injector.getInstance(SubContactService.class).create(hiddenSubContact);
    }
    /**
     * Same as the two-argument form, but also appends the stored sub-contact to the item's
     * sub-contact list; the caller's later create or update of the item carries that link.
     */
    private FXSubContact linkHiddenSubContact(FXSubContactItem item, FXHealthApproach healthApproach, FXContact currentContact) {
        // link subContactToHealthApproach
        FXSubContact hiddenSubContact = ComplexCallServiceOfflineHelper.buildSubContact(currentContact, true);
        hiddenSubContact.setHealthApproach(healthApproach);
        hiddenSubContact.setConfidentiality(healthApproach.getConfidentiality());

        // link subContactToItem
        FXSubContact createdSubContact = injector.getInstance(SubContactService.class).create(hiddenSubContact);
        item.getSubContacts().add(createdSubContact);
        return createdSubContact;
    }
}
