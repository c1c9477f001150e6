package standin;

/** The stand-in's endpoints of one area of the app. */
class StoryApi {

	static void register(StandInServer server) {
	}
}
