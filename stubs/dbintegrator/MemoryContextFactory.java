/*
 * Stand-in naming service for the tests: a JNDI initial context that binds and looks up
 * objects in memory. A bound Reference (or Referenceable) is turned back into its object
 * by javax.naming.spi.NamingManager, so the object factory it names does the work.
 * Select it with the java.naming.factory.initial property.
 */
package dbintegrator;

import java.lang.reflect.Proxy;
import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.naming.Context;
import javax.naming.NameNotFoundException;
import javax.naming.OperationNotSupportedException;
import javax.naming.spi.InitialContextFactory;
import javax.naming.spi.NamingManager;

public class MemoryContextFactory implements InitialContextFactory {
    private static final Map<String, Object> s_bindings = new ConcurrentHashMap<>();

    public Context getInitialContext(Hashtable<?, ?> environment) {
        return (Context) Proxy.newProxyInstance(Context.class.getClassLoader(), new Class<?>[] {Context.class},
            (proxy, method, args) -> {
                switch (method.getName()) {
                    // Unlike the Context contract, bind here replaces an object already bound
                    // under the name instead of throwing NameAlreadyBoundException.
                    case "bind":
                    case "rebind":
                        s_bindings.put(args[0].toString(), args[1]);
                        return null;
                    case "unbind":
                        s_bindings.remove(args[0].toString());
                        return null;
                    case "lookup":
                        Object bound = s_bindings.get(args[0].toString());
                        if (bound == null) throw new NameNotFoundException(args[0].toString());
                        return NamingManager.getObjectInstance(bound, null, null, environment);
                    case "close":
                        return null;
                    default:
                        throw new OperationNotSupportedException(method.getName());
                }
            });
    }
}
