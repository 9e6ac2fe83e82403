/**
 * Hands each action event to access$5400 along with the assembler it wraps.
 */
final class AssemblerActionRelay5400 implements java.awt.event.ActionListener{
	
	private Assembler assembler;
	
	AssemblerActionRelay5400(Assembler t){
		this.assembler = t;
	}
	
	@Override
	public final void actionPerformed( java.awt.event.ActionEvent e ){
		assembler.access$5400( assembler, e );
	}
}
