/*
 * Gives an 8085 machine a Swing front end: initComponents builds the editor, register, memory and
 * port fields, and wires each control to a handler through a small relay listener. Assemble hands
 * the editor text to the AssemblerEngine, which writes bytes into the shared Matrix, and refresh
 * copies the Matrix state back into the fields after every change. Run starts a daemon thread that
 * executes instructions until the volatile stopped flag is set, while Step executes one
 * instruction on the event thread. Values typed into a field are parsed as hex by readHex and
 * written straight into the Matrix.
 */
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

/**
 * The main window: the source editor, the machine's registers, memory and ports, and the buttons
 * and menus that assemble, run and step the program. Run executes on its own daemon thread, which
 * is this window's run method.
 */
public class Assembler extends javax.swing.JFrame implements Runnable {

    /**
     * Turns editor text into bytes in matrix's memory; built after matrix because it is given
     * matrix and writes into it.
     */
    AssemblerEngine engine;
    /**
     * The machine state that every handler and refresh reads and writes; it is given this window
     * when built.
     */
    Matrix matrix;
    /**
     * The stop mnemonic setting; Run and Step copy it into breakOpcode before executing.
     */
    int stopMnemonic;
    int breakOpcode;
    /**
     * Set by Stop on the event thread and read by the run thread before each instruction, so it is
     * volatile to make that write visible there.
     */
    volatile boolean stopped;
    /**
     * Seconds to pause after each instruction while running; read on every loop pass, and 0 means
     * no pause and no refresh until the run ends.
     */
    int[] delaySeconds = new int[1];
    /**
     * The thread started by the latest Run; a daemon, so it alone does not keep the JVM running.
     */
    Thread runThread;
    // The address at the top of the memory listing, and the port the port fields show.
    int shownAddress, shownPort;

    javax.swing.JTextArea editor, memoryListing;
    javax.swing.JTextField aField, bField, cField, dField, eField, hField, lField, fField, spField, pcField;
    javax.swing.JTextField addressField, valueField, portField, portValueField;
    javax.swing.JButton assembleButton, runButton, stepButton, stopButton, resetButton;
    javax.swing.JMenuItem newItem, openItem, saveItem, exitItem, clearMemoryItem, stopMnemonicItem, delayItem, helpItem;
    javax.swing.JLabel countLabel, messageLabel;

    /**
     * Matrix comes first because the engine needs it, and initComponents before refresh because
     * refresh writes into the fields it creates.
     */
    public Assembler() {
        matrix = new Matrix(this);
        engine = new AssemblerEngine(matrix);
        initComponents();
        refresh();
    }

    private void initComponents() {
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("8085 Assembler");
        java.awt.Font mono = new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 13);

        javax.swing.JPanel registers = new javax.swing.JPanel();
        // Each relay calls the matching handler when Enter is pressed in the field; the caption
        // also names the component, so "SP" becomes "SPField".
        aField = field(registers, "A", new AssemblerAFieldRelay(this));
        bField = field(registers, "B", new AssemblerBFieldRelay(this));
        cField = field(registers, "C", new AssemblerCFieldRelay(this));
        dField = field(registers, "D", new AssemblerDFieldRelay(this));
        eField = field(registers, "E", new AssemblerEFieldRelay(this));
        hField = field(registers, "H", new AssemblerHFieldRelay(this));
        lField = field(registers, "L", new AssemblerLFieldRelay(this));
        fField = field(registers, "F", new AssemblerFFieldRelay(this));
        spField = field(registers, "SP", new AssemblerSpFieldRelay(this));
        pcField = field(registers, "PC", new AssemblerPcFieldRelay(this));

        javax.swing.JPanel buttons = new javax.swing.JPanel();
        assembleButton = button(buttons, "Assemble", new AssemblerAssembleButtonRelay(this));
        runButton = button(buttons, "Run", new AssemblerRunButtonRelay(this));
        stepButton = button(buttons, "Step", new AssemblerStepButtonRelay(this));
        stopButton = button(buttons, "Stop", new AssemblerStopButtonRelay(this));
        resetButton = button(buttons, "Reset", new AssemblerResetButtonRelay(this));
        // Filled by refresh with the cycle and instruction counts.
        countLabel = new javax.swing.JLabel();
        countLabel.setName("countLabel"); // NOI18N
        buttons.add(countLabel);

        javax.swing.JPanel top = new javax.swing.JPanel(new java.awt.GridLayout(2, 1));
        top.add(registers);
        top.add(buttons);

        editor = new javax.swing.JTextArea(20, 36);
        editor.setFont(mono);
        editor.setName("editor"); // NOI18N

        javax.swing.JPanel memoryFields = new javax.swing.JPanel();
        addressField = field(memoryFields, "Address", new AssemblerAddressFieldRelay(this));
        valueField = field(memoryFields, "Value", new AssemblerValueFieldRelay(this));
        memoryListing = new javax.swing.JTextArea(16, 36);
        memoryListing.setFont(mono);
        memoryListing.setEditable(false);
        memoryListing.setName("memoryListing"); // NOI18N
        // Clicks on the read-only listing pick the row that becomes the new top address.
        memoryListing.addMouseListener(new AssemblerMemoryListingRelay(this));
        javax.swing.JPanel ports = new javax.swing.JPanel();
        portField = field(ports, "Port", new AssemblerPortFieldRelay(this));
        portValueField = field(ports, "Port value", new AssemblerPortValueFieldRelay(this));

        javax.swing.JPanel memory = new javax.swing.JPanel(new java.awt.BorderLayout());
        memory.add(memoryFields, java.awt.BorderLayout.NORTH);
        memory.add(new javax.swing.JScrollPane(memoryListing), java.awt.BorderLayout.CENTER);
        memory.add(ports, java.awt.BorderLayout.SOUTH);

        javax.swing.JPanel center = new javax.swing.JPanel(new java.awt.GridLayout(1, 2));
        center.add(new javax.swing.JScrollPane(editor));
        center.add(memory);

        // The single space is the no-message text that readHex and the assemble handler set back
        // after a success.
        messageLabel = new javax.swing.JLabel(" ");
        messageLabel.setForeground(new java.awt.Color(204, 0, 0));
        messageLabel.setName("messageLabel"); // NOI18N

        getContentPane().add(top, java.awt.BorderLayout.NORTH);
        getContentPane().add(center, java.awt.BorderLayout.CENTER);
        getContentPane().add(messageLabel, java.awt.BorderLayout.SOUTH);

        javax.swing.JMenuBar menuBar = new javax.swing.JMenuBar();
        javax.swing.JMenu file = new javax.swing.JMenu("File");
        newItem = menuItem(file, "New", new AssemblerNewItemRelay(this));
        openItem = menuItem(file, "Open...", new AssemblerOpenItemRelay(this));
        saveItem = menuItem(file, "Save...", new AssemblerSaveItemRelay(this));
        exitItem = menuItem(file, "Exit", new AssemblerExitItemRelay(this));
        javax.swing.JMenu settings = new javax.swing.JMenu("Settings");
        clearMemoryItem = menuItem(settings, "Clear memory", new AssemblerClearMemoryItemRelay(this));
        stopMnemonicItem = menuItem(settings, "Stop mnemonic...", new AssemblerStopMnemonicItemRelay(this));
        delayItem = menuItem(settings, "Delay...", new AssemblerDelayItemRelay(this));
        javax.swing.JMenu help = new javax.swing.JMenu("Help");
        helpItem = menuItem(help, "Instruction set", new AssemblerHelpItemRelay(this));
        menuBar.add(file);
        menuBar.add(settings);
        menuBar.add(help);
        setJMenuBar(menuBar);

        // Sizes the window to the preferred sizes of the rows, columns and fields set above.
        pack();
    }

    /**
     * Adds a caption label and a four-column text field to the panel and returns the field, named
     * from the caption plus "Field".
     */
    private static javax.swing.JTextField field(javax.swing.JPanel panel, String name, java.awt.event.ActionListener relay) {
        javax.swing.JTextField field = new javax.swing.JTextField(4);
        field.setName(name + "Field"); // NOI18N
        field.addActionListener(relay);
        panel.add(new javax.swing.JLabel(name));
        panel.add(field);
        return field;
    }

    private static javax.swing.JButton button(javax.swing.JPanel panel, String text, java.awt.event.ActionListener relay) {
        javax.swing.JButton button = new javax.swing.JButton(text);
        // The caption is lower-cased to form the name, so "Assemble" is named "assembleButton".
        button.setName(text.toLowerCase() + "Button"); // NOI18N
        button.addActionListener(relay);
        panel.add(button);
        return button;
    }

    private static javax.swing.JMenuItem menuItem(javax.swing.JMenu menu, String text, java.awt.event.ActionListener relay) {
        javax.swing.JMenuItem item = new javax.swing.JMenuItem(text);
        // Menu items are named by their own text, dots included, such as "Open...".
        item.setName(text); // NOI18N
        item.addActionListener(relay);
        menu.add(item);
        return item;
    }

    /**
     * Shows the machine: registers, counts, 16 rows of memory from shownAddress (address, byte,
     * the source line assembled there) and the shown port.
     */
    void refresh() {
        // formatValue gives at least two upper-case hex digits, so A holding 5 shows "05" and PC
        // holding 5 also shows "05", not "0005".
        aField.setText(AssemblerEngine.formatValue(matrix.accumulator));
        bField.setText(AssemblerEngine.formatValue(matrix.regB));
        cField.setText(AssemblerEngine.formatValue(matrix.regC));
        dField.setText(AssemblerEngine.formatValue(matrix.regD));
        eField.setText(AssemblerEngine.formatValue(matrix.regE));
        hField.setText(AssemblerEngine.formatValue(matrix.regH));
        lField.setText(AssemblerEngine.formatValue(matrix.regL));
        fField.setText(AssemblerEngine.formatValue(matrix.flags));
        spField.setText(AssemblerEngine.formatValue(matrix.stackPointer));
        pcField.setText(AssemblerEngine.formatValue(matrix.programCounter));
        // Cast to int because formatValue takes an int.
        countLabel.setText("Cycles " + AssemblerEngine.formatValue((int) matrix.cycles)
                + "  Instructions " + AssemblerEngine.formatValue((int) matrix.instructionCount));
        StringBuilder rows = new StringBuilder();
        for (int row = 0; row < 16; row++) {
            // The address wraps past FFFF, so a listing from FFF8 shows FFF8 to FFFF, then 0000 to
            // 0007.
            int address = (shownAddress + row) % 65536;
            // 65536 + address keeps the leading zeros of a four-digit address.
            rows.append(AssemblerEngine.formatValue(65536 + address).substring(1)).append("  ")
                .append(AssemblerEngine.formatValue(matrix.memory[address])).append("  ")
                .append(matrix.annotations[address]).append(row < 15 ? "\n" : "");
        }
        // The last row has no newline, so the listing has exactly 16 lines and a clicked line
        // number is the offset from shownAddress.
        memoryListing.setText(rows.toString());
        // Puts the caret, and so the scrolled view, back at the first row.
        memoryListing.setCaretPosition(0);
        addressField.setText(AssemblerEngine.formatValue(shownAddress));
        // The value field always shows the byte at the top address, the one
        // valueFieldActionPerformed writes.
        valueField.setText(AssemblerEngine.formatValue(matrix.memory[shownAddress]));
        portField.setText(AssemblerEngine.formatValue(shownPort));
        // Likewise the port value field shows the port that portValueFieldActionPerformed writes.
        portValueField.setText(AssemblerEngine.formatValue(matrix.ports[shownPort]));
    }

    /**
     * The field's text as hex from 0 to max, a trailing H allowed; otherwise -1, with a message.
     */
    int readHex(javax.swing.JTextField field, int max) {
        // Trimmed text; " 3ah" becomes "3ah", loses its h below and parses as 58.
        String text = field.getText().trim();
        String digits = text.toUpperCase().endsWith("H") ? text.substring(0, text.length() - 1) : text;
        try {
            int value = Integer.parseInt(digits, 16);
            // Negative input such as "-1" parses but fails here; "100" against max 255 gives 256
            // and fails too.
            if (value >= 0 && value <= max) {
                // Success clears any earlier message.
                messageLabel.setText(" ");
                return value;
            }
        } catch (NumberFormatException e) {
            // told below
        }
        // Reached for empty, non-hex and out-of-range text alike; callers treat -1 as "change
        // nothing".
        messageLabel.setText("\"" + text + "\" is not a hex value from 00 to " + AssemblerEngine.formatValue(max));
        return -1;
    }

    void assembleButtonActionPerformed(ActionEvent evt) {
        // assemble returns null on success, or a message naming the line.
        String error = engine.assemble(editor.getText());
        if (error != null) {
            messageLabel.setText(error);
            // On error the program counter keeps its value and the fields are not refreshed.
            return;
        }
        // Execution restarts at the first assembled byte.
        matrix.programCounter = matrix.memoryStart;
        messageLabel.setText(" ");
        refresh();
    }

    void runButtonActionPerformed(ActionEvent evt) {
        // The break opcode is fixed when Run is pressed, from the stop mnemonic set at that
        // moment.
        breakOpcode = stopMnemonic;
        // Clearing the flag first lets a new run begin after an earlier Stop.
        stopped = false;
        runThread = new Thread(this);
        runThread.setDaemon(true);
        runThread.start();
    }

    // The run thread: executes until HLT, the break opcode or Stop sets stopped.
    public void run() {
        // Each pass executes the byte at the program counter as an opcode.
        while (!stopped) {
            matrix.execute(matrix.memory[matrix.programCounter]);
            // With a delay the fields update after every instruction; with 0 the loop runs without
            // pausing and shows nothing until it stops.
            if (delaySeconds[0] > 0) {
                refresh();
                try {
                    // The long multiply gives milliseconds: a delay of 3 sleeps 3000 ms.
                    Thread.sleep(delaySeconds[0] * 1000L);
                } catch (InterruptedException e) {
                    // An interrupt during the pause ends the run as Stop does.
                    stopped = true;
                }
            }
        }
        // Shows the final state however the loop ended.
        refresh();
    }

    void stepButtonActionPerformed(ActionEvent evt) {
        // Step also takes the current stop mnemonic, and it ignores stopped, so it works after a
        // Stop.
        breakOpcode = stopMnemonic;
        matrix.execute(matrix.memory[matrix.programCounter]);
        refresh();
    }

    static void memoryListingMouseClicked(Assembler assembler, MouseEvent evt) {
        javax.swing.JTextArea listing = assembler.memoryListing;
        try {
            // viewToModel2D turns the click point into a character offset and getLineOfOffset
            // turns that into a row 0 to 15; clicking row 3 with 2000 on top makes 2003 the top
            // address; a point on no line changes nothing.
            int row = listing.getLineOfOffset(listing.viewToModel2D(evt.getPoint()));
            assembler.shownAddress = (assembler.shownAddress + row) % 65536;
            assembler.refresh();
        } catch (javax.swing.text.BadLocationException e) {
            // not on a row
        }
    }

    static void stopButtonActionPerformed(Assembler assembler, ActionEvent evt) {
        // Only raises the flag; the run thread sees it at its next loop check, so the current
        // instruction and any pause finish first.
        assembler.stopped = true;
    }

    static void resetButtonActionPerformed(Assembler assembler, ActionEvent evt) {
        Matrix m = assembler.matrix;
        // Clears every register, the flags, the stack pointer and both counts, and points PC at
        // memoryStart; memory, annotations and ports are left as they are.
        m.accumulator = m.regB = m.regC = m.regD = m.regE = m.regH = m.regL = 0;
        m.flags = m.stackPointer = 0;
        m.cycles = m.instructionCount = 0;
        m.programCounter = m.memoryStart;
        assembler.refresh();
    }

    static void aFieldActionPerformed(Assembler assembler, ActionEvent evt) {
        // Registers take 00 to FF; an invalid entry leaves the register unchanged and shows a
        // message instead.
        int value = assembler.readHex(assembler.aField, 255);
        if (value >= 0) { assembler.matrix.accumulator = value; assembler.refresh(); }
    }

    static void bFieldActionPerformed(Assembler assembler, ActionEvent evt) {
        int value = assembler.readHex(assembler.bField, 255);
        if (value >= 0) { assembler.matrix.regB = value; assembler.refresh(); }
    }

    static void cFieldActionPerformed(Assembler assembler, ActionEvent evt) {
        int value = assembler.readHex(assembler.cField, 255);
        if (value >= 0) { assembler.matrix.regC = value; assembler.refresh(); }
    }

    static void dFieldActionPerformed(Assembler assembler, ActionEvent evt) {
        int value = assembler.readHex(assembler.dField, 255);
        if (value >= 0) { assembler.matrix.regD = value; assembler.refresh(); }
    }

    static void eFieldActionPerformed(Assembler assembler, ActionEvent evt) {
        int value = assembler.readHex(assembler.eField, 255);
        if (value >= 0) { assembler.matrix.regE = value; assembler.refresh(); }
    }

    static void hFieldActionPerformed(Assembler assembler, ActionEvent evt) {
        int value = assembler.readHex(assembler.hField, 255);
        if (value >= 0) { assembler.matrix.regH = value; assembler.refresh(); }
    }

    static void lFieldActionPerformed(Assembler assembler, ActionEvent evt) {
        int value = assembler.readHex(assembler.lField, 255);
        if (value >= 0) { assembler.matrix.regL = value; assembler.refresh(); }
    }

    static void fFieldActionPerformed(Assembler assembler, ActionEvent evt) {
        int value = assembler.readHex(assembler.fField, 255);
        if (value >= 0) { assembler.matrix.flags = value; assembler.refresh(); }
    }

    static void spFieldActionPerformed(Assembler assembler, ActionEvent evt) {
        // SP and PC accept 16-bit values, 0000 to FFFF.
        int value = assembler.readHex(assembler.spField, 65535);
        if (value >= 0) { assembler.matrix.stackPointer = value; assembler.refresh(); }
    }

    static void pcFieldActionPerformed(Assembler assembler, ActionEvent evt) {
        int value = assembler.readHex(assembler.pcField, 65535);
        if (value >= 0) { assembler.matrix.programCounter = value; assembler.refresh(); }
    }

    static void addressFieldActionPerformed(Assembler assembler, ActionEvent evt) {
        int value = assembler.readHex(assembler.addressField, 65535);
        // Moves the listing so this address is its top row.
        if (value >= 0) { assembler.shownAddress = value; assembler.refresh(); }
    }

    static void valueFieldActionPerformed(Assembler assembler, ActionEvent evt) {
        int value = assembler.readHex(assembler.valueField, 255);
        // Writes the byte at the listing's top address, the one the value field shows.
        if (value >= 0) { assembler.matrix.memory[assembler.shownAddress] = value; assembler.refresh(); }
    }

    static void portFieldActionPerformed(Assembler assembler, ActionEvent evt) {
        int value = assembler.readHex(assembler.portField, 255);
        // Ports are numbered 00 to FF and index matrix.ports.
        if (value >= 0) { assembler.shownPort = value; assembler.refresh(); }
    }

    static void portValueFieldActionPerformed(Assembler assembler, ActionEvent evt) {
        int value = assembler.readHex(assembler.portValueField, 255);
        if (value >= 0) { assembler.matrix.ports[assembler.shownPort] = value; assembler.refresh(); }
    }

    static void clearMemoryItemActionPerformed(Assembler assembler, ActionEvent evt) {
        // Zeroes all memory and blanks the source text kept for each address; registers and PC are
        // untouched.
        java.util.Arrays.fill(assembler.matrix.memory, 0);
        java.util.Arrays.fill(assembler.matrix.annotations, "");
        assembler.refresh();
    }

    static void stopMnemonicItemActionPerformed(Assembler assembler, ActionEvent evt) {
        // Opens the setting window in its "Set" mode.
        settingWindow(assembler, "Set").setVisible(true);
    }

    static void delayItemActionPerformed(Assembler assembler, ActionEvent evt) {
        setStopMnemonic window = settingWindow(assembler, "Seconds");
        // The delay window opens with the current seconds filled in.
        window.entryField.setText("" + assembler.delaySeconds[0]);
        window.setVisible(true);
    }

    // The stop-mnemonic window in the mode its button caption names.
    private static setStopMnemonic settingWindow(Assembler assembler, String mode) {
        // mode and the button caption are set from the same string so they agree.
        setStopMnemonic window = new setStopMnemonic(assembler);
        window.mode = mode;
        window.modeButton.setText(mode);
        return window;
    }

    static void newItemActionPerformed(Assembler assembler, ActionEvent evt) {
        // Empties only the editor; memory keeps the last assembled program.
        assembler.editor.setText("");
    }

    static void openItemActionPerformed(Assembler assembler, ActionEvent evt) {
        javax.swing.JFileChooser chooser = new javax.swing.JFileChooser();
        // Cancelling the chooser leaves the editor as it was.
        if (chooser.showOpenDialog(assembler) != javax.swing.JFileChooser.APPROVE_OPTION) {
            return;
        }
        try {
            // Reads the whole file and decodes it with the platform's default charset.
            assembler.editor.setText(new String(java.nio.file.Files.readAllBytes(chooser.getSelectedFile().toPath())));
        } catch (java.io.IOException e) {
            // A read failure leaves the editor as it was and names the file in the message line.
            assembler.messageLabel.setText("Cannot open " + chooser.getSelectedFile());
        }
    }

    static void saveItemActionPerformed(Assembler assembler, ActionEvent evt) {
        javax.swing.JFileChooser chooser = new javax.swing.JFileChooser();
        if (chooser.showSaveDialog(assembler) != javax.swing.JFileChooser.APPROVE_OPTION) {
            return;
        }
        try {
            // Writes the editor text, encoded with the platform default charset, replacing the
            // chosen file's contents.
            java.nio.file.Files.write(chooser.getSelectedFile().toPath(), assembler.editor.getText().getBytes());
        } catch (java.io.IOException e) {
            assembler.messageLabel.setText("Cannot save " + chooser.getSelectedFile());
        }
    }

    static void helpItemActionPerformed(Assembler assembler, ActionEvent evt) {
        // Each choice opens a new help window.
        new Help().setVisible(true);
    }

    static void exitItemActionPerformed(Assembler assembler, ActionEvent evt) {
        // Disposes the window, the same as closing it under DISPOSE_ON_CLOSE.
        assembler.dispose();
    }

    public static void main(String args[]) {
        // Builds the window on the event dispatch thread, as Swing expects.
        java.awt.EventQueue.invokeLater(new AssemblerLauncher());
    }
}
