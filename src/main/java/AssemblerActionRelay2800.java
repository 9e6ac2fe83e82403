/**
 * Hands each action event to access$2800 along with the assembler it wraps.
 */
final class AssemblerActionRelay2800 implements java.awt.event.ActionListener{
	
	private Assembler assembler;
	
	AssemblerActionRelay2800(Assembler t){
		this.assembler = t;
	}
	
	@Override
	public final void actionPerformed( java.awt.event.ActionEvent e ){
		assembler.access$2800( assembler, e );
	}
}
