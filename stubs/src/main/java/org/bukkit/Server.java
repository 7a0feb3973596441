// Stand-in for the Bukkit server, not the real one: it loads one plug-in by its plugin.yml, passes it
// players' commands and events, and runs its scheduled tasks.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.yaml.snakeyaml.Yaml;

public class Server {

	/** Whether players' messages are printed, as on the console start. */
	public static boolean echo;
	public final World world = new World();
	final Map<String, Player> players = new LinkedHashMap<>();
	public final Map<String, Command> commands = new HashMap<>();
	public final List<Listener> listeners = new ArrayList<>();
	public final List<BukkitRunnable> tasks = new ArrayList<>();
	private long tick;

	/**
	 * Creates the main class that the loader's plugin.yml names, binds its commands and enables it. The
	 * data folder is plugins/<name>/ when none is given.
	 */
	@SuppressWarnings("unchecked")
	public static Server load(ClassLoader loader, File dataFolder) throws Exception {
		Server server = new Server();
		Bukkit.server = server;
		Map<String, Object> description = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.server = server;
		plugin.loader = loader;
		plugin.dataFolder = dataFolder != null ? dataFolder : new File("plugins", (String) description.get("name"));
		for (String name : ((Map<String, Object>) description.get("commands")).keySet()) {
			server.commands.put(name, new Command(name));
		}
		plugin.onEnable();
		return server;
	}

	public Server getPluginManager() {
		return this;
	}

	public void registerEvents(Listener listener, JavaPlugin plugin) {
		listeners.add(listener);
	}

	public void schedule(BukkitRunnable task, long delay) {
		task.next = tick + delay;
		tasks.add(task);
	}

	/** Passes the event to every @EventHandler method that takes it. */
	public void fire(Object event) {
		for (Listener listener : listeners) {
			for (Method method : listener.getClass().getMethods()) {
				if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
					try {
						method.invoke(listener, event);
					} catch (ReflectiveOperationException e) {
						throw new RuntimeException(e.getCause());
					}
				}
			}
		}
	}

	public Player join(String name) {
		Player player = new Player(name, world);
		players.put(name.toLowerCase(), player);
		fire(new PlayerJoinEvent(player));
		return player;
	}

	/**
	 * A typed "/command args…" goes to the executor that the plug-in set for it. When it returns false,
	 * the sender gets the usage text, "/<label>" as plugin.yml gives none.
	 */
	public void dispatch(CommandSender sender, String line) {
		String[] words = line.substring(1).split(" ");
		Command command = commands.get(words[0].toLowerCase());
		if (command != null && !command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length))) {
			sender.sendMessage("/" + words[0]);
		}
	}

	/** Advances the clock, running each task as it falls due. */
	public void tick(long ticks) {
		for (long i = 0; i < ticks; i++) {
			tick++;
			for (BukkitRunnable task : new ArrayList<>(tasks)) {
				if (task.next <= tick) {
					task.next += task.period;
					task.run();
				}
			}
		}
	}

	/** java -jar <this jar> <plug-in jar> [op names…], then "<player> <text>" lines from standard input. */
	public static void main(String[] args) throws Exception {
		System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
		echo = true;
		Server server = load(new URLClassLoader(new URL[] { new File(args[0]).toURI().toURL() }, Server.class.getClassLoader()), null);
		List<String> ops = Arrays.asList(args).subList(1, args.length);
		String end = new String();
		BlockingQueue<String> lines = new LinkedBlockingQueue<>();
		Thread reader = new Thread(() -> {
			BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
			try {
				for (String line; (line = in.readLine()) != null;) {
					lines.add(line);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			lines.add(end);
		});
		reader.setDaemon(true);
		reader.start();
		long start = System.nanoTime();
		for (String line; (line = lines.poll(50, TimeUnit.MILLISECONDS)) != end;) {
			server.tick((System.nanoTime() - start) / 50_000_000 - server.tick);
			if (line == null || line.isBlank()) {
				continue;
			}
			String[] words = line.split(" ", 2);
			Player player = server.players.get(words[0].toLowerCase());
			if (player == null) {
				player = server.join(words[0]);
				player.setOp(ops.contains(words[0]));
			}
			try {
				if (words.length > 1 && words[1].startsWith("/")) {
					server.dispatch(player, words[1]);
				}
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
	}
}
