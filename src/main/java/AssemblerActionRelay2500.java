/**
 * Hands each action event to access$2500 along with the assembler it wraps.
 */
final class AssemblerActionRelay2500 implements java.awt.event.ActionListener{
	
	private Assembler assembler;
	
	AssemblerActionRelay2500(Assembler t){
		this.assembler = t;
	}
	
	@Override
	public final void actionPerformed( java.awt.event.ActionEvent e ){
		assembler.access$2500( assembler, e );
	}
}
