/*
 * Supplies a dynamic proxy for interface T whose every method call throws a fresh E. Both classes
 * are read reflectively from the subclass's type arguments, so a subclass must directly extend
 * StubProxyProvider with concrete arguments. For example, StubProxyProvider<List<String>,
 * IllegalStateException> gives List.class and IllegalStateException.class.
 */
package be.seldetor.emr.client.di.providers;

import jakarta.inject.Provider;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;

public abstract class StubProxyProvider<T, E extends RuntimeException> implements Provider<T> {

    protected final Class<T> referenceClass;
    protected final Class<E> exceptionClass;

    public StubProxyProvider() {
        referenceClass = getTypeParameterClass(0);
        exceptionClass = getTypeParameterClass(1);
    }

    /**
     * Lets a caller pass T's class explicitly; E is still read from the subclass's type arguments.
     */
    public StubProxyProvider(final Class<T> referenceClass) {
        this.referenceClass = referenceClass;
        exceptionClass = getTypeParameterClass(1);
    }

    // Every call on the returned proxy throws a new instance of the exception class.
    @Override
    public T get() {
        // Proxy requires referenceClass to be an interface. E needs an accessible no-argument
        // constructor, and because E is unchecked it reaches callers without being wrapped.
        return (T) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{referenceClass}, (proxy, method, args) -> {
            throw exceptionClass.newInstance();
        });
    }

    // Resolves the raw class of the subclass's type argument at the given position.
    private <S> Class<S> getTypeParameterClass(final int position) {
        Type referenceType = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[position];
        if (referenceType instanceof ParameterizedType) {
            return (Class<S>) ((ParameterizedType) referenceType).getRawType();
        }
        return (Class<S>) referenceType;
    }
}
