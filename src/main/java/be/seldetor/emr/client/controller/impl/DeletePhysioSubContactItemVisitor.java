/*
 * Handles OKIDO rules when a physio sub-contact item is deleted, keeping the
 * DeleteSubContactItemVisitor behaviour for every other item type.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.RecordItemServiceVisitor;
import be.seldetor.emr.client.utils.ResetAllIDsVisitor;
import be.seldetor.emr.dto.IOKIDORule;
import be.seldetor.emr.dto.javafx.FXOKIDORule;
import be.seldetor.emr.dto.javafx.FXRecordItem;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class DeletePhysioSubContactItemVisitor extends DeleteSubContactItemVisitor {

	@Inject public DeletePhysioSubContactItemVisitor(final Injector injector, final RecordItemServiceVisitor recordItemServiceVisitor, final ResetAllIDsVisitor resetAllIDsVisitor, final LocalContext context) {
		super(injector, recordItemServiceVisitor, resetAllIDsVisitor, context);
	}
	
	@Override
	public FXRecordItem visitOKIDORule(final IOKIDORule oKIDORule) {
		FXOKIDORule fxokidoRule = (FXOKIDORule) oKIDORule;

		// Only rules already stored are removed through deleteOKIDORule, and a transient rule has
		// nothing stored, so it comes back unchanged. The cast throws ClassCastException for any
		// IOKIDORule that is not an FXOKIDORule.
		if (!fxokidoRule.isTransient()) {
			return deleteOKIDORule(fxokidoRule);
		}
		
		return fxokidoRule;
	}
}
