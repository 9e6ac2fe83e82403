/**
 * Hands each action event to access$2000 along with the assembler it wraps.
 */
final class AssemblerActionRelay2000 implements java.awt.event.ActionListener{
	
	private Assembler assembler;
	
	AssemblerActionRelay2000(Assembler t){
		this.assembler = t;
	}
	
	@Override
	public final void actionPerformed( java.awt.event.ActionEvent e ){
		assembler.access$2000( assembler, e );
	}
}
