/**
 * Hands each action event to access$2200 along with the assembler it wraps.
 */
final class AssemblerActionRelay2200 implements java.awt.event.ActionListener{
	
	private Assembler assembler;
	
	AssemblerActionRelay2200(Assembler t){
		this.assembler = t;
	}
	
	@Override
	public final void actionPerformed( java.awt.event.ActionEvent e ){
		assembler.access$2200( assembler, e );
	}
}
