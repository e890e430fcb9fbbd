/*
 * Part of the sign-in host stand-in. The start runs it before the web host comes up (the build,
 * exec-maven-plugin), and makes the host's files where they do not exist yet:
 * - the realm file of the host's login service, with one user, the admin user that the settings
 *   admin.user and admin.password name, in the role admin;
 * - under WAS_HOME (where the environment sets it), the host profile's serverindex.xml, which
 *   names the port of the host's admin connector.
 */
package keyserver.host;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import com.ibm.tklm.common.config.Config;
import com.ibm.websphere.management.RealmFile;

public class HostSetup {

	public static final String ADMIN_ROLE = "admin";

	static final String SERVER_INDEX = "profiles/KLMProfile/config/cells/SKLMCell/nodes/SKLMNode/serverindex.xml";

	private HostSetup() {
	}

	public static void main(String[] args) throws IOException {
		RealmFile realm = RealmFile.getInstance();
		if (!realm.getFile().exists()) {
			Config config = Config.getInstance();
			realm.setUser((String) config.getAll().get("admin.user"), (String) config.getAll().get("admin.password"), ADMIN_ROLE);
		}
		String home = System.getenv("WAS_HOME");
		File serverIndex = new File(home, SERVER_INDEX);
		if (home != null && !serverIndex.exists()) {
			serverIndex.getParentFile().mkdirs();
			Files.write(serverIndex.toPath(), ("<ServerIndex><serverEntries>"
					+ "<specialEndpoints endPointName=\"SOAP_CONNECTOR_ADDRESS\"><endPoint host=\"localhost\" port=\"8880\"/>"
					+ "</specialEndpoints></serverEntries></ServerIndex>\n").getBytes(StandardCharsets.UTF_8));
		}
	}
}
