/**
 * Passes each action event straight to the assembler's assembleButtonActionPerformed method.
 */
final class AssemblerAssembleButtonRelay implements java.awt.event.ActionListener{
	
	private Assembler assembler;
	
	AssemblerAssembleButtonRelay(Assembler t){
		this.assembler = t;
	}
	
	@Override
	public final void actionPerformed( java.awt.event.ActionEvent e ){
		// assembleButtonActionPerformed is an instance method, so unlike the other relays it gets
		// only the event, not the assembler.
		assembler.assembleButtonActionPerformed( e );
	}
}
