/*
 * Guice module of the login window's injector, a child of the MainSharedModule injector. It binds
 * the root controller and view, the login controller with its MFA, eID, password and help popups,
 * the local database dialogs and a LocalContext of its own in a fresh ContextScope.
 */
package be.seldetor.emr.client.di.modules.login;

import be.seldetor.emr.client.controller.AboutPopupController;
import be.seldetor.emr.client.controller.ContactPopupController;
import be.seldetor.emr.client.controller.HelpController;
import be.seldetor.emr.client.controller.HelpOptionsController;
import be.seldetor.emr.client.controller.LoginController;
import be.seldetor.emr.client.controller.MFAConfirmSMSCodePopupController;
import be.seldetor.emr.client.controller.MFAResetPINPopupController;
import be.seldetor.emr.client.controller.PasswordChangePopupController;
import be.seldetor.emr.client.controller.QuaroMexController;
import be.seldetor.emr.client.controller.ResponsibleCaregiverPopupController;
import be.seldetor.emr.client.controller.impl.AboutPopupControllerImpl;
import be.seldetor.emr.client.controller.impl.ContactPopupControllerImpl;
import be.seldetor.emr.client.controller.impl.HelpControllerImpl;
import be.seldetor.emr.client.controller.impl.HelpOptionsControllerImpl;
import be.seldetor.emr.client.controller.impl.LoginControllerImpl;
import be.seldetor.emr.client.controller.impl.MFAConfirmSMSCodePopupControllerImpl;
import be.seldetor.emr.client.controller.impl.MFAResetPINPopupControllerImpl;
import be.seldetor.emr.client.controller.impl.PasswordChangePopupControllerImpl;
import be.seldetor.emr.client.controller.impl.QuaroMexControllerImpl;
import be.seldetor.emr.client.controller.impl.ResponsibleCaregiverPopupControllerImpl;
import be.seldetor.emr.client.di.ContextScope;
import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.view.AboutPopUpView;
import be.seldetor.emr.client.view.ContactPopUpView;
import be.seldetor.emr.client.view.DatabaseConnectionDialog;
import be.seldetor.emr.client.view.DatabaseDropView;
import be.seldetor.emr.client.view.DatabaseMigrationProgressView;
import be.seldetor.emr.client.view.EIDCardNumberLoginPopupView;
import be.seldetor.emr.client.view.HelpOptionsView;
import be.seldetor.emr.client.view.LocalDatabaseCheckView;
import be.seldetor.emr.client.view.LoginView;
import be.seldetor.emr.client.view.MFAConfirmSMSCodePopupView;
import be.seldetor.emr.client.view.MFAResetPINPopupView;
import be.seldetor.emr.client.view.PasswordChangePopupView;
import be.seldetor.emr.client.view.QuaroMexView;
import be.seldetor.emr.client.view.ResponsibleCaregiverPopupView;
import be.seldetor.emr.client.view.javafx.FXAboutPopupView;
import be.seldetor.emr.client.view.javafx.FXContactPopupView;
import be.seldetor.emr.client.view.javafx.FXDatabaseConnectionDialog;
import be.seldetor.emr.client.view.javafx.FXDatabaseDropView;
import be.seldetor.emr.client.view.javafx.FXDatabaseMigrationProgressView;
import be.seldetor.emr.client.view.javafx.FXEIDCardNumberLoginPopupView;
import be.seldetor.emr.client.view.javafx.FXHelpOptionsView;
import be.seldetor.emr.client.view.javafx.FXLocalDatabaseCheckView;
import be.seldetor.emr.client.view.javafx.FXLoginView;
import be.seldetor.emr.client.view.javafx.FXMFAConfirmSMSPopupView;
import be.seldetor.emr.client.view.javafx.FXMFAResetPINPopupView;
import be.seldetor.emr.client.view.javafx.FXPasswordChangePopupView;
import be.seldetor.emr.client.view.javafx.FXQuaroMexView;
import be.seldetor.emr.client.view.javafx.FXResponsibleCaregiverPopupView;

import com.google.inject.AbstractModule;

/**
 * The three configure steps are protected, so a subclass can replace one group of bindings while
 * keeping the scope setup done in configure.
 */
public class LoginModule extends AbstractModule {

    @Override
    protected void configure() {
        // A new ContextScope is made per module instance, so each injector built from a fresh
        // LoginModule gets its own scope. bindScope makes every class annotated ContextScoped use
        // this instance.
        ContextScope contextScope = new ContextScope();
        bindScope(ContextScoped.class, contextScope);
        // The same instance is bound as well, so code that injects ContextScope reaches the very
        // object serving ContextScoped, not a second unrelated one.
        bind(ContextScope.class).toInstance(contextScope);
        // A subclass overriding one of these methods without calling super drops that whole group
        // of bindings.
        configureControllers();
        configureViews();
        configureOthers();
    }

    /**
     * The links have no scope of their own, so Guice makes a new controller for each injection
     * unless the implementation class declares a scope annotation.
     */
    protected void configureControllers() {
        bind(AboutPopupController.class).to(AboutPopupControllerImpl.class);
        bind(ContactPopupController.class).to(ContactPopupControllerImpl.class);
        bind(HelpController.class).to(HelpControllerImpl.class);
        bind(HelpOptionsController.class).to(HelpOptionsControllerImpl.class);
        // A key bound twice in this module makes Guice reject the module as a duplicate binding.
        // This injector is a child, and a key already bound in the parent injector can't be bound
        // here again either.
        bind(LoginController.class).to(LoginControllerImpl.class);
        bind(MFAConfirmSMSCodePopupController.class).to(MFAConfirmSMSCodePopupControllerImpl.class);
        bind(MFAResetPINPopupController.class).to(MFAResetPINPopupControllerImpl.class);
        bind(PasswordChangePopupController.class).to(PasswordChangePopupControllerImpl.class);
        bind(QuaroMexController.class).to(QuaroMexControllerImpl.class);
        bind(ResponsibleCaregiverPopupController.class).to(ResponsibleCaregiverPopupControllerImpl.class);
    }

    /**
     * Each view interface gets its JavaFX implementation. Controllers that inject the interface
     * receive these classes.
     */
    protected void configureViews() {
        bind(AboutPopUpView.class).to(FXAboutPopupView.class);
        bind(ContactPopUpView.class).to(FXContactPopupView.class);
        bind(DatabaseConnectionDialog.class).to(FXDatabaseConnectionDialog.class);
        bind(DatabaseDropView.class).to(FXDatabaseDropView.class);
        bind(DatabaseMigrationProgressView.class).to(FXDatabaseMigrationProgressView.class);
        bind(EIDCardNumberLoginPopupView.class).to(FXEIDCardNumberLoginPopupView.class);
        bind(HelpOptionsView.class).to(FXHelpOptionsView.class);
        bind(LocalDatabaseCheckView.class).to(FXLocalDatabaseCheckView.class);
        bind(LoginView.class).to(FXLoginView.class);
        bind(MFAConfirmSMSCodePopupView.class).to(FXMFAConfirmSMSPopupView.class);
        bind(MFAResetPINPopupView.class).to(FXMFAResetPINPopupView.class);
        bind(PasswordChangePopupView.class).to(FXPasswordChangePopupView.class);
        bind(QuaroMexView.class).to(FXQuaroMexView.class);
        bind(ResponsibleCaregiverPopupView.class).to(FXResponsibleCaregiverPopupView.class);
    }

    protected void configureOthers() {
        // An untargetted binding makes this injector own LocalContext, built through its
        // injectable constructor. Without it, Guice would create the just-in-time binding in the
        // parent injector where possible, and the login window would not get a LocalContext of its
        // own.
        bind(LocalContext.class);
    }

}
