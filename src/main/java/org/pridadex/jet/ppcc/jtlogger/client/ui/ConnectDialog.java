/*
 * Shows a modal dialog that collects a local port, a remote address typed as host:port, and
 * whether to request history and how many items. The constructor seeds the widgets. Each time the
 * dialog is shown, setVisible snapshots the port and host. OK runs checkRemoteHost, which keeps
 * the dialog open and paints the selection red while the address is rejected; Cancel hides the
 * dialog and restores the snapshot. Because the dialog is modal, the caller's setVisible(true)
 * returns only once the dialog is hidden, after which it reads okSelected and the getters.
 */
package org.pridadex.jet.ppcc.jtlogger.client.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.Inet4Address;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ConnectDialog extends JDialog {

    /**
     * Set true by OK, then cleared by a failed address check, by Cancel, or by each fresh show;
     * okSelected reports it.
     */
    private boolean ok = false;

    /**
     * Values captured when the dialog is shown so that Cancel can put them back.
     */
    private int lastLocalPort = 0;
    private String lastRemoteHost = null;

    /**
     * Stays null until the constructor copies the field's default selection colour; mouse presses
     * restore this colour after an error.
     */
    private Color normalSelectedTextColor = null;
    private Color errorSelectedTextColor = Color.RED;

    private javax.swing.JButton jButtonCancel;
    private javax.swing.JButton jButtonOK;
    private javax.swing.JCheckBox jCheckBoxUseHistory;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JSpinner jSpinnerHistoryN;
    private javax.swing.JSpinner jSpinnerPort;
    private javax.swing.JTextField jTextFieldRemoteHost;
    
    public ConnectDialog(Frame parentFrame, int port, String host, boolean reqHistory, int historyN) {
         // The true flag makes the dialog modal, which is why callers can read the results right
         // after showing it.
         super(parentFrame, true);
         initComponents();
         jSpinnerPort.setValue(port);
         jTextFieldRemoteHost.setText(host);
         normalSelectedTextColor=jTextFieldRemoteHost.getSelectedTextColor();
         jCheckBoxUseHistory.setSelected(reqHistory);
         jSpinnerHistoryN.setValue(historyN);
         // Invoked directly because setSelected(false) on an unselected box fires no change event,
         // which would leave the history spinner enabled.
         jCheckBoxUseHistoryStateChanged(null);
    }

    /**
     * Set visible
     */
    @Override
    public void setVisible(boolean makeVisible) {
         // Snapshots port and host each time the dialog goes from hidden to shown so Cancel can
         // restore them, and clears ok so closing the window reports no OK; a failed OK, which
         // calls setVisible(true) on the open dialog, does neither.
         if (makeVisible && !isVisible()) {
            ok = false;
            lastLocalPort = ((SpinnerNumberModel) jSpinnerPort.getModel()).getNumber().intValue();
            lastRemoteHost = jTextFieldRemoteHost.getText().trim();
         }
         super.setVisible(makeVisible);
    }    

    /**
     * Init components
     */
    private void initComponents() {
        jPanel1 = new JPanel();
        jButtonOK = new JButton();
        jButtonCancel = new JButton();
        jPanel2 = new JPanel();
        jLabel1 = new JLabel();
        jSpinnerPort = new JSpinner();
        jLabel2 = new JLabel();
        jTextFieldRemoteHost = new JTextField();
        jCheckBoxUseHistory = new JCheckBox();
        jLabel3 = new JLabel();
        jSpinnerHistoryN = new JSpinner();

        setTitle("Connect");
        setAlwaysOnTop(true);
        jButtonOK.setText("OK");
        jButtonOK.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonOKActionPerformed(evt);
            }
        });

        jPanel1.add(jButtonOK);

        jButtonCancel.setText("Cancel");
        jButtonCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonCancelActionPerformed(evt);
            }
        });

        jPanel1.add(jButtonCancel);

        getContentPane().add(jPanel1, BorderLayout.SOUTH);

        jPanel2.setLayout(new GridBagLayout());

        jLabel1.setText("Local port");
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(6, 6, 3, 3);
        jPanel2.add(jLabel1, gridBagConstraints);

        // Local port spinner: starts at 32767 and ranges from 1024 to 65535 in steps of 1.
        jSpinnerPort.setModel(new SpinnerNumberModel(32767, 1024, 65535, 1));

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(6, 3, 3, 6);
        jPanel2.add(jSpinnerPort, gridBagConstraints);

        jLabel2.setText("Remote host");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(3, 6, 3, 3);
        jPanel2.add(jLabel2, gridBagConstraints);

        jTextFieldRemoteHost.setColumns(15);
        // Placeholder text only; the constructor replaces it with its host argument.
        jTextFieldRemoteHost.setText("127.0.0.1:9099");
        jTextFieldRemoteHost.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent evt) {
                jTextFieldRemoteHostMousePressed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(3, 3, 3, 6);
        jPanel2.add(jTextFieldRemoteHost, gridBagConstraints);

        jCheckBoxUseHistory.setText("Request history?");
        // A checkbox ChangeListener also fires on rollover and press, but the handler only copies
        // the selection state, so repeated calls are harmless.
        jCheckBoxUseHistory.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                jCheckBoxUseHistoryStateChanged(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(3, 6, 3, 3);
        jPanel2.add(jCheckBoxUseHistory, gridBagConstraints);

        jLabel3.setText("Number of history items");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(3, 6, 6, 3);
        jPanel2.add(jLabel3, gridBagConstraints);

        // History count ranges from 0 to 65535 and starts at 1000.
        jSpinnerHistoryN.setModel(new SpinnerNumberModel(1000, 0, 65535, 1));

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(3, 3, 6, 6);
        jPanel2.add(jSpinnerHistoryN, gridBagConstraints);

        getContentPane().add(jPanel2, BorderLayout.CENTER);

        // Sizes the dialog to the preferred sizes of the panels laid out above.
        pack();
    }

    /**
     * Ok button action
     * @param evt action
     */
    private void jButtonOKActionPerformed(ActionEvent evt) {
        // ok is set first because checkRemoteHost only ever clears it. A valid address hides the
        // dialog and ends the modal wait. An invalid one calls setVisible(true) on the open
        // dialog, which skips the snapshot.
        ok = true;
        setVisible(!checkRemoteHost());
    }

    /**
     * Cancel button action
     * @param evt action
     */
    private void jButtonCancelActionPerformed(ActionEvent evt) {
        ok = false;
        setVisible(false);
        // Restoring after hiding means getters called after Cancel return the values from when the
        // dialog was shown. The history checkbox and count are not restored.
        jSpinnerPort.setValue(lastLocalPort);
        jTextFieldRemoteHost.setText(lastRemoteHost);
    }

    private void jTextFieldRemoteHostMousePressed(MouseEvent evt) {
        // Undoes the red selection colour set by a failed check once the user clicks back into the
        // field.
        jTextFieldRemoteHost.setSelectedTextColor(normalSelectedTextColor);
    }

    private void jCheckBoxUseHistoryStateChanged(ChangeEvent evt) {
        // A disabled spinner still keeps its value, so getNHistoryItems returns it regardless of
        // the checkbox.
        jSpinnerHistoryN.setEnabled(jCheckBoxUseHistory.isSelected());
    }    
    
    public String getRemoteHost() {
        // Returns the raw text, whereas the snapshot taken in setVisible is trimmed.
        return jTextFieldRemoteHost.getText();
    }
    
    public int getLocalPort() {
        return ((SpinnerNumberModel) jSpinnerPort.getModel()).getNumber().intValue();
    }
    
    public int getNHistoryItems() {
        return ((SpinnerNumberModel) jSpinnerHistoryN.getModel()).getNumber().intValue();
    }
    
    public boolean isUseHistory() {
        return jCheckBoxUseHistory.isSelected();
    }
    
    public boolean okSelected() {
        return ok;
    }

    private boolean checkRemoteHost() {
        String value = jTextFieldRemoteHost.getText();
        String[] splitValue = value.split(":");
        if (splitValue.length != 2) {
                JOptionPane.showMessageDialog(this,"Invalid Syntax = IP:PORT","Error!",JOptionPane.ERROR_MESSAGE);
                ok = false;            
        } else {
            value = splitValue[0];
            String portValue = splitValue[1];
            int port = 0;
            try {
                    // The static getByName inherited from InetAddress also resolves host names and
                    // accepts IPv6 literals. Its result is discarded, so only a thrown exception
                    // counts as rejection.
                    Inet4Address.getByName(value);
            } catch (Exception ex) {
                JOptionPane.showMessageDialog(this,"Invalid IP Address "+ex.getMessage(),"Error!",JOptionPane.ERROR_MESSAGE);            
                ok = false;
            }
            // The port is checked only if the address passed, so each OK shows at most one error
            // box.
            if (ok) {
                try {
                    port = Integer.parseInt(portValue);
                    // Out-of-range values are routed into the same handler as unparsable text. For
                    // example, "0" or "70000" produce the same message as "abc".
                    if ((port < 1) || (port > 65535)) {
                            throw new NumberFormatException();
                    }
                } catch (NumberFormatException ex) {
                    JOptionPane.showMessageDialog(this,"Invalid Port Value!","Error!",JOptionPane.ERROR_MESSAGE);
                    ok = false;
                }
            }
        }

        if (!ok) {
            // Selecting the whole text in red marks the rejected input and lets the user retype it
            // directly.
            jTextFieldRemoteHost.setSelectedTextColor(errorSelectedTextColor);
            jTextFieldRemoteHost.select(0, jTextFieldRemoteHost.getText().length());
        }
        return ok;
    }

}
