/**
 * Hands each action event to eFieldActionPerformed along with the assembler it wraps.
 */
final class AssemblerEFieldRelay implements java.awt.event.ActionListener{
	
	private Assembler assembler;
	
	AssemblerEFieldRelay(Assembler t){
		this.assembler = t;
	}
	
	@Override
	public final void actionPerformed( java.awt.event.ActionEvent e ){
		// eFieldActionPerformed is static, so the wrapped assembler is passed in explicitly as the
		// window to change.
		assembler.eFieldActionPerformed( assembler, e );
	}
}
