/**
 * Hands each action event to addressFieldActionPerformed along with the assembler it wraps.
 */
final class AssemblerAddressFieldRelay implements java.awt.event.ActionListener{
	
	private Assembler assembler;
	
	AssemblerAddressFieldRelay(Assembler t){
		this.assembler = t;
	}
	
	@Override
	public final void actionPerformed( java.awt.event.ActionEvent e ){
		// addressFieldActionPerformed is static, so the wrapped assembler is passed explicitly as
		// the window whose top address changes.
		assembler.addressFieldActionPerformed( assembler, e );
	}
}
