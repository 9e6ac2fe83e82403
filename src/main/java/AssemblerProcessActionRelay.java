/**
 * Passes each action event straight to the assembler's processAction method.
 */
final class AssemblerProcessActionRelay implements java.awt.event.ActionListener{
	
	private Assembler assembler;
	
	AssemblerProcessActionRelay(Assembler t){
		this.assembler = t;
	}
	
	@Override
	public final void actionPerformed( java.awt.event.ActionEvent e ){
		assembler.processAction( e );
	}
}
