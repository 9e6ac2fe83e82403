/**
 * Hands each action event to access$3700 along with the assembler it wraps.
 */
final class AssemblerActionRelay3700 implements java.awt.event.ActionListener{
	
	private Assembler assembler;
	
	AssemblerActionRelay3700(Assembler t){
		this.assembler = t;
	}
	
	@Override
	public final void actionPerformed( java.awt.event.ActionEvent e ){
		assembler.access$3700( assembler, e );
	}
}
