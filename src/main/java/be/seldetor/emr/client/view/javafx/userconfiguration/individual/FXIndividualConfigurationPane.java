/*
 * Builds the individual user-configuration screen as a vertical stack: a title, then a column of
 * sub-panes. The Helena pane appears only for users with a medical role, and the hub vault pane
 * only for GPs or GPs in training; the prescription, messages and other panes always appear. Each
 * sub-pane is created lazily by its getter and kept in a field, so later calls reach the same
 * instance whether or not it was put on screen. Listeners go to all five sub-panes, the user
 * configuration goes to four of them, and the vault configuration goes only to the hub vault pane.
 */
package be.seldetor.emr.client.view.javafx.userconfiguration.individual;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.view.UserConfigurationViewListener;
import be.seldetor.emr.client.view.javafx.components.FxComponentFactory;
import be.seldetor.emr.common.lookup.LookupHub;
import be.seldetor.emr.dto.javafx.FXUserConfiguration;
import be.seldetor.emr.dto.javafx.FXVaultUserConfiguration;
import be.seldetor.javafx.util.FXConstants;

import java.util.List;

import javafx.collections.FXCollections;
import javafx.scene.Node;
import javafx.scene.layout.VBox;

public class FXIndividualConfigurationPane extends VBox {

    private final Context context;

    private FXHelenaConfigurationPane helenaConfigurationPane;
    private FXHubVaultConfigurationPane hubVaultConfigurationPane;
    private FXPrescriptionConfigurationPane prescriptionConfigurationPane;
    private FXMessagesConfigurationPane messagesConfigurationPane;
    private FXOtherConfigurationPane otherConfigurationPane;

    public FXIndividualConfigurationPane(final Context context) {
        super(FXConstants.PIXELS_15);
        // The context must be stored before the next statement, because getContent reads it to
        // decide which sub-panes to add.
        this.context = context;
        getChildren().addAll(FxComponentFactory.USER_CONFIG.buildTitle("configuration.application.individual.title"),
                getContent());
    }

    public void setHubs(final List<LookupHub> hubs) {
        // The hubs are copied into a new observable list before being handed to the hub vault
        // pane, so later changes to the caller's list are not seen there.
        getHubVaultConfigurationPane().setHubs(FXCollections.observableArrayList(hubs));
    }

    public Node getFirstField() {
        return getHelenaConfigurationPane().getFirstField();
    }

    public void addListener(final UserConfigurationViewListener listener) {
        // Every sub-pane gets the listener, including one that getContent left off screen for this
        // user's role.
        getHelenaConfigurationPane().addListener(listener);
        getHubVaultConfigurationPane().addListener(listener);
        getPrescriptionConfigurationPane().addListener(listener);
        getMessagesConfigurationPane().addListener(listener);
        getOtherConfigurationPane().addListener(listener);
    }

    public void removeListener(final UserConfigurationViewListener listener) {
        getHelenaConfigurationPane().removeListener(listener);
        getHubVaultConfigurationPane().removeListener(listener);
        getPrescriptionConfigurationPane().removeListener(listener);
        getMessagesConfigurationPane().removeListener(listener);
        getOtherConfigurationPane().removeListener(listener);
    }

    public void setModel(final FXUserConfiguration userConfiguration) {
        // The hub vault pane is not given this model because it takes a different type, supplied
        // through setVaultModel.
        getHelenaConfigurationPane().setModel(userConfiguration);
        getPrescriptionConfigurationPane().setModel(userConfiguration);
        getMessagesConfigurationPane().setModel(userConfiguration);
        getOtherConfigurationPane().setModel(userConfiguration);
    }

    public void setVaultModel(final FXVaultUserConfiguration vaultConfig) {
        getHubVaultConfigurationPane().setModel(vaultConfig);
    }

    private VBox getContent() {
        // Uses the same spacing constant as the outer box, so the sub-panes are spaced like the
        // title and the content.
        final VBox vBox = new VBox(FXConstants.PIXELS_15);;
        // The order of these checks fixes the screen order: Helena first, then hub vault, then the
        // three panes every user sees.
        if (context.getMainLocalContext().hasMedicalRole()) {
            vBox.getChildren().add(getHelenaConfigurationPane());
        }
        if (context.isGPorGPInTraining()) {
            vBox.getChildren().add(getHubVaultConfigurationPane());
        }
        vBox.getChildren().addAll(getPrescriptionConfigurationPane(), getMessagesConfigurationPane(), getOtherConfigurationPane());

        return vBox;
    }

    /**
     * All five getters follow this pattern, creating the pane on first call and returning that
     * instance afterwards, so the pane placed by getContent is the one that later receives
     * listeners and models.
     */
    private FXHelenaConfigurationPane getHelenaConfigurationPane() {
        if (helenaConfigurationPane == null) {
            helenaConfigurationPane = new FXHelenaConfigurationPane();
        }
        return helenaConfigurationPane;
    }

    private FXHubVaultConfigurationPane getHubVaultConfigurationPane() {
        if (hubVaultConfigurationPane == null) {
            // Only the hub vault and other panes take the context; the rest are built without it.
            hubVaultConfigurationPane = new FXHubVaultConfigurationPane(context);
        }
        return hubVaultConfigurationPane;
    }

    private FXPrescriptionConfigurationPane getPrescriptionConfigurationPane() {
        if (prescriptionConfigurationPane == null) {
            prescriptionConfigurationPane = new FXPrescriptionConfigurationPane();
        }
        return prescriptionConfigurationPane;
    }

    private FXMessagesConfigurationPane getMessagesConfigurationPane() {
        if (messagesConfigurationPane == null) {
            messagesConfigurationPane = new FXMessagesConfigurationPane();
        }
        return messagesConfigurationPane;
    }

    private FXOtherConfigurationPane getOtherConfigurationPane() {
        if (otherConfigurationPane == null) {
            otherConfigurationPane = new FXOtherConfigurationPane(context);
        }
        return otherConfigurationPane;
    }
}
