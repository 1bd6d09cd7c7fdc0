package lanrozo.app.callables.input;

public final class EmptyBaseInput extends BaseInput {
	public EmptyBaseInput() {
		// Every object argument is null, so BaseInput receives no input data.
		super(null, null, 3, null);
	}
}
