/*
 * Decides once per controller whether the Helena patient-invitation popup should appear, and
 * starts the patient search the popup offers. shouldShowAsync relies on the fetched flag kept by
 * AbstractHelenaPatientInvitationPopupControllerImpl. The service is only asked when the user is
 * internal, outside a physio tenant, has a medical role and has Helena enabled. onStartSearch
 * builds an internal statistics query and hands it to every registered listener, which run it.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.HelenaFuturePatientInvitationPopupController;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.HelenaService;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.HelenaFuturePatientInvitationPopupView;
import be.seldetor.emr.client.view.HelenaPatientInvitationPopupViewListener;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.statistics.QueryType;
import be.seldetor.emr.dto.javafx.FXStatisticsQuery;

import com.google.inject.Inject;
import com.google.inject.Injector;

import java.util.Set;

public class HelenaFuturePatientInvitationPopupControllerImpl extends AbstractHelenaPatientInvitationPopupControllerImpl implements HelenaFuturePatientInvitationPopupController, HelenaPatientInvitationPopupViewListener {
    @Inject
    public HelenaFuturePatientInvitationPopupControllerImpl(Injector injector, LocalContext context, Dialogs dialogs, HelenaFuturePatientInvitationPopupView view) {
        super(injector, context, dialogs, view);
    }

    @Override
    public boolean shouldShowAsync() {
        // The flag is set before the user checks, so a user who fails them is not checked again.
        // After the first call this method always returns false, even when the service's first
        // answer was true.
        if (!hasFetchedHelenaInfo()) {
            setHasFetchedHelenaInfo(true);
            if (!context.isExternalUser()
                    && !context.isPhysioTenant()
                    && context.hasMedicalRole()
                    && context.getUserConfiguration().getHelenaEnabled()) {
                return injector.getInstance(HelenaService.class).showHelenaPopup();
            }
        }
        return false;
    }

    @Override
    public void onStartSearch() {
        // Search for patients without documents on Helena
        FXStatisticsQuery query = new FXStatisticsQuery();
        query.setInternalQueryId("FIND_PATIENTS_WITHOUT_DOCUMENTS_ON_HELENA");
        // INTERNAL marks the query as one named by its internal id rather than one defined by the
        // user.
        query.setType(QueryType.INTERNAL);
        if(DUTCH_VALUES.contains("FIND_PATIENTS_WITHOUT_DOCUMENTS_ON_HELENA")){
            query.setLanguage(Language.NL);
        }
        // Every listener receives the same query instance, so a listener that changes it affects
        // the ones after it.
        listeners.forEach(l -> l.onShowHelenaPatientInvitationStatistics(query));
    }

    /**
     * Internal query ids whose queries are run with Language.NL. Set.of makes the set immutable,
     * and contains never returns true for a null id.
     */
    private static final Set<String> DUTCH_VALUES = Set.of(
            "FIND_PATIENTS_BASIC_HEART_FAILURE_AUDIT",
            "FIND_PATIENTS_EXTENDED_HEART_FAILURE_AUDIT",
            "FIND_PATIENTS_EXTENDED_AUDIT_TYPE_2_DIABETES");
}
