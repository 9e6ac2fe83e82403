/**
 * Hands each action event to valueFieldActionPerformed along with the assembler it wraps.
 */
final class AssemblerValueFieldRelay implements java.awt.event.ActionListener{
	
	private Assembler assembler;
	
	/**
	 * Holds the assembler for all later events. A null argument is not rejected and fails only at
	 * the first relayed event.
	 */
	AssemblerValueFieldRelay(Assembler t){
		this.assembler = t;
	}
	
	@Override
	public final void actionPerformed( java.awt.event.ActionEvent e ){
		assembler.valueFieldActionPerformed( assembler, e );
	}
}
