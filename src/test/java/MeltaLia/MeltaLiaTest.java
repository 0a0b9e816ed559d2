/*
 * Each test may first write config.yml, then calls start to load MeltaLia through the test class
 * loader, so the Server reads plugin.yml from the test classpath. It then feeds console lines
 * through type and compares everything they printed. Output is caught by swapping System.out for a
 * byte buffer before each test and putting it back after. start prints the enable message before
 * any type call, so the test that checks that message reads the buffer directly.
 */
package MeltaLia;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Map;

import org.bukkit.Server;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.yaml.snakeyaml.Yaml;

/** Enables MeltaLia in the stand-in server, in a temporary folder, and types its commands. */
public class MeltaLiaTest {

	private static final String PREFIX = "§7[§eMeltaLia§7] ";
	private static final String CONSOLE = PREFIX + "§4This command can not be executed in the console!\n";
	/**
	 * Eight lines, each "[Steve] " and then 59 spaces, because String.format("%59s", "") pads the
	 * empty string to 59 characters. These are what Steve is sent between the teleport line and
	 * the next message.
	 */
	private static final String BLANKS = String.join("", Collections.nCopies(8, "[Steve] " + String.format("%59s", "") + "\n"));

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	/**
	 * Kept so restore can put the real console stream back; otherwise later tests would print into
	 * a dead buffer.
	 */
	private final PrintStream out = System.out;
	private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
	private Server server;
	private File config;

	@Before
	public void capture() throws Exception {
		// Autoflush and UTF-8 make the § colour codes decode correctly in
		// printed.toString("UTF-8").
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		// This is the folder the Server gives the plugin as its data folder, plus config.yml, when
		// plugin.yml names the plugin MeltaLia.
		config = new File(folder.getRoot(), "plugins/MeltaLia/config.yml");
	}

	@After
	public void restore() {
		System.setOut(out);
	}

	private void start() throws Exception {
		// Each call builds a fresh Server on the same folder and repoints Bukkit.server at it, so
		// calling start twice acts like a restart that reads the saved file.
		server = new Server(folder.getRoot());
		server.load(getClass().getClassLoader());
	}

	private String type(String... lines) throws IOException {
		// Clearing first drops the enable message and earlier output, so only these lines' output
		// is returned.
		printed.reset();
		for (String line : lines)
			server.type(line);
		return printed.toString("UTF-8");
	}

	private void write(String yaml) throws IOException {
		config.getParentFile().mkdirs();
		// Nests the argument under MeltaLia: "Messages:\nPrefix: 'Edited '" becomes "MeltaLia:\n
		// Messages:\n    Prefix: 'Edited '\n". The first line is a section at two spaces, and
		// every later line becomes its child at four.
		Files.write(config.toPath(), ("MeltaLia:\n  " + yaml.replace("\n", "\n    ") + "\n").getBytes(UTF_8));
	}

	private String read() throws IOException {
		return new String(Files.readAllBytes(config.toPath()), UTF_8);
	}

	@Test
	public void enableWritesHeaderAndDefaultsAndKeepsEdits() throws Exception {
		write("Messages:\nPrefix: 'Edited '");
		start();
		assertEquals(PREFIX + "§6Successfully reloadet Plugin§7!\n", printed.toString("UTF-8"));
		String text = read();
		// The header must come first, and FileConfiguration.save writes each header line with "# "
		// in front.
		assertTrue(text.startsWith("# Please don't remove this line\n"));
		Map<String, Map<String, Map<String, Object>>> yml = new Yaml().load(text);
		// The file held only Prefix under Messages, so the defaults must fill Messages to 16 keys
		// while keeping the edited Prefix.
		assertEquals(16, yml.get("MeltaLia").get("Messages").size());
		assertEquals("Edited ", yml.get("MeltaLia").get("Messages").get("Prefix"));
	}

	@Test
	public void meltaliaTeleportsAndWelcomes() throws Exception {
		write("Location:\nWorld: world_nether\nX: 1.5\nY: 70\nZ: -3");
		start();
		String welcome = PREFIX + "§6Welcome to the MeltaLia§7.§7 Steve\n";
		// The expected order is the teleport print, the eight blank messages, the chat welcome,
		// then the 5-second boss bar with the same text.
		assertEquals("Steve is at world_nether 1.5 70.0 -3.0\n" + BLANKS + "[Steve] " + welcome + "[Steve] boss bar for 5 s: " + welcome,
				type("join Steve meltalia.use", "as Steve meltalia"));
	}

	@Test
	public void meltaliaRefusesPlayerWithoutPermissionOrLobbyAndConsole() throws Exception {
		start();
		// Alex lacks meltalia.use. Op passes the permission check because ops hold every
		// permission, but no location is set. The bare "meltalia" comes from the console.
		assertEquals("[Alex] " + PREFIX + "§cYou don't have Permissions for the MeltaLia. Please buy VIP§7!\n[Op] " + PREFIX
				+ "§cThe MeltaLia is not set yet§7!\n" + CONSOLE, type("join Alex", "as Alex meltalia", "join Op op", "as Op meltalia", "meltalia"));
	}

	@Test
	public void vipSendsHelpUnprefixedAndFirstLineForUnknownWord() throws Exception {
		write("Messages:\nHelpHeader: H\nHelpMessage1: A\nHelpMessage2: B\nHelpMessage3: C\nHelpMessage4: D");
		start();
		// An unknown argument such as "foo" sends only HelpMessage1, here "A", and none of the
		// lines carry the prefix.
		assertEquals("[Alex] H\n[Alex] A\n[Alex] B\n[Alex] C\n[Alex] D\n[Alex] A\n", type("join Alex", "as Alex vip", "as Alex vip foo"));
	}

	@Test
	public void vipRefusesConsole() throws Exception {
		start();
		assertEquals(CONSOLE, type("vip"));
	}

	@Test
	public void reloadByOpReadsEditedConfig() throws Exception {
		start();
		// Written after start, so only the reload can see the new prefix that appears in the
		// reply.
		write("Messages:\nPrefix: 'New '");
		assertEquals("[Steve] New §6Successfully reloadet Plugin§7!\n", type("join Steve op", "as Steve vip reload"));
	}

	@Test
	public void reloadRefusesNonOp() throws Exception {
		start();
		write("Messages:\nPrefix: 'New '");
		assertEquals("[Alex] " + PREFIX + "§4You don't have Permissions to reload this Plugin!\n", type("join Alex", "as Alex vip reload"));
	}

	@Test
	public void setlobbyStoresPositionForRestartAndMeltalia() throws Exception {
		start();
		assertEquals("Steve is at world_the_end 5.0 6.5 -7.0\n" + BLANKS + "[Steve] " + PREFIX + "§6MeltaLia was set at your Position§7!\n",
				type("join Steve op", "move Steve world_the_end 5 6.5 -7", "as Steve vip setlobby"));
		// The second server sees only what setlobby saved to config.yml.
		start();
		assertTrue(type("join Steve op", "as Steve meltalia").startsWith("Steve is at world_the_end 5.0 6.5 -7.0\n"));
	}

	@Test
	public void setlobbyRefusesNonOpAndStoresNothing() throws Exception {
		start();
		// Snapshot taken so the final assert shows the refused setlobby saved nothing.
		String before = read();
		assertEquals("[Alex] " + PREFIX + "§4You don't have Permissions to set the MeltaLia!\n", type("join Alex", "as Alex vip setlobby"));
		assertEquals(before, read());
	}
}
