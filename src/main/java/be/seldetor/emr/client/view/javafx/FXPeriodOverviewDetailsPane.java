/*
 * Shows the details of one period record in a bordered pane: a translated title and
 * confidentiality icon on top, a scrollable three-column grid of caption, separator and value rows
 * in the centre, and edit and delete buttons at the bottom. setModel drives everything: it removes
 * the previous rows and bindings, binds the value labels to the new period's properties, then adds
 * rows chosen by the period type. Episodes, health approaches and the record language are read
 * while the model is bound, so they should be set before setModel. The labels and the grid are
 * reused across periods; only their bindings and rows change.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.utils.FXUserUtility;
import be.seldetor.emr.client.utils.maskeddate.MaskedDate;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.communication.AddressType;
import be.seldetor.emr.common.enums.medical.PeriodReasonType;
import be.seldetor.emr.common.enums.medical.PeriodType;
import be.seldetor.emr.common.enums.medical.SickLeaveInhibitionType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXInstitution;
import be.seldetor.emr.dto.javafx.FXPeriod;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.Revisions;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.util.FXConstants;

import java.util.List;
import java.util.Objects;

import javafx.beans.binding.StringBinding;
import javafx.beans.property.ListProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.FXCollections;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.scene.shape.Circle;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class FXPeriodOverviewDetailsPane extends BorderPane {

	/**
	 * Record language for every caption, tooltip and translated value. The decorated captions and
	 * button tooltips take the property itself, while the StringBindings only read its current
	 * value when they compute.
	 */
	private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();

	private final Label confidentiality;
	private final Label titleLabel;
	private final Label kindLabel = buildLabel();
	private final Label reasonLabel = buildLabel();
	private final Label startDateLabel = buildLabel();
	private final Label endDateLabel = buildLabel();
	private final Label additionalInfoLabel = buildLabel();
	private final Label statusLabel = buildLabel();

	private final Label instituteLabel = buildLabel();
	private final Label instituteTypeLabel = buildLabel();
	private final Label nihiiLabel = buildLabel();
	private final Label departmentLabel = buildLabel();
	private final Label instituteStreetLabel = buildLabel();
	private final Label instituteZipLabel = buildLabel();

	private final Label ownerLabel = buildLabel();
	private final Label authorLabel = buildLabel();
	private final Label inabilityPercentageLabel = buildLabel();
	private final Label stayHomeLabel = buildLabel();
	private final Label periodTypeLabel = buildLabel();
	private final Label assistantLabel = new Label();
	private final Label statusIconlabel = new Label();
	private final Circle statusIcon = new Circle(FXConstants.PIXELS_6);
	/**
	 * Built lazily by getDetailsPane and kept for the pane's lifetime. Rows are removed from it,
	 * never the grid itself.
	 */
	private GridPane detailsPane;

	private final ListProperty<FXEpisode> episodes = new SimpleListProperty<>(this, "episodes");
	private final ListProperty<FXHealthApproach> healthApproaches = new SimpleListProperty<>(this, "healthApproaches");

	private Button editButton;
	private Button deleteButton;
	private VBox linkBox;
	/**
	 * Period currently bound, compared by identity in setModel; null means nothing is shown.
	 */
	private FXPeriod model;

	public FXPeriodOverviewDetailsPane() {
		super();
		this.titleLabel = buildLabel();
		this.titleLabel.getStyleClass().add("module-title");
		this.titleLabel.setMaxHeight(36);
		this.confidentiality = new Label();
		this.confidentiality.setTooltip(new Tooltip());

		ScrollPane center = FXUtils.buildNonBlurryScrollPane();
		center.setContent(getDetailsPane());
		center.setFitToWidth(true);
		center.getStyleClass().add("scroll-pane-transparentbg");

		getStyleClass().add("overview-details-contentspane");
		setTop(new BorderPane(titleLabel, null, confidentiality, null, null));
		BorderPane.setAlignment(titleLabel, Pos.CENTER_LEFT);
		setCenter(center);
		HBox hBox = new HBox(FXConstants.PIXELS_10, getEditButton(), getDeleteButton());
		hBox.setAlignment(Pos.BOTTOM_RIGHT);
		setBottom(hBox);
	}

	/**
	 * Swapping periods runs in a fixed order: remove the old rows, release the old bindings, then
	 * bind and lay out the new period. Passing the same instance returns at once, so the links are
	 * not rebuilt even if the episode or health approach lists have changed since. Passing null
	 * releases everything and leaves an empty grid.
	 */
	public void setModel(final FXPeriod period) {
		if (model == period) {
			return;
		}
		if (model != null) {
			// Rows are rebuilt for each period because the row set depends on the type and on
			// whether an assistant is present.
			getDetailsPane().getChildren().clear();
			unbindProperties();
		}
		model = period;
		if (period != null) {
			bindProperties(period);
			updateDetailsPane(period);
		}
	}

	public List<FXEpisode> getEpisodes() {
		return episodes.get();
	}

	/**
	 * FXCollections.observableList wraps the given list instead of copying it, so the property
	 * shows whatever the caller's list holds. The link rows are built only in setModel, so they
	 * reflect the list contents at that moment.
	 */
	public void setEpisodes(final List<FXEpisode> episodes) {
		this.episodes.set(episodes != null ? FXCollections.observableList(episodes) : null);
	}

	public ListProperty<FXEpisode> episodesProperty() {
		return this.episodes;
	}

	public List<FXHealthApproach> getHealthApproaches() {
		return healthApproaches.get();
	}

	public void setHealthApproaches(final List<FXHealthApproach> healthApproaches) {
		this.healthApproaches.set(healthApproaches != null ? FXCollections.observableList(healthApproaches) : null);
	}

	public ListProperty<FXHealthApproach> healthApproachesProperty() {
		return this.healthApproaches;
	}

	public Language getRecordLanguage() {
		return recordLanguageProperty.get();
	}

	public void setRecordLanguage(final Language recordLanguage) {
		recordLanguageProperty.set(recordLanguage);
	}

	/**
	 * Value labels are left aligned, next to the right-aligned captions built by
	 * buildOverviewPaneLabel.
	 */
	protected Label buildLabel() {
		Label label = new Label();
		label.setAlignment(Pos.CENTER_LEFT);
		return label;
	}

	/**
	 * Created on first call and cached. The constructor calls this, so the button exists before
	 * any subclass or caller asks for it.
	 */
	protected Button getEditButton() {
		if (editButton == null) {
			Button button = new Button();
			button.getStyleClass().addAll("overview-action-button", "edit-button");
			button.setPrefWidth(FXConstants.PIXELS_30);
			button.setPrefHeight(FXConstants.PIXELS_30);
			button.setTooltip(
					I18NControlDecorator.I18N(new Tooltip(), "periods.overview.mouseover.edit", recordLanguageProperty()));
			editButton = button;
		}
		return editButton;
	}

	/**
	 * Lazily created like the edit button. The fixed id lets the button be looked up by id.
	 */
	protected Button getDeleteButton() {
		if (deleteButton == null) {
			Button button = new Button();
			button.setId("DELETE_BUTTON");
			button.getStyleClass().addAll("overview-action-button", "delete-button");
			button.setPrefWidth(FXConstants.PIXELS_30);
			button.setPrefHeight(FXConstants.PIXELS_30);
			button.setTooltip(I18NControlDecorator.I18N(new Tooltip(), "periods.overview.mouseover.delete",
					recordLanguageProperty()));
			deleteButton = button;
		}
		return deleteButton;
	}

	protected ObjectProperty<Language> recordLanguageProperty() {
		return recordLanguageProperty;
	}

	/**
	 * Adds one row per field, counting the row index up from zero. A work disability period uses
	 * rows 0 to 7, so with an assistant the author row is 9, owner 10 and link 11; without one,
	 * author is 8, owner 9 and link 10. A stay takes rows 0 to 9, and any other type takes rows 0
	 * to 3. Each row holds a caption, a 1 by 18 separator and the value node, matching the three
	 * column constraints.
	 */
	private void updateDetailsPane(final FXPeriod period) {
		GridPane detailsPane = getDetailsPane();
		int i = 0;
		if (period.getType() == PeriodType.WORK_DISABILITY) {
			detailsPane.addRow(i++, buildOverviewPaneLabel("periods.overview.disability.kind"),
					FXApplicationUtility.buildHorizontalSeparator(1, 18), kindLabel);
			detailsPane.addRow(i++, buildOverviewPaneLabel("periods.overview.disability.period"),
					FXApplicationUtility.buildHorizontalSeparator(1, 18), periodTypeLabel);
			detailsPane.addRow(i++, buildOverviewPaneLabel("periods.overview.disability.startdate"),
					FXApplicationUtility.buildHorizontalSeparator(1, 18), startDateLabel);
			detailsPane.addRow(i++, buildOverviewPaneLabel("periods.overview.disability.enddate"),
					FXApplicationUtility.buildHorizontalSeparator(1, 18), endDateLabel);
			detailsPane.addRow(i++, buildOverviewPaneLabel("periods.overview.disability.reason"),
					FXApplicationUtility.buildHorizontalSeparator(1, 18), reasonLabel);
			detailsPane.addRow(i++, buildOverviewPaneLabel("periods.overview.disability.inabilityPercentage"),
					FXApplicationUtility.buildHorizontalSeparator(1, 18), inabilityPercentageLabel);
			detailsPane.addRow(i++, buildOverviewPaneLabel("periods.overview.disability.stayHome"),
					FXApplicationUtility.buildHorizontalSeparator(1, 18), stayHomeLabel);
			detailsPane.addRow(i++, buildOverviewPaneLabel("periods.overview.disability.additional"),
					FXApplicationUtility.buildHorizontalSeparator(1, 18), additionalInfoLabel);
		} else if (period.getType() == PeriodType.STAY) {
			detailsPane.addRow(i++, buildOverviewPaneLabel("periods.overview.institutestay.reason"),
					FXApplicationUtility.buildHorizontalSeparator(1, 18), reasonLabel);
			detailsPane.addRow(i++, buildOverviewPaneLabel("periods.overview.institutestay.startdate"),
					FXApplicationUtility.buildHorizontalSeparator(1, 18), startDateLabel);
			detailsPane.addRow(i++, buildOverviewPaneLabel("periods.overview.institutestay.enddate"),
					FXApplicationUtility.buildHorizontalSeparator(1, 18), endDateLabel);
			detailsPane.addRow(i++, buildOverviewPaneLabel("periods.overview.institutestay.institute"),
					FXApplicationUtility.buildHorizontalSeparator(1, 18), instituteLabel);
			detailsPane.addRow(i++, buildOverviewPaneLabel("periods.overview.institutestay.type"),
					FXApplicationUtility.buildHorizontalSeparator(1, 18), instituteTypeLabel);
			detailsPane.addRow(i++, buildOverviewPaneLabel("periods.overview.institutestay.nihii"),
					FXApplicationUtility.buildHorizontalSeparator(1, 18), nihiiLabel);
			detailsPane.addRow(i++, buildOverviewPaneLabel("periods.overview.institutestay.department"),
					FXApplicationUtility.buildHorizontalSeparator(1, 18), departmentLabel);
			detailsPane.addRow(i++, buildOverviewPaneLabel("periods.overview.institutestay.streetandnr"),
					FXApplicationUtility.buildHorizontalSeparator(1, 18), instituteStreetLabel);
			detailsPane.addRow(i++, buildOverviewPaneLabel("periods.overview.institutestay.zipandmunicipality"),
					FXApplicationUtility.buildHorizontalSeparator(1, 18), instituteZipLabel);
			detailsPane.addRow(i++, buildOverviewPaneLabel("periods.overview.institutestay.additional"),
					FXApplicationUtility.buildHorizontalSeparator(1, 18), additionalInfoLabel);
		} else {
			detailsPane.addRow(i++, buildOverviewPaneLabel("periods.overview.other.reason"),
					FXApplicationUtility.buildHorizontalSeparator(1, 18), reasonLabel);
			detailsPane.addRow(i++, buildOverviewPaneLabel("periods.overview.other.startdate"),
					FXApplicationUtility.buildHorizontalSeparator(1, 18), startDateLabel);
			detailsPane.addRow(i++, buildOverviewPaneLabel("periods.overview.other.enddate"),
					FXApplicationUtility.buildHorizontalSeparator(1, 18), endDateLabel);
			detailsPane.addRow(i++, buildOverviewPaneLabel("periods.overview.other.additional"),
					FXApplicationUtility.buildHorizontalSeparator(1, 18), additionalInfoLabel);
		}
		// The assistant row, like the assistant binding, depends on the assistant being present
		// when the model is set.
		if (period.getAssistant() != null) {
			detailsPane.addRow(i++, buildOverviewPaneLabel("overview.assistant"),
					FXApplicationUtility.buildHorizontalSeparator(1, 18), assistantLabel);
		}
		detailsPane.addRow(i++, buildOverviewPaneLabel("Medical.author"),
				FXApplicationUtility.buildHorizontalSeparator(1, 18), authorLabel);
		detailsPane.addRow(i++, buildOverviewPaneLabel("Medical.owner"),
				FXApplicationUtility.buildHorizontalSeparator(1, 18), ownerLabel);
		detailsPane.addRow(i++, buildOverviewPaneLabel("periods.overview.other.link"),
				FXApplicationUtility.buildHorizontalSeparator(1, 18), getLinkBox());
	}

	/**
	 * A single box is reused for every period. It is emptied in unbindProperties because
	 * bindProperties only appends link rows to it.
	 */
	private VBox getLinkBox() {
		if (linkBox == null) {
			VBox vBox = new VBox(FXConstants.PIXELS_5);
			vBox.setAlignment(Pos.TOP_LEFT);
			linkBox = vBox;
		}
		return linkBox;
	}

	/**
	 * The caption text is a message key translated through the decorator against the record
	 * language property. It is right aligned so it lines up against the separator column.
	 */
	private Label buildOverviewPaneLabel(final String labelText) {
		Label label = I18NControlDecorator.I18N(new Label(), labelText, recordLanguageProperty());
		label.getStyleClass().add("overview-details-label");
		label.setAlignment(Pos.CENTER_RIGHT);
		return label;
	}

	/**
	 * Every value label bound in bindProperties must be released here before the next period
	 * binds. Setting the text of a bound label would throw, which is why the institute labels are
	 * unbound before they are cleared.
	 */
	private void unbindProperties() {
		titleLabel.textProperty().unbind();
		reasonLabel.textProperty().unbind();
		startDateLabel.textProperty().unbind();
		endDateLabel.textProperty().unbind();
		additionalInfoLabel.textProperty().unbind();
		statusLabel.textProperty().unbind();

		kindLabel.textProperty().unbind();
		instituteLabel.textProperty().unbind();
		instituteTypeLabel.textProperty().unbind();
		nihiiLabel.textProperty().unbind();
		departmentLabel.textProperty().unbind();
		// The institute labels are bound only for a stay at an institute, so they are blanked to
		// keep a later stay at another address from showing stale institute details.
		instituteLabel.setText("");
		instituteTypeLabel.setText("");
		nihiiLabel.setText("");
		departmentLabel.setText("");
		instituteStreetLabel.textProperty().unbind();
		instituteStreetLabel.setText("");
		instituteZipLabel.textProperty().unbind();
		instituteZipLabel.setText("");

		ownerLabel.textProperty().unbind();
		authorLabel.textProperty().unbind();
		assistantLabel.textProperty().unbind();
		inabilityPercentageLabel.textProperty().unbind();
		stayHomeLabel.textProperty().unbind();
		// Removes the previous period's linked health approach boxes so they don't pile up across
		// periods.
		getLinkBox().getChildren().clear();
		periodTypeLabel.textProperty().unbind();
	}

	private void bindProperties(final FXPeriod period) {
		// The confidentiality icon is set once from the current value and is not bound.
		FXApplicationUtility.updateConfidentialityIcon(confidentiality, period.getConfidentiality(), getRecordLanguage());
		titleLabel.textProperty().bind(new StringBinding() {
			{
				bind(SyncProperties.sync(period.typeProperty()));
			}

			@Override
			protected String computeValue() {
				return I18NUtility.getMessageForLanguage(period.getType(), getRecordLanguage());
			}
		});
		// The branch is chosen once, from the reason at bind time. A null or OTHER reason shows
		// the free text reason value; any other reason shows its translation.
		if (period.getReason() == null || period.getReason() == PeriodReasonType.OTHER) {
			reasonLabel.textProperty().bind(period.reasonValueProperty());
		} else {
			reasonLabel.textProperty().bind(new StringBinding() {

				{
					bind(SyncProperties.sync(period.reasonProperty()));
				}

				@Override
				protected String computeValue() {
					StringBuilder builder = new StringBuilder();
					builder.append(I18NUtility.getMessageForLanguage(period.getReason(), getRecordLanguage()));
					// For the two accident reasons the accident date is appended in brackets,
					// formatted with the action date mask, giving for example "<translated reason>
					// (<date>)". This binding depends only on the reason property.
					if (period.getReason() == PeriodReasonType.WORK_ACCIDENT
							|| period.getReason() == PeriodReasonType.ACCIDENT) {
						builder.append(" (").append(
								DateTimeUtils.toEuropeanDate(period.getAccidentDate(), period.getActionDateMask())).append(")");
					}
					return builder.toString();
				}
			});
		}
		// The date and its mask are both dependencies, so changing either one reformats the text
		// through MaskedDate.
		startDateLabel.textProperty().bind(new StringBinding() {
			{
				bind(SyncProperties.sync(period.actionDateProperty()));
				bind(SyncProperties.sync(period.actionDateMaskProperty()));
			}

			@Override
			protected String computeValue() {
				return new MaskedDate(period.getActionDate(), period.getActionDateMask()).toString();
			}
		});
		endDateLabel.textProperty().bind(new StringBinding() {
			{
				bind(SyncProperties.sync(period.dateToProperty()));
				bind(SyncProperties.sync(period.dateToMaskProperty()));
			}

			@Override
			protected String computeValue() {
				return new MaskedDate(period.getDateTo(), period.getDateToMask()).toString();
			}
		});
		additionalInfoLabel.textProperty().bind(period.additionalInformationProperty());
		// Besides returning the translated status, computing this value styles the status circle
		// and sets it as the graphic of statusIconlabel. A null status yields an empty string and
		// removes the graphic.
		statusLabel.textProperty().bind(new StringBinding() {
			{
				bind(SyncProperties.sync(period.statusProperty()));
			}

			@Override
			protected String computeValue() {
				String statusStr = "";
				StatusType status = period.getStatus();
				Node icon = null;
				if (status != null) {
					statusStr = I18NUtility.getMessageForLanguage(status, getRecordLanguage());
					FXApplicationUtility.updateStatusStyleClass(statusIcon, status);
					icon = statusIcon;
				}
				statusIconlabel.setGraphic(icon);
				return statusStr;
			}
		});
		// Link rows come from the current sub-contacts: each one's health approach is looked up in
		// the health approach list, and every match gets a box that also uses the episode list and
		// the language. The box is filled once here, not kept in sync.
		for (FXSubContact subContact : Revisions.current(period.getSubContacts())) {
			for (FXHealthApproach healthApproach : Revisions.of(subContact.getHealthApproach()).in(getHealthApproaches())) {
				getLinkBox().getChildren().add(
						FXApplicationUtility.buildLinkedHealthApproachBox(healthApproach, getEpisodes(), getRecordLanguage()));
			}
		}

		if (period.getType() == PeriodType.WORK_DISABILITY) {
			kindLabel.textProperty().bind(new StringBinding() {
				{
					bind(SyncProperties.sync(period.kindProperty()), SyncProperties.sync(period.kindValueProperty()));
				}

				@Override
				protected String computeValue() {
					// A null or OTHER kind falls back to the free text kind value; otherwise the
					// kind is translated.
					if (period.getKind() == null || period.getKind() == SickLeaveInhibitionType.OTHER) {
						return period.getKindValue();
					} else {
						return I18NUtility.getMessageForLanguage(period.getKind(), getRecordLanguage());
					}
				}
			});
			periodTypeLabel.textProperty().bind(new StringBinding() {
				{
					bind(SyncProperties.sync(period.sickLeavePeriodTypeProperty()));
				}

				@Override
				protected String computeValue() {
					return I18NUtility.getMessageForLanguage(period.getSickLeavePeriodType(), getRecordLanguage());
				}
			});

			inabilityPercentageLabel.textProperty().bind(new StringBinding() {
				{
					bind(SyncProperties.sync(period.inabilityPercentageProperty()),
							SyncProperties.sync(period.inabilityPercentageProperty()));
				}

				@Override
				protected String computeValue() {
					// A value of 50 gives "50 %"; a null percentage gives an empty string.
					if (period.getInabilityPercentage() != null) {
						return Integer.toString(period.getInabilityPercentage()) + " %";
					} else {
						return "";
					}
				}
			});

			stayHomeLabel.textProperty().bind(new StringBinding() {
				{
					bind(SyncProperties.sync(period.homeLeaveProperty()));
				}

				@Override
				protected String computeValue() {
					Language recordLanguage = getRecordLanguage();
					// Only Boolean.TRUE selects the "may" message; both false and null show
					// "maynot".
					return Boolean.TRUE.equals(period.getHomeLeave()) ? I18NUtility.getMessageForLanguage("periods.overview.may",
							recordLanguage) : I18NUtility.getMessageForLanguage("periods.overview.maynot", recordLanguage);
				}
			});
		} else if (period.getType() == PeriodType.STAY) {
			final FXAddress address;
			// Institute details are used only when the address type is INSTITUTE and the
			// institution has at least one address. In that case the first address from the
			// institution's collection is shown; otherwise the period's own address is used.
			if (period.getAddressType() == AddressType.INSTITUTE
					&& CollectionUtils.isNotEmpty(period.getInstitution().getAddresses())) {
				final FXInstitution institution = period.getInstitution();
				address = institution.getAddresses().iterator().next();
				// Whether the campus is shown is decided at bind time. A non-blank campus binds
				// "name - campus" through concat, so later edits to either part update the text.
				if (StringUtils.isNotBlank(institution.getCampus())) {
					instituteLabel.textProperty().bind(institution.nameProperty().concat(" - ").concat(institution.campusProperty()));
				} else {
					instituteLabel.textProperty().bind(institution.nameProperty());
				}
				// This binding declares no dependencies, so it computes the translated institution
				// type once, on first read.
				instituteTypeLabel.textProperty().bind(new StringBinding() {
					@Override
					protected String computeValue() {
						return I18NUtility.getMessageForLanguage(institution.getInstitutionType(), getRecordLanguage());
					}
				});
				nihiiLabel.textProperty().bind(institution.nihiiProperty());
				departmentLabel.textProperty().bind(institution.departmentProperty());
			} else {
				address = period.getAddress();
			}

			// Street and number are joined with one space. A missing part is shown as empty text.
			instituteStreetLabel.textProperty().bind(new StringBinding() {
				{
					bind(address.streetProperty(), address.numberProperty());
				}

				@Override
				protected String computeValue() {
					return Objects.toString(address.getStreet(), "") + " " + Objects.toString(address.getNumber(), "");
				}
			});
			// Formats as municipality followed by the zip in brackets, for example "Gent (9000)",
			// and recomputes when either part changes.
			instituteZipLabel.textProperty().bind(new StringBinding() {
				{
					bind(address.municipalityProperty(), address.zipProperty());
				}

				@Override
				protected String computeValue() {
					return Objects.toString(address.getMunicipality(), "") + " (" + Objects.toString(address.getZip(), "") + ")";
				}
			});
		}
		if (period.getAssistant() != null) {
			assistantLabel.textProperty().bind(new StringBinding() {
				{
					bind(SyncProperties.sync(period.assistantProperty()));
				}

				@Override
				protected String computeValue() {
					return FXUserUtility.getUserNameString(period.getAssistant());
				}
			});
		}
		// Author and owner are always bound and displayed, whatever the period type, using the
		// shared user name formatting.
		authorLabel.textProperty().bind(new StringBinding() {
			{
				bind(SyncProperties.sync(period.authorProperty()));
			}

			@Override
			protected String computeValue() {
				return FXUserUtility.getUserNameString(period.getAuthor());
			}
		});

		ownerLabel.textProperty().bind(new StringBinding() {
			{
				bind(SyncProperties.sync(period.ownerProperty()));
			}

			@Override
			protected String computeValue() {
				return FXUserUtility.getUserNameString(period.getOwner());
			}
		});

	}

	private GridPane getDetailsPane() {
		if (detailsPane == null) {
			detailsPane = buildPropertyPane();
		}
		return detailsPane;
	}

	/**
	 * Column widths add up to 100 percent: 30 for right-aligned captions, 5 for the centred
	 * separators and 65 for left-aligned values. Together with fitToWidth on the scroll pane, the
	 * columns scale with the pane width. The padding leaves 10 pixels above and 20 on the left.
	 */
	private GridPane buildPropertyPane() {
		GridPane propertyPane = new GridPane();
		propertyPane.setPadding(new Insets(FXConstants.PIXELS_10, 0, 0, FXConstants.PIXELS_20));
		propertyPane.getStyleClass().add("overview-details-gridpane");

		ColumnConstraints columnConstraints1 = new ColumnConstraints();
		columnConstraints1.setPercentWidth(30);
		columnConstraints1.setHalignment(HPos.RIGHT);

		ColumnConstraints columnConstraints2 = new ColumnConstraints();
		columnConstraints2.setPercentWidth(5);
		columnConstraints2.setHalignment(HPos.CENTER);

		ColumnConstraints columnConstraints3 = new ColumnConstraints();
		columnConstraints3.setPercentWidth(65);
		columnConstraints3.setHalignment(HPos.LEFT);

		propertyPane.getColumnConstraints().addAll(columnConstraints1, columnConstraints2, columnConstraints3);

		return propertyPane;
	}
}
