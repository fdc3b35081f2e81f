/*
 * Looks up a single Security property whose name is kept encoded and XOR-decoded on every call.
 * run serves as a PrivilegedAction body for AccessController.doPrivileged and returns that
 * property's value.
 */
package javax.net.ssl;

import java.security.PrivilegedAction;
import java.security.Security;

class SSLSocketFactoryClassNameAction
    implements PrivilegedAction
{

    public Object run()
    {
        // The result is a String, or null if the property has no value.
        return Security.getProperty(decode(""));
    }

    // XORs each character with a repeating five-value key.
    private static String decode(String encoded) {
        char chars[] = encoded.toCharArray();
        int i = 0;
        do
        {
            int key;
            // Position 3 gives 3 % 5 = 3 and takes key 72; position 8 gives the same.
            switch(i % 5)
            {
            case 0:
                key = 46;
                break;

            case 1:
                key = 16;
                break;

            case 2:
                key = 27;
                break;

            case 3:
                key = 72;
                break;

            default:
                key = 26;
                break;
            }
            chars[i] ^= key;
            i++;
        } while(i < chars.length);

        return new String(chars);
    }
}
