/*
 * Edits a shared JTPreferences object through a non-modal, always-on-top dialog. Each time the
 * dialog is shown, setVisible copies the current preference values into its controls. OK runs
 * checkValues on the four numeric text fields, writes every control back into the preferences,
 * notifies the registered PreferenceChangeListeners and hides the dialog. Cancel reloads the
 * controls from the preferences and hides it. Listeners are kept in an EventListenerList, and
 * requestPreferencesUpdate sends the same notification without going through the dialog.
 */
package org.pridadex.jet.ppcc.jtlogger.client.ui;

import java.awt.Color;

import javax.swing.JColorChooser;
import javax.swing.JOptionPane;

import org.pridadex.jet.ppcc.jtlogger.client.core.JTPreferences;
import org.pridadex.jet.ppcc.jtlogger.client.core.PreferenceChangeListener;

public class PreferencesDialog extends javax.swing.JDialog {
    /**
     * Assigned in the constructor and then read or written by setVisible(true), OK and Cancel.
     * Because it is a shared reference, the setters called on OK change the same object that other
     * holders see. If null is passed in, those three paths throw NullPointerException.
     */
    private JTPreferences prefs = null;
    
    /**
     * Passing false makes the dialog non-modal, so setVisible(true) returns at once and does not
     * block the caller. initComponents does not read prefs, so building the controls before prefs
     * is assigned is fine; the controls hold placeholder text until the dialog is first shown.
     */
    public PreferencesDialog(java.awt.Frame parent, JTPreferences prefs) {
        super(parent, false);
        setAlwaysOnTop(true);
        initComponents();
        this.prefs = prefs;
    }
    
    /**
     * Reloading only when showing means an abandoned edit never survives a reopen. Hiding with
     * false reloads nothing, which is why OK's values stay in the controls until the next show.
     */
    public void setVisible(boolean b) {
        super.setVisible(b);
        
        // This runs after super.setVisible has returned, which it does at once because the dialog
        // is non-modal. It replaces the placeholder texts such as "jTextField1" before the user
        // can act.
        if (b) updateFromPreferences();
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        jPanel1 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jCheckBoxAutoStart = new javax.swing.JCheckBox();
        jLabel2 = new javax.swing.JLabel();
        jTextFieldBroadcastTime = new javax.swing.JTextField();
        jLabel3 = new javax.swing.JLabel();
        jTextFieldMaxPackets = new javax.swing.JTextField();
        jLabel4 = new javax.swing.JLabel();
        jButtonBackgroundColor = new javax.swing.JButton();
        jLabel5 = new javax.swing.JLabel();
        jTextFieldFontSize = new javax.swing.JTextField();
        jLabel6 = new javax.swing.JLabel();
        jTextFieldNodeObs = new javax.swing.JTextField();
        jLabel7 = new javax.swing.JLabel();
        jCheckBoxDeleteObsoleteNodes = new javax.swing.JCheckBox();
        jPanel2 = new javax.swing.JPanel();
        jButtonOK = new javax.swing.JButton();
        jButtonCancel = new javax.swing.JButton();

        // Closing through the window frame disposes the dialog without writing anything. The next
        // setVisible(true) reloads from prefs, so unsaved edits are dropped just as with Cancel.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        // The grid has two columns: labels in column 0 and their controls in column 1, over rows 0
        // to 6.
        jPanel1.setLayout(new java.awt.GridBagLayout());

        jLabel1.setText("Connect at startup?");
        // Row 0 leaves gridx and gridy at their RELATIVE defaults, so the label and the checkbox
        // fall left to right into the first row. Later rows set explicit coordinates, and their
        // top inset is 3 instead of 6.
        java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(6, 6, 0, 0);
        jPanel1.add(jLabel1, gridBagConstraints1);

        java.awt.GridBagConstraints gridBagConstraints2 = new java.awt.GridBagConstraints();
        gridBagConstraints2.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints2.insets = new java.awt.Insets(6, 3, 0, 6);
        jPanel1.add(jCheckBoxAutoStart, gridBagConstraints2);

        jLabel2.setText("UDP Broadcast refresh time [ms]");
        jLabel2.setToolTipText("The amount of time that the broadcast thread is allowed to sleep");
        java.awt.GridBagConstraints gridBagConstraints3 = new java.awt.GridBagConstraints();
        gridBagConstraints3.gridx = 0;
        gridBagConstraints3.gridy = 1;
        gridBagConstraints3.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints3.insets = new java.awt.Insets(3, 6, 0, 0);
        jPanel1.add(jLabel2, gridBagConstraints3);

        jTextFieldBroadcastTime.setColumns(6);
        // Placeholder only; updateFromPreferences overwrites it on every show. The same holds for
        // the other text field defaults below.
        jTextFieldBroadcastTime.setText("jTextField1");
        java.awt.GridBagConstraints gridBagConstraints4 = new java.awt.GridBagConstraints();
        gridBagConstraints4.gridx = 1;
        gridBagConstraints4.gridy = 1;
        gridBagConstraints4.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints4.insets = new java.awt.Insets(3, 3, 0, 6);
        jPanel1.add(jTextFieldBroadcastTime, gridBagConstraints4);

        jLabel3.setText("Maximum number of packets");
        java.awt.GridBagConstraints gridBagConstraints5 = new java.awt.GridBagConstraints();
        gridBagConstraints5.gridx = 0;
        gridBagConstraints5.gridy = 2;
        gridBagConstraints5.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints5.insets = new java.awt.Insets(3, 6, 0, 0);
        jPanel1.add(jLabel3, gridBagConstraints5);

        jTextFieldMaxPackets.setColumns(6);
        jTextFieldMaxPackets.setText("10000");
        java.awt.GridBagConstraints gridBagConstraints6 = new java.awt.GridBagConstraints();
        gridBagConstraints6.gridx = 1;
        gridBagConstraints6.gridy = 2;
        gridBagConstraints6.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints6.insets = new java.awt.Insets(3, 3, 0, 6);
        jPanel1.add(jTextFieldMaxPackets, gridBagConstraints6);

        jLabel4.setText("Background color");
        java.awt.GridBagConstraints gridBagConstraints7 = new java.awt.GridBagConstraints();
        gridBagConstraints7.gridx = 0;
        gridBagConstraints7.gridy = 3;
        gridBagConstraints7.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints7.insets = new java.awt.Insets(3, 6, 0, 0);
        jPanel1.add(jLabel4, gridBagConstraints7);

        // The button's background is the only place the chosen color is stored. The color handler
        // sets it, and OK reads it back with getBackground. The fixed 20x20 size makes the button
        // a color swatch.
        jButtonBackgroundColor.setBackground(java.awt.Color.black);
        jButtonBackgroundColor.setMaximumSize(new java.awt.Dimension(20, 20));
        jButtonBackgroundColor.setMinimumSize(new java.awt.Dimension(20, 20));
        jButtonBackgroundColor.setPreferredSize(new java.awt.Dimension(20, 20));
        jButtonBackgroundColor.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonBackgroundColorActionPerformed(evt);
            }
        });

        java.awt.GridBagConstraints gridBagConstraints8 = new java.awt.GridBagConstraints();
        gridBagConstraints8.gridx = 1;
        gridBagConstraints8.gridy = 3;
        gridBagConstraints8.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints8.insets = new java.awt.Insets(3, 3, 0, 0);
        jPanel1.add(jButtonBackgroundColor, gridBagConstraints8);

        jLabel5.setText("Font size");
        java.awt.GridBagConstraints gridBagConstraints9 = new java.awt.GridBagConstraints();
        gridBagConstraints9.gridx = 0;
        gridBagConstraints9.gridy = 4;
        gridBagConstraints9.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints9.insets = new java.awt.Insets(3, 6, 0, 0);
        jPanel1.add(jLabel5, gridBagConstraints9);

        jTextFieldFontSize.setColumns(6);
        jTextFieldFontSize.setText("12");
        java.awt.GridBagConstraints gridBagConstraints10 = new java.awt.GridBagConstraints();
        gridBagConstraints10.gridx = 1;
        gridBagConstraints10.gridy = 4;
        gridBagConstraints10.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints10.insets = new java.awt.Insets(3, 3, 0, 6);
        jPanel1.add(jTextFieldFontSize, gridBagConstraints10);

        jLabel6.setText("Node obsolete time");
        jLabel6.setToolTipText("After how many seconds should a node be considered obsolete?");
        java.awt.GridBagConstraints gridBagConstraints11 = new java.awt.GridBagConstraints();
        gridBagConstraints11.gridx = 0;
        gridBagConstraints11.gridy = 5;
        gridBagConstraints11.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints11.insets = new java.awt.Insets(3, 6, 0, 0);
        jPanel1.add(jLabel6, gridBagConstraints11);

        jTextFieldNodeObs.setColumns(6);
        jTextFieldNodeObs.setText("12");
        java.awt.GridBagConstraints gridBagConstraints12 = new java.awt.GridBagConstraints();
        gridBagConstraints12.gridx = 1;
        gridBagConstraints12.gridy = 5;
        gridBagConstraints12.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints12.insets = new java.awt.Insets(3, 3, 0, 6);
        jPanel1.add(jTextFieldNodeObs, gridBagConstraints12);

        jLabel7.setText("Delete obsolete nodes automatically?");
        java.awt.GridBagConstraints gridBagConstraints13 = new java.awt.GridBagConstraints();
        gridBagConstraints13.gridx = 0;
        gridBagConstraints13.gridy = 6;
        gridBagConstraints13.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints13.insets = new java.awt.Insets(3, 6, 0, 0);
        jPanel1.add(jLabel7, gridBagConstraints13);

        java.awt.GridBagConstraints gridBagConstraints14 = new java.awt.GridBagConstraints();
        gridBagConstraints14.gridx = 1;
        gridBagConstraints14.gridy = 6;
        gridBagConstraints14.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints14.insets = new java.awt.Insets(3, 3, 0, 6);
        jPanel1.add(jCheckBoxDeleteObsoleteNodes, gridBagConstraints14);

        // The content pane uses BorderLayout, with the fields in CENTER and the OK/Cancel row in
        // SOUTH.
        getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

        jButtonOK.setText("OK");
        jButtonOK.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonOKActionPerformed(evt);
            }
        });

        jPanel2.add(jButtonOK);

        jButtonCancel.setText("Cancel");
        jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCancelActionPerformed(evt);
            }
        });

        jPanel2.add(jButtonCancel);

        getContentPane().add(jPanel2, java.awt.BorderLayout.SOUTH);

        pack();
    }
    // </editor-fold>//GEN-END:initComponents
    
    private void jButtonBackgroundColorActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonBackgroundColorActionPerformed
        // JColorChooser.showDialog is modal, starts from the swatch's current color, and returns
        // null if the user cancels.
        Color newColor = JColorChooser.showDialog(this,"Background color", jButtonBackgroundColor.getBackground());
        // On cancel the swatch keeps its previous color, so prefs are unaffected until OK.
        if (newColor != null) {
            jButtonBackgroundColor.setBackground(newColor);
        }
    }//GEN-LAST:event_jButtonBackgroundColorActionPerformed
    
    private void jButtonOKActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonOKActionPerformed
       // If any field fails validation, nothing is written and the dialog stays open, with the bad
       // field's text selected.
       if (!checkValues()) return;
       
       prefs.setAutoStart(jCheckBoxAutoStart.isSelected());
       prefs.setBackgroundColor( jButtonBackgroundColor.getBackground());
       // parseInt cannot throw here, because checkValues has just parsed the same trimmed text.
       // For example, " 500 " becomes 500.
       prefs.setMaxPackets(Integer.parseInt(jTextFieldMaxPackets.getText().trim()));
       prefs.setUDPBroadcastRefreshRate(Integer.parseInt(jTextFieldBroadcastTime.getText().trim()));
       prefs.setFontSize(Integer.parseInt(jTextFieldFontSize.getText().trim()));
       prefs.setNodeObsoleteSeconds(Integer.parseInt(jTextFieldNodeObs.getText().trim()));
       prefs.setDeleteObsoleteNodesAutomatically(jCheckBoxDeleteObsoleteNodes.isSelected());
       
       // This fires only after every setter has run, so listeners see the complete new set of
       // values rather than a partial update.
       firePreferencesChanged();
       
       setVisible(false);
    }//GEN-LAST:event_jButtonOKActionPerformed
    
    private void jButtonCancelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonCancelActionPerformed
        // Reloading undoes unconfirmed edits in the controls, including a swatch color picked but
        // not confirmed.
        updateFromPreferences();
        setVisible(false);
    }//GEN-LAST:event_jButtonCancelActionPerformed
    
    /**
     * Lets other code make the listeners re-read the preferences without opening the dialog or
     * pressing OK.
     */
    public void requestPreferencesUpdate() {
    	firePreferencesChanged();
    }
    
    /**
     * Ints become text by string concatenation; for example, 10000 becomes "10000". The color and
     * the checkboxes are copied directly.
     */
    private void updateFromPreferences() {
        jTextFieldMaxPackets.setText(""+prefs.getMaxPackets());
        jTextFieldBroadcastTime.setText(""+prefs.getUDPBroadcastRefreshRate());
        jButtonBackgroundColor.setBackground(prefs.getBackgroundColor());
        jCheckBoxAutoStart.setSelected(prefs.isAutoStart());
        jTextFieldFontSize.setText(""+prefs.getFontSize());
        jTextFieldNodeObs.setText(""+prefs.getNodeObsoleteSeconds());
        jCheckBoxDeleteObsoleteNodes.setSelected(prefs.deleteObsoleteNodesAutomatically());
    }
    
    /**
     * The fields are checked in the order max packets, broadcast time, font size, node obsolete
     * time. The method stops at the first failure: it shows an error and selects the whole text of
     * that field for retyping. It returns true only if all four parse as int and are at least 1.
     * For example, "0" fails the range check, while "12.5", an empty field, or a value beyond
     * Integer.MAX_VALUE throw NumberFormatException and get the non-range message. The font size
     * message mentions bounds of 4 and 30, but the only bound tested is i < 1.
     */
    private boolean checkValues() {
        // i only holds each parsed value for the range test; the value itself is discarded.
        int i = 0;
        
        try {
            i = Integer.parseInt(jTextFieldMaxPackets.getText().trim());
            if (i < 1) {
                showError("Invalid value for max packets. Value must be > 0");
                jTextFieldMaxPackets.select(0,jTextFieldMaxPackets.getText().length());
                return false;
            }
        } catch (NumberFormatException nfe) {
            showError("Invalid value for max packets");
            jTextFieldMaxPackets.select(0,jTextFieldMaxPackets.getText().length());
            return false;
        }
        
        try {
            i = Integer.parseInt(jTextFieldBroadcastTime.getText().trim());
            if (i < 1) {
                showError("Invalid value for udp broadcast refresh rate. Value must be > 0");
                jTextFieldBroadcastTime.select(0, jTextFieldBroadcastTime.getText().length());
                return false;
            }
        } catch (NumberFormatException nfe) {
            showError("Invalid value for udp broadcast refresh rate");
            jTextFieldBroadcastTime.select(0, jTextFieldBroadcastTime.getText().length());
            return false;
        }
        
        try {
            i = Integer.parseInt(jTextFieldFontSize.getText().trim());
            if (i < 1) {
                showError("Invalid value for font size. Value must be > 4 and < 30");
                jTextFieldFontSize.select(0, jTextFieldFontSize.getText().length());
                return false;
            }
        } catch (NumberFormatException nfe) {
            showError("Invalid value for font size. Value must be an integer");
            jTextFieldFontSize.select(0, jTextFieldFontSize.getText().length());
            return false;
        }
        
        try {
            i = Integer.parseInt(jTextFieldNodeObs.getText().trim());
            if (i < 1) {
                showError("Invalid value for node obsolete time. Value must be > 0");
                jTextFieldNodeObs.select(0, jTextFieldNodeObs.getText().length());
                return false;
            }
        } catch (NumberFormatException nfe) {
            showError("Invalid value for node obsolete time");
            jTextFieldNodeObs.select(0, jTextFieldNodeObs.getText().length());
            return false;
        }
        
        return true;
    }
    
    /**
     * The error box is modal and centred on this dialog, so validation waits until the user
     * dismisses it.
     */
    private void showError(String msg) {
        JOptionPane.showMessageDialog(this, msg, "Error", JOptionPane.ERROR_MESSAGE);
    }
    
    /**
     * The field initializer runs before the constructor body, so the list exists before any
     * listener can be added. Its only entries are PreferenceChangeListener pairs added by
     * addPreferenceChangeListener.
     */
    private javax.swing.event.EventListenerList listenersList = new javax.swing.event.EventListenerList();
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jButtonBackgroundColor;
    private javax.swing.JButton jButtonCancel;
    private javax.swing.JButton jButtonOK;
    private javax.swing.JCheckBox jCheckBoxAutoStart;
    private javax.swing.JCheckBox jCheckBoxDeleteObsoleteNodes;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JTextField jTextFieldBroadcastTime;
    private javax.swing.JTextField jTextFieldFontSize;
    private javax.swing.JTextField jTextFieldMaxPackets;
    private javax.swing.JTextField jTextFieldNodeObs;
    // End of variables declaration//GEN-END:variables
    
    private void firePreferencesChanged() {
    	// -- do nothing if there is no listener list...
    	if (listenersList == null) return;
    	
        // -- the listener list has an array of listener-class, listener-instance pairs
        Object[] listeners = listenersList.getListenerList();
        
        // -- process the listeners last to first
        for (int i = listeners.length-2; i>=0; i-=2)
        {
            // Suppose listeners A and then B are registered. The array is [class, A, class, B]
            // with length 4, so i takes the values 2 and then 0, and B is notified before A. The
            // class test skips pairs stored under any other type.
            if (listeners[i] == PreferenceChangeListener.class)
            {
            	((PreferenceChangeListener)listeners[i+1]).preferencesChanged();
            }
        }
    }
    
    /**
     * EventListenerList.add ignores a null listener. Adding the same listener twice stores it
     * twice, so it is notified twice.
     */
    public void addPreferenceChangeListener(PreferenceChangeListener listener) {
    	listenersList.add(PreferenceChangeListener.class, listener);
    }

    /**
     * Removes one registration of the listener. A listener that was never added is ignored.
     */
    public void removePreferenceChangeListener(PreferenceChangeListener listener) {
    	listenersList.remove(PreferenceChangeListener.class, listener);
    }    
}
