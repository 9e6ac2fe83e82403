/*
 * Small window for editing an Assembler's stop mnemonic or its delay in seconds. The assembler
 * constructor disables the assembler and fills the text field with the current stop mnemonic.
 * Relay objects pass window, action and key events to the static handlers, each of which receives
 * the window itself. The mode button's caption decides what a click does, and an OK click
 * re-enables the assembler and disposes the window.
 */
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

public class setStopMnemonic extends javax.swing.JFrame {

    Assembler assembler;
    AssemblerEngine engine;
    /**
     * initComponents copies this into the button caption, so it is the caption shown when the
     * window opens.
     */
    String mode = "oh";
    /**
     * Index into engine.mnemonics found by the last Set click, which is also copied into
     * assembler.stopMnemonic.
     */
    int mnemonicIndex;
    /**
     * Builds the window without an assembler, leaving assembler and engine null.
     */
    public setStopMnemonic() {
        initComponents();
    }
/**
 * @param assembler the assembler window that is disabled while this window is open
 * 
 * Opens the window for the given assembler and shows its current stop mnemonic.
 */
    public setStopMnemonic(Assembler assembler) {
        // The assembler stays disabled until this window re-enables it on OK or through
        // formWindowClosed.
        super();
        assembler.setEnabled( false );
        this.assembler = assembler;
        // This must run before the text is set, because it creates entryField.
        initComponents();
        engine = assembler.engine;
        // assembler.stopMnemonic must be a valid index into engine.mnemonics or this lookup
        // throws.
        entryField.setText( engine.mnemonics[assembler.stopMnemonic] );
    }
    
    public javax.swing.JTextField entryField;
    public javax.swing.JButton modeButton;
    
    private void initComponents() {

        entryField = new javax.swing.JTextField();
        modeButton = new javax.swing.JButton();

        // With DISPOSE_ON_CLOSE, closing the window disposes it, and the window then receives
        // windowClosed.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Mnemonic");
        // pack() at the end replaces the zero width and height, so only the 500,300 position takes
        // effect.
        setBounds(new java.awt.Rectangle(500, 300, 0, 0));
        setResizable(false);
        addWindowListener(new SetStopMnemonicWindowRelay(this));

        entryField.setName("jTextField1"); // NOI18N
        entryField.addActionListener( new SetStopMnemonicActionRelay( this ) );
        entryField.addKeyListener( new SetStopMnemonicKeyRelay( this ) );

        modeButton.setText(mode);
        modeButton.setName("jButton1"); // NOI18N
        modeButton.addActionListener( new SetStopMnemonicButtonRelay(this)  );

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(entryField, javax.swing.GroupLayout.DEFAULT_SIZE, 96, Short.MAX_VALUE)
                .addGap(18, 18, 18)
                .addComponent(modeButton)
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(entryField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(modeButton))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        pack();
    }
    
    public static void main(String args[]) {
        // Creates the window on the event dispatch thread, with no assembler attached.
        java.awt.EventQueue.invokeLater( new SetStopMnemonicLauncher()  );
    }
    
    static void formWindowClosed( setStopMnemonic mnemonic, WindowEvent evt ){
        // Undoes the disable done in the assembler constructor when the window closes.
        mnemonic.assembler.setEnabled( true );
    }

    // The button caption selects the mode: "Set" stores a mnemonic, "Seconds" stores a delay, "OK" closes.
    static void modeButtonActionPerformed( setStopMnemonic mnemonic, ActionEvent evt ){
        if ( mnemonic.modeButton.getText().equalsIgnoreCase( "Set" ) ) {
            // findMnemonic maps the typed text to an index, and the field then shows the stored
            // text at that index.
            mnemonic.mnemonicIndex = mnemonic.engine.findMnemonic( mnemonic.entryField.getText() );
            mnemonic.entryField.setText( mnemonic.engine.mnemonics[mnemonic.mnemonicIndex] );
            mnemonic.modeButton.setText( "OK" );
            mnemonic.assembler.stopMnemonic = mnemonic.mnemonicIndex;
            return;
        }
        if ( mnemonic.modeButton.getText().equalsIgnoreCase( "Seconds" ) ) {
            try {
                // The text is trimmed before parsing, so " 5 " stores 5 in delaySeconds[0], while
                // non-numeric text goes to the catch.
                mnemonic.assembler.delaySeconds[0] = Integer.parseInt( mnemonic.entryField.getText().trim() );
                mnemonic.modeButton.setText( "OK" );
                return;
            } catch ( Exception e ) {
                // On a parse failure the field resets to 0 and the caption stays Seconds, so the
                // next click tries again.
                mnemonic.entryField.setText( "0" );
                mnemonic.modeButton.setText( "Seconds" );
                return;
            }
        }
        if ( mnemonic.modeButton.getText().equalsIgnoreCase( "OK" ) ) {
            // Enables the assembler before dispose so it is usable again once the window is gone.
            mnemonic.assembler.setEnabled( true );
            mnemonic.dispose();
        }
    }
}
