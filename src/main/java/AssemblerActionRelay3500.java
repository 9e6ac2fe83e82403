/**
 * Hands each action event to access$3500 along with the assembler it wraps.
 */
final class AssemblerActionRelay3500 implements java.awt.event.ActionListener{
	
	private Assembler assembler;
	
	AssemblerActionRelay3500(Assembler t){
		this.assembler = t;
	}
	
	@Override
	public final void actionPerformed( java.awt.event.ActionEvent e ){
		assembler.access$3500( assembler, e );
	}
}
