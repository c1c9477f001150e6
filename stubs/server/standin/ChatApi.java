package standin;

/** The stand-in's endpoints of one area of the app. */
class ChatApi {

	static void register(StandInServer server) {
	}
}
