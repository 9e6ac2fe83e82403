/**
 * Hands each action event to hFieldActionPerformed along with the assembler it wraps.
 */
final class AssemblerHFieldRelay implements java.awt.event.ActionListener{
	
	private Assembler assembler;
	
	AssemblerHFieldRelay(Assembler t){
		this.assembler = t;
	}
	
	@Override
	public final void actionPerformed( java.awt.event.ActionEvent e ){
		// hFieldActionPerformed is static, so the wrapped assembler is passed in explicitly as the
		// window to change.
		assembler.hFieldActionPerformed( assembler, e );
	}
}
