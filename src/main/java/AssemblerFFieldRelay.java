/**
 * Hands each action event to fFieldActionPerformed along with the assembler it wraps.
 */
final class AssemblerFFieldRelay implements java.awt.event.ActionListener{
	
	private Assembler assembler;
	
	AssemblerFFieldRelay(Assembler t){
		this.assembler = t;
	}
	
	@Override
	public final void actionPerformed( java.awt.event.ActionEvent e ){
		// fFieldActionPerformed is static, so the wrapped assembler is passed in explicitly as the
		// window to change.
		assembler.fFieldActionPerformed( assembler, e );
	}
}
