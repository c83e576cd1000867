/*
 * Builds EMF adapters for objects of the MedidoclabPackage model. Each target goes through a
 * MedidoclabSwitch whose cases call one create...Adapter hook per model class. Every hook returns
 * null, so a subclass has to override the hooks it needs. A null from a specific hook lets the
 * switch fall back to a more general hook, ending at createEObjectAdapter.
 */
package be.seldetor.emr.medidoclab.util;

import be.seldetor.emr.medidoclab.AResult;
import be.seldetor.emr.medidoclab.BResult;
import be.seldetor.emr.medidoclab.CResult;
import be.seldetor.emr.medidoclab.DHMSResult;
import be.seldetor.emr.medidoclab.FileHeader;
import be.seldetor.emr.medidoclab.LabResult;
import be.seldetor.emr.medidoclab.MedidoclabPackage;
import be.seldetor.emr.medidoclab.RequestHeader;
import be.seldetor.emr.medidoclab.ResultBlock;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.notify.impl.AdapterFactoryImpl;
import org.eclipse.emf.ecore.EObject;

public class MedidoclabAdapterFactory extends AdapterFactoryImpl {
	/**
	 * Shared by all instances and set lazily from MedidoclabPackage.eINSTANCE by the first
	 * constructor call; isFactoryForType compares against it by identity.
	 */
	protected static MedidoclabPackage modelPackage;

	public MedidoclabAdapterFactory() {
		if (modelPackage == null) {
			modelPackage = MedidoclabPackage.eINSTANCE;
		}
	}

	@Override
	public boolean isFactoryForType(Object object) {
		// The package object itself counts as a supported type, as does any EObject whose EClass
		// belongs to this exact package instance; anything else, including null, yields false.
		if (object == modelPackage) {
			return true;
		}
		if (object instanceof EObject) {
			return ((EObject) object).eClass().getEPackage() == modelPackage;
		}
		return false;
	}

	/**
	 * Each case maps one model class to its hook. For the four result subclasses, a null from
	 * their own hook makes the switch try caseResultBlock and then defaultCase.
	 */
	protected MedidoclabSwitch<Adapter> modelSwitch = new MedidoclabSwitch<Adapter>() {
		@Override
		public Adapter caseLabResult(LabResult object) {
			return createLabResultAdapter();
		}

		@Override
		public Adapter caseFileHeader(FileHeader object) {
			return createFileHeaderAdapter();
		}

		@Override
		public Adapter caseRequestHeader(RequestHeader object) {
			return createRequestHeaderAdapter();
		}

		@Override
		public Adapter caseResultBlock(ResultBlock object) {
			return createResultBlockAdapter();
		}

		@Override
		public Adapter caseAResult(AResult object) {
			return createAResultAdapter();
		}

		@Override
		public Adapter caseBResult(BResult object) {
			return createBResultAdapter();
		}

		@Override
		public Adapter caseCResult(CResult object) {
			return createCResultAdapter();
		}

		@Override
		public Adapter caseDHMSResult(DHMSResult object) {
			return createDHMSResultAdapter();
		}

		@Override
		public Adapter defaultCase(EObject object) {
			return createEObjectAdapter();
		}
	};

	@Override
	public Adapter createAdapter(Notifier target) {
		// The cast assumes every target is an EObject; any other Notifier throws
		// ClassCastException here.
		return modelSwitch.doSwitch((EObject) target);
	}

	public Adapter createLabResultAdapter() {
		return null;
	}

	public Adapter createFileHeaderAdapter() {
		return null;
	}

	public Adapter createRequestHeaderAdapter() {
		return null;
	}

	public Adapter createResultBlockAdapter() {
		return null;
	}

	public Adapter createAResultAdapter() {
		return null;
	}

	public Adapter createBResultAdapter() {
		return null;
	}

	public Adapter createCResultAdapter() {
		return null;
	}

	public Adapter createDHMSResultAdapter() {
		return null;
	}

	public Adapter createEObjectAdapter() {
		return null;
	}

}
