/*
 * MedidoclabFactory makes instances of the model classes. Its singleton is looked up in the global
 * EPackage registry under the namespace URI, and a new factory is built if the lookup gives
 * nothing or throws. The reflective create method switches on the classifier ID of the given
 * EClass and calls the matching typed creator.
 */
package be.seldetor.emr.medidoclab;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;

/**
 * The <b>Factory</b> for the model. It provides a create method for each
 * non-abstract class of the model.
 * @see be.seldetor.emr.medidoclab.MedidoclabPackage
 */
public class MedidoclabFactory extends EFactoryImpl {
	/**
	 * The singleton instance of the factory.
	 */
	public static final MedidoclabFactory eINSTANCE = init();

	/**
	 * Creates the default factory implementation.
	 */
	public static MedidoclabFactory init() {
		// The cast throws if a factory of another type is registered under the URI; that exception
		// is logged, and the code goes on to the fallback.
		try {
			MedidoclabFactory theMedidoclabFactory =
					(MedidoclabFactory) EPackage.Registry.INSTANCE
							.getEFactory("http://www.seldetor.be/MediDocLab/2013"); //$NON-NLS-1$
			if (theMedidoclabFactory != null) {
				return theMedidoclabFactory;
			}
		} catch (Exception exception) {
			EcorePlugin.INSTANCE.log(exception);
		}
		// Reached when the registry has no factory for the URI or the lookup failed, so eINSTANCE
		// is never null.
		return new MedidoclabFactory();
	}

	/**
	 * Creates an instance of the factory.
	 */
	public MedidoclabFactory() {
		super();
	}

	/**
	 * Classifier IDs with no case, including 3, throw IllegalArgumentException naming the class.
	 */
	@Override
	public EObject create(EClass eClass) {
		switch (eClass.getClassifierID()) {
		case 0:
			return createLabResult();
		case 1:
			return createFileHeader();
		case 2:
			return createRequestHeader();
		case 4:
			return createAResult();
		case 5:
			return createBResult();
		case 6:
			return createCResult();
		case 7:
			return createDHMSResult();
		default:
			throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier"); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	/**
	 * Each typed creator returns a new, uncontained object whose features are all at their
	 * defaults.
	 */
	public LabResult createLabResult() {
		LabResult labResult = new LabResult();
		return labResult;
	}

	public FileHeader createFileHeader() {
		FileHeader fileHeader = new FileHeader();
		return fileHeader;
	}

	public RequestHeader createRequestHeader() {
		RequestHeader requestHeader = new RequestHeader();
		return requestHeader;
	}

	public AResult createAResult() {
		AResult aResult = new AResult();
		return aResult;
	}

	public BResult createBResult() {
		BResult bResult = new BResult();
		return bResult;
	}

	public CResult createCResult() {
		CResult cResult = new CResult();
		return cResult;
	}

	public DHMSResult createDHMSResult() {
		DHMSResult dhmsResult = new DHMSResult();
		return dhmsResult;
	}

	public MedidoclabPackage getMedidoclabPackage() {
		return (MedidoclabPackage) getEPackage();
	}

	/**
	 * Reads the package singleton statically, whatever factory instance is in use.
	 */
	@Deprecated
	public static MedidoclabPackage getPackage() {
		return MedidoclabPackage.eINSTANCE;
	}

}
