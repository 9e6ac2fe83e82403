/**
 * Hands each action event to access$2900 along with the assembler it wraps.
 */
final class AssemblerActionRelay2900 implements java.awt.event.ActionListener{
	
	private Assembler assembler;
	
	AssemblerActionRelay2900(Assembler t){
		this.assembler = t;
	}
	
	@Override
	public final void actionPerformed( java.awt.event.ActionEvent e ){
		assembler.access$2900( assembler, e );
	}
}
