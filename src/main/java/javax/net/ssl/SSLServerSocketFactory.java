/*
 * Supplies the process-wide default SSL server socket factory and declares the cipher-suite
 * queries every concrete factory must answer. getDefault gets a factory class name through a
 * privileged lookup and loads that class. If it is not the built-in class, it creates it by
 * reflection; if it is, it builds a shared SSLContext from default key and trust managers and
 * takes that context's server socket factory. The result is cached in a static field under the
 * class lock, so later calls return the same object. An exception during setup is kept inside a
 * DefaultSSLServerSocketFactory instead of being thrown.
 */
package javax.net.ssl;

import java.security.AccessController;
import java.security.KeyStore;

import javax.net.ServerSocketFactory;

public abstract class SSLServerSocketFactory extends ServerSocketFactory
{

    /**
     * Assigned on the first getDefault call by every path, the exception-holding fallback
     * included, and returned unchanged afterwards.
     */
    private static SSLServerSocketFactory defaultFactory;
    /**
     * Built at most once, so a later rebuild of the factory would reuse the same key and trust
     * managers.
     */
    private static SSLContext defaultContext;
    /**
     * Package-visible memo of the built-in factory class, filled by the first successful lookup.
     */
    static Class cachedClass;






    /**
     * Protected so that only subclasses can construct one; outside code gets the shared instance
     * from getDefault.
     */
    protected SSLServerSocketFactory()
    {
    }




    public static synchronized ServerSocketFactory getDefault()
    {

        if(defaultFactory == null)
        {
            try
            {

                String className = getDefaultClassName();
                Class factoryClass = null;
                try
                {
                    factoryClass = Class.forName(className);
                }
                catch(ClassNotFoundException e)
                {

                    // Tried only when Class.forName cannot see the name; if the system loader is
                    // null, factoryClass stays null.
                    ClassLoader classLoader = ClassLoader.getSystemClassLoader();
                    if(classLoader != null)
                        factoryClass = classLoader.loadClass(className);
                }
                Class builtInClass = null;
                try
                {
                    builtInClass = cachedClass != null ? cachedClass : (cachedClass = classForName(decode("")));
                }
                catch(NoClassDefFoundError e) { }
                // Any other class is built through its no-argument constructor and must extend
                // SSLServerSocketFactory; a failed cast or constructor falls into the catch below.
                if(factoryClass != builtInClass)
                {
                    defaultFactory = (SSLServerSocketFactory)factoryClass.newInstance();
                } else
                {
                    if(defaultContext == null)
                    {
                        defaultContext = SSLContext.getInstance(decode(""));
                        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                        // The cast selects the KeyStore overload of init rather than the
                        // ManagerFactoryParameters one.
                        trustManagerFactory.init((KeyStore)null);
                        KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                        keyManagerFactory.init(null, null);
                        defaultContext.init(keyManagerFactory.getKeyManagers(), trustManagerFactory.getTrustManagers(), null);
                    }
                    defaultFactory = defaultContext.getServerSocketFactory();
                }
            }
            catch(Exception exception)
            {
                defaultFactory = new DefaultSSLServerSocketFactory(exception);
            }
        }
        return defaultFactory;
    }

    private static String getDefaultClassName()
    {
        String className = (String) AccessController.doPrivileged(new SSLServerSocketFactoryClassNameAction());
        if(className == null)
            className = decode("");
        return className;
    }

    /**
     * By the JSSE contract, the suites enabled by default, a subset of getSupportedCipherSuites.
     */
    public abstract String[] getDefaultCipherSuites();

    public abstract String[] getSupportedCipherSuites();

    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError, which getDefault catches
     * on its own, so a missing built-in class only leaves builtInClass null.
     */
    static Class classForName(String name) {
        try
        {
            return Class.forName(name);
        }
        catch(ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    // XORs each character with a repeating five-value key.
    private static String decode(String encoded)
    {
        char chars[] = encoded.toCharArray();
        int i = 0;
        do
        {
            int key;
            switch(i % 5)
            {
            case 0:
                key = 34;
                break;

            case 1:
                key = 30;
                break;

            case 2:
                key = 15;
                break;

            case 3:
                key = 101;
                break;

            default:
                key = 98;
                break;
            }
            // Example: at index 7, 7 % 5 is 2, so the char is XORed with 15; XOR undoes itself, so
            // the same pass encodes and decodes.
            chars[i] ^= key;
            i++;
        } while(i < chars.length);

        return new String(chars);
    }
}
