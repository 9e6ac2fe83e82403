/*
 * Checks the assembler engine through an Assembler window that is never shown. Source goes in
 * through the editor and the assemble button, and the results are read from matrix memory, the
 * annotations and messageLabel. A sweep over all 256 opcodes checks both assembly and
 * findMnemonic's reverse lookup.
 */
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class AssemblerEngineTest {

    Assembler window = new Assembler();

    @AfterEach
    void close() {
        AssemblerTest.closeAll();
    }

    @Test
    void assemblesForwardLabelsDataAndAnnotations() {
        AssemblerTest.assemble(window, "      LXI H, 2034H\n      JMP SKIP   ; forward\n      mvi m, 87\n"
                + "SKIP: MOV M, A\n      MVI B, 57H\n      HLT");
        // LXI takes addresses 0–2, JMP 3–5 and MVI M 6–7, so SKIP is 8 and the jump assembles to
        // C3 08 00, low byte first. The unsuffixed 87 is decimal and is stored as 57H.
        int[] expected = {0x21, 0x34, 0x20, 0xC3, 0x08, 0x00, 0x36, 0x57, 0x77, 0x06, 0x57, 0x76};
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], window.matrix.memory[i], "byte " + i);
        }
        // Each annotation sits at its instruction's first address and keeps the source line,
        // comment included, without the leading spaces.
        assertEquals("JMP SKIP   ; forward", window.matrix.annotations[3]);
        assertEquals("SKIP: MOV M, A", window.matrix.annotations[8]);
        assertEquals(" ", window.messageLabel.getText());

        AssemblerTest.assemble(window, "NOP\nNOP\nMVI A, 1");
        // Reassembling clears the old annotations. Address 3 now holds MVI's operand, which gets
        // no annotation.
        assertEquals("", window.matrix.annotations[3]);
    }

    @Test
    void errorsNameTheirLine() {
        String[][] cases = {
            {"NOP\nNOP\nFOO A", "Line 3: unknown instruction FOO A"},
            {"JMP NOWHERE", "Line 1: unknown label or number NOWHERE"},
            {"HLT\nMVI A, 5GH", "Line 2: unknown label or number 5GH"},
            {"MVI A", "Line 1: unknown instruction MVI A"},
            {"HLT 5", "Line 1: unknown instruction HLT 5"},
        };
        for (String[] c : cases) {
            AssemblerTest.assemble(window, c[0]);
            assertEquals(c[1], window.messageLabel.getText());
        }
    }

    @Test
    void everyMnemonicAssemblesBackToItsOpcode() {
        AssemblerEngine engine = window.engine;
        int missing = 0;
        for (int opcode = 0; opcode < 256; opcode++) {
            String mnemonic = engine.mnemonics[opcode];
            int length = engine.opcodeTable[opcode][1];
            if (mnemonic.isEmpty()) {
                missing++;
                assertEquals(1, length);
                continue;
            }
            // Example: MVI A has length 2 and contains a space, so the line becomes "mvi a, 12H"
            // and HLT then lands at address 2.
            String data = length == 1 ? "" : (mnemonic.contains(" ") ? ", " : " ") + (length == 2 ? "12H" : "1234H");
            assertNull(engine.assemble(mnemonic.toLowerCase() + data + "\nHLT"), mnemonic);
            assertEquals(opcode, window.matrix.memory[0], mnemonic);
            assertEquals(0x76, window.matrix.memory[length], mnemonic);
            assertEquals(opcode, engine.findMnemonic(" " + mnemonic.replace(",", " , ") + " "));
        }
        // Ten opcodes have no mnemonic, and each counts as one byte. findMnemonic maps blank input
        // to opcode 0.
        assertEquals(10, missing);
        assertEquals(0, engine.findMnemonic(""));
    }
}
