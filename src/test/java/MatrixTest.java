/*
 * Runs short programs through the Assembler window and checks the final Matrix state against 8085
 * behaviour. The run helper assembles the program, resets it so registers and counters start from
 * zero, and requires it to halt within the run timeout.
 */
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class MatrixTest {

    Assembler window = new Assembler();

    @AfterEach
    void close() {
        AssemblerTest.closeAll();
    }

    Matrix run(String source) throws InterruptedException {
        AssemblerTest.assemble(window, source);
        window.resetButton.doClick();
        assertTrue(AssemblerTest.run(window), source);
        return window.matrix;
    }

    @Test
    void instructionsGiveThe8085Results() throws Exception {
        // RST 1 pushes 0004, so RET comes back to the HLT after it
        Matrix m = run("LXI SP, 3000H\nRST 1\nHLT\nLXI B, 0\nMVI A, 07H\nRET");
        // RST 1 lands at 0008, which holds MVI A, 07H because LXI B, 0 fills 0005–0007. PC ends on
        // the HLT at 0004.
        assertEquals(0x07, m.accumulator);
        assertEquals(0x0004, m.programCounter);
        assertEquals(0x3000, m.stackPointer);

        m = run("LXI SP, 3000H\nLXI H, 1234H\nLXI B, 5678H\nPUSH B\nXTHL\nHLT");
        // XTHL swapped HL with the pushed 5678H, so H and L get 56 and 78, and the stack bytes
        // hold 34 and 12, low byte at the lower address.
        assertEquals(0x56, m.regH);
        assertEquals(0x78, m.regL);
        assertEquals(0x2FFE, m.stackPointer);
        assertEquals(0x34, m.memory[0x2FFE]);
        assertEquals(0x12, m.memory[0x2FFF]);

        m = run("LXI SP, 1234H\nLXI H, 0101H\nDAD SP\nHLT");
        // DAD SP adds 1234H to 0101H, giving 1335H in H and L.
        assertEquals(0x13, m.regH);
        assertEquals(0x35, m.regL);

        m = run("MVI A, 05H\nADI 05H\nHLT");
        assertEquals(0, m.flags & 0x40);

        // {program, A, flags & C5 (S, Z, P, CY)}: S, Z, P from the 8-bit result; DAA as on the 8085
        String[][] cases = {
            {"MVI A, 80H\nADI 80H", "00", "45"},
            {"MVI A, 0FFH\nINR A", "00", "44"},
            {"MVI A, 10H\nSUI 0F0H", "20", "01"},
            {"MVI A, 10H\nCPI 0F0H", "10", "01"},
            {"STC\nMVI A, 00H\nMVI B, 0FFH\nSBB B", "00", "45"},
            {"MVI A, 99H\nADI 99H\nDAA", "98", "81"},
            {"MVI A, 90H\nADI 90H\nDAA", "80", "81"},
            {"MVI A, 99H\nADI 01H\nDAA", "00", "45"},
            {"MVI A, 17H\nADI 37H\nDAA", "54", "00"},
        };
        // Example: 80H + 80H leaves 00 with a carry, and Z 40H, P 04H and CY 01H add up to 45.
        for (String[] c : cases) {
            m = run(c[0] + "\nHLT");
            assertEquals(c[1] + " " + c[2], AssemblerEngine.formatValue(m.accumulator) + " "
                    + AssemblerEngine.formatValue(m.flags & 0xC5), c[0]);
        }
        // 0FFFH + 1 = 1000H does not overflow 16 bits, so DAD clears the carry that STC had set.
        m = run("STC\nLXI H, 0FFFH\nLXI B, 0001H\nDAD B\nHLT");
        assertEquals(0x10, m.regH);
        assertEquals(0, m.flags & 1);
    }
}
