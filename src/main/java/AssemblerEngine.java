/**
 * The 8085 opcode and mnemonic tables, and a two-pass assembler that writes a program into the
 * machine's memory from memoryStart.
 */
public class AssemblerEngine
{
   // Opcodes 00-3F and C0-FF as "mnemonic:bytes:T-states"; "" marks an opcode the 8085 lacks.
   // The regular blocks 40-7F (MOV, HLT) and 80-BF (ALU with a register) are built from the names
   // below.
   private static final String[] IRREGULAR = {
      "NOP:1:4", "LXI B:3:10", "STAX B:1:7", "INX B:1:6", "INR B:1:4", "DCR B:1:4", "MVI B:2:7", "RLC:1:4",
      "", "DAD B:1:10", "LDAX B:1:7", "DCX B:1:6", "INR C:1:4", "DCR C:1:4", "MVI C:2:7", "RRC:1:4",
      "", "LXI D:3:10", "STAX D:1:7", "INX D:1:6", "INR D:1:4", "DCR D:1:4", "MVI D:2:7", "RAL:1:4",
      "", "DAD D:1:10", "LDAX D:1:7", "DCX D:1:6", "INR E:1:4", "DCR E:1:4", "MVI E:2:7", "RAR:1:4",
      "RIM:1:4", "LXI H:3:10", "SHLD:3:16", "INX H:1:6", "INR H:1:4", "DCR H:1:4", "MVI H:2:7", "DAA:1:4",
      "", "DAD H:1:10", "LHLD:3:16", "DCX H:1:6", "INR L:1:4", "DCR L:1:4", "MVI L:2:7", "CMA:1:4",
      "SIM:1:4", "LXI SP:3:10", "STA:3:13", "INX SP:1:6", "INR M:1:10", "DCR M:1:10", "MVI M:2:10", "STC:1:4",
      "", "DAD SP:1:10", "LDA:3:13", "DCX SP:1:6", "INR A:1:4", "DCR A:1:4", "MVI A:2:7", "CMC:1:4",
      "RNZ:1:12", "POP B:1:10", "JNZ:3:10", "JMP:3:10", "CNZ:3:18", "PUSH B:1:12", "ADI:2:7", "RST 0:1:12",
      "RZ:1:12", "RET:1:10", "JZ:3:10", "", "CZ:3:18", "CALL:3:18", "ACI:2:7", "RST 1:1:12",
      "RNC:1:12", "POP D:1:10", "JNC:3:10", "OUT:2:10", "CNC:3:18", "PUSH D:1:12", "SUI:2:7", "RST 2:1:12",
      "RC:1:12", "", "JC:3:10", "IN:2:10", "CC:3:18", "", "SBI:2:7", "RST 3:1:12",
      "RPO:1:12", "POP H:1:10", "JPO:3:10", "XTHL:1:16", "CPO:3:18", "PUSH H:1:12", "ANI:2:7", "RST 4:1:12",
      "RPE:1:12", "PCHL:1:6", "JPE:3:10", "XCHG:1:4", "CPE:3:18", "", "XRI:2:7", "RST 5:1:12",
      "RP:1:12", "POP PSW:1:10", "JP:3:10", "DI:1:4", "CP:3:18", "PUSH PSW:1:12", "ORI:2:7", "RST 6:1:12",
      "RM:1:12", "SPHL:1:6", "JM:3:10", "EI:1:4", "CM:3:18", "", "CPI:2:7", "RST 7:1:12"
   };
   /**
    * Register names by 3-bit code, 0 to 7, as used in both fields of the MOV and ALU opcodes.
    */
   private static final String[] REGISTERS = {"B", "C", "D", "E", "H", "L", "M", "A"};
   /**
    * ALU operations by the middle three bits of opcodes 80 to BF.
    */
   private static final String[] ALU = {"ADD", "ADC", "SUB", "SBB", "ANA", "XRA", "ORA", "CMP"};

   String[] mnemonics;   // mnemonics[opcode], without data
   int[][] opcodeTable;  // rows {opcode, bytes, T-states}

   private Matrix matrix;

   /**
    * Fills both tables for all 256 opcodes, so every index has a mnemonic, possibly empty, and a
    * row.
    */
   public AssemblerEngine(Matrix matrix)
   {
      this.matrix = matrix;
      mnemonics = new String[256];
      opcodeTable = new int[256][];
      for(int opcode = 0; opcode < 256; opcode++)
      {
         String name;
         int bytes = 1;
         int states = 4;
         if(opcode < 0x40 || opcode >= 0xC0)
         {
            // C0 to FF map onto the second half of IRREGULAR: C3 gives index 43 hex, "JMP:3:10".
            String[] row = IRREGULAR[opcode < 0x40 ? opcode : opcode - 0x80].split(":");
            name = row[0];
            // An empty entry splits into one part, so it keeps the default 1 byte and 4 T-states
            // with an empty name.
            if(row.length == 3){bytes = Integer.parseInt(row[1]); states = Integer.parseInt(row[2]);}
         }
         else
         {
            // Destination in bits 3-5, source in bits 0-2: 41 hex gives "MOV B,C", and 86 hex
            // gives "ADD M".
            if(opcode < 0x80){name = "MOV " + REGISTERS[(opcode/8)%8] + "," + REGISTERS[opcode%8];}
            else{name = ALU[(opcode/8)%8] + " " + REGISTERS[opcode%8];}
            // M, the byte at HL, is register 6 as the source or, for MOV, as the destination.
            if(opcode%8 == 6 || (opcode < 0x80 && (opcode/8)%8 == 6)){states = 7;}
            // 76 hex would read MOV M,M; it is HLT instead, and its 5 states replace the 7 set
            // just above.
            if(opcode == 0x76){name = "HLT"; states = 5;}
         }
         mnemonics[opcode] = name;
         // The row repeats the opcode at index 0, so a row alone still names its opcode.
         opcodeTable[opcode] = new int[]{opcode, bytes, states};
      }
   }

   /**
    * The opcode whose mnemonic the text spells, ignoring case and the spacing around words and
    * commas; 0 (NOP) when it spells none.
    */
   public int findMnemonic(String text)
   {
      int opcode = find(text);
      // Text that spells no opcode, such as "XYZ", gives 0, the same as "NOP".
      return opcode < 0 ? 0 : opcode;
   }

   private int find(String text)
   {
      // Normalises spacing: " mov  a , b " becomes "MOV A,B".
      String spelled = text.trim().toUpperCase().replaceAll("\\s*,\\s*", ",").replaceAll("\\s+", " ");
      for(int opcode = 0; opcode < 256; opcode++)
      {
         // Empty names are skipped, so an empty string finds -1 rather than an opcode the 8085
         // lacks.
         if(mnemonics[opcode].length() > 0 && mnemonics[opcode].equals(spelled)){return opcode;}
      }
      return -1;
   }

   // Upper-case hex, at least two digits: 240 gives "F0".
   public static String formatValue(int value)
   {
      String hex = Integer.toHexString(value).toUpperCase();
      return hex.length() < 2 ? "0" + hex : hex;
   }

   /**
    * Assembles one instruction a line, each with an optional "LABEL:" before it and a ";" comment
    * after it, into matrix.memory from matrix.memoryStart. The first pass finds the labels, the
    * second writes the bytes. Returns null, or the error with its line number.
    */
   public String assemble(String source)
   {
      // Accepts both \n and \r\n line ends; line numbers in messages count from 1.
      String[] lines = source.split("\r?\n");
      java.util.HashMap<String,Integer> labels = new java.util.HashMap<String,Integer>();
      for(int pass = 1; pass <= 2; pass++)
      {
         // Both passes start at memoryStart and add the same lengths, so pass 2 writes each line
         // where pass 1 placed its label.
         int address = matrix.memoryStart;
         for(int n = 0; n < lines.length; n++)
         {
            String text = lines[n];
            // The comment is cut first, so a colon inside it is not taken as a label.
            if(text.indexOf(';') >= 0){text = text.substring(0, text.indexOf(';'));}
            int colon = text.indexOf(':');
            if(colon >= 0)
            {
               // Labels are stored upper-case; pass 2 stores the same addresses again.
               labels.put(text.substring(0, colon).trim().toUpperCase(), address);
               text = text.substring(colon + 1);
            }
            text = text.trim();
            // A blank or label-only line takes no memory, so its label names the next
            // instruction's address.
            if(text.length() == 0){continue;}

            // First with all operands (MOV A,B), then without the last one, which is the data
            // (MVI A + 05H, JNZ + LOOP). An instruction without data must have length 1.
            String data = null;
            int opcode = find(text);
            // A whole-text match that needs data is dropped: "JMP" alone matches with length 3,
            // then finds no split point and is reported.
            if(opcode >= 0 && opcodeTable[opcode][1] > 1){opcode = -1;}
            // The data starts after the last comma, or else the first space: "MVI A, 05H" splits
            // into "MVI A" and "05H", "JNZ LOOP" at the space.
            int split = text.lastIndexOf(',') >= 0 ? text.lastIndexOf(',') : text.indexOf(' ');
            if(opcode < 0 && split > 0)
            {
               opcode = find(text.substring(0, split));
               data = text.substring(split + 1).trim();
               // Data after a one-byte instruction is refused: "NOP 5" finds NOP, of length 1, and
               // is reported.
               if(opcode >= 0 && opcodeTable[opcode][1] == 1){opcode = -1;}
            }
            // Unknown instructions are reported in pass 1, before any byte is written.
            if(opcode < 0){return "Line " + (n + 1) + ": unknown instruction " + text;}

            int length = opcodeTable[opcode][1];
            if(pass == 2)
            {
               int value = 0;
               if(length > 1)
               {
                  // Data is only read in pass 2, when every label, including ones defined further
                  // down, is known.
                  value = valueOf(data, labels);
                  // A data error here leaves the lines before it already written.
                  if(value < 0){return "Line " + (n + 1) + ": unknown label or number " + data;}
               }
               matrix.memory[address] = opcode;
               // The listing's text for this address is the full source line, label and comment
               // included.
               matrix.annotations[address] = lines[n].trim();
               // 16-bit data goes low byte first.
               if(length > 1){matrix.memory[address + 1] = value%256;}
               // For 2050H, 50 goes to address+1 and 20 here; for a two-byte instruction only the
               // low byte is kept, so 300 stores 2C.
               if(length > 2){matrix.memory[address + 2] = (value/256)%256;}
               // Operand bytes carry no text of their own, nor an earlier program's.
               for(int k = 1; k < length; k++){matrix.annotations[address + k] = "";}
            }
            // Advances in both passes, so pass 1 alone fixes every label address.
            address += length;
         }
      }
      return null;
   }

   // A label's address, hex with an H suffix, or decimal; -1 when the data is none of them.
   private static int valueOf(String data, java.util.HashMap<String,Integer> labels)
   {
      String word = data.toUpperCase();
      // A label wins over a number of the same spelling.
      if(labels.containsKey(word)){return labels.get(word);}
      try
      {
         // Hex needs the H suffix: "0AH" is 10, while "10" is read as decimal ten.
         if(word.endsWith("H")){return Integer.parseInt(word.substring(0, word.length() - 1), 16);}
         return Integer.parseInt(word);
      }
      catch(NumberFormatException e)
      {
         // Malformed data gives -1; a negative number such as "-5" also comes back below 0, and
         // both are reported as unknown.
         return -1;
      }
   }
}
