/*
 * A singleton popup stage that hosts the view for creating or editing a document. While attached,
 * it registers itself with the ViewManager for the DOCUMENT_NEW and DOCUMENT_EDIT locations.
 * attachChild makes the given node the only content, so attaching another node replaces the
 * earlier one. The title follows the record language through an I18N binding set up in init.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.enums.PatientRecordTabViewEnum;
import be.seldetor.emr.client.view.DocumentPopupView;
import be.seldetor.emr.client.view.DocumentPopupViewListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.javafx.controls.LengthUnit;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.Collection;
import java.util.LinkedHashSet;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.stage.Stage;

@Singleton
public class FXDocumentPopupView extends FXPopupStageView implements DocumentPopupView {
	/**
	 * A LinkedHashSet keeps the order in which listeners were added and ignores duplicates; each
	 * listener is also passed to the superclass.
	 */
	protected final Collection<DocumentPopupViewListener> listeners = new LinkedHashSet<>();
	protected final ViewManager viewManager;
	protected final Context context;
	protected final Stage root;
	private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();

	@Inject
	public FXDocumentPopupView(final ViewManager viewManager, final Context context, @Root final Stage root) {
		super(root, 100, 80, LengthUnit.EM);
		this.root = root;
		this.context = context;
		this.viewManager = viewManager;
		setTitleAlignment(Pos.CENTER_LEFT);
		// Hides the close control.
		setCloseVisible(false);
	}

	@Override
	public void attachChild(final Object subView, final ViewLocation location) {
		// A child that is not a Node is rejected before its location is checked.
		if (!(subView instanceof Node)) {
			throw new IllegalArgumentException("subView must be an instance of " + Node.class.getName());
		}
		switch (location) {
		case DOCUMENT_NEW:
		case DOCUMENT_EDIT:
			setContents((Node) subView);
			return;
		default:
			throw new IllegalArgumentException("location " + location + " is not supported");
		}
	}

	@Override
	public void detachChild(final Object subView) {
		// Clears the content only if the given view is still the one shown, so detaching an
		// already replaced view leaves the newer one in place.
		if (getContents() == subView) {
			setContents(null);
		}
	}

	@Override
	public void attach() {
		super.attach();
		// Registration happens after super.attach, and detach unregisters before super.detach, so
		// the steps are undone in reverse order.
		viewManager.registerLocations(this, ViewLocation.DOCUMENT_NEW, ViewLocation.DOCUMENT_EDIT);
	}

	@Override
	public void detach() {
		viewManager.unregisterLocations(this);
		super.detach();
	}

	@Override
	public void done() {
		// Only re-enables the popup; nothing in this class disables it.
		setDisable(false);
	}

	@Override
	public void addListener(final DocumentPopupViewListener listener) {
		super.addListener(listener);
		listeners.add(listener);
	}

	@Override
	public void removeListener(final DocumentPopupViewListener listener) {
		super.removeListener(listener);
		listeners.remove(listener);
	}

	public Language getRecordLanguage() {
		return recordLanguageProperty.get();
	}

	@Override
	public void setRecordLanguage(final Language recordLanguage) {
		this.recordLanguageProperty.set(recordLanguage);
	}

	@Override
	protected void init() {
		// Binds the title label to the DOCUMENT tab label key and the record language.
		I18NControlDecorator.I18N(titleLabel, PatientRecordTabViewEnum.DOCUMENT.getLabel(), recordLanguageProperty());
	}

	protected ObjectProperty<Language> recordLanguageProperty() {
		return recordLanguageProperty;
	}

}
