package standin;

/** The stand-in's endpoints of one area of the app. */
class OrderApi {

	static void register(StandInServer server) {
	}
}
