/*
 * A serializable carrier for one deed as it moves between the signing client and the server. It
 * holds two ids, the unsigned file bytes and the signed result.
 */
package pe.org.melveria.gestiondoc.firmador;

import java.io.Serializable;

public class EscrituraXML implements Serializable {

	private int idEscritura;
	private int idSolicitud;
	private byte[] archivo;
	private byte[] archivoFirmado;

	public int getIdEscritura() {
		return idEscritura;
	}

	public void setIdEscritura(int idEscritura) {
		this.idEscritura = idEscritura;
	}

	public int getIdSolicitud() {
		return idSolicitud;
	}

	public void setIdSolicitud(int idSolicitud) {
		this.idSolicitud = idSolicitud;
	}

	public byte[] getArchivo() {
		return archivo;
	}

	/**
	 * The array itself is stored and returned, not a copy, so later writes to it show through.
	 */
	public void setArchivo(byte[] archivo) {
		this.archivo = archivo;
	}

	public byte[] getArchivoFirmado() {
		return archivoFirmado;
	}

	public void setArchivoFirmado(byte[] archivoFirmado) {
		this.archivoFirmado = archivoFirmado;
	}
}
