// Stand-in for the browser's Java plug-in: it hands FirmadorApp its page's URL and <param> values.
package stubs;

import java.applet.*;
import java.net.URL;
import java.security.Security;
import java.util.*;

import javax.swing.JFrame;

import pe.org.melveria.gestiondoc.firmador.FirmadorApp;

public class VisorApplet implements AppletStub {

	private URL pagina;
	private Map<String, String> parametros = new HashMap<>();

	// args[0]: URL de la pagina; los demas, parametros nombre=valor.
	public static FirmadorApp abrir(String... args) throws Exception {
		VisorApplet visor = new VisorApplet();
		visor.pagina = new URL(args[0]);
		for (int i = 1; i < args.length; i++) {
			String[] par = args[i].split("=", 2);
			visor.parametros.put(par[0], par[1]);
		}
		Security.addProvider(new AlmacenWindows());
		FirmadorApp app = new FirmadorApp();
		app.setStub(visor);
		app.init();
		app.start();
		return app;
	}

	public static void main(String[] args) throws Exception {
		JFrame ventana = new JFrame("Firmador");
		ventana.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		ventana.add(abrir(args));
		ventana.setSize(520, 160);
		ventana.setVisible(true);
	}

	public boolean isActive() {
		return true;
	}

	public URL getDocumentBase() {
		return pagina;
	}

	/**
	 * Returns the page URL itself, whereas a real plug-in gives the base directory of the applet's
	 * code.
	 */
	public URL getCodeBase() {
		return pagina;
	}

	public String getParameter(String nombre) {
		return parametros.get(nombre);
	}

	/**
	 * Returns null, where a real plug-in supplies a working context.
	 */
	public AppletContext getAppletContext() {
		return null;
	}

	public void appletResize(int ancho, int alto) {
	}
}
