/*
 * Exchanges serialized Java objects with a server over a single HTTP connection.
 */
package pe.org.melveria.gestiondoc.firmador;

import java.io.*;
import java.net.*;

public class Util {

	// GET, o POST del objeto serializado; la respuesta es un objeto serializado.
	public static Object sendRequest(String url, Object objeto) throws IOException, ClassNotFoundException {
		HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
		if (objeto != null) {
			con.setDoOutput(true);
			con.setRequestProperty("Content-Type", "application/x-java-serialized-object");
			try (ObjectOutputStream out = new ObjectOutputStream(con.getOutputStream())) {
				out.writeObject(objeto);
			}
		}
		// Reading the response also sends the request. A status of 400 or above makes
		// getInputStream throw an IOException whose message includes the URL.
		try (ObjectInputStream in = new ObjectInputStream(con.getInputStream())) {
			return in.readObject();
		}
	}
}
