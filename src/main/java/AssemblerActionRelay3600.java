/**
 * Hands each action event to access$3600 along with the assembler it wraps.
 */
final class AssemblerActionRelay3600 implements java.awt.event.ActionListener{
	
	private Assembler assembler;
	
	AssemblerActionRelay3600(Assembler t){
		this.assembler = t;
	}
	
	@Override
	public final void actionPerformed( java.awt.event.ActionEvent e ){
		assembler.access$3600( assembler, e );
	}
}
