/**
 * Holds the emulated machine state and executes single instructions. Each 8-bit register is an
 * int that every instruction keeps in 0..255, since 16-bit addresses are built as high*256+low.
 */
public class Matrix
{
   // flags: bit 7 sign, bit 6 zero, bit 4 half carry, bit 2 parity, bit 0 carry.

   int[] memory;
   int[] ports;
   String[] annotations;


  // registers

   int accumulator, regB, regC, regD, regE, flags, regH, regL, stackPointer, programCounter, serialOutput,
   serialOutputEnable, serialInput, rst75Pending, rst65Pending, rst55Pending, maskSetEnable, rst75Mask,
   rst65Mask, rst55Mask, interruptEnable;

   Assembler assembler;

   /**
    * memoryStart and memoryEnd bound the program counter check after each instruction, the stack
    * wrap in pushWord and popWord, the INC SP wrap and the restart targets.
    */
   int memoryStart = 0;
   int memoryEnd = 65535;

   long cycles;  // The time in clock cycles which have elapsed.
   long instructionCount; // the number of instructions executed

   /**
    * Shared temporary that holds a value only within one instruction.
    */
   private int scratch = 0;  // scratch space

   private AssemblerEngine engine;

   public Matrix(Assembler assembler)
   {
      this.assembler = assembler;
      // 65536 cells cover every 16-bit address 0..65535, and 256 port entries cover every 8-bit
      // port number.
      memory = new int[65536];
      ports = new int[256];
      annotations = new String[65536];
      engine = new AssemblerEngine(this);

      // Every annotation starts as an empty string, so no slot is null.
      for(int j=0;j<65536;j++)  // setting up this array
         {
            annotations[j] = "";
         }


   }


   /**
    * Runs one instruction whose opcode sits at programCounter. On return programCounter addresses
    * the next instruction, and cycles and instructionCount have been updated.
    */
   public final void execute(int opcode)  // executes one instruction
   {
      // On entry programCounter addresses the opcode. After this step it addresses the first
      // operand byte. That is why every operand read below uses programCounter++.
      programCounter += 1;

	    // The break check runs before the switch, so the matching instruction still executes once;
	    // only the stopped flag changes here.
	    if(assembler.breakOpcode == opcode){assembler.stopped = true;}
	    // RST n is a one-byte CALL: the address after it is pushed here, before its case jumps.
	    if((opcode&0xC7) == 0xC7){pushWord(programCounter/256,programCounter%256);}

      switch (opcode)
      {
         case 0x04:  // INC B
            // INC and DEC keep the old carry. Bit 0 is saved here, arithmeticFlags recomputes
            // every bit, and the next line puts the saved bit back.
            scratch = flags%2;  // to preserve the carry bit
            flags = arithmeticFlags(regB,1);
            // (flags/2<<1) clears bit 0 before the saved carry is added. New flags 0x51 with saved
            // carry 0 give 0x50.
            flags = (flags/2<<1)+scratch;
            regB += 1;
            // Each register is kept in 0..255 because addresses are built as high*256+low without
            // masking.
            if(regB > 255){regB = 0;}
            break;

         case 0x05:  // DEC B
            scratch = flags%2;
            flags = arithmeticFlags(regB,-1);
            flags = (flags/2<<1)+scratch;
            regB -= 1;
            if(regB < 0){regB = 255;}
            break;

         case 0x06:  // LD B,N
            regB = memory[programCounter++];
            break;

         case 0x0C:  // INC C
            scratch = flags%2;
            flags = arithmeticFlags(regC,1);
            flags = (flags/2<<1)+scratch;
            regC += 1;
            if(regC > 255){regC = 0;}
            break;

         case 0x0D:  // DEC C
            scratch = flags%2;
            flags = arithmeticFlags(regC,-1);
            flags = (flags/2<<1)+scratch;
            regC -= 1;
            if(regC < 0){regC = 255;}
            break;

         case 0x0E:  // LD C,N
            regC = memory[programCounter++];
            break;

         case 0x09:  // ADD HL,BC
            regH += regB;
            regL += regC;
            // The carry from the low byte moves into the high byte: regL 200 + 100 = 300 gives
            // regH + 1 and regL 44. Only bit 0 of flags changes: set by an overflow of the
            // high byte, cleared otherwise.
            if(regL > 255){
               regH += regL/256;
               regL = regL%256;}
            flags = flags&0xFE; // clearing carry bit
            if(regH > 255){
               flags = (flags&0xFE)^1; // setting carry bit
               regH = regH%256;
            }
            break;

         case 0x14:  // INC D
            scratch = flags%2;
            flags = arithmeticFlags(regD,1);
            flags = (flags/2<<1)+scratch;
            regD += 1;
            if(regD > 255){regD = 0;}
            break;

         case 0x15:  // DEC D
            scratch = flags%2;
            flags = arithmeticFlags(regD,-1);
            flags = (flags/2<<1)+scratch;
            regD -= 1;
            if(regD < 0){regD = 255;}
            break;

         case 0x1C:  // INC E
            scratch = flags%2;
            flags = arithmeticFlags(regE,1);
            flags = (flags/2<<1)+scratch;
            regE += 1;
            if(regE > 255){regE = 0;}
            break;

         case 0x1D:  // DEC E
            scratch = flags%2;
            flags = arithmeticFlags(regE,-1);
            flags = (flags/2<<1)+scratch;
            regE -= 1;
            if(regE < 0){regE = 255;}
            break;

         case 0x21:  // LD HL,NN
            regL = memory[programCounter++];
            regH = memory[programCounter++];
            break;

         case 0x13:  // INC DE
            regE += 1;
            // This must run before the per-byte carry. From 0xFFFF, regE becomes 256 and the
            // sum is 65536, so both bytes return to 0. Otherwise regD would climb to 256.
            if((regD<<8)+regE > 65535){
               regD = 0;
               regE = 0;
            }
            if(regE > 255){
               regD++;
               regE = 0;
            }
            break;

         case 0x0B:  // DEC BC
            regC -= 1;
            // This must run before the per-byte borrow. From 0x0000, regC becomes -1 and the sum
            // is -1, so both bytes become 255. Otherwise regB would fall to -1.
            if((regB<<8)+regC < 0){
               regB = 255;
               regC = 255;
            }
            if(regC < 0){
               regC = 255;
               regB -= 1;
            }
            break;

         case 0x03:  // INC BC
            regC += 1;
            if((regB<<8)+regC > 65535){
               regB = 0;
               regC = 0;
            }
            if(regC > 255){
               regB++;
               regC = 0;
            }
            break;

         case 0x0A:  // LD A,(BC)
            accumulator = memory[regB*256 + regC];
            break;

         case 0x19:  // ADD HL,DE
            regH += regD;
            regL += regE;
            if(regL > 255){
               regH += regL/256;
               regL = regL%256;}
            flags = flags&0xFE; // clearing carry bit
            if(regH > 255){
               flags = (flags&0xFE)^1; // setting carry bit
               regH = regH%256;
            }
            break;

         case 0x1B:  // DEC DE
            regE = regE - 1;
            if((regD<<8)+regE < 0){
               regD = 255;
               regE = 255;
            }
            if(regE < 0){
               regE = 255;
               regD = regD - 1;
            }
            break;

         case 0x23:  // INC HL
            regL += 1;
            if((regH<<8)+regL > 65535){
               regH = 0;
               regL = 0;
            }
            if(regL > 255){
               regH ++;
               regL = 0;
            }
            break;

         case 0x2B:  // DEC HL
            regL = regL - 1;
            if((regH<<8)+regL < 0){
               regH = 255;
               regL = 255;
            }
            if(regL < 0){
               regL = 255;
               regH = regH - 1;
            }
            break;

         case 0x29:  // ADD HL,HL
            regH += regH;
            regL += regL;
            if(regL > 255){
               regH += regL/256;
               regL = regL%256;}
            flags = flags&0xFE; // clearing carry bit
            if(regH > 255){
               flags = (flags&0xFE)^1; // setting carry bit
               regH = regH%256;
            }
            break;

         case 0x39:  // ADD HL,SP
            regH = regH + (stackPointer>>8);
            regL = regL + (stackPointer&0xFF);
            if(regL > 255){
               regH += regL/256;
               regL = regL%256;}
            flags = flags&0xFE; // clearing carry bit
            if(regH > 255){
               flags = (flags&0xFE)^1; // setting carry bit
               regH = regH%256;
            }
            break;

         case 0x2:  // LD (BC),A
            memory[regB*256 + regC] = accumulator;
            break;

         case 0x12:  // LD (DE),A
            memory[regD*256 + regE] = accumulator;
            break;

         case 0x22:  // LD (NN),HL
            // Operands are little-endian. Java evaluates the left operand of + first, so the first
            // programCounter++ reads the low byte: operand bytes 0x34, 0x12 give address 0x1234.
            scratch = memory[programCounter++] + (memory[programCounter++]<<8);
            memory[scratch] = regL;
            memory[scratch + 1] = regH;
            break;

         case 0x2E:  // LD L,N
            regL = memory[programCounter++];
            break;

         case 0x1A:  // LD A,(DE)
            accumulator = memory[regD*256 + regE];
            break;

         case 0x2A:  // LD HL<-(NN)
           scratch = memory[programCounter++] + (memory[programCounter++]<<8);
           regL = memory[scratch];
           regH = memory[scratch + 1];
           break;

         case 0x16:  // LD D,N
            regD = memory[programCounter++];
            break;

         case 0x1E:  // LD E,N
            regE = memory[programCounter++];
            break;

         case 0x26:  // LD H,N
            regH = memory[programCounter++];
            break;

         case 0x36:  // LD (HL),N
            memory[regH*256 + regL] = memory[programCounter++];
            break;

         case 0x3A:  // LD A,(NN)
            accumulator = memory[memory[programCounter++] + (memory[programCounter++]<<8)];
            break;

         case 0x3E:  // LD A,N
            accumulator = memory[programCounter++];
            break;

         case 0x3C:  // INC A
            scratch = flags%2;
            flags = arithmeticFlags(accumulator,1);
            flags = (flags/2<<1)+scratch;
            accumulator++;
            if(accumulator>255){accumulator=0;}
            break;

         case 0x3D:  // DEC A
            scratch = flags%2;
            flags = arithmeticFlags(accumulator,-1);
            flags = (flags/2<<1)+scratch;
            accumulator--;
            if(accumulator<0){accumulator=255;}
            break;

         case 0x32:  // LD (NN),A
            memory[memory[programCounter++] + (memory[programCounter++]<<8)] = accumulator;
            break;

         case 0x24:  // INC H
            scratch = flags%2;
            flags = arithmeticFlags(regH,1);
            flags = (flags/2<<1)+scratch;
            regH++;
            if(regH>255){regH=0;}
            break;

         case 0x25:  // DEC H
            scratch = flags%2;
            flags = arithmeticFlags(regH,-1);
            flags = (flags/2<<1)+scratch;
            regH--;
            if(regH<0){regH=255;}
            break;

         case 0x2C:  // INC L
            scratch = flags%2;
            flags = arithmeticFlags(regL,1);
            flags = (flags/2<<1)+scratch;
            regL++;
            if(regL>255){regL=0;}
            break;

         case 0x2D:  // DEC L
            scratch = flags%2;
            flags = arithmeticFlags(regL,-1);
            flags = (flags/2<<1)+scratch;
            regL--;
            if(regL<0){regL=255;}
            break;

         case 0x34:  // INC (HL)
            scratch = flags%2;
            flags = arithmeticFlags(memory[regH*256 + regL],1);
            flags = (flags/2<<1)+scratch;
            memory[regH*256 + regL]++;
            if(memory[regH*256 + regL]>255){memory[regH*256 + regL]=0;}
            break;

         case 0x35:  // DEC (HL)
            scratch = flags%2;
            flags = arithmeticFlags(memory[regH*256 + regL],-1);
            flags = (flags/2<<1)+scratch;
            memory[regH*256 + regL]--;
            if(memory[regH*256 + regL]<0){memory[regH*256 + regL]=255;}
            break;

         case 0x41:  // LD B,C
            regB = regC;
            break;

         case 0x42:  // LD B,D
            regB = regD;
            break;

         case 0x43:  // LD B,E
            regB = regE;
            break;

         case 0x44:  // LD B,H
            regB = regH;
            break;

         case 0x45:  // LD B,L
            regB = regL;
            break;

         case 0x4D:  // LD C,L
            regC = regL;
            break;

         case 0x48:  // LD C,B
            regC = regB;
            break;

         case 0x4A:  // LD C,D
            regC = regD;
            break;

         case 0x46:  // LD B,(HL)
            regB = memory[regH*256 + regL];
            break;

         case 0x47:  // LD B,A
            regB = accumulator;
            break;

         case 0x4B:  // LD C,E
            regC = regE;
            break;

         case 0x4C:  // LD C,H
            regC = regH;
            break;

         case 0x4E:  // LD C,(HL)
            regC = memory[regH*256 + regL];
            break;

         case 0x4F:  // LD C,A
            regC = accumulator;
            break;

         case 0x50:  // LD D,B
            regD = regB;
            break;

         case 0x51:  // LD D,C
            regD = regC;
            break;

         case 0x53:  // LD D,E
            regD = regE;
            break;

         case 0x54:  // LD D,H
            regD = regH;
            break;

         case 0x55:  // LD D,L
            regD = regL;
            break;

         case 0x56:  // LD D,(HL)
            regD = memory[regH*256 + regL];
            break;

         case 0x57:  // LD D,A
            regD = accumulator;
            break;

         case 0x58:  // LD E,B
            regE = regB;
            break;

         case 0x59:  // LD E,C
            regE = regC;
            break;

         case 0x5A:  // LD E,D
            regE = regD;
            break;

         case 0x5C:  // LD E,H
            regE = regH;
            break;

         case 0x5D:  // LD E,L
            regE = regL;
            break;

         case 0x5E:  // LD E,(HL)
            regE = memory[regH*256 + regL];
            break;

         case 0x5F:  // LD E,A
            regE = accumulator;
            break;

         case 0x60:  // LD H,B
            regH = regB;
            break;

         case 0x61:  // LD H,C
            regH = regC;
            break;

         case 0x62:  // LD H,D
            regH = regD;
            break;

         case 0x63:  // LD H,E
            regH = regE;
            break;

         case 0x65:  // LD H,L
            regH = regL;
            break;

         case 0x66:  // LD H,(HL)
            regH = memory[regH*256 + regL];
            break;

         case 0x67:  // LD H,A
            regH = accumulator;
            break;

         case 0x68:  // LD L,B
            regL = regB;
            break;

         case 0x69:  // LD L,C
            regL = regC;
            break;

         case 0x6A:  // LD L,D
            regL = regD;
            break;

         case 0x6B:  // LD L,E
            regL = regE;
            break;

         case 0x6C:  // LD L,H
            regL = regH;
            break;

         case 0x6E:  // LD L,(HL)
            regL = memory[regH*256 + regL];
            break;

         case 0x6F:  // LD L,A
            regL = accumulator;
            break;

         case 0x70:  // LD (HL),B
            memory[regH*256 + regL] = regB;
            break;

         case 0x71:  // LD (HL),C
            memory[regH*256 + regL] = regC;
            break;

         case 0x72:  // LD (HL),D
            memory[regH*256 + regL] = regD;
            break;

         case 0x73:  // LD (HL),E
            memory[regH*256 + regL] = regE;
            break;

         case 0x74:  // LD (HL),H
            memory[regH*256 + regL] = regH;
            break;

         case 0x75:  // LD (HL),L
            memory[regH*256 + regL] = regL;
            break;

         case 0x76:  // HALT
            assembler.stopped = true;
            programCounter -= 1; // stay on the HALT instruction
            break;

         case 0x77:  // LD (HL),A
            memory[regH*256 + regL] = accumulator;
            break;

         case 0x78:  // LD A,B
            accumulator = regB;
            break;

         case 0x79:  // LD A,C
            accumulator = regC;
            break;

         case 0x7A:  // LD A,D
            accumulator = regD;
            break;

         case 0x7B:  // LD A,E
            accumulator = regE;
            break;

         case 0x7C:  // LD A,H
            accumulator = regH;
            break;

         case 0x7D:  // LD A,L
            accumulator = regL;
            break;

         case 0x7E:  // LD A,(HL)
            accumulator = memory[regH*256 + regL];
            break;

         case 0x80:  // ADD A,B
             // Flags are computed from the operands before A changes; moving this after the add
             // would feed the sum in instead. A=200, B=100 gives carry 1 and A=44.
             flags = arithmeticFlags(accumulator,regB);
             accumulator += regB;
             // accumulator/256 > 0 means the sum reached 256. The sum is at most 510, so one %256
             // is enough.
             if(accumulator/256 > 0){accumulator = accumulator%256;}
             break;

         case 0x81:  // ADD A,C
             flags = arithmeticFlags(accumulator,regC);
             accumulator += regC;
             if(accumulator/256 > 0){accumulator = accumulator%256;}
             break;

         case 0x82:  // ADD A,D
             flags = arithmeticFlags(accumulator,regD);
             accumulator += regD;
             if(accumulator/256 > 0){accumulator = accumulator%256;}
             break;

         case 0x83:  // ADD A,E
             flags = arithmeticFlags(accumulator,regE);
             accumulator += regE;
             if(accumulator/256 > 0){accumulator = accumulator%256;}
             break;

         case 0x84:  // ADD A,H
            flags = arithmeticFlags(accumulator,regH);
            accumulator += regH;
            if(accumulator/256 > 0){accumulator = accumulator%256;}
            break;

         case 0x85:  // ADD A,L
            flags = arithmeticFlags(accumulator,regL);
            accumulator += regL;
            if(accumulator/256 > 0){accumulator = accumulator%256;}
            break;

         case 0x86:  // ADD A,(HL)
            flags = arithmeticFlags(accumulator,memory[(regH<<8)+regL]);
            accumulator += memory[(regH<<8)+regL];
            if(accumulator/256 > 0){accumulator = accumulator%256;}
            break;

         case 0x87:  // ADD A,A
            flags = arithmeticFlags(accumulator,accumulator);
            accumulator += accumulator;
            if(accumulator/256 > 0){accumulator = accumulator%256;}
            break;

         case 0x88:  // ADC A,B
            // The carry is folded into the addend so both the flags and the sum include it. The
            // largest sum is 255 + 255 + 1 = 511, which one %256 still wraps.
            scratch = flags&1;  // get the carry flag's bit
             flags = arithmeticFlags(accumulator,regB+scratch);
             accumulator = accumulator + regB + scratch;
             if(accumulator/256 > 0){accumulator = accumulator%256;}
             break;

         case 0x89:  // ADC A,C
            scratch = flags&1;  // get the carry flag's bit
             flags = arithmeticFlags(accumulator,regC+scratch);
             accumulator = accumulator + regC + scratch;
             if(accumulator/256 > 0){accumulator = accumulator%256;}
             break;

         case 0x8A:  // ADC A,D
            scratch = flags&1;  // get the carry flag's bit
             flags = arithmeticFlags(accumulator,regD+scratch);
             accumulator = accumulator + regD + scratch;
             if(accumulator/256 > 0){accumulator = accumulator%256;}
             break;

         case 0x8B:  // ADC A,E
            scratch = flags&1;  // get the carry flag's bit
             flags = arithmeticFlags(accumulator,regE+scratch);
             accumulator = accumulator + regE + scratch;
             if(accumulator/256 > 0){accumulator = accumulator%256;}
             break;

         case 0x8C:  // ADC A,H
            scratch = flags&1;  // get the carry flag's bit
            flags = arithmeticFlags(accumulator,regH+scratch);
            accumulator = accumulator + regH + scratch;
            if(accumulator/256 > 0){accumulator = accumulator%256;}
            break;

         case 0x8D:  // ADC A,L
            scratch = flags&1;  // get the carry flag's bit
            flags = arithmeticFlags(accumulator,regL+scratch);
            accumulator = accumulator + regL + scratch;
            if(accumulator/256 > 0){accumulator = accumulator%256;}
            break;

         case 0x8E:  // ADC A,(HL)
            scratch = flags&1;  // get the carry flag's bit
            flags = arithmeticFlags(accumulator,memory[(regH<<8)+regL]+scratch);
            accumulator = accumulator + memory[(regH<<8)+regL] + scratch;
            if(accumulator/256 > 0){accumulator = accumulator%256;}
            break;

         case 0x8F:  // ADC A,A
            scratch = flags&1;  // get the carry flag's bit
            flags = arithmeticFlags(accumulator,accumulator+scratch);
            accumulator = accumulator + accumulator + scratch;
            if(accumulator/256 > 0){accumulator = accumulator%256;}
            break;

         case 0x90:  // SUB B
            // The operand is passed negated, which selects the subtract path in arithmeticFlags.
            flags = arithmeticFlags(accumulator,-regB);
            // A borrow wraps by adding 256: A=5, B=10 gives 251.
            if(regB > accumulator){accumulator = (accumulator-regB)+256;}
            else{accumulator = accumulator-regB;}
            break;

         case 0x91:  // SUB C
            flags = arithmeticFlags(accumulator,-regC);
            if(regC > accumulator){accumulator = (accumulator-regC)+256;}
            else{accumulator = accumulator-regC;}
            break;

         case 0x92:  // SUB D
            flags = arithmeticFlags(accumulator,-regD);
            if(regD > accumulator){accumulator = (accumulator-regD)+256;}
            else{accumulator = accumulator-regD;}
            break;

         case 0x93:  // SUB E
            flags = arithmeticFlags(accumulator,-regE);
            if(regE > accumulator){accumulator = (accumulator-regE)+256;}
            else{accumulator = accumulator-regE;}
            break;

         case 0x94:  // SUB H
            flags = arithmeticFlags(accumulator,-regH);
            if(regH > accumulator){accumulator = (accumulator-regH)+256;}
            else{accumulator = accumulator-regH;}
            break;

         case 0x95:  // SUB L
            flags = arithmeticFlags(accumulator,-regL);
            if(regL > accumulator){accumulator = (accumulator-regL)+256;}
            else{accumulator = accumulator-regL;}
            break;

         case 0x96: // SUB (HL)
            flags = arithmeticFlags(accumulator,-memory[(regH<<8)+regL]);
            if(memory[(regH<<8)+regL] > accumulator){accumulator = (accumulator-memory[(regH<<8)+regL])+256;}
            else{accumulator = accumulator-memory[(regH<<8)+regL];}
            break;

         case 0x97: // SUB A
            // SUB A always yields 0, so A is cleared directly.
            flags = arithmeticFlags(accumulator,-accumulator);
            accumulator = 0;
            break;

         case 0x098: // SBC A,B
             // SBC subtracts operand plus carry as one value. With carry set, SBC A,A gets scratch
             // = A + 1, which exceeds A, so A becomes 255.
             scratch = (flags&1)+regB;
             flags = arithmeticFlags(accumulator,-scratch);
             if(scratch > accumulator){accumulator = (accumulator-scratch)+256;}
             else{accumulator = accumulator-scratch;}
             break;

         case 0x099: // SBC A,C
             scratch = (flags&1)+regC;
             flags = arithmeticFlags(accumulator,-scratch);
             if(scratch > accumulator){accumulator = (accumulator-scratch)+256;}
             else{accumulator = accumulator-scratch;}
             break;

         case 0x09A: // SBC A,D
             scratch = (flags&1)+regD;
             flags = arithmeticFlags(accumulator,-scratch);
             if(scratch > accumulator){accumulator = (accumulator-scratch)+256;}
             else{accumulator = accumulator-scratch;}
             break;

         case 0x09B: // SBC A,E
             scratch = (flags&1)+regE;
             flags = arithmeticFlags(accumulator,-scratch);
             if(scratch > accumulator){accumulator = (accumulator-scratch)+256;}
             else{accumulator = accumulator-scratch;}
             break;

         case 0x09C: // SBC A,H
            scratch = (flags&1)+regH;
            flags = arithmeticFlags(accumulator,-scratch);
            if(scratch > accumulator){accumulator = (accumulator-scratch)+256;}
            else{accumulator = accumulator-scratch;}
            break;

         case 0x09D: // SBC A,L
            scratch = (flags&1)+regL;
            flags = arithmeticFlags(accumulator,-scratch);
            if(scratch > accumulator){accumulator = (accumulator-scratch)+256;}
            else{accumulator = accumulator-scratch;}
            break;
         case 0x09E: // SBC A,(HL)
            scratch = (flags&1)+memory[(regH<<8)+regL];
            flags = arithmeticFlags(accumulator,-scratch);
            if(scratch > accumulator){accumulator = (accumulator-scratch)+256;}
            else{accumulator = accumulator-scratch;}
            break;

         case 0x09F: // SBC A,A
            scratch = (flags&1)+accumulator;
            flags = arithmeticFlags(accumulator,-scratch);
            if(scratch > accumulator){accumulator = (accumulator-scratch)+256;}
            else{accumulator = accumulator-scratch;}
            break;

         case 0xA0:  // AND B
            accumulator = accumulator&regB;
            // The second argument becomes the half-carry bit: AND passes 1, while XOR and OR pass
            // 0. Carry always ends up 0.
            flags = logicFlags(accumulator,1,0);
            break;

         case 0xA1:  // AND C
            accumulator = accumulator&regC;
            flags = logicFlags(accumulator,1,0);
            break;

         case 0xA2:  // AND D
            accumulator = accumulator&regD;
            flags = logicFlags(accumulator,1,0);
            break;

         case 0xA3:  // AND E
            accumulator = accumulator&regE;
            flags = logicFlags(accumulator,1,0);
            break;

         case 0xA4:  // AND H
            accumulator = accumulator&regH;
            flags = logicFlags(accumulator,1,0);
            break;

         case 0xA5:  // AND L
            accumulator = accumulator&regL;
            flags = logicFlags(accumulator,1,0);
            break;

         case 0xA6:  // AND (HL)
            accumulator = accumulator&memory[(regH<<8)+regL];
            flags = logicFlags(accumulator,1,0);
            break;

         case 0xA7:  // AND A
            accumulator = accumulator&accumulator;
            flags = logicFlags(accumulator,1,0);
            break;

         case 0xA8:  // XOR B
            accumulator = accumulator^regB;
            flags = logicFlags(accumulator,0,0);
            break;

         case 0xA9:  // XOR C
            accumulator = accumulator^regC;
            flags = logicFlags(accumulator,0,0);
            break;

         case 0xAA:  // XOR D
            accumulator = accumulator^regD;
            flags = logicFlags(accumulator,0,0);
            break;

         case 0xAB:  // XOR E
            accumulator = accumulator^regE;
            flags = logicFlags(accumulator,0,0);
            break;

         case 0xAC:  // XOR H
            accumulator = accumulator^regH;
            flags = logicFlags(accumulator,0,0);
            break;

         case 0xAD:  // XOR L
            accumulator = accumulator^regL;
            flags = logicFlags(accumulator,0,0);
            break;

         case 0xAE:  // XOR (HL)
            accumulator = accumulator^memory[(regH<<8)+regL];
            flags = logicFlags(accumulator,0,0);
            break;

         case 0xAF:  // XOR A
            accumulator = accumulator^accumulator;
            flags = logicFlags(accumulator,0,0);
            break;

         case 0xB0:  // OR B
            accumulator = accumulator|regB;
            flags = logicFlags(accumulator,0,0);
            break;

         case 0xB1:  // OR C
            accumulator = accumulator|regC;
            flags = logicFlags(accumulator,0,0);
            break;

         case 0xB2:  // OR D
            accumulator = accumulator|regD;
            flags = logicFlags(accumulator,0,0);
            break;

         case 0xB3:  // OR E
            accumulator = accumulator|regE;
            flags = logicFlags(accumulator,0,0);
            break;

         case 0xB4:  // OR H
            accumulator = accumulator|regH;
            flags = logicFlags(accumulator,0,0);
            break;

         case 0xB5:  // OR L
            accumulator = accumulator|regL;
            flags = logicFlags(accumulator,0,0);
            break;

         case 0xB6:  // OR (HL)
            accumulator = accumulator|memory[(regH<<8)+regL];
            flags = logicFlags(accumulator,0,0);
            break;

         case 0xB7:  // OR A
            accumulator = accumulator|accumulator;
            flags = logicFlags(accumulator,0,0);
            break;

         case 0xB8:  // CP B
            // Compare sets flags the same way as SUB but leaves A unchanged.
            flags = arithmeticFlags(accumulator,-regB);
            break;

         case 0xB9:  // CP C
            flags = arithmeticFlags(accumulator,-regC);
            break;

         case 0xBA:  // CP D
            flags = arithmeticFlags(accumulator,-regD);
            break;

         case 0xBB:  // CP E
            flags = arithmeticFlags(accumulator,-regE);
            break;

         case 0xBC:  // CP H
            flags = arithmeticFlags(accumulator,-regH);
            break;

         case 0xBD:  // CP L
            flags = arithmeticFlags(accumulator,-regL);
            break;

         case 0xBE:  // CP (HL)
            flags = arithmeticFlags(accumulator,-memory[(regH<<8)+regL]);
            break;

         case 0xBF:  // CP A
            flags = arithmeticFlags(accumulator,-accumulator);
            break;

         case 0xC1:  // POP BC
         {
            // popWord returns {high, low}.
            int[] word = popWord();
            regB = word[0];
            regC = word[1];
            break;
         }

         case 0xC5:  // PUSH BC
            pushWord(regB,regC);
            break;

         case 0xD1:  // POP DE
         {
            int[] word = popWord();
            regD = word[0];
            regE = word[1];
            break;
         }

         case 0xD5:  // PUSH DE
            pushWord(regD,regE);
            break;

         case 0xE1:  // POP HL
         {
            int[] word = popWord();
            regH = word[0];
            regL = word[1];
            break;
         }

         case 0xE5:  // PUSH HL
            pushWord(regH,regL);
            break;

         case 0xE3:  // Ex (SP),HL
         {
            int saved = (regH<<8)+regL;
            regH = memory[stackPointer+1];
            regL = memory[stackPointer];
            memory[stackPointer+1] = saved/256;
            memory[stackPointer] = saved%256;
            break;
         }

         case 0xF1:  // POP AF
         {
            int[] word = popWord();
            accumulator = word[0];
            flags = word[1];
            break;
         }

         case 0xF5:  // Push AF
            // Flags travel as the low byte, so POP AF restores every flag bit at once.
            pushWord(accumulator,flags);
            break;

         case 0xEB: // EX DE,HL
            scratch = regD;
            regD = regH;
            regH = scratch;
            scratch = regE;
            regE = regL;
            regL = scratch;
            break;

         case 0xF9:  // LD SP,HL
            stackPointer = (regH<<8)+regL;
            break;

         case 0xC6:  // ADD A,N
            // The operand is read here without advancing. The next line reads it again and
            // advances, so programCounter passes it exactly once.
            flags = arithmeticFlags(accumulator,memory[programCounter]);
            accumulator += memory[programCounter++];
            if(accumulator / 256 > 0) // We are above the 255 limit
            {
              accumulator = accumulator % 256;
            }
            break;

         case 0xCE:  // ADC A,N
            scratch = flags&1;  // get the carry flag's bit
            flags = arithmeticFlags(accumulator,memory[programCounter]+scratch);
            accumulator = accumulator + memory[programCounter++] + scratch;
            if(accumulator / 256 > 0) // We are above the 255 limit
            {
              accumulator = accumulator % 256;
            }
            break;

         case 0xD6:  // SUB N
            flags = arithmeticFlags(accumulator,-memory[programCounter]);
            // The comparison reads the operand without advancing, and each branch then advances
            // programCounter once.
            if(memory[programCounter] > accumulator){accumulator = (accumulator-memory[programCounter++])+256;}
            else{accumulator = accumulator-memory[programCounter++];}
            break;

         case 0xDE:  // SBC A,N
            scratch = (flags&1)+memory[programCounter++];
            flags = arithmeticFlags(accumulator,-scratch);
            if(scratch > accumulator){accumulator = (accumulator-scratch)+256;}
            else{accumulator = accumulator-scratch;}
            break;

         case 0xE6:  // AND N
           accumulator = accumulator&memory[programCounter++];
           flags = logicFlags(accumulator,1,0);
           break;

         case 0xEE:  // XOR N
           accumulator = accumulator^memory[programCounter++];
           flags = logicFlags(accumulator,0,0);
           break;

         case 0xF6:  // OR N
           accumulator = accumulator|memory[programCounter++];
           flags = logicFlags(accumulator,0,0);
           break;

         case 0xFE:  // CP N
            flags = arithmeticFlags(accumulator,-memory[programCounter++]);
            break;

         // Miscellaneous instructions

         case 0xD3:  // OUT N,A
             // The port number is one operand byte, 0..255, which matches the 256 entries of
             // ports.
             ports[memory[programCounter++]] = accumulator;
             break;

         case 0xDB:  // IN A,N
             accumulator = ports[memory[programCounter++]];
             break;

         case 0x2F:  // CPL ! Inverts the contents of A.
            // For A in 0..255, 255 - A equals the bitwise NOT of its eight bits: 0x0F gives 0xF0.
            accumulator = 255-accumulator;
            break;

         case 0x37:  // SCF
            flags = flags|1;
            break;

         case 0x3F:  // CCF
            // Toggles bit 0 only; the other flag bits stay.
            flags = flags^1;
            break;

         case 0x027:  // DAA
            // scratch gathers the correction: 06 for the low digit, then 60 for the high digit,
            // which also sets carry. The flags come from one add of the whole correction.
            scratch = 0;
            if((accumulator&0x0F) > 9 || (flags&16) == 16){scratch = 6;}
            if(accumulator + scratch > 0x9F || (flags&1) == 1){scratch += 0x60;}
            flags = arithmeticFlags(accumulator,scratch)|scratch/0x60;
            accumulator = (accumulator + scratch)&255;
            break;

         // the restarts jump after their return address is pushed above the switch
         case 0xC7:  // RST 0
            // Restart targets are offsets from memoryStart, not absolute addresses.
            programCounter = memoryStart;
            break;

         case 0xCF:  // RST 8
            programCounter = memoryStart+8;
            break;

         case 0xD7:  // RST 16
            programCounter = memoryStart+16;
            break;

         case 0xDF:  // RST 24
            programCounter = memoryStart+24;
            break;

         case 0xE7:  // RST 32
            programCounter = memoryStart+32;
            break;

         case 0xEF:  // RST 40
            programCounter = memoryStart+40;
            break;

         case 0xF7:  // RST 48
            programCounter = memoryStart+48;
            break;

         case 0xFF:  // RST 56
            programCounter = memoryStart+56;
            break;

         case 0x01:  // LD BC,NN
            regC = memory[programCounter++];
            regB = memory[programCounter++];
            break;

         case 0x11:  // LD DE,NN
            regE = memory[programCounter++];
            regD = memory[programCounter++];
            break;

         case 0x31:  // LD SP,NN
           // Little-endian, as in the other 16-bit operand reads.
           stackPointer = memory[programCounter++] + (memory[programCounter++]<<8);
           break;

         case 0x33:  // INC SP
            stackPointer++;
            if(stackPointer > memoryEnd){stackPointer = memoryStart;}
            break;

         case 0x3B:  // DEC SP
            stackPointer--;
            if(stackPointer < 0){stackPointer = memoryEnd;}
            break;

         case 0xF3:  // DI
            rst75Pending = rst65Pending = rst55Pending = interruptEnable = 0;
            break;

         case 0xFB:  // EI
            rst75Pending = rst65Pending = rst55Pending = interruptEnable = 1;
            break;

         case 0xCD:  // CALL NN
            // programCounter already points at the low byte of the target, so +2 is the address
            // after the three-byte CALL. A CALL at 0x0100 pushes 0x0103, high byte first.
            scratch = programCounter+2;
            pushWord(scratch/256,scratch%256);
            // The target is read after the push. pushWord does not touch programCounter, so these
            // two reads still land on the operand bytes.
            programCounter = memory[programCounter++] + (memory[programCounter++]<<8);
            break;

         case 0xF2:  // Jp P,NN
             // The condition is tested before the target is fetched, so the not-taken path must
             // step over the two operand bytes itself. The 3 cycles come off the table value added
             // after the switch. P and M test bit 7, Z and NZ bit 6, PO and PE bit 2, NC and C bit
             // 0.
             if((flags&128) == 0){programCounter = memory[programCounter++] + (memory[programCounter++]<<8);}
             else                {programCounter += 2;cycles -= 3;} // not taken: fewer cycles
             break;

         case 0xFA:  // JP M,NN
             if((flags&0x80) == 0x80){programCounter = memory[programCounter++] + (memory[programCounter++]<<8);}
             else                {programCounter += 2;cycles -= 3;} // not taken: fewer cycles
             break;

         case 0xC3:  // Jump NNNN
            programCounter = memory[programCounter++] + (memory[programCounter++]<<8);
            break;

         case 0xCA:  // Jump Z,NNNN
             if((flags&64) == 0x40){programCounter = memory[programCounter++] + (memory[programCounter++]<<8);}
             else                {programCounter += 2;cycles -= 3;} // not taken: fewer cycles
             break;
             
         case 0xC2:  // Jump NZ,NNNN
             // The branches are swapped relative to JP Z: a set zero bit is the not-taken case.
             if((flags&64) == 0x40){programCounter += 2;cycles -= 3;} // not taken: fewer cycles
             else {programCounter = memory[programCounter++] + (memory[programCounter++]<<8);}
             break;
             

         case 0xE9:  // JP (HL)
            // Jumps to the value held in HL; no memory is read.
            programCounter = (regH<<8)+regL;
            break;

         case 0xE2:  // Jp PO,NN
            if((flags&4) == 0){programCounter = memory[programCounter++] + (memory[programCounter++]<<8);}
            else               {programCounter += 2;cycles -= 3;} // not taken: fewer cycles
            break;

         case 0xEA:  // Jp PE,NN
            if((flags&4) == 4){programCounter = memory[programCounter++] + (memory[programCounter++]<<8);}
            else               {programCounter += 2;cycles -= 3;} // not taken: fewer cycles
            break;

         case 0xD2:  // Jp NC,NN
            if((flags&1) == 0){programCounter = memory[programCounter++] + (memory[programCounter++]<<8);}
            else              {programCounter += 2;cycles -= 3;} // not taken: fewer cycles
            break;

         case 0xDA:  // Jp C,NN
            if((flags&1) == 1){programCounter = memory[programCounter++] + (memory[programCounter++]<<8);}
            else              {programCounter += 2;cycles -= 3;} // not taken: fewer cycles
            break;

         case 0xF0:  // RET P
             // A conditional RET that is not taken does nothing more. The opcode has no operand
             // bytes to skip, and no cycles are taken off.
             if((flags&128) == 0){int[] word = popWord(); programCounter = (word[0]<<8)+word[1];}
             break;

         case 0xC9:  // RET
         {
            int[] word = popWord();
            programCounter = (word[0]<<8)+word[1];
            break;
         }

         case 0xC0:  // RET NZ
             if((flags&64) != 64){int[] word = popWord(); programCounter = (word[0]<<8)+word[1];}
             break;

         case 0xF8:  // RET M
             if((flags&128) == 128){int[] word = popWord(); programCounter = (word[0]<<8)+word[1];}
             break;

         case 0xE0:  // RET PO
             if((flags&4) == 0){int[] word = popWord(); programCounter = (word[0]<<8)+word[1];}
             break;

         case 0xE8:  // RET PE
             if((flags&4) == 4){int[] word = popWord(); programCounter = (word[0]<<8)+word[1];}
             break;

         case 0xD0:  // RET NC
             if((flags&1) == 0){int[] word = popWord(); programCounter = (word[0]<<8)+word[1];}
             break;

         case 0xD8:  // RET C
             if((flags&1) == 1){int[] word = popWord(); programCounter = (word[0]<<8)+word[1];}
             break;

         case 0x07:  // RLCA
           // scratch holds the old bit 7. A=0x81 gives (0x01<<1)+1 = 0x03 and carry 1.
           scratch = accumulator/0x80;
           accumulator = ((accumulator%128)<<1)+scratch;
           // (flags&0xFE) clears bit 0, and ^scratch then writes the old bit 7 into it.
           flags = (flags&0xFE)^scratch; // setting carry bit
           break;

         case 0x17: // RLA
           scratch = accumulator/0x80;
           // The old carry is read here before the next line overwrites it, so it enters bit 0.
           // A=0x80 with carry 1 gives 0x01 and carry 1.
           accumulator = ((accumulator%128)<<1)+(flags&1);
           flags = (flags&0xFE)^scratch; // setting carry bit
           break;

         case 0x0F:  // RRCA
            scratch = accumulator%2;
            // The old bit 0 moves to bit 7 and into carry: A=0x01 gives 0x80 and carry 1.
            accumulator = accumulator/2+(scratch<<7);
            flags = (flags&0xFE)^scratch; // setting carry bit
            break;

         case 0x1F:  // RRA
            scratch = accumulator%2;
            // As in RLA, the old carry goes into bit 7 before flags change.
            accumulator = accumulator/2+((flags&1)<<7);
            flags = (flags&0xFE)^scratch; // setting carry bit
            break;

         case 0x0C8:  // RET Z
             if((flags&64) == 64){int[] word = popWord(); programCounter = (word[0]<<8)+word[1];}
             break;

         case 0x20:  // RIM: pack the interrupt and serial bits into A
             // Each field is shifted into its own bit, so each must hold 0 or 1; a 2 would spill
             // into the bit above.
             accumulator = (serialInput<<7)+(rst75Pending<<6)+(rst65Pending<<5)+(rst55Pending<<4)+(interruptEnable<<3)+(rst75Mask<<2)+(rst65Mask<<1)+rst55Mask;
             break;

         case 0x30:  // SIM: unpack A into the interrupt and serial bits
             // Each field receives its bit of A. A=0xA5 gives serialOutput 1, serialOutputEnable 0,
             // maskSetEnable 0, rst75Mask 1, rst65Mask 0 and rst55Mask 1.
             serialOutput = accumulator/128;
             serialOutputEnable = (accumulator%128)/64;
             rst75Pending = (1-(accumulator%32)/16)&rst75Pending;
             maskSetEnable = ((accumulator%16)/8);
             rst75Mask = ((accumulator%8)/4);
             rst65Mask = ((accumulator%4)/2);
             rst55Mask = accumulator%2;
             break;

         case 0x0C4:  // CALL NZ,NNNN
             // When taken this matches CALL NN. Otherwise programCounter only steps over the
             // two-byte target, and unlike the conditional jumps the cycle count is not reduced.
             if((flags&64) != 64){scratch = programCounter+2;
                                  pushWord(scratch/256,scratch%256);
                                  programCounter = memory[programCounter++] + (memory[programCounter++]<<8);
                                  }
             else{programCounter += 2;}
             break;

         case 0xCC:  // CALL Z,NNNN
             if((flags&64) == 64){scratch = programCounter+2;
                                  pushWord(scratch/256,scratch%256);
                                  programCounter = memory[programCounter++] + (memory[programCounter++]<<8);
                                  }
             else{programCounter += 2;}
             break;

         case 0xEC:  // CALL PE,NNNN
             if((flags&4) == 4){scratch = programCounter+2;
                                  pushWord(scratch/256,scratch%256);
                                  programCounter = memory[programCounter++] + (memory[programCounter++]<<8);
                                  }
             else{programCounter += 2;}
             break;

         case 0xE4:  // CALL PO,NNNN
             if((flags&4) == 0){scratch = programCounter+2;
                                  pushWord(scratch/256,scratch%256);
                                  programCounter = memory[programCounter++] + (memory[programCounter++]<<8);
                                  }
             else{programCounter += 2;}
             break;

         case 0xD4:  // CALL NC,NNNN
             if((flags&1) == 0){scratch = programCounter+2;
                                  pushWord(scratch/256,scratch%256);
                                  programCounter = memory[programCounter++] + (memory[programCounter++]<<8);
                                  }
             else{programCounter += 2;}
             break;

         case 0xDC:  // CALL C,NNNN
             if((flags&1) == 1){scratch = programCounter+2;
                                  pushWord(scratch/256,scratch%256);
                                  programCounter = memory[programCounter++] + (memory[programCounter++]<<8);
                                  }
             else{programCounter += 2;}
             break;

         case 0xFC:  // CALL M,NNNN
             if((flags&128) == 128){scratch = programCounter+2;
                                  pushWord(scratch/256,scratch%256);
                                  programCounter = memory[programCounter++] + (memory[programCounter++]<<8);
                                  }
             else{programCounter += 2;}
             break;

         case 0xF4:  // CALL P,NNNN
             if((flags&128) == 0){scratch = programCounter+2;
                                  pushWord(scratch/256,scratch%256);
                                  programCounter = memory[programCounter++] + (memory[programCounter++]<<8);
                                  }
             else{programCounter += 2;}
             break;
     }

     // This runs after the switch for every opcode, so the table needs a row for every opcode
     // passed in. Opcodes without a case come straight here and act as one-byte no-ops that still
     // cost cycles.
     cycles += engine.opcodeTable[opcode][2];

     instructionCount += 1;

     // The range check runs after the instruction, so an out-of-range jump or return target is
     // caught here and programCounter restarts at memoryStart.
     if(memoryEnd < programCounter || memoryStart > programCounter)
		{
			assembler.stopButton.doClick();
			assembler.messageLabel.setText("You have exceeded the memory range");
			assembler.messageLabel.setVisible(true);
			programCounter = memoryStart;
		}

	}

   /**
    * The stack grows downward. The high byte goes to the higher address and the low byte to the
    * lower one, leaving stackPointer on the low byte. When stackPointer sits at memoryStart or 0
    * it first moves to memoryEnd + 1, so with the defaults a push from 0 writes the high byte to
    * 65535 and the low byte to 65534.
    */
   private void pushWord(int high,int low)
   {
      if(stackPointer == memoryStart || stackPointer == 0){stackPointer = memoryEnd + 1;}
      stackPointer -= 1;
      memory[stackPointer] = high;
      stackPointer -= 1;
      memory[stackPointer] = low;
   }

   /**
    * Mirror of pushWord: reads the low byte at stackPointer and the high byte one above, and
    * returns them as {high, low}. Callers rebuild a 16-bit value as (word[0]<<8)+word[1], so that
    * order must stay.
    */
   private int[] popWord()
   {
      int[] v = new int[2];
      if(stackPointer == memoryEnd){stackPointer = 0;}
      v[1] = memory[stackPointer]; // low
      stackPointer += 1;
      v[0] = memory[stackPointer]; // high
      stackPointer += 1;
      // A pop that used the byte at memoryEnd leaves stackPointer at memoryEnd + 1, and this wraps
      // it back to memoryStart. With the defaults, stackPointer 65534 reads 65534 and 65535, ends
      // at 65536 and becomes 0.
      if(stackPointer - 1 == memoryEnd){stackPointer = memoryStart;}
      return v;
   }


   /**
    * Computes flags for A plus addend. The first argument is the operand before the operation, not
    * the result. addend is positive for additions and is the negated operand for subtractions and
    * compares. The return packs sign in bit 7, zero in bit 6, half carry in bit 4, parity in bit 2
    * and carry in bit 0.
    */
   private static int arithmeticFlags(int result,int addend)
	  {
		int signFlag = 0;
		int zeroFlag = 0;
		int halfCarryFlag = 0;
		int carryFlag = 0;
		int parityFlag = 0;
		
		// determine half carry flag
		
		if(addend >= 0)
		{
		   // Half carry is set when the low nibbles sum past 15: 0x0F + 0x01 gives 1.
		   halfCarryFlag = ((result&0xF)+(addend&0xF)) >= 16 ? 1 : 0;
		   result = result + addend;
		}
		else if(addend < 0)
		{
		 // From here addend holds the magnitude being subtracted.
		 addend = -addend; 
		 halfCarryFlag = ((result&0xF)+((-addend)&0xF)) >= 16 ? 1 : 0;
		 
		 // A borrow sets carry and wraps the difference into 0..255: 0x10 - 0xF0 gives 0x20.
		 if(result < addend){
			carryFlag = 1;
			result = result - addend + 256;
		 }
		 else {result = result - addend;}
		}
		
		// On the add path a value above 255 sets carry. Sign and zero come from the 8-bit result.
		if(result > 255){carryFlag = 1;
						 result = result%256;
						}
		if(result > 127 ){signFlag = 1;} // Sign bit N = 1
		if(result == 0){zeroFlag = 1;}
		
		// parity flag: 1 for an even number of set bits
		
		parityFlag = (((((((result/128^((result/64)%2))^((result/32)%2))^((result/16)%2))^((result/8)%2))^((result/4)%2))^((result/2)%2))^(result%2))^1;
		
		// Parity is the XOR of all eight bits, inverted: 0x03 has two set bits and gives 1.
		// Packing example: sign, half carry, parity and carry set with zero clear give 128+16+4+1
		// = 149.
		return (signFlag<<7)+(zeroFlag<<6)+(halfCarryFlag<<4)+(parityFlag<<2)+carryFlag;
	  }
	  
	  
   
   /**
    * Flags for AND, XOR and OR. Sign, zero and parity come from the result in A, half carry is
    * taken as passed in, and carry is always 0.
    */
   private static int logicFlags(int result,int halfCarryFlag,int flagO)
   {
		int signFlag = 0;
		int zeroFlag = 0;
	
		
		if(result > 127 ){signFlag = 1;} // Sign bit N = 1
		
		if(result == 0){zeroFlag = 1;}		
		
		// parity flag: 1 for an even number of set bits
		
		int parityFlag = (((((((result/128^((result/64)%2))^((result/32)%2))^((result/16)%2))^((result/8)%2))^((result/4)%2))^((result/2)%2))^(result%2))^1;
		
		return (signFlag<<7)+(zeroFlag<<6)+(halfCarryFlag<<4)+(parityFlag<<2);   // carry is reset
		
	}
	  
   
    /**
     * Small demo. Memory starts zeroed, so the jump from 90 reads target 0 at addresses 91 and 92
     * and lands on memoryStart without tripping the range check. arithmeticFlags(0,1) returns 0:
     * the sum 1 is nonzero and positive, has no half carry, and its single set bit gives odd
     * parity.
     */
    public static void main(String[] args)
	{
		Assembler f = new Assembler();
		
		Matrix m = new Matrix(f);
		m.programCounter = 90;
		m.execute(0xC3);
		
		System.out.println(AssemblerEngine.formatValue(240));
		System.out.println(AssemblerEngine.formatValue(arithmeticFlags(0,1)));
		
		f.dispose();
	}
	
}
