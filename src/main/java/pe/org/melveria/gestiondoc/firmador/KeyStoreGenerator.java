package pe.org.melveria.gestiondoc.firmador;

import java.security.KeyStore;

public class KeyStoreGenerator {

	// Tipo 0: almacen personal del sistema (Windows-MY), sin password.
	public KeyStore crearKeyStore(int tipo) throws Exception {
		KeyStore ks = KeyStore.getInstance("Windows-MY");
		ks.load(null, null);
		return ks;
	}
}
