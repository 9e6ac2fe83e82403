/**
 * Hands each action event to access$5100 along with the assembler it wraps.
 */
final class AssemblerActionRelay5100 implements java.awt.event.ActionListener{
	
	private Assembler assembler;
	
	AssemblerActionRelay5100(Assembler t){
		this.assembler = t;
	}
	
	@Override
	public final void actionPerformed( java.awt.event.ActionEvent e ){
		assembler.access$5100( assembler, e );
	}
}
