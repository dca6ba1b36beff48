/*
 * Signs deed bytes with a key from the Windows personal store and produces a DER-encoded CMS
 * SignedData that embeds the data and the signer's certificate chain. The no-argument firmar()
 * reads the store, the alias and the deed from fields, so cargaCertificados() and both setters
 * must run first. The three-argument overload instead returns a bare signature with no CMS
 * wrapper.
 */
package pe.org.melveria.gestiondoc.firmador;

import java.io.IOException;
import java.security.*;
import java.security.cert.*;
import java.util.Arrays;

import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cms.*;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoGeneratorBuilder;
import org.bouncycastle.operator.OperatorCreationException;

public class Firmador implements Signer {

	private KeyStore ks;
	private String notarioCert;
	/**
	 * The deed whose unsigned archivo bytes firmar() signs.
	 */
	private EscrituraXML objSunarpXML;

	public void cargaCertificados() throws Exception {
		ks = new KeyStoreGenerator().crearKeyStore(0);
	}

	public void setNotarioCert(String notarioCert) {
		this.notarioCert = notarioCert;
	}

	public void setObjSunarpXML(EscrituraXML objSunarpXML) {
		this.objSunarpXML = objSunarpXML;
	}

	// El almacen del sistema no pide password.
	public byte[] firmar() throws Exception {
		String keyAlgorithm = ks.getCertificate(notarioCert).getPublicKey().getAlgorithm();
		return firmar(objSunarpXML.getArchivo(), notarioCert, ks, null, keyAlgorithm);
	}

	public byte[] firmar(byte[] data, String certifiedAlias, KeyStore keyStore, char[] password, String keyAlgorithm)
			throws CertificateException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException, SignatureException, IOException {
		// KeyStore returns null here when the alias has no key entry.
		PrivateKey key = (PrivateKey) keyStore.getKey(certifiedAlias, password);
		CMSSignedDataGenerator gen = new CMSSignedDataGenerator();
		try {
			gen.addSignerInfoGenerator(new JcaSimpleSignerInfoGeneratorBuilder()
					.build("SHA256with" + keyAlgorithm, key, (X509Certificate) keyStore.getCertificate(certifiedAlias)));
			gen.addCertificates(new JcaCertStore(Arrays.asList(keyStore.getCertificateChain(certifiedAlias))));
			// Passing true encapsulates the data inside the signature, so the DER output carries
			// the XML itself along with the signature.
			return gen.generate(new CMSProcessableByteArray(data), true).getEncoded("DER");
		} catch (OperatorCreationException | CMSException e) {
			// The BouncyCastle failures are wrapped so that callers only have to handle the
			// declared JCA exceptions.
			throw new SignatureException(e);
		}
	}

	/**
	 * The caller gives the full JCA algorithm name, and the result is the raw signature bytes.
	 */
	public byte[] firmar(byte[] data, PrivateKey key, String signatureAlgorithm)
			throws NoSuchAlgorithmException, InvalidKeyException, SignatureException {
		Signature signature = Signature.getInstance(signatureAlgorithm);
		signature.initSign(key);
		signature.update(data);
		return signature.sign();
	}
}
