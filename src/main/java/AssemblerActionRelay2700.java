/**
 * Hands each action event to access$2700 along with the assembler it wraps.
 */
final class AssemblerActionRelay2700 implements java.awt.event.ActionListener{
	
	private Assembler assembler;
	
	AssemblerActionRelay2700(Assembler t){
		this.assembler = t;
	}
	
	@Override
	public final void actionPerformed( java.awt.event.ActionEvent e ){
		assembler.access$2700( assembler, e );
	}
}
