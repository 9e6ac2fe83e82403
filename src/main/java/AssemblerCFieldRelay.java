/**
 * Hands each action event to cFieldActionPerformed along with the assembler it wraps.
 */
final class AssemblerCFieldRelay implements java.awt.event.ActionListener{
	
	private Assembler assembler;
	
	AssemblerCFieldRelay(Assembler t){
		this.assembler = t;
	}
	
	@Override
	public final void actionPerformed( java.awt.event.ActionEvent e ){
		// cFieldActionPerformed is static, so the wrapped assembler is passed in explicitly as the
		// window to change.
		assembler.cFieldActionPerformed( assembler, e );
	}
}
