package pe.org.melveria.gestiondoc.firmador;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.SignatureException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertStoreException;
import java.security.cert.CertificateException;

/**
 * Interfaz para las operaciones de Firmado de un Documento.
 */
public interface Signer {

	/**
	 * 
	 * Firma un data array de bytes.
	 * 
	 * @param data el data a firmar.
	 * @param certifiedAlias el alias del certificado digital.
	 * @param keyStore el almacen de llaves donde se encuentra la llave privada del firmante.
	 * @param password el password de acceso al storeage (token).
	 * @param keyAlgorithm el algoritmo de la llave
	 * @return un objeto que representa los datos firmados
	 * @see KeyStore#getInstance(String)
	 * 
	 */
	byte[] firmar(byte[] data, String certifiedAlias, KeyStore keyStore, char[] password, String keyAlgorithm)
			throws CertificateException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException, InvalidKeyException, SignatureException,
			InvalidAlgorithmParameterException, CertStoreException, NoSuchProviderException, IOException;

	/**
	 * 
	 * Firma un data array de bytes.
	 * @param data el data a firmar.
	 * @param key la llave para firmar.
	 * @param signatureAlgorithm algoritmo de firma
	 * @return byte[] un objeto que representa los datos firmados.
	 */
	byte[] firmar(byte[] data, PrivateKey key, String signatureAlgorithm) 
			throws NoSuchAlgorithmException, InvalidKeyException, SignatureException;
	
}
