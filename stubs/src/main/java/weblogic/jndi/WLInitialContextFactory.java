/*
 * Stand-in for the commercial application server's naming tree, which these examples were
 * written for. It hands on to simple-jndi's in-memory context: one tree shared by every
 * InitialContext in the JVM, with '/' as the delimiter so that dotted names stay whole.
 * Closing a context leaves the tree as it is, as a client's close leaves the server's bindings.
 */
package weblogic.jndi;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.spi.InitialContextFactory;

import org.osjava.sj.MemoryContextFactory;

public class WLInitialContextFactory implements InitialContextFactory {

    public Context getInitialContext(Hashtable<?, ?> environment) throws NamingException {
        Hashtable<Object, Object> env = new Hashtable<Object, Object>(environment);
        env.put("org.osjava.sj.jndi.shared", "true");
        env.put("org.osjava.sj.delimiter", "/");
        env.put("org.osjava.sj.jndi.ignoreClose", "true");
        return new MemoryContextFactory().getInitialContext(env);
    }
}
