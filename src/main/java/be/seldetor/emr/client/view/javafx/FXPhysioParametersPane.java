/*
 * Shows a summary of a parameter group and of a Tinetti letter, each on its own line, next to two
 * action buttons, and hands every click to the registered PhysioParametersPaneListener instances
 * instead of acting itself. Each line is visible only while its label has text. The Tinetti label
 * is bound to the tinettiLetter property, while the parameter label is set by setParameterGroup,
 * which reads the language and fromContactScreen values at call time and does not recompute later.
 * Child nodes are built lazily by getters that cache them in fields, so the constructor's calls
 * create each node once. The viewManager's access attributes can hide the line wrappers and the
 * button box.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.security.AccessAttributes;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.utils.FXParametersUtility;
import be.seldetor.emr.client.view.PhysioParametersPaneListener;
import be.seldetor.emr.client.view.ViewAccessAction;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXParameterGroup;
import be.seldetor.javafx.controls.PermanentTooltipLabel;
import be.seldetor.javafx.controls.TransparentButton;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import java.util.LinkedHashSet;
import java.util.Set;

import javafx.beans.binding.StringBinding;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

public class FXPhysioParametersPane extends HBox
{
    /**
     * Shared by every instance: CREATE gates the button box, UPDATE the edit button, READ the
     * parameter line's container, and the communication READ the letter line's wrapper.
     */
    private static final AccessAttributes PARAMETER_CREATE_ATTRIBUTES = new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_PARAMETER)
        .crudTypes(CRUDType.CREATE)
        .build();
    private static final AccessAttributes PARAMETER_UPDATE_ATTRIBUTES = new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_PARAMETER)
        .crudTypes(CRUDType.UPDATE)
        .build();
    private static final AccessAttributes PARAMETER_READ_ATTRIBUTES = new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_PARAMETER)
        .crudTypes(CRUDType.READ)
        .build();
    private static final AccessAttributes LETTER_READ_ATTRIBUTES = new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_COMMUNICATION)
        .crudTypes(CRUDType.READ)
        .build();

    private final ViewManager viewManager;

    /**
     * Passed to the I18N tooltips so they re-translate when setLanguage changes it;
     * setParameterGroup also reads it once to build its texts.
     */
    private final ObjectProperty<Language> language = new SimpleObjectProperty<>(this, "language");

    /**
     * Listeners are notified in registration order, and registering the same listener twice has no
     * extra effect.
     */
    private final Set<PhysioParametersPaneListener> listeners = new LinkedHashSet<>();

    /**
     * Bound into the Tinetti label text, so setting it also shows or hides the Tinetti line.
     */
    private final SimpleObjectProperty<FXLetter> tinettiLetter = new SimpleObjectProperty<>(this, "tinettiLetter");

    /**
     * Holds the group as given, before filtering; the delete button hands this object to
     * listeners.
     */
    private FXParameterGroup parameterGroup;

    private PermanentTooltipLabel parametersLabel;
    private HBox parameterGroupLine;
    private HBox tinettiLetterLine;
    private PermanentTooltipLabel tinettiLetterLabel;
    private Button tinettiButton;
    private Button parameterGroupButton;
    private boolean fromContactScreen;

    public FXPhysioParametersPane(final ViewManager viewManager)
    {
        this.viewManager = viewManager;

        setSpacing(FXConstants.PIXELS_10);

        // These getters create and cache the lines and their labels, so
        // bindTinettiLetterProperties later binds the same label shown here.
        final HBox tinettiLetterLine = getTinettiLetterLine();
        final HBox parameterGroupLine = getParameterGroupLine();

        final VBox lines = new VBox();
        lines.setPrefWidth(FXConstants.PIXELS_350);
        // The column is shown while either line is shown, and binding managed to visible means a
        // hidden column takes no layout space.
        lines.visibleProperty().bind(parameterGroupLine.visibleProperty().or(tinettiLetterLine.visibleProperty()));
        lines.managedProperty().bind(lines.visibleProperty());
        // Each line sits in its own wrapper, so the access rules act on a node other than the
        // line, whose visibleProperty is already bound to its label text.
        final HBox letterWrapper = new HBox(tinettiLetterLine);
        final HBox parameterContainer = new HBox(parameterGroupLine);
        lines.getChildren().addAll(letterWrapper, parameterContainer);

        viewManager.applyAccessAttributes(parameterContainer, PARAMETER_READ_ATTRIBUTES, ViewAccessAction.HIDE);
        viewManager.applyAccessAttributes(letterWrapper, LETTER_READ_ATTRIBUTES, ViewAccessAction.HIDE);

        final HBox buttonsBox = new HBox(FXConstants.PIXELS_10);
        buttonsBox.getChildren().addAll(getParameterGroupButton(), getTinettiButton());
        // Both buttons fall under the single CREATE permission.
        viewManager.applyAccessAttributes(buttonsBox, PARAMETER_CREATE_ATTRIBUTES, ViewAccessAction.HIDE);

        getChildren().addAll(lines, buttonsBox);
        bindTinettiLetterProperties();
    }

    public SimpleObjectProperty<FXLetter> tinettiLetterProperty()
    {
        return tinettiLetter;
    }

    public void addListener(final PhysioParametersPaneListener listener)
    {
        listeners.add(listener);
    }

    public void removeListener(final PhysioParametersPaneListener listener)
    {
        listeners.remove(listener);
    }

    private void bindTinettiLetterProperties()
    {
        // A null letter yields null text, which isNotEmpty treats as empty, so the Tinetti line
        // hides until a letter with free text is set.
        getTinettiLetterLabel().textProperty().bind(new StringBinding()
        {
            {
                // Registers the letter property as a dependency so the text is invalidated on
                // every letter change.
                bind(tinettiLetterProperty());
            }

            @Override
            protected String computeValue()
            {
                return getTinettiLetter() != null ? getTinettiLetter().getFreeTextContent() : null;
            }
        });
    }

    private HBox getParameterGroupLine()
    {
        if (parameterGroupLine == null)
        {
            final HBox parameterGroupLine = buildItemLine();

            final Label iconLabel = new Label();
            iconLabel.getStyleClass().add("contact-details-create-parameters-button");

            final Button editButton = buildEditButton();
            // Editing fires the same create callback as the toolbar button, without passing the
            // current group.
            editButton.setOnAction(event -> listeners.forEach(PhysioParametersPaneListener::onParameterGroupCreate));
            viewManager.applyAccessAttributes(editButton, PARAMETER_UPDATE_ATTRIBUTES, ViewAccessAction.HIDE);

            final TransparentButton deleteButton = buildDeleteButton();
            // Passes the stored, unfiltered group, read at click time.
            deleteButton.setOnAction(event -> listeners.forEach(l -> l.onParameterGroupDelete(getParameterGroup())));
            parameterGroupLine.getChildren().addAll(iconLabel,
                getParametersLabel(),
                editButton,
                deleteButton
            );
            parameterGroupLine.managedProperty().bind(parameterGroupLine.visibleProperty());
            // setParameterGroup clears the text when replacing a group and leaves it empty for a
            // null or fully filtered group, which hides this line.
            parameterGroupLine.visibleProperty().bind(getParametersLabel().textProperty().isNotEmpty());
            this.parameterGroupLine = parameterGroupLine;
        }
        return parameterGroupLine;
    }

    private PermanentTooltipLabel getParametersLabel()
    {
        if (parametersLabel == null)
        {
            parametersLabel = buildFreeTextLabel();
        }
        return parametersLabel;
    }

    private HBox getTinettiLetterLine()
    {
        if (tinettiLetterLine == null)
        {
            final HBox line = new HBox(FXConstants.PIXELS_5);
            line.setAlignment(Pos.CENTER_LEFT);

            final Label iconLabel = new Label();
            iconLabel.getStyleClass().add("contact-details-create-letters-button");

            final TransparentButton deleteButton = buildDeleteButton();
            deleteButton.setOnAction(event -> listeners.forEach(PhysioParametersPaneListener::onTinettiLetterDelete));

            final TransparentButton showLetterButton = buildShowLetterButton();
            // The letter is read at click time; the button can only be reached while the line is
            // visible, that is, while the letter has non-empty free text.
            showLetterButton.setOnAction(event -> listeners.forEach(l -> l.onShowLetter(getTinettiLetter())));

            line.getChildren().addAll(iconLabel,
                getTinettiLetterLabel(),
                deleteButton,
                showLetterButton
            );
            line.managedProperty().bind(line.visibleProperty());
            line.visibleProperty().bind(getTinettiLetterLabel().textProperty().isNotEmpty());

            tinettiLetterLine = line;
        }
        return tinettiLetterLine;
    }

    private TransparentButton buildShowLetterButton()
    {
        final TransparentButton printDocButton = new TransparentButton();
        printDocButton.getStyleClass().add("search-button");
        // Tooltip text comes from the "Exportview.visualize" key in the current pane language.
        printDocButton.setTooltip(I18NControlDecorator.I18N(new Tooltip(), "Exportview.visualize", languageProperty()));
        return printDocButton;
    }

    private PermanentTooltipLabel getTinettiLetterLabel()
    {
        if (tinettiLetterLabel == null)
        {
            tinettiLetterLabel = buildFreeTextLabel();
        }
        return tinettiLetterLabel;
    }

    private Button getTinettiButton()
    {
        if (tinettiButton == null)
        {
            final Button tinettiLetterButton = new Button();
            // When hidden, the button also gives up its space in the button box.
            tinettiLetterButton.managedProperty().bind(tinettiLetterButton.visibleProperty());

            // Fixed, untranslated glyph; the minimum width keeps the one-letter graphic from
            // collapsing.
            final Label textLabel = new Label("T");
            textLabel.setMinWidth(FXConstants.PIXELS_10);
            textLabel.setAlignment(Pos.CENTER);
            tinettiLetterButton.setGraphic(textLabel);

            tinettiLetterButton.setTooltip(I18NControlDecorator.I18N(new Tooltip(), "physio.parameters.tinetti.mouseover", languageProperty()));
            tinettiLetterButton.getStyleClass().addAll("emr-button", "emr-button-icon");
            tinettiLetterButton.setOnAction(event -> listeners.forEach(PhysioParametersPaneListener::onTinettiPopup));
            this.tinettiButton = tinettiLetterButton;
        }
        return tinettiButton;
    }

    private Button getParameterGroupButton()
    {
        if (parameterGroupButton == null)
        {
            final Button parameterGroupButton = new Button();
            parameterGroupButton.managedProperty().bind(parameterGroupButton.visibleProperty());
            parameterGroupButton.setTooltip(I18NControlDecorator.I18N(new Tooltip(),
                "tab.title.parameters.mouseover",
                languageProperty()
            ));
            parameterGroupButton.getStyleClass().addAll("emr-button", "emr-button-icon");
            parameterGroupButton.setGraphic(FXTools.getLabel("ui-icon-parameters"));
            parameterGroupButton.setOnAction(event -> listeners.forEach(PhysioParametersPaneListener::onParameterGroupCreate));
            this.parameterGroupButton = parameterGroupButton;
        }
        return this.parameterGroupButton;
    }

    private HBox buildItemLine()
    {
        final HBox line = new HBox(FXConstants.PIXELS_5);
        line.setAlignment(Pos.CENTER_LEFT);
        return line;
    }

    private PermanentTooltipLabel buildFreeTextLabel()
    {
        final PermanentTooltipLabel freeTextLabel = new PermanentTooltipLabel();
        // Caps the width so long parameter or letter text cannot stretch the pane.
        freeTextLabel.setMaxWidth(FXConstants.PIXELS_650);
        return freeTextLabel;
    }

    private TransparentButton buildEditButton()
    {
        final TransparentButton editButton = new TransparentButton();
        editButton.getStyleClass().add("edit-button");
        return editButton;
    }

    private TransparentButton buildDeleteButton()
    {
        final TransparentButton deleteButton = new TransparentButton();
        deleteButton.getStyleClass().add("delete-button");
        return deleteButton;
    }

    private ObjectProperty<Language> languageProperty()
    {
        return language;
    }

    private Language getLanguage()
    {
        return languageProperty().get();
    }

    public void setLanguage(final Language language)
    {
        this.language.set(language);
    }

    private FXParameterGroup getParameterGroup()
    {
        return parameterGroup;
    }

    /**
     * The previous text and tooltip are cleared only when an old group exists, and new text is set
     * only if the filtered group is not empty. Example: group A is shown, then group B arrives and
     * all its entries are hidden. The label is cleared, the check at the filter fails, and the
     * line hides, while the field still holds B for the delete button.
     */
    public void setParameterGroup(final FXParameterGroup parameterGroup)
    {
        final FXParameterGroup oldParameterGroup = getParameterGroup();

        if (oldParameterGroup != null)
        {
            getParametersLabel().setText(null);
            getParametersLabel().setTooltip(null);
        }

        this.parameterGroup = parameterGroup;

        if (parameterGroup != null)
        {
            // Filtering depends on the fromContactScreen flag, so setFromContactScreen must be
            // called before this to take effect.
            final FXParameterGroup filteredParameterGroup = FXParametersUtility.removeHiddenParameterGroupEntries(parameterGroup, isFromContactScreen());
            if (!FXParametersUtility.isParameterGroupEmpty(filteredParameterGroup))
            {
                // The same helper builds both texts; passing true gives the tooltip text and false
                // gives the shorter label text.
                final Tooltip tooltip = new Tooltip(FXParametersUtility.createParameterGroupText(getLanguage(), filteredParameterGroup, true));
                getParametersLabel().setPermanentTooltip(tooltip);

                getParametersLabel().setText(FXParametersUtility.createParameterGroupText(getLanguage(),
                    filteredParameterGroup,
                    false
                ));
            }
        }
    }

    private FXLetter getTinettiLetter()
    {
        return tinettiLetter.get();
    }

    public void setTinettiLetter(final FXLetter tinettiLetter)
    {
        this.tinettiLetter.set(tinettiLetter);
    }

    private boolean isFromContactScreen()
    {
        return fromContactScreen;
    }

    public void setFromContactScreen(final boolean fromContactScreen)
    {
        this.fromContactScreen = fromContactScreen;
    }
}
