// Stand-in for the document-management web application: serves pending deeds, takes back signed ones.
package stubs;

import java.io.*;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import com.sun.net.httpserver.HttpServer;

import pe.org.melveria.gestiondoc.firmador.EscrituraXML;

public class ServidorGestionDoc {

	// args[0]: puerto; args[1]: carpeta de los <id1>.xml pendientes y los <idEscritura>.p7s firmados.
	public static void main(String[] args) throws IOException {
		iniciar(Integer.parseInt(args[0]), new File(args[1]));
	}

	public static HttpServer iniciar(int puerto, File carpeta) throws IOException {
		HttpServer servidor = HttpServer.create(new InetSocketAddress("localhost", puerto), 0);
		servidor.createContext("/", intercambio -> {
			String ruta = intercambio.getRequestURI().getPath();
			Object respuesta = null;
			if (ruta.endsWith("descargarPendiente.htm")) {
				File pendiente = new File(carpeta, intercambio.getRequestURI().getQuery().split("id1=")[1].split("&")[0] + ".xml");
				if (pendiente.isFile()) {
					EscrituraXML escritura = new EscrituraXML();
					escritura.setArchivo(Files.readAllBytes(pendiente.toPath()));
					respuesta = escritura;
				}
			} else if (ruta.endsWith("recibeFirmado.htm")) {
				try {
					EscrituraXML escritura = (EscrituraXML) new ObjectInputStream(intercambio.getRequestBody()).readObject();
					Files.write(new File(carpeta, escritura.getIdEscritura() + ".p7s").toPath(), escritura.getArchivoFirmado());
					respuesta = "Escritura " + escritura.getIdEscritura() + ", solicitud " + escritura.getIdSolicitud() + ": " + escritura.getArchivoFirmado().length + " bytes firmados";
				} catch (ClassNotFoundException ex) {
					throw new IOException(ex);
				}
			}
			intercambio.sendResponseHeaders(respuesta == null ? 404 : 200, 0);
			try (ObjectOutputStream out = new ObjectOutputStream(intercambio.getResponseBody())) {
				out.writeObject(respuesta);
			}
		});
		servidor.start();
		return servidor;
	}
}
