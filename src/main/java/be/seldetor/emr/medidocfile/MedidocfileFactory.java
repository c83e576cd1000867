/*
 * Creates instances of the model classes, both through typed create methods and through the
 * reflective create(EClass), which switches on the classifier ID. The shared instance eINSTANCE is
 * obtained once at class load by init. init prefers a factory already registered for the package
 * namespace and otherwise builds a new one.
 */
package be.seldetor.emr.medidocfile;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;

/**
 * The <b>Factory</b> for the model.
 * It provides a create method for each non-abstract class of the model.
 * @see be.seldetor.emr.medidocfile.MedidocfilePackage
 */
public class MedidocfileFactory extends EFactoryImpl {
	/**
	 * The singleton instance of the factory.
	 */
	public static final MedidocfileFactory eINSTANCE = init();

	/**
	 * Creates the default factory implementation.
	 */
	public static MedidocfileFactory init() {
		// The cast can fail if a different factory type is registered under this namespace. That
		// exception, like any other lookup failure, is logged, and the method falls back to a
		// fresh instance instead of failing class initialization.
		try {
			MedidocfileFactory theMedidocfileFactory = (MedidocfileFactory)EPackage.Registry.INSTANCE.getEFactory("http://www.seldetor.be/MediDocFile/2013"); 
			if (theMedidocfileFactory != null) {
				return theMedidocfileFactory;
			}
		}
		catch (Exception exception) {
			EcorePlugin.INSTANCE.log(exception);
		}
		return new MedidocfileFactory();
	}

	/**
	 * Creates an instance of the factory.
	 */
	public MedidocfileFactory() {
		super();
	}

	@Override
	public EObject create(EClass eClass) {
		// Classifier IDs 0 to 3 map to MedidocFile, FileHeader, RequestHeader and ResultBlock. Any
		// other ID, such as one from a class in another package, raises IllegalArgumentException
		// naming the class.
		switch (eClass.getClassifierID()) {
			case 0: return createMedidocFile();
			case 1: return createFileHeader();
			case 2: return createRequestHeader();
			case 3: return createResultBlock();
			default:
				throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");
		}
	}

	public MedidocFile createMedidocFile() {
		MedidocFile medidocFile = new MedidocFile();
		return medidocFile;
	}

	public FileHeader createFileHeader() {
		FileHeader fileHeader = new FileHeader();
		return fileHeader;
	}

	public RequestHeader createRequestHeader() {
		RequestHeader requestHeader = new RequestHeader();
		return requestHeader;
	}

	public ResultBlock createResultBlock() {
		ResultBlock resultBlock = new ResultBlock();
		return resultBlock;
	}

	public MedidocfilePackage getMedidocfilePackage() {
		return (MedidocfilePackage)getEPackage();
	}

	@Deprecated
	public static MedidocfilePackage getPackage() {
		return MedidocfilePackage.eINSTANCE;
	}

} //MedidocfileFactory
