/*
 * Client configuration view loaded with configuration data and user configuration together. The
 * controller can show a loading mask, reset the dirty state, trigger a save, and drive the
 * mailroom section.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.dto.Mailroom.MailroomAcl;
import be.seldetor.emr.dto.javafx.FXClientConfigurationData;
import be.seldetor.emr.dto.javafx.FXUserConfiguration;

import java.util.List;

public interface ClientConfigurationView extends View, HasListeners<ClientConfigurationViewListener> {

    void setModel(FXClientConfigurationData configurationData, final FXUserConfiguration userConfiguration);

    void showLoadingMask();

    void resetDirty();

    void save();

    /**
     * Five booleans go in one call, so callers must pass them in the declared order; swapping two
     * of them still compiles.
     */
    void enableMailroomFeature(boolean enable, boolean sameGroup, boolean mailroomAcl, boolean mailroomEnable, boolean mailroomConfigured);

    void setMailroomAcls(List<MailroomAcl> mailroomAcls);
}
