/**
 * Hands each action event to exitItemActionPerformed along with the assembler it wraps.
 */
final class AssemblerExitItemRelay implements java.awt.event.ActionListener{
	
	private Assembler assembler;
	
	AssemblerExitItemRelay(Assembler t){
		this.assembler = t;
	}
	
	@Override
	public final void actionPerformed( java.awt.event.ActionEvent e ){
		// exitItemActionPerformed is static, so the wrapped assembler is passed explicitly as the
		// window it disposes.
		assembler.exitItemActionPerformed( assembler, e );
	}
}
