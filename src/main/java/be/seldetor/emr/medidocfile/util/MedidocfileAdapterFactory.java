/*
 * Creates EMF adapters for the four classes of this package. Each target is routed through a
 * MedidocfileSwitch whose cases call one factory method per class. Every factory method returns
 * null, so createAdapter yields null for every object until a subclass overrides the method for
 * the classes it wants to observe. isFactoryForType limits the factory to the package object
 * itself and to objects whose class belongs to that package. The package reference is cached in a
 * static field shared by all instances.
 */
package be.seldetor.emr.medidocfile.util;

import be.seldetor.emr.medidocfile.FileHeader;
import be.seldetor.emr.medidocfile.MedidocFile;
import be.seldetor.emr.medidocfile.MedidocfilePackage;
import be.seldetor.emr.medidocfile.RequestHeader;
import be.seldetor.emr.medidocfile.ResultBlock;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.notify.impl.AdapterFactoryImpl;
import org.eclipse.emf.ecore.EObject;

/**
 * The <b>Adapter Factory</b> for the model.
 * It provides an adapter <code>createXXX</code> method for each class of the model.
 * @see be.seldetor.emr.medidocfile.MedidocfilePackage
 */
public class MedidocfileAdapterFactory extends AdapterFactoryImpl
{
  /**
   * The cached model package.
   */
  protected static MedidocfilePackage modelPackage;

  /**
   * Creates an instance of the adapter factory.
   */
  public MedidocfileAdapterFactory()
  {
    // The static field is filled on first construction and reused by every later instance;
    // isFactoryForType compares against it by identity.
    if (modelPackage == null)
    {
      modelPackage = MedidocfilePackage.eINSTANCE;
    }
  }

  /**
   * Returns whether this factory is applicable for the type of the object.
   * This implementation returns <code>true</code> if the object is either the model's package or is an instance object of the model.
   * @return whether this factory is applicable for the type of the object.
   */
  @Override
  public boolean isFactoryForType(Object object)
  {
    // Identity comparison: the package singleton itself counts as a supported type.
    if (object == modelPackage)
    {
      return true;
    }
    if (object instanceof EObject)
    {
      // An object qualifies only when its class belongs to exactly this package instance; objects
      // of any other package return false.
      return ((EObject)object).eClass().getEPackage() == modelPackage;
    }
    // Anything that is neither the package nor an EObject, such as a plain String, is rejected.
    return false;
  }

  /**
   * The switch that delegates to the <code>createXXX</code> methods.
   */
  protected MedidocfileSwitch<Adapter> modelSwitch =
    new MedidocfileSwitch<Adapter>()
    {
      @Override
      public Adapter caseMedidocFile(MedidocFile object)
      {
        // Each case returns whatever the matching create method gives; a null lets the switch fall
        // through to defaultCase.
        return createMedidocFileAdapter();
      }
      @Override
      public Adapter caseFileHeader(FileHeader object)
      {
        return createFileHeaderAdapter();
      }
      @Override
      public Adapter caseRequestHeader(RequestHeader object)
      {
        return createRequestHeaderAdapter();
      }
      @Override
      public Adapter caseResultBlock(ResultBlock object)
      {
        return createResultBlockAdapter();
      }
      @Override
      public Adapter defaultCase(EObject object)
      {
        // Reached for objects of other classes and whenever a specific case returned null.
        return createEObjectAdapter();
      }
    };

  /**
   * Creates an adapter for the <code>target</code>.
   * @param target the object to adapt.
   * @return the adapter for the <code>target</code>.
   */
  @Override
  public Adapter createAdapter(Notifier target)
  {
    // The target is cast to EObject, so a Notifier that is not an EObject throws
    // ClassCastException. For a RequestHeader the path is doSwitch, then caseRequestHeader, then
    // createRequestHeaderAdapter, which returns null. It then moves on to defaultCase and
    // createEObjectAdapter, which also returns null.
    return modelSwitch.doSwitch((EObject)target);
  }


  /**
   * Creates a new adapter for an object of class '{@link be.seldetor.emr.medidocfile.MedidocFile <em>File</em>}'.
   * This default implementation returns null.
   * @return the new adapter.
   * @see be.seldetor.emr.medidocfile.MedidocFile
   */
  public Adapter createMedidocFileAdapter()
  {
    // Null means no adapter is made for this class; a subclass supplies one by overriding this
    // method.
    return null;
  }

  /**
   * Creates a new adapter for an object of class '{@link be.seldetor.emr.medidocfile.FileHeader <em>File Header</em>}'.
   * This default implementation returns null.
   * @return the new adapter.
   * @see be.seldetor.emr.medidocfile.FileHeader
   */
  public Adapter createFileHeaderAdapter()
  {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '{@link be.seldetor.emr.medidocfile.RequestHeader <em>Request Header</em>}'.
   * This default implementation returns null.
   * @return the new adapter.
   * @see be.seldetor.emr.medidocfile.RequestHeader
   */
  public Adapter createRequestHeaderAdapter()
  {
    return null;
  }

  /**
   * Creates a new adapter for an object of class '{@link be.seldetor.emr.medidocfile.ResultBlock <em>Result Block</em>}'.
   * This default implementation returns null.
   * @return the new adapter.
   * @see be.seldetor.emr.medidocfile.ResultBlock
   */
  public Adapter createResultBlockAdapter()
  {
    return null;
  }

  /**
   * Creates a new adapter for the default case.
   * This default implementation returns null.
   * @return the new adapter.
   */
  public Adapter createEObjectAdapter()
  {
    return null;
  }

} //MedidocfileAdapterFactory
