/*
 * Adapts ModalDialog to the View lifecycle. The constructors set the body's preferred size, 62.5
 * by 50 em by default. attach logs, runs the subclass init and then open, and detach logs, hides
 * and re-enables.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.view.View;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.javafx.controls.LengthUnit;
import be.seldetor.javafx.controls.ModalDialog;

import javafx.stage.Window;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public abstract class FXPopupView extends ModalDialog implements View {

	private static final Logger LOG = LogManager.getLogger(FXPopupView.class);

	public FXPopupView(final Window owner) {
		this(owner, 62.5D, 50D, LengthUnit.EM);
	}

	public FXPopupView(final Window owner, final double targetWidth, final double targetHeight,
			final LengthUnit lengthsUnit) {
		super(owner);
		setBodyPrefWidth(targetWidth, lengthsUnit);
		setBodyPrefHeight(targetHeight, lengthsUnit);
	}

	/**
	 * Popups accept no sub-views at view locations; both child operations always throw.
	 */
	@Override
	public void attachChild(final Object subView, final ViewLocation location) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void detachChild(final Object subView) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void attach() {
		LOG.info("Showing [{}]", getClass().getSimpleName());
		init();
		open();
	}

	@Override
	public void detach() {
		LOG.info("Closing [{}]", getClass().getSimpleName());
		// Hides first, then done re-enables the dialog, so the next attach starts from an enabled
		// state.
		hide();
		done();
	}

	@Override
	public void disable() {
		setDisable(true);
	}

	@Override
	public void done() {
		setDisable(false);
	}

	/**
	 * Subclasses build their contents here; attach calls it before open.
	 */
	protected abstract void init();

}
