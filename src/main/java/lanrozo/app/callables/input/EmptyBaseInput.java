package lanrozo.app.callables.input;

public final class EmptyBaseInput extends BaseInput {
	public EmptyBaseInput() {
		// Both BaseInput parameters keep their defaults.
		super();
	}
}
