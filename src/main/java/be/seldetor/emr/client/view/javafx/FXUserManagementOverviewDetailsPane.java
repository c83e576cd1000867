/*
 * Shows a read-only details panel for one selected user in user management. It has a title with
 * the username and roles, a scrollable three-column grid of labelled values, a grid of module
 * license markers, and a bottom row of action buttons. The constructor builds the grid once with
 * empty value labels. setModel then binds those labels to the given user data and its chosen work
 * address, after detaching the previous user's bindings, so one pane is reused across selections.
 * setLicense and setUserNamePasswordAllowed drive the license row and the resend-password button
 * on their own, and callers reach the buttons through public getters to attach actions.
 */
package be.seldetor.emr.client.view.javafx;

import static be.seldetor.emr.client.utils.LookupEntityUtils.buildStringBinder;
import static be.seldetor.javafx.beans.property.SyncProperties.sync;
import static be.seldetor.javafx.util.FXConstants.PIXELS_30;
import static be.seldetor.javafx.util.FXConstants.PIXELS_5;
import static javafx.geometry.Pos.BOTTOM_RIGHT;
import static javafx.geometry.Pos.CENTER;
import static javafx.geometry.Pos.CENTER_LEFT;
import static javafx.geometry.Pos.CENTER_RIGHT;

import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.utils.FXAddressUtility;
import be.seldetor.emr.client.utils.FxUserManagementOverviewUtil;
import be.seldetor.emr.common.enums.security.UserLicenseType;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.FXLicense;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.FXUserRole;
import be.seldetor.emr.dto.javafx.user.FxUserData;
import be.seldetor.javafx.controls.ClipContainer;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import java.util.Set;
import java.util.stream.Collectors;

import javafx.beans.binding.BooleanBinding;
import javafx.beans.binding.ObjectBinding;
import javafx.beans.binding.StringBinding;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.ScrollPane.ScrollBarPolicy;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.Region;
import javafx.scene.layout.RowConstraints;
import javafx.scene.layout.VBox;

import org.apache.commons.lang3.StringUtils;

/**
 * Layout regions: the title sits on top, the scroll pane with the property grid fills the center,
 * and the action buttons sit at the bottom.
 */
public class FXUserManagementOverviewDetailsPane extends BorderPane {
	/**
	 * Field initializers run before the constructor body, so buildBodyScrollPane must not read
	 * other fields of this pane.
	 */
	private final ScrollPane bodyScrollPane = buildBodyScrollPane();
	/**
	 * Kept as a field so its text can be bound to the current user and unbound again when the
	 * model changes.
	 */
	private final Tooltip titleTooltip = new Tooltip();
	private final Label title = new Label();
	private final Label practice = new Label();
	private final Label activeState = new Label();
	private final Label speciality = new Label();
	private final Label inss = new Label();
	private final Label personTitle = new Label();
	private final Label firstName = new Label();
	private final Label familyName = new Label();
	private final Label displayName = new Label();
	private final Label triagram = new Label();
	private final Label language = new Label();
	private final Label nihii = new Label();
	private final Label country = new Label();
	private final Label city = new Label();
	private final Label street = new Label();
	private final Label phone = new Label();
	private final Label cellPhone = new Label();
	private final Label email = new Label();
	private final Label registered = new Label();
	private final Label accredited = new Label();
	private final Label foreigner = new Label();
	private final Label licenseLabel = new Label();
	/**
	 * Supplies the practice name, the user language and the physio-tenant flag. The accredited row
	 * is added, bound and unbound only when isPhysioTenant is false, so those three checks rely on
	 * it giving the same answer each time.
	 */
	private final LocalContext context;

	/**
	 * The user currently shown; a non-null value tells setModel that bindings from an earlier call
	 * must be removed first.
	 */
	private FxUserData model;
	private Button editButton;
	private Button resendPasswordButton;
	private Button deactivateButton;
	private Button disableMailroom;
	private Label moduleNameLabel;
	private GridPane modulePane;
	/**
	 * Remembered only so setLicense knows whether the license label still carries a binding from
	 * an earlier call.
	 */
	private FXLicense license;

	public FXUserManagementOverviewDetailsPane(final LocalContext context) {

		this.context = context;

		setTop(new BorderPane(title));
		title.getStyleClass().add("module-sub-title");
		title.setTooltip(titleTooltip);

		final HBox bottomBox = new HBox(PIXELS_5);
		bottomBox.setAlignment(BOTTOM_RIGHT);

		// The right-aligned box shows these buttons left to right in this order; calling the
		// getters here means every button exists once construction finishes.
		bottomBox.getChildren().addAll(getDisableMailroom(), getDeactivateButton(), new ClipContainer(CENTER_LEFT, getResendPasswordButton()),
				new ClipContainer(CENTER_LEFT, getEditButton()));

		setBottom(bottomBox);

		final GridPane propertyPane = new GridPane();
		propertyPane.setPadding(new Insets(PIXELS_5, 0.0, 0.0, PIXELS_5));
		propertyPane.getStyleClass().add("overview-details-gridpane");
		// The three column widths of 35, 5 and 60 percent add up to 100. Captions are
		// right-aligned, the separator is centred and values are left-aligned, so every row lines
		// up around the middle column.
		final ColumnConstraints left = new ColumnConstraints();
		left.setPercentWidth(35.0);
		left.setHalignment(HPos.RIGHT);
		final ColumnConstraints middle = new ColumnConstraints();
		middle.setPercentWidth(5.0);
		middle.setHalignment(HPos.CENTER);
		final ColumnConstraints right = new ColumnConstraints();
		right.setPercentWidth(60.0);
		right.setHalignment(HPos.LEFT);
		propertyPane.getColumnConstraints().addAll(left, middle, right);
		// Each addRow uses rowCounter++ so it takes the next free row index, starting at 0.
		int rowCounter = 0;

		propertyPane.addRow(rowCounter++, buildOverviewPaneLabel("usermanagement.overview.details.practice"),
				FXApplicationUtility.buildHorizontalSeparator(1.0, 10.0), practice);
		propertyPane.addRow(rowCounter++, buildOverviewPaneLabel("usermanagement.overview.details.State"),
				FXApplicationUtility.buildHorizontalSeparator(1.0, 10.0), activeState);
		propertyPane.addRow(rowCounter++, buildOverviewPaneLabel("usermanagement.overview.details.specialism"),
				FXApplicationUtility.buildHorizontalSeparator(1.0, 10.0), speciality);
		propertyPane.addRow(rowCounter++, buildOverviewPaneLabel("usermanagement.overview.details.insz"), FXApplicationUtility.buildHorizontalSeparator(1.0, 10.0), inss);
		propertyPane.addRow(rowCounter++, buildOverviewPaneLabel("usermanagement.overview.details.nihii"), FXApplicationUtility.buildHorizontalSeparator(1.0, 10.0), nihii);
		propertyPane.addRow(rowCounter++, buildOverviewPaneLabel("usermanagement.overview.details.foreigner"), FXApplicationUtility.buildHorizontalSeparator(1.0, 10.0),
				foreigner);
		propertyPane.addRow(rowCounter++, buildOverviewPaneLabel("usermanagement.overview.details.title"), FXApplicationUtility.buildHorizontalSeparator(1.0, 10.0), personTitle);
		propertyPane.addRow(rowCounter++, buildOverviewPaneLabel("usermanagement.overview.details.firstname"), FXApplicationUtility.buildHorizontalSeparator(1.0, 10.0),
				firstName);
		propertyPane.addRow(rowCounter++, buildOverviewPaneLabel("usermanagement.overview.details.familyname"), FXApplicationUtility.buildHorizontalSeparator(1.0, 10.0),
				familyName);
		propertyPane.addRow(rowCounter++, buildOverviewPaneLabel("usermanagement.overview.displayname"), FXApplicationUtility.buildHorizontalSeparator(1.0, 10.0), displayName);
		propertyPane.addRow(rowCounter++, buildOverviewPaneLabel("usermanagement.overview.details.triagram"), FXApplicationUtility.buildHorizontalSeparator(1.0, 10.0), triagram);
		propertyPane.addRow(rowCounter++, buildOverviewPaneLabel("usermanagement.overview.details.license"), FXApplicationUtility.buildHorizontalSeparator(1.0, 10.0), licenseLabel);

		// The module row's left cell stacks the modules heading above moduleNameLabel, which
		// bindProperties ties to the user's display name.
		final VBox moduleLabelBox = new VBox(12.0, buildOverviewPaneLabel("usermanagement.licenses.overview.modules"), getModuleNameLabel());
		moduleLabelBox.setAlignment(CENTER_RIGHT);

		final GridPane modulePane = getModulePane();

		final Region horizontalSeparator = FXApplicationUtility.buildHorizontalSeparator(1.0, 34.0);
		// The heading, the separator and the module grid follow the module grid's visibility, so
		// the three cells of this row show or hide together.
		moduleLabelBox.visibleProperty().bind(modulePane.visibleProperty());
		horizontalSeparator.visibleProperty().bind(modulePane.visibleProperty());
		// A taller separator follows the module grid's height, so it spans every module line
		// instead of a single row.
		horizontalSeparator.prefHeightProperty().bind(modulePane.heightProperty());

		propertyPane.addRow(rowCounter++, moduleLabelBox, horizontalSeparator, modulePane);

		propertyPane.addRow(rowCounter++, buildOverviewPaneLabel("usermanagement.overview.details.language"), FXApplicationUtility.buildHorizontalSeparator(1.0, 10.0), language);
		propertyPane.addRow(rowCounter++, buildOverviewPaneLabel("usermanagement.overview.details.country"), FXApplicationUtility.buildHorizontalSeparator(1.0, 10.0), country);
		propertyPane.addRow(rowCounter++, buildOverviewPaneLabel("usermanagement.overview.details.city"), FXApplicationUtility.buildHorizontalSeparator(1.0, 10.0), city);
		propertyPane.addRow(rowCounter++, buildOverviewPaneLabel("usermanagement.overview.details.streetandnr"), FXApplicationUtility.buildHorizontalSeparator(1.0, 10.0), street);
		propertyPane.addRow(rowCounter++, buildOverviewPaneLabel("usermanagement.overview.details.phone"), FXApplicationUtility.buildHorizontalSeparator(1.0, 10.0), phone);
		propertyPane.addRow(rowCounter++, buildOverviewPaneLabel("usermanagement.overview.details.cellphone"), FXApplicationUtility.buildHorizontalSeparator(1.0, 10.0), cellPhone);
		propertyPane.addRow(rowCounter++, buildOverviewPaneLabel("usermanagement.overview.details.email"), FXApplicationUtility.buildHorizontalSeparator(1.0, 10.0), email);
		propertyPane.addRow(rowCounter++, buildOverviewPaneLabel("usermanagement.overview.details.registered"), FXApplicationUtility.buildHorizontalSeparator(1.0, 10.0),
				registered);
		// This is the last row, so rowCounter is used without incrementing. The same tenant check
		// appears in unbindProperties and bindProperties.
		if (!context.isPhysioTenant()) {
			propertyPane.addRow(rowCounter, buildOverviewPaneLabel("usermanagement.overview.details.accredited"), FXApplicationUtility.buildHorizontalSeparator(1.0, 10.0),
					accredited);
		}

		// The grid is wrapped in the scroll pane, so long content scrolls vertically inside the
		// center region.
		bodyScrollPane.setContent(propertyPane);
		setCenter(bodyScrollPane);
	}

	/**
	 * Lazily creates an icon-only edit button styled through CSS classes. The local variable
	 * shadows the field until it is stored, and later calls return the same instance.
	 */
	public Button getEditButton() {
		if (editButton == null) {
			final Button editButton = new Button();
			editButton.getStyleClass().addAll("overview-action-button", "edit-button");
			editButton.setPrefWidth(PIXELS_30);
			editButton.setPrefHeight(PIXELS_30);
			editButton.setTooltip(new Tooltip(I18NUtility.getMessage("usermanagement.edit")));
			this.editButton = editButton;
		}
		return editButton;
	}

	/**
	 * Starts hidden until setUserNamePasswordAllowed(true) is called. Because managed follows
	 * visible, the hidden button takes no space in the bottom box.
	 */
	public Button getResendPasswordButton() {
		if (resendPasswordButton == null) {
			final Button resendPasswordButton = new Button(I18NUtility.getMessage("usermanagement.overview.details.resendpassword"));
			resendPasswordButton.getStyleClass().addAll("emr-button");
			resendPasswordButton.setGraphic(FXTools.getLabel("ui-icon-key"));
			resendPasswordButton.setPrefHeight(FXConstants.PIXELS_30);
			resendPasswordButton.setId("RESEND_PASSWORD");
			resendPasswordButton.setTooltip(new Tooltip(I18NUtility.getMessage("usermanagement.overview.details.resendpassword")));
			resendPasswordButton.managedProperty().bind(resendPasswordButton.visibleProperty());
			resendPasswordButton.setVisible(false);

			this.resendPasswordButton = resendPasswordButton;
		}
		return resendPasswordButton;
	}

	/**
	 * The initial text is replaced once bindProperties binds its text and graphic to the user's
	 * active flag.
	 */
	public Button getDeactivateButton() {
		if (deactivateButton == null) {
			final Button deactivateButton = new Button(I18NUtility.getMessage("usermanagement.overview.details.deactivate"));
			deactivateButton.getStyleClass().addAll("emr-button");
			deactivateButton.setGraphic(FXTools.buildCancelGraphic());
			deactivateButton.setPrefHeight(PIXELS_30);
			deactivateButton.setTooltip(new Tooltip(I18NUtility.getMessage("usermanagement.overview.details.deactivate")));

			this.deactivateButton = deactivateButton;
		}
		return deactivateButton;
	}

	/**
	 * Unlike the other getters, this one assigns the field directly. Its visibility is later bound
	 * to the user's inconsistent-state flag, and managed follows visible so the button leaves the
	 * layout when hidden.
	 */
	public Button getDisableMailroom() {
		if (disableMailroom == null) {
			disableMailroom = new Button(I18NUtility.getMessage("usermanagement.overview.details.deactivatemailroom"));
			disableMailroom.getStyleClass().addAll("emr-button");
			disableMailroom.setGraphic(FXTools.buildCancelGraphic());
			disableMailroom.setPrefHeight(PIXELS_30);
			disableMailroom.setTooltip(new Tooltip(I18NUtility.getMessage("usermanagement.overview.details.deactivatemailroom")));

			disableMailroom.managedProperty().bind(disableMailroom.visibleProperty());
		}
		return disableMailroom;
	}

	/**
	 * Order matters here. Bound text cannot be set, so the old bindings are removed before the
	 * address labels are cleared. Clearing those labels stops a user without a work address from
	 * showing the previous user's address. Passing null removes the old bindings and clears the
	 * address fields without creating new bindings or rebuilding the module grid.
	 */
	public void setModel(final FxUserData userData, final Set<FXAddress> addresses) {
		if (model != null) {
			unbindProperties();
			clearWorkAddressFields();
		}

		this.model = userData;
		if (userData != null) {
			bindProperties(userData, addresses);
			updateLicenses(userData);
		}
	}

	/**
	 * Unbinding comes before setText(null) because a bound property rejects direct sets. The new
	 * binding watches only licenseTypeProperty. A permanent type shows just its localized name,
	 * any other type shows the temporary-license message with its start and end dates in European
	 * format, and a null type leaves the label empty.
	 */
	public void setLicense(final FXLicense license) {
		if (this.license != null) {
			licenseLabel.textProperty().unbind();
			licenseLabel.setText(null);
		}

		this.license = license;
		if (license != null) {
			licenseLabel.textProperty().bind(new StringBinding() {
				{
					bind(sync(license.licenseTypeProperty()));
				}

				@Override
				protected String computeValue() {

					final UserLicenseType type = license.getLicenseType();
					if (type != null) {
						final String licenseTypeString = I18NUtility.getMessage(type);
						if (type.isPermanentLicense()) {
							return licenseTypeString;
						} else {
							final String startDate = DateTimeUtils.toEuropeanDate(license.getStartDate(), null);
							final String endDate = DateTimeUtils.toEuropeanDate(license.getEndDate(), null);
							return I18NUtility.getMessage("usermanagement.overview.details.license.temporary", licenseTypeString, startDate, endDate);
						}
					}

					return null;
				}
			});
		}
	}

	/**
	 * Only toggles visibility; because the button's managed flag follows it, showing or hiding
	 * also adds or removes its space in the bottom box.
	 */
	public void setUserNamePasswordAllowed(final boolean userNamePasswordAllowed) {
		getResendPasswordButton().setVisible(userNamePasswordAllowed);
	}

	/**
	 * Rebuilds the module grid from scratch on each call: the children are cleared, then four rows
	 * are added, each with a state marker in column 0 and a module name in column 1. The values
	 * are read once rather than bound, so later flag changes appear only after the next setModel
	 * call. The last flag comes from FxUserData, not from FXUser.
	 */
	private void updateLicenses(final FxUserData userOverview) {

		final FXUser user = userOverview.getUser();

		final GridPane modulePane = getModulePane();
		modulePane.getChildren().clear();

		int rowCounter = 0;

		final boolean hasTheramidLicense = user.getTheramidLicense();
		// rowCounter is incremented only on the second add of each pair, so the marker and its
		// name share one row.
		modulePane.add(buildLicenseStateLabel(hasTheramidLicense), 0, rowCounter);
		modulePane.add(new Label(I18NUtility.getMessage("usermanagement.overview.details.theramidlicense")), 1, rowCounter++);

		final boolean hasTarifPlusLicense = user.getTarifPlusLicense();
		modulePane.add(buildLicenseStateLabel(hasTarifPlusLicense), 0, rowCounter);
		modulePane.add(new Label("Tarif+"), 1, rowCounter++);

		final boolean hasMobileLicense = user.getMobileLicense();
		modulePane.add(buildLicenseStateLabel(hasMobileLicense), 0, rowCounter);
		modulePane.add(new Label("CC Mobile"), 1, rowCounter++);
		
		final boolean hasAiProLicense = userOverview.getAiProLicense();
		modulePane.add(buildLicenseStateLabel(hasAiProLicense), 0, rowCounter);
		modulePane.add(new Label(I18NUtility.getMessage("usermanagement.overview.details.aiProLicense")), 1, rowCounter++);

	}

	/**
	 * The label has no text; the chosen CSS class alone decides which graphic it shows for a held
	 * or missing license.
	 */
	private Label buildLicenseStateLabel(final boolean hasLicense) {
		final Label label = new Label();
		label.getStyleClass().add(hasLicense ? "valid-graphic-label" : "invalid-graphic-label");
		return label;
	}

	/**
	 * Detaches the text bindings that bindProperties set on the title, tooltip, value labels and
	 * deactivate button, plus the mailroom button's visibility binding. After this, the labels
	 * keep their last text until they are cleared or rebound.
	 */
	private void unbindProperties() {
		getDisableMailroom().visibleProperty().unbind();
		
		title.textProperty().unbind();
		titleTooltip.textProperty().unbind();
		practice.textProperty().unbind();
		activeState.textProperty().unbind();
		speciality.textProperty().unbind();
		inss.textProperty().unbind();
		personTitle.textProperty().unbind();
		firstName.textProperty().unbind();
		familyName.textProperty().unbind();
		displayName.textProperty().unbind();
		triagram.textProperty().unbind();
		language.textProperty().unbind();
		nihii.textProperty().unbind();
		country.textProperty().unbind();
		city.textProperty().unbind();
		street.textProperty().unbind();
		phone.textProperty().unbind();
		cellPhone.textProperty().unbind();
		email.textProperty().unbind();
		registered.textProperty().unbind();
		foreigner.textProperty().unbind();
		getDeactivateButton().textProperty().unbind();
		// The same tenant condition as in the constructor and in bindProperties, because the
		// accredited label is bound only in that case.
		if (!context.isPhysioTenant()) {
			accredited.textProperty().unbind();
		}
	}

	private void bindProperties(final FxUserData userData, final Set<FXAddress> addresses) {
		final FXUser user = userData.getUser();

		// The mailroom button is visible exactly while the user data reports an inconsistent
		// state.
		getDisableMailroom().visibleProperty().bind(new BooleanBinding() {
			{
				bind(sync(userData.inconsistentStateProperty()));
			}

			@Override
			protected boolean computeValue() {
				return userData.getInconsistentState();
			}
		});
		
		// The title is the username followed by the roles in parentheses, joined by
		// FxUserManagementOverviewUtil from the role types. It recomputes when either the username
		// or the role list changes.
		title.textProperty().bind(new StringBinding() {
			{
				bind(sync(user.usernameProperty()));
				bind(sync(user.rolesProperty()));
			}

			@Override
			protected String computeValue() {
				String roles = FxUserManagementOverviewUtil.convertRolesToCommaSeparatedString(
						user.getRoles().stream().map(FXUserRole::getRoleType).collect(Collectors.toList()));

				return user.getUsername() + " (" + roles + ")";
			}
		});

		// The tooltip builds its own list from each role type's getName. The first-role flag puts
		// ", " before every role except the first: user1 with roles named A and B gives "user1 (A,
		// B)", and a user with no roles gives "user1 ()".
		titleTooltip.textProperty().bind(new StringBinding() {
			{
				bind(sync(user.usernameProperty()));
				bind(sync(user.rolesProperty()));
			}

			@Override
			protected String computeValue() {
				String roles = "";
				boolean firstRole = true;
				for (final FXUserRole role : user.getRoles()) {
					if (firstRole) {
						firstRole = false;
					} else {
						roles += ", ";
					}

					roles += role.getRoleType().getName();
				}

				return user.getUsername() + " (" + roles + ")";
			}
		});

		// Bound straight to the context property, so the practice label shows the context's
		// practice rather than a value from the user data.
		practice.textProperty().bind(context.practiceProperty());
		activeState.textProperty().bind(new StringBinding() {
			{
				bind(sync(user.activeProperty()));
			}

			@Override
			protected String computeValue() {
				// Picks the localized active or inactive text from the user's active flag,
				// recomputed whenever that flag changes.
				return user.getActive() ? I18NUtility.getMessage("usermanagement.overview.details.licence.Active.autofill") : I18NUtility.getMessage("usermanagement.overview.details.licence.Inactive.autofill");
			}

		});
		speciality.textProperty().bind(new StringBinding() {
			{
				bind(sync(user.specialityProperty()));
			}

			@Override
			protected String computeValue() {
				// A null speciality gives an empty label; otherwise the speciality's name is taken
				// in the current user language from the context.
				if (user.getSpeciality() == null) {
					return null;
				} else {
					return user.getSpeciality().getSpecialist(context.getUserLanguage());
				}
			}
		});
		// The label's text fill style switches between two inline CSS values whenever the active
		// flag changes.
		activeState.styleProperty().bind(new StringBinding() {
			{
				bind(sync(user.activeProperty()));
			}
			@Override

			protected String computeValue() {
				return user.getActive() ? "-fx-text-fill: #00FF00" : "-fx-text-fill: #FF0000;";
			}
			
		});
		// These person fields are bound one-to-one. The title and language rows instead go through
		// buildStringBinder, which receives the lookup property together with the context's user
		// language.
		inss.textProperty().bind(sync(user.getPerson().inssProperty()));
		personTitle.textProperty().bind(buildStringBinder(user.getPerson().lookupTitleValueProperty(), context.getUserLanguage()));
		firstName.textProperty().bind(sync(user.getPerson().firstNameProperty()));
		familyName.textProperty().bind(sync(user.getPerson().lastNameProperty()));
		displayName.textProperty().bind(sync(user.getPerson().displayNameProperty()));
		triagram.textProperty().bind(sync(user.triagramProperty()));
		language.textProperty().bind(buildStringBinder(user.getPerson().lookupLanguageProperty(), context.getUserLanguage()));
		nihii.textProperty().bind(sync(user.getPerson().nihiiProperty()));

		// Fills the label under the modules heading with the user's display name.
		getModuleNameLabel().textProperty().bind(sync(user.getPerson().displayNameProperty()));

		// Which address counts as the work address is decided by
		// FXAddressUtility.getLatestWorkAddress. When it returns null, none of the bindings below
		// are made, so the address labels and the registered and foreigner rows stay cleared.
		final FXAddress workAddress = FXAddressUtility.getLatestWorkAddress(addresses);
		if (workAddress != null) {
			country.textProperty().bind(sync(workAddress.countryProperty()));
			city.textProperty().bind(new StringBinding() {
				{
					bind(sync(workAddress.municipalityProperty()));
					bind(sync(workAddress.zipProperty()));
				}

				@Override
				protected String computeValue() {
					// A blank zip shows just the municipality; otherwise the zip comes first, so
					// zip 9000 with municipality X gives "9000 X". The binding watches both
					// properties.
					return StringUtils.isBlank(workAddress.getZip()) ? workAddress.getMunicipality() : workAddress.getZip() + " " + workAddress.getMunicipality();
				}
			});
			street.textProperty().bind(new StringBinding() {
				{
					bind(sync(workAddress.streetProperty()));
					bind(sync(workAddress.numberProperty()));
					bind(sync(workAddress.boxProperty()));
				}

				@Override
				protected String computeValue() {
					// Joins street, number and box with single spaces, so "Main", "12" and "B"
					// give "Main 12 B".
					return workAddress.getStreet() + " " + workAddress.getNumber() + " " + workAddress.getBox();
				}
			});
			email.textProperty().bind(sync(workAddress.emailProperty()));
			phone.textProperty().bind(sync(workAddress.fixedNumberProperty()));
			cellPhone.textProperty().bind(sync(workAddress.cellPhoneNumberProperty()));
			registered.textProperty().bind(new StringBinding() {
				{
					bind(sync(user.registeredTypeProperty()));
				}

				@Override
				protected String computeValue() {
					// A null registered type shows an empty string; otherwise the type's localized
					// message is used.
					return user.getRegisteredType() != null ? I18NUtility.getMessage(user.getRegisteredType()) : "";
				}
			});
			foreigner.textProperty().bind(new StringBinding() {
				{
					bind(sync(user.foreignerProperty()));
				}

				@Override
				protected String computeValue() {
					// Boolean.TRUE.equals treats a null foreigner flag the same as false, so the
					// label shows the localized "no".
					return I18NUtility.getMessage(Boolean.TRUE.equals(user.getForeigner()) ? "general.yes" : "general.no");
				}
			});

		}

		// Offers deactivate for an active user and activate for an inactive one, recomputed
		// whenever the active flag flips.
		getDeactivateButton().textProperty().bind(new StringBinding() {
			{
				bind(sync(user.activeProperty()));
			}

			@Override
			protected String computeValue() {
				return user.getActive() ? I18NUtility.getMessage("usermanagement.overview.details.deactivate") : I18NUtility.getMessage("usermanagement.overview.details.activate");
			}
		});
		// Each recompute builds a fresh node, a close graphic for an active user and a check mark
		// otherwise, because one node cannot sit in two places in the scene graph.
		getDeactivateButton().graphicProperty().bind(new ObjectBinding<Node>() {
			{
				bind(sync(user.activeProperty()));
			}

			@Override
			protected Node computeValue() {
				return user.getActive() ? FXTools.buildCloseGraphic() : FXTools.buildCheckMarkGraphic();
			}
		});

		if (!context.isPhysioTenant()) {
			accredited.textProperty().bind(new StringBinding() {
				{
					bind(sync(user.accreditedProperty()));
				}

				@Override
				protected String computeValue() {
					// Shows the localized accredited yes or no text from the user's accredited
					// flag.
					return I18NUtility.getMessage(user.getAccredited() ? "usermanagement.accredited.yes" : "usermanagement.accredited.no");
				}
			});
		}
	}

	/**
	 * Clears only the labels bound inside the work address block. setModel calls it after
	 * unbinding, because setText on a bound property would throw.
	 */
	private void clearWorkAddressFields() {
		country.setText("");
		city.setText("");
		street.setText("");
		email.setText("");
		phone.setText("");
		cellPhone.setText("");
		registered.setText("");
		foreigner.setText("");
	}

	/**
	 * Turns a message key into a localized, CSS-styled caption. It is used for every caption in
	 * the left column and for the modules heading.
	 */
	private Label buildOverviewPaneLabel(final String labelText) {
		final Label label = new Label(I18NUtility.getMessage(labelText));
		label.getStyleClass().add("overview-details-label");
		label.setAlignment(CENTER);

		return label;
	}

	/**
	 * The content is fitted to the viewport in both directions and the horizontal bar is never
	 * shown, so the grid follows the pane width and scrolls only vertically.
	 */
	private ScrollPane buildBodyScrollPane() {
		final ScrollPane scrollPane = new ScrollPane();
		scrollPane.getStyleClass().addAll("scroll-pane-transparentbg", "padding-top-3");
		scrollPane.setFitToHeight(true);
		scrollPane.setFitToWidth(true);
		scrollPane.setHbarPolicy(ScrollBarPolicy.NEVER);
		return scrollPane;
	}

	/**
	 * Created lazily so the constructor and bindProperties share one instance; the constructor's
	 * call creates it before any model is set.
	 */
	private Label getModuleNameLabel() {
		if (moduleNameLabel == null) {
			final Label label = new Label();
			label.getStyleClass().add("overview-details-label");
			label.setAlignment(CENTER);

			moduleNameLabel = label;
		}

		return moduleNameLabel;
	}

	/**
	 * Built once and reused. A narrow, non-growing column of about 14 pixels holds the state
	 * markers, and a growing column holds the module names. The 12-pixel gaps separate rows and
	 * columns, and updateLicenses refills the children on each model change.
	 */
	private GridPane getModulePane() {

		if (modulePane == null) {
			final ColumnConstraints left = new ColumnConstraints();
			left.setPrefWidth(14.0);
			left.setHalignment(HPos.CENTER);
			left.setHgrow(Priority.NEVER);
			final ColumnConstraints right = new ColumnConstraints();
			right.setHalignment(HPos.LEFT);
			right.setHgrow(Priority.ALWAYS);

			final RowConstraints rowConstraints = new RowConstraints();
			rowConstraints.setPrefHeight(14.0);

			final GridPane modulePane = new GridPane();
			modulePane.setVgap(12.0);
			modulePane.setHgap(12.0);
			modulePane.getColumnConstraints().addAll(left, right);
			modulePane.getRowConstraints().add(rowConstraints);
			this.modulePane = modulePane;
		}

		return modulePane;
	}

}
