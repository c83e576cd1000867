/*
 * A singleton JavaFX container that lays out nine section slots in a vertical scroll pane and lets
 * the view manager place child views into them by location. attach builds the layout on first use,
 * attaches itself at SUBCONTACT, registers the nine section locations, then empties and hides
 * every slot. attachChild then puts a child Node into the slot for its location and shows it, and
 * detachChild finds the slot holding a child and empties it again. Because each slot's managed
 * flag follows its visibility, empty sections take no space.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.view.SubContactView;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import javafx.scene.Node;
import javafx.scene.control.ScrollPane;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;

import org.apache.commons.collections.CollectionUtils;

@Singleton
public class FXSubContactView extends StackPane implements SubContactView {

    /**
     * Used to attach and detach this view at SUBCONTACT and to register the section locations it
     * can host.
     */
    private final ViewManager viewManager;


    /**
     * Every slot is built during field initialisation, before the constructor body runs, so all
     * nine exist before init or attachChild use them.
     */
    private final StackPane covidContainer = buildStackPane("CovidContainer");

    private final StackPane planningContainer = buildStackPane("PlanningContainer");

    private final StackPane treatmentContainer = buildStackPane("TreatmentContainer");

    private final StackPane reasonContainer = buildStackPane("ReasonContainer");

    private final StackPane subjectiveContainer = buildStackPane("SubjectiveContainer");

    private final StackPane objectContainer = buildStackPane("ObjectContainer");

    private final StackPane evaluationContainer = buildStackPane("EvaluationContainer");

    private final StackPane careElementContainer = buildStackPane("CareElementContainer");

    private final StackPane parameterObjectiveContainer = buildStackPane("ParameterObjectiveContainer");


    @Inject
    public FXSubContactView(final ViewManager viewManager) {
        this.viewManager = viewManager;
    }

    @Override
    public void attach() {
        // The layout must exist before the view manager sees this view; init only builds it once,
        // so repeated attach calls reuse the same scroll pane.
        init();
        this.viewManager.attach(this, ViewLocation.SUBCONTACT);
        this.viewManager.registerLocations(this,
                ViewLocation.COVID_SECTION,
                ViewLocation.REASON_SECTION,
                ViewLocation.SUBJECTIVE_SECTION,
                ViewLocation.OBJECTIVE_SECTION,
                ViewLocation.EVALUATION_SECTION,
                ViewLocation.TREATMENT_SECTION,
                ViewLocation.PLANNING_SECTION,
                ViewLocation.CARE_ELEMENT_SECTION,
                ViewLocation.PARAMETER_OBJECTIVE_SECTION);
        // Clearing after registration means every attach starts with all slots empty and hidden;
        // any children left from an earlier attach are dropped here.
        clearSection(this.covidContainer);
        clearSection(this.planningContainer);
        clearSection(this.treatmentContainer);
        clearSection(this.reasonContainer);
        clearSection(this.subjectiveContainer);
        clearSection(this.objectContainer);
        clearSection(this.evaluationContainer);
        clearSection(this.careElementContainer);
        clearSection(this.parameterObjectiveContainer);
    }

    @Override
    public void detach() {
        // Locations are unregistered before the view itself is detached; slot contents are not
        // touched here and are only cleared on the next attach.
        this.viewManager.unregisterLocations(this);
        this.viewManager.detach(this, ViewLocation.SUBCONTACT);

    }

    @Override
    public void attachChild(final Object subView,
                            final ViewLocation location) {
        // Only JavaFX nodes can be placed in a slot, so any other object is rejected before the
        // location is looked at.
        if (!(subView instanceof Node)) {
            throw new IllegalArgumentException("subView must be an instance of " + Node.class.getName());
        }
        // Each supported location maps to exactly one slot; SUBCONTACT itself, or any other
        // location, falls to the default and throws.
        switch (location) {
            case COVID_SECTION -> setSection(this.covidContainer, (Node) subView);
            case REASON_SECTION -> setSection(this.reasonContainer, (Node) subView);
            case SUBJECTIVE_SECTION -> setSection(this.subjectiveContainer, (Node) subView);
            case OBJECTIVE_SECTION -> setSection(this.objectContainer, (Node) subView);
            case EVALUATION_SECTION -> setSection(this.evaluationContainer, (Node) subView);
            case TREATMENT_SECTION -> setSection(this.treatmentContainer, (Node) subView);
            case PLANNING_SECTION -> setSection(this.planningContainer, (Node) subView);
            case CARE_ELEMENT_SECTION -> setSection(this.careElementContainer, (Node) subView);
            case PARAMETER_OBJECTIVE_SECTION -> setSection(this.parameterObjectiveContainer, (Node) subView);
            default -> throw new IllegalArgumentException("location " + location + " is not supported");
        }
    }

    @Override
    public void detachChild(final Object subView) {
        // The slot is found by membership rather than by location. A JavaFX node has only one
        // parent, so at most one slot can match, and the test order does not matter.
        if (isSection(this.subjectiveContainer, subView)) {
            clearSection(this.subjectiveContainer);
        } else if (isSection(this.objectContainer, subView)) {
            clearSection(this.objectContainer);
        } else if (isSection(this.evaluationContainer, subView)) {
            clearSection(this.evaluationContainer);
        } else if (isSection(this.reasonContainer, subView)) {
            clearSection(this.reasonContainer);
        } else if (isSection(this.treatmentContainer, subView)) {
            clearSection(this.treatmentContainer);
        } else if (isSection(this.planningContainer, subView)) {
            clearSection(this.planningContainer);
        } else if (isSection(this.covidContainer, subView)) {
            clearSection(this.covidContainer);
        } else if (isSection(this.careElementContainer, subView)) {
            clearSection(this.careElementContainer);
        } else if (isSection(this.parameterObjectiveContainer, subView)) {
            clearSection(this.parameterObjectiveContainer);
        } else {
            // Also reached when the same child is detached twice, because the first call already
            // emptied its slot.
            throw new IllegalArgumentException("subview " + subView + " is not attached to this view");
        }
    }

    @Override
    public void done() {
        // Only re-enables the view; nothing in this class disables it.
        setDisable(false);
    }

    private void init() {
        // An empty child list marks the first call; once the scroll pane is added, later calls do
        // nothing.
        if (CollectionUtils.isEmpty(getChildren())) {
            final ScrollPane scrollPane = new ScrollPane();
            scrollPane.getStyleClass().add("contact-details-pane");
            // With no horizontal bar and fit-to-width on, the sections are stretched to the
            // viewport width and only scroll vertically.
            scrollPane.setHbarPolicy(ScrollPane.ScrollBarPolicy.NEVER);
            scrollPane.setFitToWidth(true);
            scrollPane.setContent(buildContents());
            getChildren().add(scrollPane);
        }
    }

    private Node buildContents() {
        // The on-screen order differs from the registration order: care elements come first and
        // parameter objectives sit between subjective and objective.
        final VBox vbox = new VBox(this.careElementContainer,
                this.covidContainer,
                this.reasonContainer,
                this.subjectiveContainer,
                this.parameterObjectiveContainer,
                this.objectContainer,
                this.evaluationContainer,
                this.treatmentContainer,
                this.planningContainer);
        vbox.getStyleClass().add("contact-details-sections");
        return vbox;
    }

    private void setSection(final StackPane sectionContainer,
                            final Node subView) {
        // The child is added without clearing first, so a second child for the same location is
        // stacked on top of the first in the StackPane.
        sectionContainer.getChildren().add(subView);
        sectionContainer.setVisible(true);
    }

    private boolean isSection(final StackPane sectionContainer,
                              final Object subView) {
        // Uses the children list's contains, so any object that is not one of the slot's nodes
        // yields false.
        return sectionContainer.getChildren().contains(subView);
    }

    private void clearSection(final StackPane sectionContainer) {
        // Hiding the slot also unmanages it through the binding, so the VBox gives it no height.
        sectionContainer.getChildren().clear();
        sectionContainer.setVisible(false);
    }

    private StackPane buildStackPane(final String containerName) {
        final StackPane stackPane = new StackPane();
        // Gives each slot a node id equal to the given name, for example "CovidContainer".
        stackPane.setId(containerName);
        // hidden sections take no space in the layout
        stackPane.managedProperty().bind(stackPane.visibleProperty());
        return stackPane;
    }

}
