/*
 * Swing applet that lists the keystore's key entries in a combo box, downloads a pending document
 * from the server that served the page, signs it with the chosen alias and posts the signed result
 * back. init lays out the controls, fills the combo and reads the id1 and id2 parameters. The
 * Firmar handler needs those ids and a selected alias, and Recargar rebuilds the combo. Status
 * text goes to one label, so each mensaje call replaces the previous message.
 */
package pe.org.melveria.gestiondoc.firmador;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URI;
import java.net.URISyntaxException;
import java.security.KeyStore;
import java.util.Enumeration;

import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

public class FirmadorApp extends JApplet implements ActionListener {

    private JComboBox combo;
    private JButton btnFirmar, btnRecargar;
    private KeyStore ks = null;
    /**
     * Read from applet parameters and later parsed with Integer.parseInt, so a missing or
     * non-numeric value makes signing fail in the catch block.
     */
    private String id1, id2;
    private JLabel avance;

    public void init() {
        // With a null layout, each component appears only where its setBounds call places it.
        getContentPane().setLayout(null);

        combo = new JComboBox();
        combo.setBounds(15, 15, 300, 23);
        getContentPane().add(combo);


        btnRecargar = new JButton();
        btnRecargar.setText("Recargar Certificados");
        btnRecargar.setBounds(15, 45, 200, 23);
        btnRecargar.addActionListener(this);
        getContentPane().add(btnRecargar);


        btnFirmar = new JButton();
        btnFirmar.setText("Firmar");
        btnFirmar.setBounds(225, 45, 150, 23);
        btnFirmar.addActionListener(this);
        getContentPane().add(btnFirmar);
        
        
        avance = new JLabel();
        avance.setBounds(15, 100, 500, 23);
        getContentPane().add(avance);


        cargaCombo();
        // Obteniendo ID de la escritura
        id1 = getParameter("id1");
        id2 = getParameter("id2");

        // Because mensaje overwrites the label, the loading messages from cargaCombo are replaced,
        // and the ID 2 line is what stays visible.
        mensaje(" ID 1 = " + id1);
        mensaje(" ID 2 = " + id2);



    }

    private void cargaCombo() {
        try {
            
            System.gc();
            //recupera certificados del almacen de llaves del sistema 
            mensaje("Cargando certificados ...");
            KeyStoreGenerator ksg = new KeyStoreGenerator();
            ks = ksg.crearKeyStore(0);
            mensaje("Almacen de llaves cargado ...");
            Enumeration<String> enumAlias = ks.aliases();
            mensaje("Almacen de llaves Elementos ...");
            while (enumAlias.hasMoreElements()) {
                String ali = enumAlias.nextElement();
                // Only key entries are listed, so aliases that hold just a trusted certificate
                // never reach the combo.
                if (ks.isKeyEntry(ali)) {
                    System.out.println(ali);
                    combo.addItem(ali);
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
            // On failure the combo keeps any aliases added before the exception.
            JOptionPane.showMessageDialog(this,e.getMessage(),"Firmador",JOptionPane.ERROR_MESSAGE);
        }
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == btnFirmar) {
            try {
                //recuperar archivo desde red 
                mensaje("Inicia Proceso de Firmado");
                mensaje(" * * FIRMANDO");

                String path = obtenerURL() + "descargarPendiente.htm?id1=" + id1 + "&id2=" + id2;
                mensaje(" * * buscar archivo en " + path);

                mensaje("obteniendo archivo desde " + path);

                EscrituraXML escritura = (EscrituraXML) Util.sendRequest(path, null);
                mensaje(" * * archivo en el applet");
                mensaje("archivo en el applet " + escritura);

                //firmar archivo recuperado
                mensaje(" * * intancio al firmador");
                Firmador f = new Firmador();
                mensaje(" * * cargo KeyStore");
                f.cargaCertificados();
                // If the combo is empty, getSelectedItem returns null and toString throws, which
                // the catch below reports in the label.
                mensaje(" * * seteo firma " + combo.getSelectedItem().toString());
                f.setNotarioCert(combo.getSelectedItem().toString());
                mensaje(" * * seteo objeto XML ");
                f.setObjSunarpXML(escritura);
                mensaje(" * *  llamo a firmar");
                // The signed bytes and both ids are stored in the same EscrituraXML that was
                // downloaded, and that object is then posted back.
                escritura.setArchivoFirmado(f.firmar());
                escritura.setIdEscritura(Integer.parseInt(id1));
                escritura.setIdSolicitud(Integer.parseInt(id2));
                mensaje(" * *  ARCHIVO FIRMADO DENTRO DE ESCRITURAXML");
                //enviar archivo Firmado

                path = obtenerURL() + "recibeFirmado.htm";

                // The reply must be a String; any other type causes a ClassCastException that the
                // catch handles.
                String resultado = (String) Util.sendRequest(path, escritura);

                mensaje(" REsultado obtenido ");
                JOptionPane.showMessageDialog(this,resultado,"Firmador",JOptionPane.INFORMATION_MESSAGE);

            } catch (Exception ex) {
                ex.printStackTrace();
                mensaje(ex.getMessage());
            }

        } else if (e.getSource() == btnRecargar) {
            // Items are cleared first so that reloading does not list each alias twice.
            combo.removeAllItems();
            cargaCombo();
        }
    }

    private String obtenerURL() throws URISyntaxException {
        String resp = "";
        URI uri = this.getDocumentBase().toURI();
        resp = resp + this.getDocumentBase().getProtocol();
        resp = resp + "://" + uri.getHost();
        if (uri.getPort() != -1) {
            resp = resp + ":" + uri.getPort();
        }

        // For the path "/app/page.html", the split gives ["", "app", "page.html"], so pathA[1] is
        // the context segment "app".
        String[] pathA = uri.getPath().split("/");

        mensaje(uri.getPath());
        // The base always ends in "/"; an empty or root-only path has no context segment to add.
        resp = resp + "/";
        if (pathA.length > 1) {
            resp = resp + pathA[1] + "/";
        }
        // Obteniendo url base, incluyendo host, puerto y contexto
        return resp;
    }
    
    public void mensaje(String mensaje){
        avance.setText(mensaje);
        
    }
}
