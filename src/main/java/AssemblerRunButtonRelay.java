/**
 * Passes each action event straight to the assembler's runButtonActionPerformed method.
 */
final class AssemblerRunButtonRelay implements java.awt.event.ActionListener{
	
	private Assembler assembler;
	
	AssemblerRunButtonRelay(Assembler t){
		this.assembler = t;
	}
	
	@Override
	public final void actionPerformed( java.awt.event.ActionEvent e ){
		// Only the event is passed on, unlike the relays that also hand the assembler over as an
		// argument.
		assembler.runButtonActionPerformed( e );
	}
}
