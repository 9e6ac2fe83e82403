/**
 * Hands each action event to saveItemActionPerformed along with the assembler it wraps.
 */
final class AssemblerSaveItemRelay implements java.awt.event.ActionListener{
	
	private Assembler assembler;
	
	AssemblerSaveItemRelay(Assembler t){
		this.assembler = t;
	}
	
	@Override
	public final void actionPerformed( java.awt.event.ActionEvent e ){
		// Runs the handler on whatever thread fired the event and returns only after the handler
		// has returned.
		assembler.saveItemActionPerformed( assembler, e );
	}
}
