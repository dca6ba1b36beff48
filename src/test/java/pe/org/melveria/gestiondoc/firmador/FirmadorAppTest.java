/*
 * Drives FirmadorApp through the stubs. Each test points the store stub at a PKCS#12 file under
 * src/test/resources, serves a pending 12.xml from a temporary folder on a free port, and opens
 * the applet with a page URL and the id1/id2 parameters. Components are read by position (combo,
 * Recargar, Firmar, label), and the buttons are clicked. Signing is checked against the 12.p7s the
 * server writes; the error cases check the label text and that no .p7s file appears.
 */
package pe.org.melveria.gestiondoc.firmador;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.*;
import java.nio.file.*;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.Set;

import javax.swing.*;

import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.*;

class FirmadorAppTest {

	@TempDir
	Path carpeta;

	/**
	 * AlmacenWindows reads these properties on every load, so changing them between loads switches
	 * the file that opens as Windows-MY.
	 */
	void usarAlmacen(String nombre) {
		System.setProperty("almacen", "src/test/resources/" + nombre + ".p12");
		System.setProperty("almacen.clave", "secreto");
	}

	// Abre el applet como el plug-in, ante el servidor: combo, Recargar, Firmar, etiqueta.
	Component[] abrir(String almacen, String pagina, String id1, String id2) throws Exception {
		usarAlmacen(almacen);
		Files.writeString(carpeta.resolve("12.xml"), "<escritura/>");
		// Port 0 lets the system choose a free port, and getPort() reads the one actually bound.
		int puerto = ServidorGestionDoc.iniciar(0, carpeta.toFile()).getAddress().getPort();
		return VisorApplet.abrir("http://localhost:" + puerto + pagina, "id1=" + id1, "id2=" + id2).getContentPane().getComponents();
	}

	String etiqueta(Component[] applet) {
		return ((JLabel) applet[3]).getText();
	}

	@Test
	void listaSoloLasLlavesAlIniciarYAlRecargar() throws Exception {
		Component[] applet = abrir("almacen", "/gestiondoc/firmar.htm", "12", "34");
		JComboBox<?> combo = (JComboBox<?>) applet[0];
		assertEquals(" ID 2 = 34", etiqueta(applet));
		assertEquals("notario", combo.getItemAt(0));
		assertEquals(1, combo.getItemCount());
		// Changing the file before Recargar proves that the button loads the store again, raising
		// the count from 1 to 2.
		usarAlmacen("dos-llaves");
		((JButton) applet[1]).doClick();
		assertEquals(2, combo.getItemCount());
		assertEquals(Set.of("notario", "otro"), Set.of(combo.getItemAt(0), combo.getItemAt(1)));
	}

	@Test
	void firmarEnviaLaEscrituraFirmada() throws Exception {
		Component[] applet = abrir("almacen", "/gestiondoc/firmar.htm", "12", "34");
		// The click runs on its own thread so that this one stays free to find and close the
		// dialog it opens.
		new Thread(((JButton) applet[2])::doClick).start();
		Object resultado = null;
		// The loop polls up to 100 times at 100 ms, about 10 seconds, and stops once a showing
		// JDialog yields its message.
		for (int i = 0; i < 100 && resultado == null; i++, Thread.sleep(100)) {
			for (Window ventana : Window.getWindows()) {
				if (ventana.isShowing() && ventana instanceof JDialog) {
					resultado = ((JOptionPane) ((JDialog) ventana).getContentPane().getComponent(0)).getMessage();
					ventana.dispose();
				}
			}
		}
		// The label text is passed as the failure message, so a failed run shows what the applet
		// reported.
		assertTrue(String.valueOf(resultado).contains("Escritura 12, solicitud 34"), etiqueta(applet));
		CMSSignedData firmado = new CMSSignedData(Files.readAllBytes(carpeta.resolve("12.p7s")));
		assertEquals("<escritura/>", new String((byte[]) firmado.getSignedContent().getContent()));
		// The certificate comes from the same stubbed store, so verification succeeds only for a
		// signature made with the notario key.
		Object cert = new KeyStoreGenerator().crearKeyStore(0).getCertificate("notario");
		assertTrue(firmado.getSignerInfos().iterator().next().verify(new JcaSimpleSignerInfoVerifierBuilder().build((X509Certificate) cert)));
	}

	// Sin llave, id2 no numerico, sin pendiente (en la raiz, llega al servidor): nada se envia.
	@Test
	void erroresNoEnvianNadaYSeMuestran() throws Exception {
		// Each row gives the store file, the page path, id1, id2 and the text the label must
		// contain. In the third case there is no 99.xml, so the server answers 404.
		String[][] casos = {{"sin-llaves", "/g/f.htm", "12", "34", "getSelectedItem()"}, {"almacen", "/g/f.htm", "12", "x", "\"x\""},
				{"almacen", "/", "99", "34", "/descargarPendiente.htm?id1=99"}};
		for (String[] caso : casos) {
			Component[] applet = abrir(caso[0], caso[1], caso[2], caso[3]);
			((JButton) applet[2]).doClick();
			assertTrue(etiqueta(applet).contains(caso[4]), etiqueta(applet));
		}
		// All three cases share the folder, and only the pending file remains, so none of them
		// wrote a .p7s.
		assertEquals(List.of("12.xml"), List.of(carpeta.toFile().list()));
	}
}
