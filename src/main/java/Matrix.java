/**
 * Holds the emulated machine state and executes single instructions. Following the case comments,
 * ptrHigh/ptrLow are B/C, ptr2High/ptr2Low are D/E and regHigh/regLow are H/L. Each 8-bit register
 * is an int that every instruction keeps in 0..255, since 16-bit addresses are built as
 * high*256+low.
 */
public class Matrix
{
   // flags: bit 7 sign, bit 6 zero, bit 4 half carry, bit 2 parity, bit 0 carry.
   // "registers" holds the values of the IN/OUT ports.

   int[] memory;
   int[] registers;
   String[] annotations;


  // registers

   int accumulator, ptrHigh, ptrLow, ptr2High, ptr2Low, flags, regHigh, regLow, stackPointer, programCounter, bit7, bit6,
   flagO, flagP, flagQ, flagR, bit3, bit2, bit1, bit0,
   flagW, flagX, flagY, flagZ;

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
      registers = new int[256];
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
            flags = arithmeticFlags(ptrHigh,1);
            // (flags/2<<1) clears bit 0 before the saved carry is added. New flags 0x51 with saved
            // carry 0 give 0x50.
            flags = (flags/2<<1)+scratch;
            ptrHigh += 1;
            // Each register is kept in 0..255 because addresses are built as high*256+low without
            // masking.
            if(ptrHigh > 255){ptrHigh = 0;}
            break;

         case 0x05:  // DEC B
            scratch = flags%2;
            flags = arithmeticFlags(ptrHigh,-1);
            flags = (flags/2<<1)+scratch;
            ptrHigh -= 1;
            if(ptrHigh < 0){ptrHigh = 255;}
            break;

         case 0x06:  // LD B,N
            ptrHigh = memory[programCounter++];
            break;

         case 0x0C:  // INC C
            scratch = flags%2;
            flags = arithmeticFlags(ptrLow,1);
            flags = (flags/2<<1)+scratch;
            ptrLow += 1;
            if(ptrLow > 255){ptrLow = 0;}
            break;

         case 0x0D:  // DEC C
            scratch = flags%2;
            flags = arithmeticFlags(ptrLow,-1);
            flags = (flags/2<<1)+scratch;
            ptrLow -= 1;
            if(ptrLow < 0){ptrLow = 255;}
            break;

         case 0x0E:  // LD C,N
            ptrLow = memory[programCounter++];
            break;

         case 0x09:  // ADD HL,BC
            regHigh += ptrHigh;
            regLow += ptrLow;
            // The carry from the low byte moves into the high byte: regLow 200 + 100 = 300 gives
            // regHigh + 1 and regLow 44. Only bit 0 of flags changes: set by an overflow of the
            // high byte, cleared otherwise.
            if(regLow > 255){
               regHigh += regLow/256;
               regLow = regLow%256;}
            flags = flags&0xFE; // clearing carry bit
            if(regHigh > 255){
               flags = (flags&0xFE)^1; // setting carry bit
               regHigh = regHigh%256;
            }
            break;

         case 0x14:  // INC D
            scratch = flags%2;
            flags = arithmeticFlags(ptr2High,1);
            flags = (flags/2<<1)+scratch;
            ptr2High += 1;
            if(ptr2High > 255){ptr2High = 0;}
            break;

         case 0x15:  // DEC D
            scratch = flags%2;
            flags = arithmeticFlags(ptr2High,-1);
            flags = (flags/2<<1)+scratch;
            ptr2High -= 1;
            if(ptr2High < 0){ptr2High = 255;}
            break;

         case 0x1C:  // INC E
            scratch = flags%2;
            flags = arithmeticFlags(ptr2Low,1);
            flags = (flags/2<<1)+scratch;
            ptr2Low += 1;
            if(ptr2Low > 255){ptr2Low = 0;}
            break;

         case 0x1D:  // DEC E
            scratch = flags%2;
            flags = arithmeticFlags(ptr2Low,-1);
            flags = (flags/2<<1)+scratch;
            ptr2Low -= 1;
            if(ptr2Low < 0){ptr2Low = 255;}
            break;

         case 0x21:  // LD HL,NN
            regLow = memory[programCounter++];
            regHigh = memory[programCounter++];
            break;

         case 0x13:  // INC DE
            ptr2Low += 1;
            // This must run before the per-byte carry. From 0xFFFF, ptr2Low becomes 256 and the
            // sum is 65536, so both bytes return to 0. Otherwise ptr2High would climb to 256.
            if((ptr2High<<8)+ptr2Low > 65535){
               ptr2High = 0;
               ptr2Low = 0;
            }
            if(ptr2Low > 255){
               ptr2High++;
               ptr2Low = 0;
            }
            break;

         case 0x0B:  // DEC BC
            ptrLow -= 1;
            // This must run before the per-byte borrow. From 0x0000, ptrLow becomes -1 and the sum
            // is -1, so both bytes become 255. Otherwise ptrHigh would fall to -1.
            if((ptrHigh<<8)+ptrLow < 0){
               ptrHigh = 255;
               ptrLow = 255;
            }
            if(ptrLow < 0){
               ptrLow = 255;
               ptrHigh -= 1;
            }
            break;

         case 0x03:  // INC BC
            ptrLow += 1;
            if((ptrHigh<<8)+ptrLow > 65535){
               ptrHigh = 0;
               ptrLow = 0;
            }
            if(ptrLow > 255){
               ptrHigh++;
               ptrLow = 0;
            }
            break;

         case 0x0A:  // LD A,(BC)
            accumulator = memory[ptrHigh*256 + ptrLow];
            break;

         case 0x19:  // ADD HL,DE
            regHigh += ptr2High;
            regLow += ptr2Low;
            if(regLow > 255){
               regHigh += regLow/256;
               regLow = regLow%256;}
            flags = flags&0xFE; // clearing carry bit
            if(regHigh > 255){
               flags = (flags&0xFE)^1; // setting carry bit
               regHigh = regHigh%256;
            }
            break;

         case 0x1B:  // DEC DE
            ptr2Low = ptr2Low - 1;
            if((ptr2High<<8)+ptr2Low < 0){
               ptr2High = 255;
               ptr2Low = 255;
            }
            if(ptr2Low < 0){
               ptr2Low = 255;
               ptr2High = ptr2High - 1;
            }
            break;

         case 0x23:  // INC HL
            regLow += 1;
            if((regHigh<<8)+regLow > 65535){
               regHigh = 0;
               regLow = 0;
            }
            if(regLow > 255){
               regHigh ++;
               regLow = 0;
            }
            break;

         case 0x2B:  // DEC HL
            regLow = regLow - 1;
            if((regHigh<<8)+regLow < 0){
               regHigh = 255;
               regLow = 255;
            }
            if(regLow < 0){
               regLow = 255;
               regHigh = regHigh - 1;
            }
            break;

         case 0x29:  // ADD HL,HL
            regHigh += regHigh;
            regLow += regLow;
            if(regLow > 255){
               regHigh += regLow/256;
               regLow = regLow%256;}
            flags = flags&0xFE; // clearing carry bit
            if(regHigh > 255){
               flags = (flags&0xFE)^1; // setting carry bit
               regHigh = regHigh%256;
            }
            break;

         case 0x39:  // ADD HL,SP
            regHigh = regHigh + (stackPointer>>8);
            regLow = regLow + (stackPointer&0xFF);
            if(regLow > 255){
               regHigh += regLow/256;
               regLow = regLow%256;}
            flags = flags&0xFE; // clearing carry bit
            if(regHigh > 255){
               flags = (flags&0xFE)^1; // setting carry bit
               regHigh = regHigh%256;
            }
            break;

         case 0x2:  // LD (BC),A
            memory[ptrHigh*256 + ptrLow] = accumulator;
            break;

         case 0x12:  // LD (DE),A
            memory[ptr2High*256 + ptr2Low] = accumulator;
            break;

         case 0x22:  // LD (NN),HL
            // Operands are little-endian. Java evaluates the left operand of + first, so the first
            // programCounter++ reads the low byte: operand bytes 0x34, 0x12 give address 0x1234.
            scratch = memory[programCounter++] + (memory[programCounter++]<<8);
            memory[scratch] = regLow;
            memory[scratch + 1] = regHigh;
            break;

         case 0x2E:  // LD L,N
            regLow = memory[programCounter++];
            break;

         case 0x1A:  // LD A,(DE)
            accumulator = memory[ptr2High*256 + ptr2Low];
            break;

         case 0x2A:  // LD HL<-(NN)
           scratch = memory[programCounter++] + (memory[programCounter++]<<8);
           regLow = memory[scratch];
           regHigh = memory[scratch + 1];
           break;

         case 0x16:  // LD D,N
            ptr2High = memory[programCounter++];
            break;

         case 0x1E:  // LD E,N
            ptr2Low = memory[programCounter++];
            break;

         case 0x26:  // LD H,N
            regHigh = memory[programCounter++];
            break;

         case 0x36:  // LD (HL),N
            memory[regHigh*256 + regLow] = memory[programCounter++];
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
            flags = arithmeticFlags(regHigh,1);
            flags = (flags/2<<1)+scratch;
            regHigh++;
            if(regHigh>255){regHigh=0;}
            break;

         case 0x25:  // DEC H
            scratch = flags%2;
            flags = arithmeticFlags(regHigh,-1);
            flags = (flags/2<<1)+scratch;
            regHigh--;
            if(regHigh<0){regHigh=255;}
            break;

         case 0x2C:  // INC L
            scratch = flags%2;
            flags = arithmeticFlags(regLow,1);
            flags = (flags/2<<1)+scratch;
            regLow++;
            if(regLow>255){regLow=0;}
            break;

         case 0x2D:  // DEC L
            scratch = flags%2;
            flags = arithmeticFlags(regLow,-1);
            flags = (flags/2<<1)+scratch;
            regLow--;
            if(regLow<0){regLow=255;}
            break;

         case 0x34:  // INC (HL)
            scratch = flags%2;
            flags = arithmeticFlags(memory[regHigh*256 + regLow],1);
            flags = (flags/2<<1)+scratch;
            memory[regHigh*256 + regLow]++;
            if(memory[regHigh*256 + regLow]>255){memory[regHigh*256 + regLow]=0;}
            break;

         case 0x35:  // DEC (HL)
            scratch = flags%2;
            flags = arithmeticFlags(memory[regHigh*256 + regLow],-1);
            flags = (flags/2<<1)+scratch;
            memory[regHigh*256 + regLow]--;
            if(memory[regHigh*256 + regLow]<0){memory[regHigh*256 + regLow]=255;}
            break;

         case 0x41:  // LD B,C
            ptrHigh = ptrLow;
            break;

         case 0x42:  // LD B,D
            ptrHigh = ptr2High;
            break;

         case 0x43:  // LD B,E
            ptrHigh = ptr2Low;
            break;

         case 0x44:  // LD B,H
            ptrHigh = regHigh;
            break;

         case 0x45:  // LD B,L
            ptrHigh = regLow;
            break;

         case 0x4D:  // LD C,L
            ptrLow = regLow;
            break;

         case 0x48:  // LD C,B
            ptrLow = ptrHigh;
            break;

         case 0x4A:  // LD C,D
            ptrLow = ptr2High;
            break;

         case 0x46:  // LD B,(HL)
            ptrHigh = memory[regHigh*256 + regLow];
            break;

         case 0x47:  // LD B,A
            ptrHigh = accumulator;
            break;

         case 0x4B:  // LD C,E
            ptrLow = ptr2Low;
            break;

         case 0x4C:  // LD C,H
            ptrLow = regHigh;
            break;

         case 0x4E:  // LD C,(HL)
            ptrLow = memory[regHigh*256 + regLow];
            break;

         case 0x4F:  // LD C,A
            ptrLow = accumulator;
            break;

         case 0x50:  // LD D,B
            ptr2High = ptrHigh;
            break;

         case 0x51:  // LD D,C
            ptr2High = ptrLow;
            break;

         case 0x53:  // LD D,E
            ptr2High = ptr2Low;
            break;

         case 0x54:  // LD D,H
            ptr2High = regHigh;
            break;

         case 0x55:  // LD D,L
            ptr2High = regLow;
            break;

         case 0x56:  // LD D,(HL)
            ptr2High = memory[regHigh*256 + regLow];
            break;

         case 0x57:  // LD D,A
            ptr2High = accumulator;
            break;

         case 0x58:  // LD E,B
            ptr2Low = ptrHigh;
            break;

         case 0x59:  // LD E,C
            ptr2Low = ptrLow;
            break;

         case 0x5A:  // LD E,D
            ptr2Low = ptr2High;
            break;

         case 0x5C:  // LD E,H
            ptr2Low = regHigh;
            break;

         case 0x5D:  // LD E,L
            ptr2Low = regLow;
            break;

         case 0x5E:  // LD E,(HL)
            ptr2Low = memory[regHigh*256 + regLow];
            break;

         case 0x5F:  // LD E,A
            ptr2Low = accumulator;
            break;

         case 0x60:  // LD H,B
            regHigh = ptrHigh;
            break;

         case 0x61:  // LD H,C
            regHigh = ptrLow;
            break;

         case 0x62:  // LD H,D
            regHigh = ptr2High;
            break;

         case 0x63:  // LD H,E
            regHigh = ptr2Low;
            break;

         case 0x65:  // LD H,L
            regHigh = regLow;
            break;

         case 0x66:  // LD H,(HL)
            regHigh = memory[regHigh*256 + regLow];
            break;

         case 0x67:  // LD H,A
            regHigh = accumulator;
            break;

         case 0x68:  // LD L,B
            regLow = ptrHigh;
            break;

         case 0x69:  // LD L,C
            regLow = ptrLow;
            break;

         case 0x6A:  // LD L,D
            regLow = ptr2High;
            break;

         case 0x6B:  // LD L,E
            regLow = ptr2Low;
            break;

         case 0x6C:  // LD L,H
            regLow = regHigh;
            break;

         case 0x6E:  // LD L,(HL)
            regLow = memory[regHigh*256 + regLow];
            break;

         case 0x6F:  // LD L,A
            regLow = accumulator;
            break;

         case 0x70:  // LD (HL),B
            memory[regHigh*256 + regLow] = ptrHigh;
            break;

         case 0x71:  // LD (HL),C
            memory[regHigh*256 + regLow] = ptrLow;
            break;

         case 0x72:  // LD (HL),D
            memory[regHigh*256 + regLow] = ptr2High;
            break;

         case 0x73:  // LD (HL),E
            memory[regHigh*256 + regLow] = ptr2Low;
            break;

         case 0x74:  // LD (HL),H
            memory[regHigh*256 + regLow] = regHigh;
            break;

         case 0x75:  // LD (HL),L
            memory[regHigh*256 + regLow] = regLow;
            break;

         case 0x76:  // HALT
            assembler.stopped = true;
            programCounter -= 1; // stay on the HALT instruction
            break;

         case 0x77:  // LD (HL),A
            memory[regHigh*256 + regLow] = accumulator;
            break;

         case 0x78:  // LD A,B
            accumulator = ptrHigh;
            break;

         case 0x79:  // LD A,C
            accumulator = ptrLow;
            break;

         case 0x7A:  // LD A,D
            accumulator = ptr2High;
            break;

         case 0x7B:  // LD A,E
            accumulator = ptr2Low;
            break;

         case 0x7C:  // LD A,H
            accumulator = regHigh;
            break;

         case 0x7D:  // LD A,L
            accumulator = regLow;
            break;

         case 0x7E:  // LD A,(HL)
            accumulator = memory[regHigh*256 + regLow];
            break;

         case 0x80:  // ADD A,B
             // Flags are computed from the operands before A changes; moving this after the add
             // would feed the sum in instead. A=200, B=100 gives carry 1 and A=44.
             flags = arithmeticFlags(accumulator,ptrHigh);
             accumulator += ptrHigh;
             // accumulator/256 > 0 means the sum reached 256. The sum is at most 510, so one %256
             // is enough.
             if(accumulator/256 > 0){accumulator = accumulator%256;}
             break;

         case 0x81:  // ADD A,C
             flags = arithmeticFlags(accumulator,ptrLow);
             accumulator += ptrLow;
             if(accumulator/256 > 0){accumulator = accumulator%256;}
             break;

         case 0x82:  // ADD A,D
             flags = arithmeticFlags(accumulator,ptr2High);
             accumulator += ptr2High;
             if(accumulator/256 > 0){accumulator = accumulator%256;}
             break;

         case 0x83:  // ADD A,E
             flags = arithmeticFlags(accumulator,ptr2Low);
             accumulator += ptr2Low;
             if(accumulator/256 > 0){accumulator = accumulator%256;}
             break;

         case 0x84:  // ADD A,H
            flags = arithmeticFlags(accumulator,regHigh);
            accumulator += regHigh;
            if(accumulator/256 > 0){accumulator = accumulator%256;}
            break;

         case 0x85:  // ADD A,L
            flags = arithmeticFlags(accumulator,regLow);
            accumulator += regLow;
            if(accumulator/256 > 0){accumulator = accumulator%256;}
            break;

         case 0x86:  // ADD A,(HL)
            flags = arithmeticFlags(accumulator,memory[(regHigh<<8)+regLow]);
            accumulator += memory[(regHigh<<8)+regLow];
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
             flags = arithmeticFlags(accumulator,ptrHigh+scratch);
             accumulator = accumulator + ptrHigh + scratch;
             if(accumulator/256 > 0){accumulator = accumulator%256;}
             break;

         case 0x89:  // ADC A,C
            scratch = flags&1;  // get the carry flag's bit
             flags = arithmeticFlags(accumulator,ptrLow+scratch);
             accumulator = accumulator + ptrLow + scratch;
             if(accumulator/256 > 0){accumulator = accumulator%256;}
             break;

         case 0x8A:  // ADC A,D
            scratch = flags&1;  // get the carry flag's bit
             flags = arithmeticFlags(accumulator,ptr2High+scratch);
             accumulator = accumulator + ptr2High + scratch;
             if(accumulator/256 > 0){accumulator = accumulator%256;}
             break;

         case 0x8B:  // ADC A,E
            scratch = flags&1;  // get the carry flag's bit
             flags = arithmeticFlags(accumulator,ptr2Low+scratch);
             accumulator = accumulator + ptr2Low + scratch;
             if(accumulator/256 > 0){accumulator = accumulator%256;}
             break;

         case 0x8C:  // ADC A,H
            scratch = flags&1;  // get the carry flag's bit
            flags = arithmeticFlags(accumulator,regHigh+scratch);
            accumulator = accumulator + regHigh + scratch;
            if(accumulator/256 > 0){accumulator = accumulator%256;}
            break;

         case 0x8D:  // ADC A,L
            scratch = flags&1;  // get the carry flag's bit
            flags = arithmeticFlags(accumulator,regLow+scratch);
            accumulator = accumulator + regLow + scratch;
            if(accumulator/256 > 0){accumulator = accumulator%256;}
            break;

         case 0x8E:  // ADC A,(HL)
            scratch = flags&1;  // get the carry flag's bit
            flags = arithmeticFlags(accumulator,memory[(regHigh<<8)+regLow]+scratch);
            accumulator = accumulator + memory[(regHigh<<8)+regLow] + scratch;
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
            flags = arithmeticFlags(accumulator,-ptrHigh);
            // A borrow wraps by adding 256: A=5, B=10 gives 251.
            if(ptrHigh > accumulator){accumulator = (accumulator-ptrHigh)+256;}
            else{accumulator = accumulator-ptrHigh;}
            break;

         case 0x91:  // SUB C
            flags = arithmeticFlags(accumulator,-ptrLow);
            if(ptrLow > accumulator){accumulator = (accumulator-ptrLow)+256;}
            else{accumulator = accumulator-ptrLow;}
            break;

         case 0x92:  // SUB D
            flags = arithmeticFlags(accumulator,-ptr2High);
            if(ptr2High > accumulator){accumulator = (accumulator-ptr2High)+256;}
            else{accumulator = accumulator-ptr2High;}
            break;

         case 0x93:  // SUB E
            flags = arithmeticFlags(accumulator,-ptr2Low);
            if(ptr2Low > accumulator){accumulator = (accumulator-ptr2Low)+256;}
            else{accumulator = accumulator-ptr2Low;}
            break;

         case 0x94:  // SUB H
            flags = arithmeticFlags(accumulator,-regHigh);
            if(regHigh > accumulator){accumulator = (accumulator-regHigh)+256;}
            else{accumulator = accumulator-regHigh;}
            break;

         case 0x95:  // SUB L
            flags = arithmeticFlags(accumulator,-regLow);
            if(regLow > accumulator){accumulator = (accumulator-regLow)+256;}
            else{accumulator = accumulator-regLow;}
            break;

         case 0x96: // SUB (HL)
            flags = arithmeticFlags(accumulator,-memory[(regHigh<<8)+regLow]);
            if(memory[(regHigh<<8)+regLow] > accumulator){accumulator = (accumulator-memory[(regHigh<<8)+regLow])+256;}
            else{accumulator = accumulator-memory[(regHigh<<8)+regLow];}
            break;

         case 0x97: // SUB A
            // SUB A always yields 0, so A is cleared directly.
            flags = arithmeticFlags(accumulator,-accumulator);
            accumulator = 0;
            break;

         case 0x098: // SBC A,B
             // SBC subtracts operand plus carry as one value. With carry set, SBC A,A gets scratch
             // = A + 1, which exceeds A, so A becomes 255.
             scratch = (flags&1)+ptrHigh;
             flags = arithmeticFlags(accumulator,-scratch);
             if(scratch > accumulator){accumulator = (accumulator-scratch)+256;}
             else{accumulator = accumulator-scratch;}
             break;

         case 0x099: // SBC A,C
             scratch = (flags&1)+ptrLow;
             flags = arithmeticFlags(accumulator,-scratch);
             if(scratch > accumulator){accumulator = (accumulator-scratch)+256;}
             else{accumulator = accumulator-scratch;}
             break;

         case 0x09A: // SBC A,D
             scratch = (flags&1)+ptr2High;
             flags = arithmeticFlags(accumulator,-scratch);
             if(scratch > accumulator){accumulator = (accumulator-scratch)+256;}
             else{accumulator = accumulator-scratch;}
             break;

         case 0x09B: // SBC A,E
             scratch = (flags&1)+ptr2Low;
             flags = arithmeticFlags(accumulator,-scratch);
             if(scratch > accumulator){accumulator = (accumulator-scratch)+256;}
             else{accumulator = accumulator-scratch;}
             break;

         case 0x09C: // SBC A,H
            scratch = (flags&1)+regHigh;
            flags = arithmeticFlags(accumulator,-scratch);
            if(scratch > accumulator){accumulator = (accumulator-scratch)+256;}
            else{accumulator = accumulator-scratch;}
            break;

         case 0x09D: // SBC A,L
            scratch = (flags&1)+regLow;
            flags = arithmeticFlags(accumulator,-scratch);
            if(scratch > accumulator){accumulator = (accumulator-scratch)+256;}
            else{accumulator = accumulator-scratch;}
            break;
         case 0x09E: // SBC A,(HL)
            scratch = (flags&1)+memory[(regHigh<<8)+regLow];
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
            accumulator = accumulator&ptrHigh;
            // The second argument becomes the half-carry bit: AND passes 1, while XOR and OR pass
            // 0. Carry always ends up 0.
            flags = logicFlags(accumulator,1,0);
            break;

         case 0xA1:  // AND C
            accumulator = accumulator&ptrLow;
            flags = logicFlags(accumulator,1,0);
            break;

         case 0xA2:  // AND D
            accumulator = accumulator&ptr2High;
            flags = logicFlags(accumulator,1,0);
            break;

         case 0xA3:  // AND E
            accumulator = accumulator&ptr2Low;
            flags = logicFlags(accumulator,1,0);
            break;

         case 0xA4:  // AND H
            accumulator = accumulator&regHigh;
            flags = logicFlags(accumulator,1,0);
            break;

         case 0xA5:  // AND L
            accumulator = accumulator&regLow;
            flags = logicFlags(accumulator,1,0);
            break;

         case 0xA6:  // AND (HL)
            accumulator = accumulator&memory[(regHigh<<8)+regLow];
            flags = logicFlags(accumulator,1,0);
            break;

         case 0xA7:  // AND A
            accumulator = accumulator&accumulator;
            flags = logicFlags(accumulator,1,0);
            break;

         case 0xA8:  // XOR B
            accumulator = accumulator^ptrHigh;
            flags = logicFlags(accumulator,0,0);
            break;

         case 0xA9:  // XOR C
            accumulator = accumulator^ptrLow;
            flags = logicFlags(accumulator,0,0);
            break;

         case 0xAA:  // XOR D
            accumulator = accumulator^ptr2High;
            flags = logicFlags(accumulator,0,0);
            break;

         case 0xAB:  // XOR E
            accumulator = accumulator^ptr2Low;
            flags = logicFlags(accumulator,0,0);
            break;

         case 0xAC:  // XOR H
            accumulator = accumulator^regHigh;
            flags = logicFlags(accumulator,0,0);
            break;

         case 0xAD:  // XOR L
            accumulator = accumulator^regLow;
            flags = logicFlags(accumulator,0,0);
            break;

         case 0xAE:  // XOR (HL)
            accumulator = accumulator^memory[(regHigh<<8)+regLow];
            flags = logicFlags(accumulator,0,0);
            break;

         case 0xAF:  // XOR A
            accumulator = accumulator^accumulator;
            flags = logicFlags(accumulator,0,0);
            break;

         case 0xB0:  // OR B
            accumulator = accumulator|ptrHigh;
            flags = logicFlags(accumulator,0,0);
            break;

         case 0xB1:  // OR C
            accumulator = accumulator|ptrLow;
            flags = logicFlags(accumulator,0,0);
            break;

         case 0xB2:  // OR D
            accumulator = accumulator|ptr2High;
            flags = logicFlags(accumulator,0,0);
            break;

         case 0xB3:  // OR E
            accumulator = accumulator|ptr2Low;
            flags = logicFlags(accumulator,0,0);
            break;

         case 0xB4:  // OR H
            accumulator = accumulator|regHigh;
            flags = logicFlags(accumulator,0,0);
            break;

         case 0xB5:  // OR L
            accumulator = accumulator|regLow;
            flags = logicFlags(accumulator,0,0);
            break;

         case 0xB6:  // OR (HL)
            accumulator = accumulator|memory[(regHigh<<8)+regLow];
            flags = logicFlags(accumulator,0,0);
            break;

         case 0xB7:  // OR A
            accumulator = accumulator|accumulator;
            flags = logicFlags(accumulator,0,0);
            break;

         case 0xB8:  // CP B
            // Compare sets flags the same way as SUB but leaves A unchanged.
            flags = arithmeticFlags(accumulator,-ptrHigh);
            break;

         case 0xB9:  // CP C
            flags = arithmeticFlags(accumulator,-ptrLow);
            break;

         case 0xBA:  // CP D
            flags = arithmeticFlags(accumulator,-ptr2High);
            break;

         case 0xBB:  // CP E
            flags = arithmeticFlags(accumulator,-ptr2Low);
            break;

         case 0xBC:  // CP H
            flags = arithmeticFlags(accumulator,-regHigh);
            break;

         case 0xBD:  // CP L
            flags = arithmeticFlags(accumulator,-regLow);
            break;

         case 0xBE:  // CP (HL)
            flags = arithmeticFlags(accumulator,-memory[(regHigh<<8)+regLow]);
            break;

         case 0xBF:  // CP A
            flags = arithmeticFlags(accumulator,-accumulator);
            break;

         case 0xC1:  // POP BC
         {
            // popWord returns {high, low}.
            int[] word = popWord();
            ptrHigh = word[0];
            ptrLow = word[1];
            break;
         }

         case 0xC5:  // PUSH BC
            pushWord(ptrHigh,ptrLow);
            break;

         case 0xD1:  // POP DE
         {
            int[] word = popWord();
            ptr2High = word[0];
            ptr2Low = word[1];
            break;
         }

         case 0xD5:  // PUSH DE
            pushWord(ptr2High,ptr2Low);
            break;

         case 0xE1:  // POP HL
         {
            int[] word = popWord();
            regHigh = word[0];
            regLow = word[1];
            break;
         }

         case 0xE5:  // PUSH HL
            pushWord(regHigh,regLow);
            break;

         case 0xE3:  // Ex (SP),HL
         {
            int saved = (regHigh<<8)+regLow;
            regHigh = memory[stackPointer+1];
            regLow = memory[stackPointer];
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
            scratch = ptr2High;
            ptr2High = regHigh;
            regHigh = scratch;
            scratch = ptr2Low;
            ptr2Low = regLow;
            regLow = scratch;
            break;

         case 0xF9:  // LD SP,HL
            stackPointer = (regHigh<<8)+regLow;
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
             // registers.
             registers[memory[programCounter++]] = accumulator;  // port values are kept in registers
             break;

         case 0xDB:  // IN A,N
             accumulator = registers[memory[programCounter++]];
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
            ptrLow = memory[programCounter++];
            ptrHigh = memory[programCounter++];
            break;

         case 0x11:  // LD DE,NN
            ptr2Low = memory[programCounter++];
            ptr2High = memory[programCounter++];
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
            flagX = flagP = flagQ = flagR = flagW = 0;
            break;

         case 0xFB:  // EI
            flagX = flagP = flagQ = flagR = flagW = 1;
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
            programCounter = (regHigh<<8)+regLow;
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

         case 0x20:  // pack the flag bits into A
             // Each field is shifted into its own bit, so each must hold 0 or 1; a 2 would spill
             // into the bit above.
             accumulator = (flagO<<7)+(flagP<<6)+(flagQ<<5)+(flagR<<4)+(flagW<<3)+(bit2<<2)+(bit1<<1)+bit0;
             break;

         case 0x30:  // unpack A into the flag bits
             // Each bitN receives bit N of A. A=0xA5 gives bit7 1, bit6 0, bit3 0, bit2 1, bit1 0
             // and bit0 1.
             bit7 = accumulator/128;
             bit6 = (accumulator%128)/64;
             flagP = (1-(accumulator%32)/16)&flagP;
             bit3 = ((accumulator%16)/8);
             bit2 = ((accumulator%8)/4);
             bit1 = ((accumulator%4)/2);
             bit0 = accumulator%2;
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
