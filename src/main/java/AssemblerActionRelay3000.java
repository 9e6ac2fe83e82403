/**
 * Hands each action event to access$3000 along with the assembler it wraps.
 */
final class AssemblerActionRelay3000 implements java.awt.event.ActionListener{
	
	private Assembler assembler;
	
	AssemblerActionRelay3000(Assembler t){
		this.assembler = t;
	}
	
	@Override
	public final void actionPerformed( java.awt.event.ActionEvent e ){
		assembler.access$3000( assembler, e );
	}
}
