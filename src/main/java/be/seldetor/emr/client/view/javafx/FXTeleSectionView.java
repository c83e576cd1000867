/*
 * Adds a tele-consultation button to a sub-contact section, placed in the COVID_SECTION location.
 * The button is visible only for e-consult contacts that meet a patient condition, and clicking it
 * sends onTeleStart to the listeners. Layout and the base binding come from
 * FXAbstractSubContactSectionView. This class adds the button row and a visibility binding on top
 * of them.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.TeleSectionView;
import be.seldetor.emr.client.view.TeleSectionViewListener;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.medical.ContactType;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXSubContactItem;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

import javafx.beans.binding.BooleanBinding;
import javafx.geometry.Pos;
import javafx.scene.control.Label;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

import org.apache.commons.lang3.StringUtils;

@Singleton
public class FXTeleSectionView extends FXAbstractSubContactSectionView implements TeleSectionView {
    /**
     * A LinkedHashSet drops a duplicate listener and notifies in add order.
     */
    private final Set<TeleSectionViewListener> listeners = new LinkedHashSet<>();

    private HBox buttonBox;
    private Label teleButton;

    @Inject
    public FXTeleSectionView(@Root final Stage root, final Context context, final ViewManager viewManager, final AccessManager accessManager) {
        super(root, context, viewManager, accessManager);
    }

    @Override
    public void attach() {
        // The button row is built before the view is handed to the view manager.
        init();
        viewManager.attach(this, ViewLocation.COVID_SECTION);
    }

    @Override
    public void detach() {
        // Detach runs in reverse order: leave the location first, then let the superclass detach.
        viewManager.detach(this, ViewLocation.COVID_SECTION);
        super.detach();
    }

    @Override
    public void done() {
    }

    @Override
    public void addListener(TeleSectionViewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(TeleSectionViewListener listener) {
        listeners.remove(listener);
    }

    @Override
    protected void init() {
        if(getChildren().isEmpty()) {
            // The button row goes into cell (0, 0) only while the section is empty, so repeated
            // attach calls add it once.
            add(getButtonBox(),0,0);
        }
    }

    @Override
    protected void bindProperties(FXSubContact subContact) {
        // When the sub-contact or its contact is null, no binding is made and the button keeps its
        // previous visibility. The superclass still binds either way.
        if(subContact != null && subContact.getContact() != null) {
            BooleanBinding teleConsultHelenaBinding = new BooleanBinding() {
                {
                    bind(subContact.contactProperty());
                    bind(subContact.getContact().typeProperty());
                    bind(subContact.getContact().patientProperty());
                }

                @Override
                protected boolean computeValue() {
                    if(subContact.getContact() == null) {
                        return false;
                    }
                    FXPatient patient = subContact.getContact().getPatient();
                    // True only for ECONSULT contacts that have a patient, when that patient's
                    // INSS is blank or context.isHelenaAvailableFor(patient) is true. For example,
                    // an ECONSULT contact whose patient has a blank INSS shows the button without
                    // asking the context.
                    return subContact.getContact().getType() == ContactType.ECONSULT && patient != null
                            && (StringUtils.isBlank(patient.getPerson().getInss()) || context.isHelenaAvailableFor(patient));
                }
            };
            getTeleButton().visibleProperty().bind(teleConsultHelenaBinding);
        }
        super.bindProperties(subContact);
    }

    @Override
    protected void unbindProperties(FXSubContact subContact) {
        super.unbindProperties(subContact);
    }

    @Override
    protected void bindProperties(Collection<FXSubContactItem> subContactItems) {

    }

    @Override
    protected VBox getItemLines() {
        return null;
    }

    private HBox getButtonBox() {
        if(buttonBox == null) {
            buttonBox = new HBox();
            buttonBox.getChildren().addAll(getTeleButton());
            buttonBox.managedProperty().bind(buttonBox.visibleProperty());
            buttonBox.setSpacing(FXConstants.PIXELS_15);
            buttonBox.setAlignment(Pos.CENTER_RIGHT);
            // The row's preferred width follows the section width, so CENTER_RIGHT pushes the
            // button to the section's right edge.
            buttonBox.prefWidthProperty().bind(widthProperty());
        }
        return buttonBox;
    }

    private Label getTeleButton() {
        if(teleButton == null) {
            teleButton = FXTools.getLabel("video-graphic-label");
            teleButton.managedProperty().bind(teleButton.visibleProperty());
            teleButton.setOnMouseClicked(event -> listeners.forEach(l -> {
                l.onTeleStart();
            }));
        }
        return teleButton;
    }
}
