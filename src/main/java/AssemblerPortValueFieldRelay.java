/**
 * Hands each action event to portValueFieldActionPerformed along with the assembler it wraps.
 */
final class AssemblerPortValueFieldRelay implements java.awt.event.ActionListener{
	
	private Assembler assembler;
	
	AssemblerPortValueFieldRelay(Assembler t){
		this.assembler = t;
	}
	
	@Override
	public final void actionPerformed( java.awt.event.ActionEvent e ){
		// Nothing is checked or caught here, so whatever portValueFieldActionPerformed throws goes
		// straight back to the code that fired the event.
		assembler.portValueFieldActionPerformed( assembler, e );
	}
}
