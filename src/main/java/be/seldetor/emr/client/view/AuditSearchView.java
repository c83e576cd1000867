/*
 * Audit search form holding its search data model, a patient quick search result and the
 * selectable audit users; its listener is also a QuickSearchListener.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.client.view.javafx.FXAuditSearchData;
import be.seldetor.emr.dto.javafx.FXAuditUser;
import be.seldetor.emr.dto.javafx.FXSearchPatientResponse;

import java.util.Collection;

public interface AuditSearchView extends View, HasListeners<AuditSearchViewListener> {

    void setModel(FXAuditSearchData model);

    void setPatientQuickSearchResult(FXSearchPatientResponse auditUser, boolean firstTime);

    void setUsers(Collection<FXAuditUser> users);
}
