/**
 * Hands each action event to access$5200 along with the assembler it wraps.
 */
final class AssemblerActionRelay5200 implements java.awt.event.ActionListener{
	
	private Assembler assembler;
	
	AssemblerActionRelay5200(Assembler t){
		this.assembler = t;
	}
	
	@Override
	public final void actionPerformed( java.awt.event.ActionEvent e ){
		assembler.access$5200( assembler, e );
	}
}
