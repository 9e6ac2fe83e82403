/**
 * Hands each action event to access$2400 along with the assembler it wraps.
 */
final class AssemblerActionRelay2400 implements java.awt.event.ActionListener{
	
	private Assembler assembler;
	
	AssemblerActionRelay2400(Assembler t){
		this.assembler = t;
	}
	
	@Override
	public final void actionPerformed( java.awt.event.ActionEvent e ){
		assembler.access$2400( assembler, e );
	}
}
