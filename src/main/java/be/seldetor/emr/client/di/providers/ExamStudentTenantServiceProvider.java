/*
 * Names the online and offline ExamStudentTenantService classes so that the OnlineOfflineProvider
 * base class can pick one.
 */
package be.seldetor.emr.client.di.providers;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.service.ExamStudentTenantService;
import be.seldetor.emr.client.service.offline.ExamStudentTenantServiceOffline;
import be.seldetor.emr.client.service.online.ExamStudentTenantServiceOnline;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class ExamStudentTenantServiceProvider extends OnlineOfflineProvider<ExamStudentTenantService> {
	
	/**
	 * This constructor does no work of its own; Guice supplies both arguments and they go straight
	 * to the base class.
	 */
	@Inject
	public ExamStudentTenantServiceProvider(final Context context, final Injector injector) {
		super(context, injector);
	}
	
	@Override
	protected Class<? extends ExamStudentTenantService> getOnlineClass() {
		// The bound Class<? extends ExamStudentTenantService> means a class that does not
		// implement the service fails to compile.
		return ExamStudentTenantServiceOnline.class;
	}
	
	@Override
	protected Class<? extends ExamStudentTenantService> getOfflineClass() {
		return ExamStudentTenantServiceOffline.class;
	}
}
