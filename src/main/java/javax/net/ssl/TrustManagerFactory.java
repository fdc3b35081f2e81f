/*
 * Wraps a provider-specific TrustManagerFactorySpi behind final methods, so each call after
 * construction goes straight to the chosen implementation. The static getInstance overloads ask
 * SSLSecurity for an implementation of the named algorithm. They take element 0 of the returned
 * array as the SPI and element 1 as its Provider, and keep the requested algorithm name. A caller
 * then runs an init method and reads getTrustManagers, as SSLSocketFactory.getDefault does with a
 * null KeyStore. getDefaultAlgorithm reads a configured name through a privileged action and falls
 * back to a fixed name when none is set.
 */
package javax.net.ssl;

import java.security.AccessController;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Provider;

public class TrustManagerFactory
{

    private Provider provider;
    private TrustManagerFactorySpi spi;
    private String algorithm;

    public static final String getDefaultAlgorithm()
    {
        // A null result from the action means no name is configured, which selects the fallback
        // below.
        String defaultAlgorithm = (String) AccessController.doPrivileged(new TrustManagerFactoryAlgorithmAction());
        if(defaultAlgorithm == null)
            defaultAlgorithm = decode("");
        return defaultAlgorithm;
    }

    /**
     * Stores its arguments unchecked; the getInstance methods pass whatever SSLSecurity returned.
     */
    protected TrustManagerFactory(TrustManagerFactorySpi spi, Provider provider, String algorithm)
    {
        this.spi = spi;
        this.provider = provider;
        this.algorithm = algorithm;
    }

    public final String getAlgorithm()
    {
        return algorithm;
    }

    public static final TrustManagerFactory getInstance(String algorithm)
        throws NoSuchAlgorithmException
    {
        try
        {
            // No provider is named here, so a NoSuchProviderException from the lookup is rethrown
            // as NoSuchAlgorithmException whose message starts with the algorithm name.
            Object implementation[] = SSLSecurity.getImplAndProvider(algorithm, decode(""), (String) null);
            return new TrustManagerFactory((TrustManagerFactorySpi)implementation[0], (Provider)implementation[1], algorithm);
        }
        catch(NoSuchProviderException e)
        {
            throw new NoSuchAlgorithmException(algorithm + decode(""));
        }
    }

    public static final TrustManagerFactory getInstance(String algorithm, String providerName)
        throws NoSuchAlgorithmException, NoSuchProviderException
    {
        // Null or empty names are rejected with IllegalArgumentException before any lookup, so
        // only non-empty names reach SSLSecurity.
        if(providerName == null || providerName.length() == 0)
        {
            throw new IllegalArgumentException(decode(""));
        } else
        {
            Object implementation[] = SSLSecurity.getImplAndProvider(algorithm, decode(""), providerName);
            return new TrustManagerFactory((TrustManagerFactorySpi)implementation[0], (Provider)implementation[1], algorithm);
        }
    }

    public static final TrustManagerFactory getInstance(String algorithm, Provider provider)
        throws NoSuchAlgorithmException
    {
        // A null Provider is rejected up front, just as an empty provider name is in the overload
        // above.
        if(provider == null)
            throw new IllegalArgumentException(decode(""));
        else
        {
            Object implementation[] = SSLSecurity.getImplAndProvider(algorithm, decode(""), provider);
            return new TrustManagerFactory((TrustManagerFactorySpi)implementation[0], (Provider)implementation[1], algorithm);
        }
    }

    public final Provider getProvider()
    {
        return provider;
    }

    public final void init(KeyStore keyStore)
        throws KeyStoreException
    {
        // Both init overloads forward unchanged to the SPI, so what a null KeyStore means is set
        // by the implementation.
        spi.engineInit(keyStore);
    }

    public final void init(ManagerFactoryParameters parameters)
        throws InvalidAlgorithmParameterException
    {
        spi.engineInit(parameters);
    }

    public final TrustManager[] getTrustManagers()
    {
        // Returns whatever the SPI builds; SSLSocketFactory and SSLServerSocketFactory call init
        // before this.
        return spi.engineGetTrustManagers();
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
                key = 108;
                break;

            case 1:
                key = 88;
                break;

            case 2:
                key = 111;
                break;

            case 3:
                key = 41;
                break;

            default:
                key = 47;
                break;
            }
            // Example: index 4 gives 4 % 5 = 4, the default case, so key 47 applies; index 5 wraps
            // to case 0 and key 108.
            chars[i] ^= key;
            i++;
        } while(i < chars.length);

        return new String(chars);
    }
}
