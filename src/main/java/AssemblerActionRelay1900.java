/**
 * Hands each action event to access$1900 along with the assembler it wraps.
 */
final class AssemblerActionRelay1900 implements java.awt.event.ActionListener{
	
	private Assembler assembler;
	
	AssemblerActionRelay1900(Assembler t){
		this.assembler = t;
	}
	
	@Override
	public final void actionPerformed( java.awt.event.ActionEvent e ){
		assembler.access$1900( assembler, e );
	}
}
