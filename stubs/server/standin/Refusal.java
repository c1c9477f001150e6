// Stand-in for the app's backend (the wedding-app server): a refusal, answered as status 1 with this message.
package standin;

public class Refusal extends Exception {

	public Refusal(String message) {
		super(message);
	}
}
