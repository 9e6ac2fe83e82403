/**
 * Reacts to clicks only; other mouse events are left to MouseAdapter's empty defaults.
 */
final class AssemblerMemoryListingRelay extends java.awt.event.MouseAdapter{
	
	private Assembler assembler;
	
	AssemblerMemoryListingRelay( Assembler t ){
		super();
		this.assembler = t;
	}
	
	@Override
	public final void mouseClicked( java.awt.event.MouseEvent e ){
		// memoryListingMouseClicked is static, so the wrapped assembler is passed with the click
		// whose position picks the new top row.
		assembler.memoryListingMouseClicked( assembler, e );
	}
}
