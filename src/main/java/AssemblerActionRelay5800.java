/**
 * Hands each action event to access$5800 along with the assembler it wraps.
 */
final class AssemblerActionRelay5800 implements java.awt.event.ActionListener{
	
	private Assembler assembler;
	
	AssemblerActionRelay5800(Assembler t){
		this.assembler = t;
	}
	
	@Override
	public final void actionPerformed( java.awt.event.ActionEvent e ){
		assembler.access$5800( assembler, e );
	}
}
