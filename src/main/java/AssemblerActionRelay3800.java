/**
 * Hands each action event to access$3800 along with the assembler it wraps.
 */
final class AssemblerActionRelay3800 implements java.awt.event.ActionListener{
	
	private Assembler assembler;
	
	AssemblerActionRelay3800(Assembler t){
		this.assembler = t;
	}
	
	@Override
	public final void actionPerformed( java.awt.event.ActionEvent e ){
		assembler.access$3800( assembler, e );
	}
}
