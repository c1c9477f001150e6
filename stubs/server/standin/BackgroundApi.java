// Stand-in for the app's backend (the wedding-app server): the background jobs: the release
// package of the newest version for download (/help/files/<name>, named as the version check
// names it) and the error logs that UploadLogService uploads.
package standin;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BackgroundApi {

	/** User id to the error logs uploaded for that user, oldest first. */
	public static final Map<String, List<String>> logs = new HashMap<String, List<String>>();

	static void register(StandInServer server) {
		final State state = server.state;

		// The newest version's package is the one built here (aapt's resources.ap_, the manifest
		// and the resources of this build), served as the file the version check's answer names.
		File built = new File(state.dir, "../../target/resources.ap_");
		if (built.isFile()) {
			try {
				state.files.put("helpmarry-" + StartApi.version(state.dir) + ".apk", Files.readAllBytes(built.toPath()));
			} catch (IOException e) {
				// no package to offer
			}
		}

		// Confing.UPLOADLOG: one error log (form field "log") of the user in the query.
		server.on("/help/api/errorLog/upload.php", req -> {
			String log = req.get("log");
			if (log.isEmpty()) {
				throw new Refusal("日志为空");
			}
			List<String> mine = logs.get(req.get("user_id"));
			if (mine == null) {
				mine = new ArrayList<String>();
				logs.put(req.get("user_id"), mine);
			}
			mine.add(log);
			return new JsonObject();
		});
	}
}
