/**
 * Passes each action event straight to the assembler's applyAction method.
 */
final class AssemblerApplyActionRelay implements java.awt.event.ActionListener{
	
	private Assembler assembler;
	
	AssemblerApplyActionRelay(Assembler t){
		this.assembler = t;
	}
	
	@Override
	public final void actionPerformed( java.awt.event.ActionEvent e ){
		assembler.applyAction( e );
	}
}
