/**
 * Hands each action event to bFieldActionPerformed along with the assembler it wraps.
 */
final class AssemblerBFieldRelay implements java.awt.event.ActionListener{
	
	private Assembler assembler;
	
	AssemblerBFieldRelay(Assembler t){
		this.assembler = t;
	}
	
	@Override
	public final void actionPerformed( java.awt.event.ActionEvent e ){
		// bFieldActionPerformed is static, so the wrapped assembler is passed in explicitly as the
		// window to change.
		assembler.bFieldActionPerformed( assembler, e );
	}
}
