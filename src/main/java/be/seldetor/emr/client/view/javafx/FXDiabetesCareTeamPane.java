/*
 * Shows a patient's care team as a vertical list of rows, each with a dropdown limited to the
 * patient's care-team contacts and a delete button, and an add button underneath. When a user
 * picks, replaces or deletes a person in a row, the registered listeners are told about the
 * care-team addition or deletion. Loading a model and refreshing the contact list detach the
 * dropdown listener, so they fire no events. A row only gets the contact list stored when it is
 * created, or the list pushed later through setPatientContactPersons.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.view.DiabetesFormPart;
import be.seldetor.emr.common.enums.medical.ContactPersonType;
import be.seldetor.emr.dto.javafx.FXContactPerson;
import be.seldetor.javafx.controls.AutoFillComboBox;
import be.seldetor.javafx.controls.TransparentButton;
import be.seldetor.javafx.util.FXTools;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import javafx.beans.value.ChangeListener;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.image.ImageView;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.util.StringConverter;

import org.apache.commons.collections.CollectionUtils;

public class FXDiabetesCareTeamPane extends FXDiabetesPartListenerLayout implements DiabetesFormPart {

    private final VBox mainLayout;
    /**
     * Contact list handed to each new row; while it is null, new rows get no dropdown records.
     */
    private List<FXContactPerson> contactPersons;


    public FXDiabetesCareTeamPane() {
        super();
        this.mainLayout = new VBox(FXTools.scaleEmsToScreen(2.0833333333333335));
        GridPane actionRow = super.buildContentGrid();
        actionRow.addRow(0, new Pane(), buildAddButton());

        BorderPane borderPane = new BorderPane();
        borderPane.setCenter(mainLayout);
        borderPane.setBottom(actionRow);

        super.setContent(borderPane);

    }

    public void setModel(final List<FXContactPerson> careTeams) {
        // Each old row's model is cleared through its setModel, which detaches the dropdown
        // listener first, so replacing the model never reports deletions.
        if (CollectionUtils.isNotEmpty(mainLayout.getChildren())) {
            for (Node child : mainLayout.getChildren()) {
                if (child instanceof CareTeamLayout) {
                    ((CareTeamLayout)child).setModel(null);
                }
            }
            mainLayout.getChildren().clear();

        }
        
        // A null or empty list just leaves the pane without rows.
        if ((careTeams != null) && (careTeams.size() > 0)) {
            careTeams.forEach(fxContactPerson -> addCareTeam(fxContactPerson));
        }
    }

    public void addCareTeam(final FXContactPerson careTeam) {
        // Records are set before the model so the selection is applied to a populated dropdown; a
        // null careTeam, as the add button sends, gives an empty row.
        CareTeamLayout ctLayout = new CareTeamLayout(true);
        ctLayout.setPatientContactPersons(contactPersons);
        ctLayout.setModel(careTeam);
        mainLayout.getChildren().add(ctLayout);
    }

    @Override
    public boolean validate() {
        return true;
    }

    @Override
    public void focusOnFirstField() {
    }

    public void setPatientContactPersons(final List<FXContactPerson> contactPersons) {
        // Stored for rows created later and pushed to existing rows, each of which filters it down
        // to care-team contacts.
        this.contactPersons = contactPersons;

        if (CollectionUtils.isNotEmpty(mainLayout.getChildren())) {
            for (Node child : mainLayout.getChildren()) {
                if (child instanceof CareTeamLayout) {
                    ((CareTeamLayout)child).setPatientContactPersons(contactPersons);
                }
            }
        }
    }

    @Override
    protected Button buildAddButton() {
        Button addNew = super.buildAddButton();
        addNew.setOnAction(event -> addCareTeam(null));
        return addNew;
    }

    protected void deleteCareTeamPerson(final CareTeamLayout careTeamLayout) {

        // The row is removed first, then listeners get its model, which is null if no person was
        // ever chosen in it.
        mainLayout.getChildren().remove(careTeamLayout);
        listeners.forEach(l -> l.onCareTeamDeleted(careTeamLayout.getModel()));
    }

    private class CareTeamLayout extends StackPane {
        private FXContactPerson contactPerson;

        private AutoFillComboBox<FXContactPerson> contactPersonDropup;
        private TransparentButton deleteButton;
        /**
         * Listeners are notified before the model is cleared because deleteCareTeamPerson reads it
         * through getModel; the clearing goes through setModel and so fires no further event.
         */
        private final EventHandler<ActionEvent> deleteButtonEventHandler = (event)-> {
            deleteCareTeamPerson(this);
            setModel(null);
        };

        /**
         * Fires only on user selections, since every programmatic value change detaches it first;
         * switching from person A to person B reports A deleted and B added, with setModel between
         * them keeping contactPerson in step.
         */
        final ChangeListener<? super FXContactPerson> contactPersonListener = (observable, oldValue, newValue) -> {
            //remove old
            if(oldValue != null) {
                listeners.forEach(l -> l.onCareTeamDeleted(oldValue));
            }
            setModel(newValue);
            if(newValue != null) {
                listeners.forEach(l -> l.onCareTeamAdded(newValue));
            }

        };
        
        public CareTeamLayout(final boolean editable) {

            HBox hBox = new HBox(12, getContactPersonDropup(), getDeleteButton());
            getChildren().add(hBox);
        }
        
        public void setPatientContactPersons(List<FXContactPerson> contactPersons) {
            // A null or empty list leaves the current records and selection untouched.
            if (CollectionUtils.isNotEmpty(contactPersons)) {
                // show only care team
                contactPersons = contactPersons.stream().filter(p -> Objects.equals(p.getContactPersonType(), ContactPersonType.CARETEAM)).collect(Collectors.toList());
                
                /*DropDown refresh should keep previous selectedItem. So keep selectedItem, remove listener, set records and set selectedItem.
                 * When valueProperty().set method is called, it will set selectedIndex to the index returned by items.indexOf(item), so because of this
                 * reason previously set selectedItem is lo longer valid.
                 */
                AutoFillComboBox<FXContactPerson> contactPersonDropup = getContactPersonDropup();
                FXContactPerson selectedPerson = contactPersonDropup.getValue();
                // Detaching here keeps the refresh and the restored selection from being reported
                // as a deletion and re-addition.
                contactPersonDropup.valueProperty().removeListener(contactPersonListener);
                contactPersonDropup.setRecords(contactPersons);
                contactPersonDropup.setValue(selectedPerson);
                contactPersonDropup.valueProperty().addListener(contactPersonListener);
            }
        }
        
        protected FXContactPerson getModel() {
            return contactPerson;
        }
        
        protected void setModel(final FXContactPerson contactPerson) {
            // Uses the field directly, which the constructor has already filled through
            // getContactPersonDropup.
            contactPersonDropup.valueProperty().removeListener(contactPersonListener);
            this.contactPerson = contactPerson;
            getContactPersonDropup().setValue(contactPerson);
            contactPersonDropup.valueProperty().addListener(contactPersonListener);
            
        }
        
        private AutoFillComboBox<FXContactPerson> getContactPersonDropup() {
            // Created on first use and then cached, so the constructor and later calls share one
            // dropdown.
            if(this.contactPersonDropup == null) {
                AutoFillComboBox<FXContactPerson> contactPersonDropup = new AutoFillComboBox<>();
                contactPersonDropup.setOnlyAllowPredefinedItems(true);

                contactPersonDropup.setConverter(new NullSafeStringConverter<>(new StringConverter<FXContactPerson>() {
                    @Override
                    public String toString(final FXContactPerson response) {
                        // Shows first name, a space, last name, then the speciality description in
                        // the record language in parentheses; without a speciality the suffix is
                        // empty, and a null contact or person gives an empty string.
                        String specialityString = ((response != null) && (response.getSpeciality() != null)) ? " (" + response.getSpeciality().getDescription(getRecordLanguage()) + ")" : "";
                        return ((response != null) && (response.getPerson() != null)) ? response.getPerson().getFirstName() + " " + response.getPerson().getLastName() + specialityString : "";
                    }

                    @Override
                    public FXContactPerson fromString(final String string) {
                        // Typed text is never parsed; the row's current model is returned instead.
                        return getModel();
                    }
                }));
                this.contactPersonDropup = contactPersonDropup;
            }
            return this.contactPersonDropup;
        }
        
        private TransparentButton getDeleteButton() {
            if(this.deleteButton == null) {
                TransparentButton deleteButton = new TransparentButton();
                deleteButton.setGraphic(FXTools.scalePixelImageToScreen(new ImageView(FXTools.getResource("/images/delete.png"))));
                deleteButton.setMaxWidth(FXTools.scaleEmsToScreen(1.3333333333333333));

                deleteButton.setOnAction(deleteButtonEventHandler);
                this.deleteButton = deleteButton;
            }
            return this.deleteButton;
        }

    }

}
