// Stand-in for the app's backend (the wedding-app server): one path's handler.
package standin;

import com.google.gson.JsonObject;

/** Computes the "body" of the answer from the request and the state, or refuses (status 1). */
public interface Endpoint {

	JsonObject answer(Req req) throws Refusal;
}
