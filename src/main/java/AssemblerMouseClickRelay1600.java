/**
 * Reacts to clicks only; other mouse events are left to MouseAdapter's empty defaults.
 */
final class AssemblerMouseClickRelay1600 extends java.awt.event.MouseAdapter{
	
	private Assembler assembler;
	
	AssemblerMouseClickRelay1600( Assembler t ){
		super();
		this.assembler = t;
	}
	
	@Override
	public final void mouseClicked( java.awt.event.MouseEvent e ){
		assembler.access$1600( assembler, e );
	}
}
