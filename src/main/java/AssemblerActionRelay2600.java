/**
 * Hands each action event to access$2600 along with the assembler it wraps.
 */
final class AssemblerActionRelay2600 implements java.awt.event.ActionListener{
	
	private Assembler assembler;
	
	AssemblerActionRelay2600(Assembler t){
		this.assembler = t;
	}
	
	@Override
	public final void actionPerformed( java.awt.event.ActionEvent e ){
		assembler.access$2600( assembler, e );
	}
}
