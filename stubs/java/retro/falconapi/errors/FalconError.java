// Stand-in for the API library's error type (the maker's own library, not served anywhere).
package retro.falconapi.errors;

public class FalconError extends Exception {
    public FalconError(String message) {
        super(message);
    }
}
