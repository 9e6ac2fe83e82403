/**
 * Passes each action event straight to the assembler's dispatchAction method.
 */
final class AssemblerDispatchActionRelay implements java.awt.event.ActionListener{
	
	private Assembler assembler;
	
	AssemblerDispatchActionRelay(Assembler t){
		this.assembler = t;
	}
	
	@Override
	public final void actionPerformed( java.awt.event.ActionEvent e ){
		assembler.dispatchAction( e );
	}
}
