/**
 * Hands each action event to access$3200 along with the assembler it wraps.
 */
final class AssemblerActionRelay3200 implements java.awt.event.ActionListener{
	
	private Assembler assembler;
	
	AssemblerActionRelay3200(Assembler t){
		this.assembler = t;
	}
	
	@Override
	public final void actionPerformed( java.awt.event.ActionEvent e ){
		assembler.access$3200( assembler, e );
	}
}
