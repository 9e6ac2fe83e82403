/**
 * Hands each action event to lFieldActionPerformed along with the assembler it wraps.
 */
final class AssemblerLFieldRelay implements java.awt.event.ActionListener{
	
	private Assembler assembler;
	
	AssemblerLFieldRelay(Assembler t){
		this.assembler = t;
	}
	
	@Override
	public final void actionPerformed( java.awt.event.ActionEvent e ){
		// lFieldActionPerformed is static, so the wrapped assembler is passed in explicitly as the
		// window to change.
		assembler.lFieldActionPerformed( assembler, e );
	}
}
