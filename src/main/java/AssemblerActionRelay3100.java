/**
 * Hands each action event to access$3100 along with the assembler it wraps.
 */
final class AssemblerActionRelay3100 implements java.awt.event.ActionListener{
	
	private Assembler assembler;
	
	AssemblerActionRelay3100(Assembler t){
		this.assembler = t;
	}
	
	@Override
	public final void actionPerformed( java.awt.event.ActionEvent e ){
		assembler.access$3100( assembler, e );
	}
}
