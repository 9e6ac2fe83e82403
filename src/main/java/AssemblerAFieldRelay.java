/**
 * Hands each action event to aFieldActionPerformed along with the assembler it wraps.
 */
final class AssemblerAFieldRelay implements java.awt.event.ActionListener{
	
	private Assembler assembler;
	
	AssemblerAFieldRelay(Assembler t){
		this.assembler = t;
	}
	
	@Override
	public final void actionPerformed( java.awt.event.ActionEvent e ){
		// aFieldActionPerformed is static, so the wrapped assembler is passed in explicitly as the
		// window to change.
		assembler.aFieldActionPerformed( assembler, e );
	}
}
