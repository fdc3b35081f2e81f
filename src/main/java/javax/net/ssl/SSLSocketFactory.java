/*
 * Gives client code a shared default SSL socket factory and declares the methods every concrete
 * factory provides, including layering SSL over an existing socket. getDefault gets a factory
 * class name from a privileged lookup, loads the class through Class.forName or else through the
 * system loader, and compares it with the built-in class. A different class is created
 * reflectively. The built-in one leads to a lazily built SSLContext, set up with default key and
 * trust managers, whose socket factory is returned. The outcome is cached under the class lock,
 * and a setup exception is kept inside a DefaultSSLSocketFactory.
 */
package javax.net.ssl;

import java.io.IOException;
import java.net.Socket;
import java.security.AccessController;
import java.security.KeyStore;

import javax.net.SocketFactory;

public abstract class SSLSocketFactory extends SocketFactory
{

    /**
     * Never null after the first getDefault call, because both branches and the catch assign it.
     */
    private static SSLSocketFactory defaultFactory;
    private static SSLContext defaultContext;
    /**
     * Shared with classForName callers in the package; caches the built-in class after one
     * successful load.
     */
    static Class cachedClass;






    public SSLSocketFactory()
    {
    }




    public static synchronized SocketFactory getDefault()
    {

        if(defaultFactory == null)
        {
            try
            {

                String className = getDefaultClassName();
                Class factoryClass = null;
                try
                {
                    // Uses the loader of this class first; the system loader below covers names
                    // only it can see.
                    factoryClass = Class.forName(className);
                }
                catch(ClassNotFoundException e)
                {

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
                // If both lookups gave null, the classes compare equal and the built-in SSLContext
                // path is taken.
                if(factoryClass != builtInClass)
                {
                    defaultFactory = (SSLSocketFactory)factoryClass.newInstance();
                } else
                {
                    if(defaultContext == null)
                    {
                        defaultContext = SSLContext.getInstance(decode(""));
                        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                        // The cast picks the KeyStore overload; a null store leaves the choice of
                        // trusted certificates to the factory's implementation.
                        trustManagerFactory.init((KeyStore)null);
                        KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                        keyManagerFactory.init(null, null);
                        // The key managers come first and the trust managers second, matching
                        // SSLContext.init's parameter order.
                        defaultContext.init(keyManagerFactory.getKeyManagers(), trustManagerFactory.getTrustManagers(), null);
                    }
                    defaultFactory = defaultContext.getSocketFactory();
                }
            }
            catch(Exception exception)
            {
                defaultFactory = new DefaultSSLSocketFactory(exception);
            }
        }
        return defaultFactory;
    }

    private static String getDefaultClassName()
    {
        // A non-null result from the privileged action overrides the fixed fallback name.
        String className = (String) AccessController.doPrivileged(new SSLSocketFactoryClassNameAction());
        if(className == null)
            className = decode("");
        return className;
    }

    public abstract String[] getDefaultCipherSuites();

    public abstract String[] getSupportedCipherSuites();

    /**
     * Wraps an already-connected socket to host and port; per the JSSE contract, autoClose set to
     * true makes closing the returned socket close the underlying one too.
     */
    public abstract Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException;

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
                key = 14;
                break;

            case 1:
                key = 106;
                break;

            case 2:
                key = 3;
                break;

            case 3:
                key = 52;
                break;

            default:
                key = 126;
                break;
            }
            // Example: at index 6, 6 % 5 is 1, so key 106 applies; index 10 wraps back to case 0
            // and key 14.
            chars[i] ^= key;
            i++;
        } while(i < chars.length);

        return new String(chars);
    }
}
