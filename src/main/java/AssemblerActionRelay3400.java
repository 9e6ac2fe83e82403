/**
 * Hands each action event to access$3400 along with the assembler it wraps.
 */
final class AssemblerActionRelay3400 implements java.awt.event.ActionListener{
	
	private Assembler assembler;
	
	AssemblerActionRelay3400(Assembler t){
		this.assembler = t;
	}
	
	@Override
	public final void actionPerformed( java.awt.event.ActionEvent e ){
		assembler.access$3400( assembler, e );
	}
}
