/**
 * Hands each action event to access$3300 along with the assembler it wraps.
 */
final class AssemblerActionRelay3300 implements java.awt.event.ActionListener{
	
	private Assembler assembler;
	
	AssemblerActionRelay3300(Assembler t){
		this.assembler = t;
	}
	
	@Override
	public final void actionPerformed( java.awt.event.ActionEvent e ){
		assembler.access$3300( assembler, e );
	}
}
