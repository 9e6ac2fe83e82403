/*
 * Drives a visible Assembler window the way a user would: it sets editor text, clicks buttons and
 * menu items, presses Enter in fields and picks files in the real chooser, then reads results from
 * the fields and from matrix. Each test opens a fresh window, and closeAll disposes every window
 * afterwards, so no dialog carries over into the next test. The static helpers are shared with the
 * other test classes.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AssemblerTest {

    /**
     * Sums 5 + 4 + 3 + 2 + 1 into A by counting C down, then stores 0FH at 2050H. The instructions
     * before HLT fill 00–0BH, so HLT sits at 0CH.
     */
    static final String ADDS = "; adds 1..5\n      MVI C, 05H\n      MVI A, 00H\nLOOP: ADD C\n"
            + "      DCR C\n      JNZ LOOP\n      STA 2050H\n      HLT\n";

    Assembler window;

    @BeforeEach
    void open() {
        window = new Assembler();
        window.setVisible(true);
    }

    @AfterEach
    void close() {
        closeAll();
    }

    /**
     * Disposes every window the JVM knows about, hidden or showing, including dialogs a test left
     * open.
     */
    static void closeAll() {
        for (Window w : Window.getWindows()) {
            w.dispose();
        }
    }

    /**
     * doClick runs the button's action listeners on the calling thread before it returns, so the
     * assembly results can be read right away.
     */
    static void assemble(Assembler window, String source) {
        window.editor.setText(source);
        window.assembleButton.doClick();
    }

    // Runs through the Run button; true when the run ended by itself within 5 s.
    static boolean run(Assembler window) throws InterruptedException {
        window.runButton.doClick();
        window.runThread.join(5000);
        boolean ended = !window.runThread.isAlive();
        // Stop is clicked even when the run has already ended, so a looping program never outlives
        // the test. The untimed join then waits until the thread has really finished before any
        // field is read.
        window.stopButton.doClick();
        window.runThread.join();
        return ended;
    }

    /**
     * postActionEvent fires the field's action listeners just as Enter would, and that is how the
     * window takes in the typed value.
     */
    static void type(JTextField field, String text) {
        field.setText(text);
        field.postActionEvent();
    }

    /**
     * Expects the item's handler to have shown the window by the time doClick returns. The first
     * showing setStopMnemonic found is returned; if there is none, the test fails.
     */
    static setStopMnemonic settingWindow(JMenuItem item) {
        item.doClick();
        for (Window w : Window.getWindows()) {
            if (w instanceof setStopMnemonic && w.isShowing()) {
                return (setStopMnemonic) w;
            }
        }
        throw new AssertionError("no window opened");
    }

    static final class Click implements Runnable {
        private final JMenuItem item;

        Click(JMenuItem item) {
            this.item = item;
        }

        @Override
        public void run() {
            item.doClick();
        }
    }

    // Clicks the item on the event thread and picks the file in the chooser that it opens.
    static void choose(JMenuItem item, File file) throws Exception {
        // Queued rather than run here, so this thread stays free to look for the dialog the click
        // opens.
        EventQueue.invokeLater(new Click(item));
        JFileChooser chooser = null;
        // Polls every 50 ms with no time limit, and takes component 0 of the showing dialog's
        // content pane to be the chooser.
        while (chooser == null) {
            Thread.sleep(50);
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    chooser = (JFileChooser) ((JDialog) w).getContentPane().getComponent(0);
                }
            }
        }
        EventQueue.invokeAndWait(new Pick(chooser, file));
        // A no-op click on a fresh menu item. Waiting for it means this returns only after the
        // event thread has worked through everything queued ahead of it.
        EventQueue.invokeAndWait(new Click(new JMenuItem()));
    }

    // Picks the file on the event thread, once the chooser is complete.
    static final class Pick implements Runnable {
        private final JFileChooser chooser;
        private final File file;

        Pick(JFileChooser chooser, File file) {
            this.chooser = chooser;
            this.file = file;
        }

        @Override
        public void run() {
            // approveSelection closes the chooser as if its approve button had been pressed.
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        }
    }

    @Test
    void assemblesAndRunsToHalt() throws Exception {
        assemble(window, ADDS);
        assertTrue(run(window));
        // 0FH is 15, the sum of 5 down to 1. The PC field shows 0C, the address of the HLT the run
        // stopped on.
        assertEquals("0F", window.aField.getText());
        assertEquals("0F", AssemblerEngine.formatValue(window.matrix.memory[0x2050]));
        assertEquals("0C", window.pcField.getText());
    }

    @Test
    void stepExecutesOneInstruction() {
        assemble(window, ADDS);
        window.stepButton.doClick();
        assertEquals("05", window.cField.getText());
        assertEquals("02", window.pcField.getText());
        // These two steps run MVI A, 00H and ADD C, so A = 0 + 5 and PC is 5, just past the
        // one-byte ADD at 4. The counters are shown in hex, so 7 + 7 + 4 = 18 T-states appears as
        // 12.
        window.stepButton.doClick();
        window.stepButton.doClick();
        assertEquals("05", window.aField.getText());
        assertEquals("05", window.pcField.getText());
        // MVI 7 + MVI 7 + ADD 4 T-states
        assertEquals("Cycles 12  Instructions 03", window.countLabel.getText());
    }

    @Test
    void stopMnemonicWindowStopsRunAtItsOpcode() throws Exception {
        setStopMnemonic mnemonic = settingWindow(window.stopMnemonicItem);
        assertEquals("NOP", mnemonic.entryField.getText());
        // The assembler stays disabled while the setting window is open.
        assertFalse(window.isEnabled());
        // A text that is no mnemonic is rejected, and the field falls back to the current setting,
        // NOP.
        mnemonic.entryField.setText("foo");
        mnemonic.modeButton.doClick();
        assertEquals("NOP", mnemonic.entryField.getText());
        // Enter only relabels the button to Set. The next click shows the entry trimmed,
        // single-spaced and in upper case, and the click after that closes the window and
        // re-enables the assembler.
        mnemonic.entryField.setText(" dcr  c ");
        mnemonic.entryField.postActionEvent();
        assertEquals("Set", mnemonic.modeButton.getText());
        mnemonic.modeButton.doClick();
        assertEquals("DCR C", mnemonic.entryField.getText());
        mnemonic.modeButton.doClick();
        assertFalse(mnemonic.isDisplayable());
        assertTrue(window.isEnabled());

        assemble(window, ADDS);
        // The run stops after the first DCR C. MVI C, MVI A and ADD C leave A = 5, and DCR C has
        // already run, leaving C = 4.
        assertTrue(run(window));
        assertEquals("05", window.aField.getText());
        assertEquals("04", window.cField.getText());

        // closed from its title bar, the window gives the assembler back too
        mnemonic = settingWindow(window.stopMnemonicItem);
        assertEquals("DCR C", mnemonic.entryField.getText());
        mnemonic.dispatchEvent(new WindowEvent(mnemonic, WindowEvent.WINDOW_CLOSING));
        // Polls for up to 100 × 20 ms, or 2 s, because re-enabling may only happen once the event
        // queue delivers the closed event.
        for (int i = 0; i < 100 && !window.isEnabled(); i++) {
            Thread.sleep(20);
        }
        assertTrue(window.isEnabled());
    }

    @Test
    void delayWindowSetsTheWaitAfterEachInstruction() throws Exception {
        setStopMnemonic delay = settingWindow(window.delayItem);
        assertEquals("0", delay.entryField.getText());
        // A non-numeric text is rejected, 0 comes back and the button still reads Seconds.
        delay.entryField.setText("one");
        delay.modeButton.doClick();
        assertEquals("0", delay.entryField.getText());
        assertEquals("Seconds", delay.modeButton.getText());
        // Surrounding spaces are ignored when the number is read.
        delay.entryField.setText(" 1 ");
        delay.modeButton.doClick();
        delay.modeButton.doClick();
        assertEquals(1, window.delaySeconds[0]);

        assemble(window, "HLT");
        long start = System.nanoTime();
        assertTrue(run(window));
        // A lone HLT still takes at least 1 s, so the wait also follows the last instruction.
        assertTrue(System.nanoTime() - start >= 1000000000L);
    }

    @Test
    void typedValuesGoIntoTheMachine() {
        // Fields read hex with or without an H suffix and in either case: 3ch is 3CH and 2050 is
        // 2050H.
        type(window.aField, "3ch");
        type(window.spField, "FFF0H");
        type(window.addressField, "2050");
        // valueField writes at the address in addressField, and portValueField writes to the port
        // named in portField.
        type(window.valueField, "AB");
        type(window.portField, "05");
        type(window.portValueField, "7F");
        assertEquals(0x3C, window.matrix.accumulator);
        assertEquals(0xFFF0, window.matrix.stackPointer);
        assertEquals(0xAB, window.matrix.memory[0x2050]);
        assertTrue(window.memoryListing.getText().startsWith("2050  AB"));
        assertEquals(0x7F, window.matrix.ports[5]);

        type(window.bField, "XY");
        assertTrue(window.messageLabel.getText().contains("XY"));
        // 100H does not fit in 8 bits, so, like XY, it is reported in messageLabel and the
        // register keeps its old value.
        type(window.aField, "100");
        assertTrue(window.messageLabel.getText().contains("100"));
        assertEquals(0x3C, window.matrix.accumulator);
        assertEquals(0, window.matrix.regB);
    }

    @Test
    void clickOnListingShowsThatRow() throws Exception {
        window.matrix.memory[0x2053] = 0x42;
        type(window.addressField, "2050");
        int offset = window.memoryListing.getLineStartOffset(3);
        java.awt.Rectangle row = window.memoryListing.modelToView2D(offset).getBounds();
        window.memoryListing.dispatchEvent(new MouseEvent(window.memoryListing, MouseEvent.MOUSE_CLICKED,
                System.currentTimeMillis(), 0, row.x + 5, row.y + row.height / 2, 1, false));
        assertEquals("2053", window.addressField.getText());
        assertEquals("42", window.valueField.getText());
    }

    @Test
    void inAndOutUseThePortFields() throws Exception {
        // IN reads 21H from port 08H, ADI makes it 22H and OUT stores it in port 09H. Choosing
        // port 09 then shows that value.
        type(window.portField, "08");
        type(window.portValueField, "21");
        assemble(window, "IN 08H\nADI 01H\nOUT 09H\nHLT");
        assertTrue(run(window));
        type(window.portField, "09");
        assertEquals("22", window.portValueField.getText());
    }

    @Test
    void newSaveOpenRoundTrip(@TempDir File dir) throws Exception {
        File file = new File(dir, "adds.asm");
        window.editor.setText(ADDS);
        choose(window.saveItem, file);
        assertEquals(ADDS, new String(Files.readAllBytes(file.toPath())));
        window.newItem.doClick();
        // New empties the editor, so the reopened text can only have come from the file.
        assertEquals("", window.editor.getText());
        choose(window.openItem, file);
        assertEquals(ADDS, window.editor.getText());
    }

    @Test
    void clearMemoryEmptiesMemoryAndAnnotations() {
        assemble(window, ADDS);
        window.clearMemoryItem.doClick();
        assertEquals(0, window.matrix.memory[0]);
        assertEquals("", window.matrix.annotations[0]);
        // Each row shows the address, the byte and the annotation, which is now empty after the
        // two spaces.
        assertTrue(window.memoryListing.getText().startsWith("0000  00  \n"));
    }

    @Test
    void stopEndsARunAndResetClearsRegisters() throws Exception {
        assemble(window, "MVI A, 07H\nLOOP: JMP LOOP");
        window.runButton.doClick();
        // This is an endless loop, so the run thread must still be alive after 200 ms, and only
        // Stop ends it within the 5 s join.
        Thread.sleep(200);
        assertTrue(window.runThread.isAlive());
        window.stopButton.doClick();
        window.runThread.join(5000);
        assertFalse(window.runThread.isAlive());
        assertEquals("07", window.aField.getText());

        // Reset zeroes the registers, PC and counters but leaves memory alone, so address 0 still
        // holds MVI A's opcode, 3EH.
        window.resetButton.doClick();
        assertEquals("00", window.aField.getText());
        assertEquals("00", window.pcField.getText());
        assertEquals("Cycles 00  Instructions 00", window.countLabel.getText());
        assertEquals(0x3E, window.matrix.memory[0]);
    }

    @Test
    void leavingTheMemoryRangeStopsTheRun() throws Exception {
        assemble(window, "LOOP: JMP LOOP");
        // Starting at FFFFH with a byte placed there, execution runs past the top of memory. The
        // run then ends with the message, and the PC field shows 00.
        type(window.pcField, "FFFF");
        window.matrix.memory[0xFFFF] = 0x3C;
        assertTrue(run(window));
        assertEquals("You have exceeded the memory range", window.messageLabel.getText());
        assertEquals("00", window.pcField.getText());
    }

    @Test
    void helpOpensAndClosesAndExitClosesTheWindow() {
        window.helpItem.doClick();
        Help help = null;
        for (Window w : Window.getWindows()) {
            if (w instanceof Help && w.isShowing()) {
                help = (Help) w;
            }
        }
        assertNotNull(help);
        for (java.awt.Component c : help.getContentPane().getComponents()) {
            // The help window's button is found by its component name and must be labelled OK.
            // Clicking it disposes the window.
            if ("jButton1".equals(c.getName())) {
                assertEquals("OK", ((javax.swing.JButton) c).getText());
                ((javax.swing.JButton) c).doClick();
            }
        }
        assertFalse(help.isDisplayable());

        // Exit disposes the Assembler window.
        window.exitItem.doClick();
        assertFalse(window.isDisplayable());
    }
}
