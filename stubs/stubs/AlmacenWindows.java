// Stand-in for the Windows certificate store "Windows-MY": the PKCS#12 file -Dalmacen, password -Dalmacen.clave.
package stubs;

import java.io.*;
import java.security.*;
import java.security.cert.CertificateException;

import org.bouncycastle.jcajce.provider.keystore.pkcs12.PKCS12KeyStoreSpi.BCPKCS12KeyStore;

public class AlmacenWindows extends Provider {

	public AlmacenWindows() {
		super("AlmacenWindows", "1.0", "Windows-MY");
		put("KeyStore.Windows-MY", Almacen.class.getName());
	}

	public static class Almacen extends BCPKCS12KeyStore {

		private char[] clave;

		public void engineLoad(InputStream in, char[] password) throws IOException, NoSuchAlgorithmException, CertificateException {
			clave = System.getProperty("almacen.clave").toCharArray();
			try (InputStream archivo = new FileInputStream(System.getProperty("almacen"))) {
				super.engineLoad(archivo, clave);
			}
		}

		/**
		 * The caller's password is ignored and the file's password is used instead, much as
		 * Windows-MY ignores the key password.
		 */
		public Key engineGetKey(String alias, char[] password) throws NoSuchAlgorithmException, UnrecoverableKeyException {
			return super.engineGetKey(alias, clave);
		}
	}
}
