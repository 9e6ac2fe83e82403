import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

public class setStopMnemonic extends javax.swing.JFrame {

    Assembler assembler;
    AssemblerEngine engine;
    String ohno = "oh";
    int mnemonicIndex;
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
        // access$000.
        super();
        assembler.setEnabled( false );
        this.assembler = assembler;
        // This must run before the text is set, because it creates jTextField1.
        initComponents();
        engine = assembler.memoryStart;
        // stopMnemonic must be a valid index into engine.mnemonics, or this line throws.
        jTextField1.setText( engine.mnemonics[assembler.stopMnemonic] );
    }
    
    public javax.swing.JTextField jTextField1;
    public javax.swing.JButton jButton1;
    
    private void initComponents() {

        jTextField1 = new javax.swing.JTextField();
        jButton1 = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Mnemonic");
        // Only the position is kept here; pack() below replaces the zero width and height.
        setBounds(new java.awt.Rectangle(500, 300, 0, 0));
        setResizable(false);
        addWindowListener(new SetStopMnemonicWindowRelay(this));

        jTextField1.setName("jTextField1"); // NOI18N
        jTextField1.addActionListener( new SetStopMnemonicActionRelay( this ) );
        jTextField1.addKeyListener( new SetStopMnemonicKeyRelay( this ) );

        jButton1.setText(ohno);
        jButton1.setName("jButton1"); // NOI18N
        jButton1.addActionListener( new SetStopMnemonicButtonRelay(this)  );

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jTextField1, javax.swing.GroupLayout.DEFAULT_SIZE, 96, Short.MAX_VALUE)
                .addGap(18, 18, 18)
                .addComponent(jButton1)
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jTextField1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jButton1))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        pack();
    }
    
    public static void main(String args[]) {
        // Builds the window on the event dispatch thread, as Swing requires.
        java.awt.EventQueue.invokeLater( new SetStopMnemonicLauncher()  );
    }
    
    /**
     * Called on a window event; it only re-enables the assembler and leaves the window as it is.
     */
    static void access$000( setStopMnemonic mnemonic, WindowEvent evt ){
        mnemonic.assembler.setEnabled( true );
    }

    // The button caption selects the mode: "Set" stores a mnemonic, "Seconds" stores a delay, "OK" closes.
    static void access$300( setStopMnemonic mnemonic, ActionEvent evt ){
        // The stored mnemonic is the engine's own string at the found index, not the typed text.
        if ( mnemonic.jButton1.getText().equalsIgnoreCase( "Set" ) ) {
            mnemonic.mnemonicIndex = mnemonic.engine.findMnemonic( mnemonic.jTextField1.getText() );
            mnemonic.jTextField1.setText( mnemonic.engine.mnemonics[mnemonic.mnemonicIndex] );
            mnemonic.jButton1.setText( "OK" );
            mnemonic.assembler.stopMnemonic = mnemonic.mnemonicIndex;
            return;
        }
        if ( mnemonic.jButton1.getText().equalsIgnoreCase( "Seconds" ) ) {
            try {
                // Only element 0 of delaySeconds is written, and surrounding spaces are trimmed
                // before parsing.
                mnemonic.assembler.delaySeconds[0] = Integer.parseInt( mnemonic.jTextField1.getText().toString().trim() );
                mnemonic.jButton1.setText( "OK" );
                return;
            } catch ( Exception e ) {
                // On bad input the field shows 0 and the mode stays Seconds, so the user can
                // retry.
                mnemonic.jTextField1.setText( "0" );
                mnemonic.jButton1.setText( "Seconds" );
                return;
            }
        }
        if ( mnemonic.jButton1.getText().equalsIgnoreCase( "OK" ) ) {
            // The assembler is re-enabled before disposal so it does not stay locked after the
            // window goes.
            mnemonic.assembler.setEnabled( true );
            mnemonic.dispose();
        }
    }
}
