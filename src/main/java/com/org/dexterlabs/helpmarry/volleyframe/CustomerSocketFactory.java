/*
 * Builds an Apache HttpClient SSLSocketFactory whose trust material comes from a keystore bundled
 * as a raw resource. getSocketFactory opens the resource, loads it into a KeyStore of the platform
 * default type using the constant password, and wraps it in this class. Any failure is printed and
 * null is returned, so callers must handle a null factory. The resource stream is closed in the
 * finally block on both paths.
 */
package com.org.dexterlabs.helpmarry.volleyframe;

import android.content.Context;

import com.org.dexterlabs.helpmarry.R;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class CustomerSocketFactory extends SSLSocketFactory {
        private static final String PASSWD = "KEYSTORE_PASSWORD";
        public CustomerSocketFactory(KeyStore truststore)
                        throws NoSuchAlgorithmException, KeyManagementException,
                        KeyStoreException, UnrecoverableKeyException {
                // The loaded keystore is passed as the trust store, which the parent uses to check
                // server certificates.
                super(truststore);
        }

       public static SSLSocketFactory getSocketFactory(Context mContext){
               SSLSocketFactory factory = null;
               InputStream in = null;
           try{

                    in = mContext.getResources().openRawResource(R.raw.codeprojectssl);
                    KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
                    keyStore.load(in, PASSWD.toCharArray());
                    // Only reached if opening and loading succeeded. A wrong password or a corrupt
                    // resource throws, and factory stays null.
                    factory = new CustomerSocketFactory(keyStore);                    
            } catch (Exception ex) {
                   ex.printStackTrace();
            } finally{
                   if (in != null) {
                           try {
                                   in.close();
                           } catch (IOException e) {
                                   e.printStackTrace();
                           }
                   }
           }
           return factory;
      }

}
