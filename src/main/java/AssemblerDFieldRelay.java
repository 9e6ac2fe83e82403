/**
 * Hands each action event to dFieldActionPerformed along with the assembler it wraps.
 */
final class AssemblerDFieldRelay implements java.awt.event.ActionListener{
	
	private Assembler assembler;
	
	AssemblerDFieldRelay(Assembler t){
		this.assembler = t;
	}
	
	@Override
	public final void actionPerformed( java.awt.event.ActionEvent e ){
		// dFieldActionPerformed is static, so the wrapped assembler is passed in explicitly as the
		// window to change.
		assembler.dFieldActionPerformed( assembler, e );
	}
}
