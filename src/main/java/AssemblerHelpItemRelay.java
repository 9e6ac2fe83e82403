/**
 * Hands each action event to helpItemActionPerformed along with the assembler it wraps.
 */
final class AssemblerHelpItemRelay implements java.awt.event.ActionListener{
	
	private Assembler assembler;
	
	AssemblerHelpItemRelay(Assembler t){
		this.assembler = t;
	}
	
	@Override
	public final void actionPerformed( java.awt.event.ActionEvent e ){
		// helpItemActionPerformed is static and ignores both arguments; the wrapped assembler is
		// passed only to fit its signature.
		assembler.helpItemActionPerformed( assembler, e );
	}
}
