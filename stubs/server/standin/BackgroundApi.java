package standin;

/** The stand-in's endpoints of one area of the app. */
class BackgroundApi {

	static void register(StandInServer server) {
	}
}
