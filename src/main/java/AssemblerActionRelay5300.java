/**
 * Hands each action event to access$5300 along with the assembler it wraps.
 */
final class AssemblerActionRelay5300 implements java.awt.event.ActionListener{
	
	private Assembler assembler;
	
	AssemblerActionRelay5300(Assembler t){
		this.assembler = t;
	}
	
	@Override
	public final void actionPerformed( java.awt.event.ActionEvent e ){
		assembler.access$5300( assembler, e );
	}
}
