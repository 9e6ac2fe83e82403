/**
 * Passes each action event straight to the assembler's stepButtonActionPerformed method.
 */
final class AssemblerStepButtonRelay implements java.awt.event.ActionListener{
	
	private Assembler assembler;
	
	AssemblerStepButtonRelay(Assembler t){
		this.assembler = t;
	}
	
	@Override
	public final void actionPerformed( java.awt.event.ActionEvent e ){
		// Only the event is forwarded, because stepButtonActionPerformed takes no assembler
		// argument, unlike most handlers called by the sibling relays.
		assembler.stepButtonActionPerformed( e );
	}
}
