/**
 * Hands each action event to access$5700 along with the assembler it wraps.
 */
final class AssemblerActionRelay5700 implements java.awt.event.ActionListener{
	
	private Assembler assembler;
	
	AssemblerActionRelay5700(Assembler t){
		this.assembler = t;
	}
	
	@Override
	public final void actionPerformed( java.awt.event.ActionEvent e ){
		assembler.access$5700( assembler, e );
	}
}
