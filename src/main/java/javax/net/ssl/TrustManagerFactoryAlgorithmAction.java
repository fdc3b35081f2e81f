/*
 * Fetches one Security property whose name is stored encoded and recovered by XOR each time it is
 * needed. run returns the value and fits AccessController.doPrivileged as a PrivilegedAction.
 */
package javax.net.ssl;

import java.security.PrivilegedAction;
import java.security.Security;

class TrustManagerFactoryAlgorithmAction
    implements PrivilegedAction
{

    public Object run()
    {
        return Security.getProperty(decode(""));
    }

    // XORs each character with a repeating five-value key.
    private static String decode(String encoded) {
        char chars[] = encoded.toCharArray();
        int i = 0;
        do
        {
            int key;
            // Position 9 gives 9 % 5 = 4, which falls to the default key 99.
            switch(i % 5)
            {
            case 0:
                key = 63;
                break;

            case 1:
                key = 83;
                break;

            case 2:
                key = 45;
                break;

            case 3:
                key = 56;
                break;

            default:
                key = 99;
                break;
            }
            // XOR with the same key undoes itself, so this one routine both encodes and decodes.
            chars[i] ^= key;
            i++;
        } while(i < chars.length);

        return new String(chars);
    }
}
