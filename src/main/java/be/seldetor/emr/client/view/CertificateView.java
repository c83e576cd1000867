/*
 * Settings view for certificates and mandates. It receives the actor id, the user and tenant
 * configurations, mandate entries, users and language. The controller also toggles the mandate
 * pane and the create and edit actions.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.dto.mandate.MandateEntry;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXTenantConfiguration;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.FXUserConfiguration;

import java.util.List;
import java.util.Optional;

public interface CertificateView extends View, HasListeners<CertificateViewListener> {

    /**
     * An empty Optional means no actor id is available.
     */
    void setActorId(Optional<String> actorId);

    void setUserConfiguration(FXUserConfiguration fxUserConfiguration);

    void setTenantConfiguration(FXTenantConfiguration fxTenantConfiguration);

    void setMandateEntries(List<MandateEntry> mandateEntrys);

    void setLanguage(Language language);

    void setEnabledMandatePane(boolean isEnabledPane);

    void setUsers(List<FXUser> fxUserList);

    /**
     * Create and edit have separate flags, so each can be enabled independently.
     */
    void activateCreate(boolean enabled);

    void activateEdit(boolean enabled);
}
