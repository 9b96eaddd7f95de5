/*
 * Runs an endless forward runner as a Bukkit plugin. A start command records the player's position
 * and builds a starting enclosure; after that, each block of forward progress in +x builds one
 * more track column rendD blocks ahead of the player. All run state lives in maps keyed by player
 * name and filled in by TRe/TRstart, so that command must run before the move, pickup and timer
 * handlers read them; DoTR holding "true" marks a running player. A java.util.Timer ticks once a
 * second and hands work to the server thread, which advances the run clock and ends runs that
 * stopped moving forward. Picked-up golden apples count as coins, and disableTR clears the track,
 * reports coins and distance, and can store the result in a MySQL table that testDB reads back as
 * a best result.
 */
package main;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.WorldType;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Score;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.ScoreboardManager;

/**
 * Acts both as the plugin and as its own event listener, so onPlayerMove and onPickup run on this
 * same instance and share its per-player maps.
 */
public class RealTempleRun extends JavaPlugin implements Listener {
	
	//#################################
	//Scoreboard Erzeugung
	public ScoreboardManager manager(){
		// Asks Bukkit for its scoreboard manager on every call; nothing is cached here.
		return Bukkit.getScoreboardManager();
	}
	/**
	 * Number appended to each new objective's name, so successive objectives are named "Points0",
	 * "Points1" and so on; objSelf raises it on every call and nothing resets it.
	 */
	public int globalobcount = 0;
	/**
	 * Returns a fresh, empty scoreboard on each call, so callers rebuild the whole sidebar instead
	 * of editing an existing one.
	 */
	public Scoreboard boardSelf(){
		return manager().getNewScoreboard();
	}
	public Objective objSelf(Scoreboard board){
		// The "dummy" criterion means scores change only through setScore calls, never from game
		// statistics.
		Objective objective = board.registerNewObjective("Points"+globalobcount, "dummy");
		objective.setDisplaySlot(DisplaySlot.SIDEBAR);
		objective.setDisplayName(ChatColor.UNDERLINE + "Score Real TempleRun:");
		globalobcount++;
		return objective;
	}
	//#################################
	
	//#################################
	//Globale Konfigurations Parameter	
	private int ausgleich = -1;
	/**
	 * Holds "true" while a player's run is active; disableTR removes the entry, which every
	 * handler and the timer read as not running.
	 */
	Map<String, String> DoTR = new HashMap<String, String>();
	/**
	 * Current track pattern: 0 is full floor, and other values pick the lane layout in TRbuild;
	 * onPlayerMove switches it when TRcount runs out.
	 */
	Map<String, Integer> TRart = new HashMap<String, Integer>();
	/**
	 * Columns left before onPlayerMove switches to the next pattern; it drops by one per built
	 * column.
	 */
	Map<String, Integer> TRcount = new HashMap<String, Integer>();
	/**
	 * Whole-block x where the run started; distance is always measured from here, and it also sets
	 * the start of the path cleared in disableTR.
	 */
	Map<String, Integer> TRxSt = new HashMap<String, Integer>();
	/**
	 * x of the player at the last built column; a new column is built only once the player's block
	 * x passes this value.
	 */
	Map<String, Double> TRx = new HashMap<String, Double>();
	/**
	 * Fixed y of the track's walking level, taken at start; all layers are placed relative to it.
	 */
	Map<String, Double> TRy = new HashMap<String, Double>();
	/**
	 * Fixed z of the track's centre line, taken at start; the five track columns span z-2 to z+2.
	 */
	Map<String, Double> TRz = new HashMap<String, Double>();
	/**
	 * Coins collected this run, raised by onPickup and shown on the sidebar and in the stop
	 * message.
	 */
	Map<String, Integer> TRscore = new HashMap<String, Integer>();
	/**
	 * Render distance stored at start.
	 */
	Map<String, Integer> TRstart = new HashMap<String, Integer>();
	/**
	 * Counter for glowstone in the right-hand floor edge; art 6 also reads it through make2l.
	 */
	Map<String, Integer> GLcountR = new HashMap<String, Integer>();
	/**
	 * Counter for glowstone in the left-hand floor edge.
	 */
	Map<String, Integer> GLcountL = new HashMap<String, Integer>();
	/**
	 * Best distance read from the database by testDB, zero when none was found.
	 */
	Map<String, Integer> Bscore = new HashMap<String, Integer>();
	/**
	 * Best coin count read from the database by testDB, zero when none was found.
	 */
	Map<String, Integer> Bcoins = new HashMap<String, Integer>();
	/**
	 * Seconds part of the run clock, 0 to 59, advanced by action once per timer tick.
	 */
	Map<String, Integer> TimeSec = new HashMap<String, Integer>();
	/**
	 * Minutes part of the run clock, raised by action each time the seconds wrap.
	 */
	Map<String, Integer> TimeMin = new HashMap<String, Integer>();
	/**
	 * Player x sampled at the previous timer tick, used by action to tell whether the player is
	 * still moving forward.
	 */
	Map<String, Integer> LastX = new HashMap<String, Integer>();

	/**
	 * These database settings are overwritten from the config in onEnable, before any database
	 * call can run.
	 */
	private String user = "";
	private String pass = "";
	private String host = "";
	private int port = 0;
	private String db = "";
	private String sqltable = "";
	/**
	 * Built with the empty defaults and rebuilt in onEnable once the config values are loaded.
	 * Any change to host, port or db needs that rebuild.
	 */
	private String url = "jdbc:mysql://"+host+":"+port+"/"+db;
	/**
	 * Written to the server column of every inserted score row.
	 */
	private String server = "Private Minecraft Server";
	/**
	 * One timer per plugin instance; it is started in onEnable and cancelled from inside its own
	 * task once abbruch is set.
	 */
	private Timer caretaker = new Timer();  
	/**
	 * Set by onDisable; the next timer tick then cancels the timer instead of scheduling more
	 * work.
	 */
	private boolean abbruch = false;

	/**
	 * Read once when the plugin instance is created, so later config changes don't reach this
	 * field; buildSpawn reads the same key again into a local variable.
	 */
	boolean netF = getConfig().getBoolean("cnfg.netherFences");
	//#################################
	
	//#################################
	//Standart config.yml Methode
	public void loadConfig() {
	    FileConfiguration cfg = this.getConfig();
	    // With copyDefaults on, keys missing from the server's config.yml are filled from the
	    // defaults, and saveConfig writes them out.
	    cfg.options().copyDefaults(true);
	    saveConfig();
	}
	
	//#################################
	//Standart Methode (OnEnable)
	public void onEnable() {
	    // The config must be loaded before the MySQL values below are read from it.
	    this.loadConfig();
	    // Registers this instance so the methods marked @EventHandler receive move and pickup
	    // events.
	    getServer().getPluginManager().registerEvents(this, this);
	    System.out.println("Real TempleRun V" + getDescription().getVersion() + " enabled!");
	    
	    user = getConfig().getString("cnfg.MYSQLusername");
	    pass = getConfig().getString("cnfg.MYSQLpassword");
	    // A password value of "false" in the config stands for an empty password.
	    if("false".equals(pass)){
	    	pass = "";
	    }
	    host = getConfig().getString("cnfg.MYSQLhost");
	    port = getConfig().getInt("cnfg.MYSQLport");
	    db = getConfig().getString("cnfg.MYSQLdatabase");
	    sqltable = getConfig().getString("cnfg.MYSQLtable");
	    url = "jdbc:mysql://"+host+":"+port+"/"+db;	    
	    // A java.util.Timer task, first run after 1000 ms and then every 1000 ms, on the timer's
	    // own thread; it hands action() to the server thread.
	    caretaker.schedule(task,1000,1000);
	}

	//#################################
	//Standart Methode (OnDisable)
	public void onDisable() {
		System.out.println("Real TempleRun V" + getDescription().getVersion() + " disabled!");
		abbruch = true;
	}
	
	//#################################
	//Alle Spieler und die Konsole bekommen eine Nachricht
	public void sendAll(String msg){
		// The console gets the message first, then each online player.
		Bukkit.getServer().getConsoleSender().sendMessage(msg);
		
		    for (Object o : Bukkit.getServer().getOnlinePlayers().toArray())
		    {
		           
		            if (o instanceof Player)
		            {
		                    Player p2 = (Player) o;
		                    p2.sendMessage(msg);
		            }
		           
		    }
	}

	//#################################
	//Zufallsgenerator
	private static double myRandom(int low, int high) {
	    // Returns a double in [low, high); callers cast it to int, so (int) myRandom(5,12) gives 5
	    // to 11 and (int) myRandom(1,6) gives 1 to 5.
	    return (Math.random() * (high - low)) + low;
	}
	
	//######
	//Hilfsmethode für TRbuild
	private Material TRrandHelp(){
		// Percentage from 0 to 100 of floor blocks that become gold; gold floor later yields a
		// golden apple.
		int per = getConfig().getInt("cnfg.percantageOfGoldblocks");
		int h =  (int) myRandom(0,100);
		// h is 0 to 99, so per = 30 gives gold in 30 of 100 cases, per = 100 always gives gold,
		// and per = 0 always gives stone.
		if((h < per) && (per != 0)){
			return Material.GOLD_BLOCK;
		}else{
			return Material.STONE;
		}
	}
	
	//######
	//TimerTask
	TimerTask task = new TimerTask() {
		// Runs on the timer's own thread, which must not touch the Bukkit world, so action() is
		// passed to the server thread with runTask.
		public void run() {  
			if(abbruch){
				caretaker.cancel();
			}else{
				Bukkit.getScheduler().runTask(RealTempleRun.this, new Runnable() {
					public void run() {
						action();
					}
				});
			}
	    }
	};
	
	// Zeit Bezogene Sachen um die Distanz zu messen und eventuelles 
	// bärchen Absichtlich stehen zu lassen.
	private void action(){
        // Called once a second on the server thread; only players with an active run are handled.
        for (Object o : Bukkit.getServer().getOnlinePlayers().toArray())
        {
               
                if (o instanceof Player)
                {
        			Player pl = (Player) o;
        			String tmp = pl.getName();
        			// DoTR only ever holds the literal "true" put by TRe/TRstart, so this identity
        			// check matches it; a player with no entry gets null and counts as not running.
        			if(DoTR.get(pl.getName()) == "true"){
        				// Ends the run when the player's x has not grown since the last tick, but
        				// only after the player got more than 10 blocks past the start. Example:
        				// start 100, LastX 115, now at 115, so 115 >= 115 and 110 < 115, and the
        				// run stops. At LastX 108 the run would continue, because 110 < 108 is
        				// false.
        				if( (LastX.get(tmp) >= (int) pl.getLocation().getX()) && (( TRxSt.get(tmp)+10) < LastX.get(tmp)) ){
        					disableTR(pl);
        				}else{
        					// Advances the clock one second per tick and wraps at 59: 1:59 becomes
        					// 2:00, and 1:30 becomes 1:31.
        					if( TimeSec.get(tmp) >= 59 ){
                    			TimeSec.remove(tmp);
                    			TimeSec.put(tmp,0);
            					int mintmp = TimeMin.get(tmp);
            					TimeMin.remove(tmp);
            					TimeMin.put(tmp, mintmp+1);
                    		}else{
            					int sectmp = TimeSec.get(tmp);
            					TimeSec.remove(tmp);
            					TimeSec.put(tmp, sectmp+1);
                    		}
            				// LastX is refreshed only while the run continues, so the next tick
            				// compares against this tick's position.
            				LastX.remove(tmp);
            				LastX.put(tmp, (int)pl.getLocation().getX());
        				}  
        			}
        	    }
       }
	}

	//######
	//Erzeugt Plattformen für TR
	private Material TRbuild(int art, int e){
		
		// art is the pattern and e names the lane: 1 is column z+1, 0 is the centre, and 3 is used
		// for column z-1. Pattern 2 leaves only z+1 solid; every other lane gets liquid.
		if( art == 2){
			if(e == 1){
				return TRrandHelp();			 
			}else{
				if(e == 0){
					if(netF){
						return Material.LAVA;
					}else{
						return Material.WATER;
					}
				}else{
					if(netF){
						return Material.LAVA;
					}else{
						return Material.WATER;
					}		
				}
			}
		}else{
			// Pattern 3 leaves only the z-1 lane (e = 3) solid.
			if( art == 3){
				if(e == 1){
					if(netF){
						return Material.LAVA;
					}else{
						return Material.WATER;
					}		
				}else{
					if( e == 0 ){
						if(netF){
							return Material.LAVA;
						}else{
							return Material.WATER;
						}		
					}else{
						return TRrandHelp();			 
					}
				}
			}else{
				// Pattern 4 leaves only the centre lane solid.
				if( art == 4){		 
					if(e == 1){
						if(netF){
							return Material.LAVA;
						}else{
							return Material.WATER;
						}		
					}else{
						if( e == 0 ){
							return TRrandHelp();			 
						}else{
							if(netF){
								return Material.LAVA;
							}else{
								return Material.WATER;
							}		
						}
					}
				}else{
					// Patterns 5 and 6 put liquid in every lane, so the player has to jump the
					// gap; the liquid is lava when netF is set and water otherwise.
					if( art == 5){
						if(netF){
							return Material.LAVA;
						}else{
							return Material.WATER;
						}
					}else{
						if( art == 6){
							if(netF){
								return Material.LAVA;
							}else{
								return Material.WATER;
							}								
						}else{
							// Patterns 0 and 1, and any other value, give a full floor of random
							// stone or gold.
							return TRrandHelp();			 
						}
					}
				}
			}
		}
	}
	
	//######
	//Befehle
	public boolean onCommand(CommandSender sender, Command cmd, String label,String[] args) {

		//Zeitänderung
		if(cmd.getName().equalsIgnoreCase("mlc")){
			if (sender instanceof Player) {
				Player p = (Player) sender;
				// Time 0 resets the player's world to the start of the day; the storm and thunder
				// are then cleared as well.
				p.getWorld().setTime(0);
				String msg = getConfig().getString("messages.timeTR");						
				msg = msg.replace("%world%", p.getWorld().getName());
				p.sendMessage(ChatColor.YELLOW + msg);
				p.getWorld().setStorm(false);
				p.getWorld().setThundering(false);
				msg = getConfig().getString("messages.weatherTR");						
				msg = msg.replace("%world%", p.getWorld().getName());
				p.sendMessage(ChatColor.YELLOW + msg);
			}
		}
			
		//Speed Buff
		if(cmd.getName().equalsIgnoreCase("TRspeed")){
			if (sender instanceof Player) {
				Player p = (Player) sender;
				if(args.length == 0){
					// Speed level II (amplifier 1) for 2,000,000 ticks, which lasts far longer
					// than any run.
					p.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 2000000, 1));
					String msg = getConfig().getString("messages.speedTR");						
					p.sendMessage(ChatColor.DARK_AQUA + msg);
				}
			}
		}

		//#######TR einschalten
		if(cmd.getName().equalsIgnoreCase("TRe")  || cmd.getName().equalsIgnoreCase("TRstart")){
			if (sender instanceof Player) {
				Player p = (Player) sender;
				if(args.length == 0){
					String name = getConfig().getString("cnfg.TR-world-name");
					// If use-TR-world is off, a run can start in any world; if it is on, only in
					// the world named by TR-world-name.
					if(!getConfig().getBoolean("cnfg.use-TR-world") || (getConfig().getBoolean("cnfg.use-TR-world") && p.getWorld().getName().equals(name))){
						int rendD = getConfig().getInt("cnfg.renderDistance");
						boolean sqlDB = getConfig().getBoolean("cnfg.sqlDB");
						boolean speed = getConfig().getBoolean("cnfg.forceSpeed");
						
						TRstart.put(p.getName(), rendD);
						
						Location loc = p.getLocation();
						TRscore.put(p.getName(), 0);
						TRxSt.put(p.getName(), (int) loc.getX());
						TRx.put(p.getName(), loc.getX());
						TRy.put(p.getName(), loc.getY());
						TRz.put(p.getName(), loc.getZ());
						
						// Starting again while a run is active resets every value below and builds
						// a new start area at the current position.
						DoTR.remove(p.getName());
						DoTR.put(p.getName(), "true");
						TRart.put(p.getName(), 0);
						// The first pattern, 0, is full floor and lasts 5 to 11 columns before the
						// first switch.
						TRcount.put(p.getName(), (int) myRandom(5,12));
						GLcountR.put(p.getName(),0);
						GLcountL.put(p.getName(),0);
						TimeSec.put(p.getName(), 0);
						TimeMin.put(p.getName(), 0);
						LastX.put(p.getName(),(int) loc.getX());
						
						String msg = getConfig().getString("messages.activateTR");
						String msgdata = "";
						if(speed){							
							p.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 2000000, 1));
							String msgs = getConfig().getString("messages.speedTR");						
							p.sendMessage(ChatColor.DARK_AQUA + msgs);			
						}
						
						// Zero means no stored best. testDB overwrites these when it finds a row,
						// and the message below needs both to be non-zero.
						Bcoins.put(p.getName(), 0);
						Bscore.put(p.getName(), 0);
						if(sqlDB){
							testDB(p);
						}
						
						if(Bscore.get(p.getName()) != 0 && Bcoins.get(p.getName()) != 0){	
							msgdata = "Bestes Ergebniss: " + Bcoins.get(p.getName()) + " Coins bei " + Bscore.get(p.getName()) + "m!";
						}						

						// The start area covers x-2 to x+rendD, so columns built on move start
						// just beyond what the player can already see.
						buildSpawn(p);
						
						p.sendMessage(ChatColor.GOLD + msg + msgdata);
						
						// The sidebar starts at zero coins and zero distance; onPlayerMove
						// replaces it with a new board after each built column.
						Scoreboard board = boardSelf();
						Objective objective = objSelf(board);
						Score score = objective.getScore(ChatColor.GOLD+"Coins:");
						score.setScore(0);
						Score score2 = objective.getScore(ChatColor.GREEN+"Distance:");
						score2.setScore(0);
						p.setScoreboard(board);					
					}else{
						String msg = getConfig().getString("messages.create-TR-world-f");
						msg = msg.replace("%world%", name);
						// The player's current world name is added between bars, so the player can
						// compare it with the expected world.
						p.sendMessage(ChatColor.RED + msg + "|" + p.getWorld().getName()+"|");
					}
				}
			}
		}
		
	//#############TR ausschalten
		if(cmd.getName().equalsIgnoreCase("TRd") || cmd.getName().equalsIgnoreCase("TRstop")){
			if (sender instanceof Player) {
				Player p = (Player) sender;
				// Only a player whose run is active is stopped; otherwise the command does
				// nothing.
				if(args.length == 0 && DoTR.get(p.getName()) == "true"){
					disableTR(p);
				}
			}
		}

	//##########Infos zum Spiel
		if(cmd.getName().equalsIgnoreCase("TRg") || cmd.getName().equalsIgnoreCase("TRinfo")){
			if (sender instanceof Player) {
				Player p = (Player) sender;
				if(args.length == 0){
					String msga = "";
					if(DoTR.get(p.getName()) == "true"){
						String msg = getConfig().getString("messages.activateTR");
						p.sendMessage(ChatColor.GOLD + msg);
						String msg3 = getConfig().getString("messages.scoredistanceTR");
						// The distance shown is the gap between the start x and the whole-block x
						// of the last build, for example start 100 and TRx 137.6 gives 37m.
						double xb = Math.floor(TRx.get(p.getName()));
						int a = TRxSt.get(p.getName());
						int b = (int) xb;
						int dist = (a<b?b-a:a-b);
						msga = msg3 + " " + dist + "m!";
						String msg2 = getConfig().getString("messages.scoreTR");
						p.sendMessage(ChatColor.GREEN + msg2 + " " + TRscore.get(p.getName()) + " Coins! " + msga);
					}else{
						String msg = getConfig().getString("messages.deactivateTR");
						p.sendMessage(ChatColor.GOLD + msg);
					}
				}
			}
		}
		
	//###########Erstellt die Welt für TR 
		if(cmd.getName().equalsIgnoreCase("TRc") || cmd.getName().equalsIgnoreCase("TRcreate")){
			if (sender instanceof Player) {
				Player p = (Player) sender;
				String name = getConfig().getString("cnfg.TR-world-name");
				if(p.isOp()){
					// Non-op players only get the failure message; for op players a flat world
					// without structures is created, or loaded if it already exists.
					WorldCreator options = WorldCreator.name(name);
					options.generateStructures(false);
					options.type(WorldType.FLAT);
					// Bukkit.createWorld runs synchronously on the server thread.
					Bukkit.createWorld(options);
					String msg = getConfig().getString("messages.create-TR-world-s");
					msg = msg.replace("%world%", name);
					p.sendMessage(ChatColor.GREEN + msg);
				}else{
					String msg = getConfig().getString("messages.create-TR-world-f");
					msg = msg.replace("%world%", name);
					p.sendMessage(ChatColor.RED + msg);
				}
			}
		}
			
	//############Teleportiert eine Person zur erstelllten TR welt
		if(cmd.getName().equalsIgnoreCase("TRj") || cmd.getName().equalsIgnoreCase("TRJoin")){
			if (sender instanceof Player) {
				Player p = (Player) sender;
				String name = getConfig().getString("cnfg.TR-world-name");
				// Bukkit.getWorld looks the world up by the configured name; the world has to be
				// loaded for the teleport to its spawn to work.
				World tr = Bukkit.getWorld(name);
				p.teleport(tr.getSpawnLocation());
				String msg = getConfig().getString("messages.join-TR-world");
				msg = msg.replace("%world%", name);
				p.sendMessage(ChatColor.GREEN + msg);
			}
		}
		
	//############Teleportiert eine Person zur oberwelt
		if(cmd.getName().equalsIgnoreCase("TRl") || cmd.getName().equalsIgnoreCase("TRLeave")){
			if (sender instanceof Player) {
				Player p = (Player) sender;
				String name = getConfig().getString("cnfg.home-world");
				World tr = Bukkit.getWorld(name);
				p.teleport(tr.getSpawnLocation());
				String msg = getConfig().getString("messages.leave-TR-world");
				msg = msg.replace("%world%", name);
				p.sendMessage(ChatColor.GREEN + msg);
			}
		}
		
		// Returning true for every command means Bukkit never shows a usage message, even when a
		// branch above ignored the input.
		return true;
	}

	
	//######
	//EVENT - Bewegung
	//Bewegungs init 
	@EventHandler(priority = EventPriority.NORMAL)
	public void onPlayerMove(PlayerMoveEvent evt) {
		// Every move event of every player reaches this handler; work happens only for players
		// whose run is active.
		Location loc = evt.getPlayer().getLocation();
		Player pl = evt.getPlayer();	
		
		World w = loc.getWorld();
		int x = (int) loc.getX();

		//Init von config Parametern
		int rendD = getConfig().getInt("cnfg.renderDistance");
		int jumpBlocksP = getConfig().getInt("cnfg.PercentageOfJumpBlocks");
		int autoCage = getConfig().getInt("cnfg.autoCage");
		int fenceID = 113;

		//Init ID für Zaun je nach Server bedingung
		if(!netF){
			fenceID = 85; 
		}
		
		//######
		//init Stop
		if( (DoTR.get(pl.getName()) == "true") && ((loc.getBlock().getType() == Material.LAVA) || 
																	(loc.getBlock().getType() == Material.WATER))){
			// disableTR removes the DoTR entry first, so the checks below see the run as inactive
			// and build nothing more in this event.
			disableTR(pl);
			pl.setHealth(0);
		}
		
		//######
		//init Fix
		if((DoTR.get(pl.getName()) == "true") && (x + rendD > (int)TRx.get(pl.getName()).doubleValue() + rendD)){
			loc.setY(TRy.get(pl.getName()) -1);
			loc.setY(TRy.get(pl.getName()) +1);
		}

		
		//######
		//Orginale TR - Berechnungen 
		if((DoTR.get(pl.getName()) == "true") && (x + rendD > (int)TRx.get(pl.getName()).doubleValue() + rendD)){
			// A column is built only when the player's block x is greater than the whole-block x
			// of the last build; e.g. TRx 137.6 and x 138 builds, x 137 does not. TRx then moves
			// to the current position.
			TRx.put(pl.getName(), loc.getX());
		//art der Bewegung kombination
			if((TRart.get(pl.getName()) == 1) || (TRcount.get(pl.getName()) <= 0)){			
				// When the pattern is 1 or the count has run out, the pattern switches: from 0 to
				// a random 1 to 5, from anything else back to 0. So obstacle patterns always
				// alternate with plain floor, and pattern 1 lasts only one column.
				if(TRart.get(pl.getName()) == 0){				
					TRart.put(pl.getName(), (int) myRandom(1,6));					
				}else{					
					TRart.put(pl.getName(), 0);		
				}
		//Anzahl der bewegungen		
				if(TRart.get(pl.getName()) == 5){					
					// The count is taken before this column's decrement, so 3 gives exactly three
					// columns of pattern 5: counts 3, 2, 1, then the switch at 0.
					TRcount.put(pl.getName(), 3);					
				}else{
					if(TRart.get(pl.getName()) == 6){
						TRcount.put(pl.getName(), 10);
					}else{
						TRcount.put(pl.getName(), (int) myRandom(5,9));
					}					
				}				
			}
			
			//##Verschiebung des Bildes Oben 
			for(int t = 4;t >= -2 ; t--){
				// Prepares the slice one block beyond the new column (rendD+1) from y-2 to y+4, so
				// existing terrain doesn't block the coming track.
				for(int i = -2;i <= 2; i++){	 	
			 		Location tmp = evt.getPlayer().getLocation();
			 		tmp.setZ(TRz.get(pl.getName())+i);
			 		tmp.setY(TRy.get(pl.getName())+t);
			 		tmp.setX(tmp.getX() + rendD+1);
			 		Block b = w.getBlockAt(tmp);
			 		Material Blockb = b.getType();
			 					 		
					// With autoCage 1, glass goes only where terrain exists just beyond (rendD+2),
					// in this slice itself, or on the top row above it; open air stays air. With
					// autoCage 2 the whole slice is glass, and any other value clears it to air.
					if(autoCage == 1){
						Location tmp2 = evt.getPlayer().getLocation();
				 		tmp2.setZ(TRz.get(pl.getName())+i);
				 		tmp2.setY(TRy.get(pl.getName())+t);
				 		tmp2.setX(tmp2.getX() + rendD+2);
				 		Block c = w.getBlockAt(tmp2);				 		
				 		Material Blockc = c.getType();					
				 		Location tmp3 = evt.getPlayer().getLocation();
				 		tmp3.setZ(TRz.get(pl.getName())+i);
				 		tmp3.setY(TRy.get(pl.getName())+t+1);
				 		tmp3.setX(tmp3.getX() + rendD+2);
				 		Block d = w.getBlockAt(tmp3);				 		
				 		Material Blockd = d.getType();			 		
				 		boolean oben = false;			 		
				 		if((t == 4) && (Blockd != Material.AIR)){
				 			oben = true;
				 		}			 		
						if((Blockc == Material.AIR) && (Blockb == Material.AIR) && (!oben)){
							b.setType(Material.AIR);
						}else{
							b.setType(Material.GLASS);
						}	
					}else{
						if(autoCage == 2){
							b.setType(Material.GLASS);
						}else{
							b.setType(Material.AIR);
				 		} 
					}
				}
			}
			
			//##Verschiebung unteres
			for(int i = -2; i<=2; i++){
		 		// Top of the new column at y+4: with autoCage 1 it becomes a glass roof only when
		 		// the block above is solid; with 2 it is always glass; otherwise it is air.
		 		Location tmp = evt.getPlayer().getLocation();
		 		tmp.setZ(TRz.get(pl.getName())+i);
		 		tmp.setY(TRy.get(pl.getName())+4);
		 		tmp.setX(tmp.getX() + rendD);
		 		Block b = w.getBlockAt(tmp);
				if(autoCage == 1){
					Location tmp2 = evt.getPlayer().getLocation();
			 		tmp2.setZ(TRz.get(pl.getName())+i);
			 		tmp2.setY(TRy.get(pl.getName())+5);
			 		tmp2.setX(tmp2.getX() + rendD);
			 		Block c = w.getBlockAt(tmp2);				 		
			 		Material Blockc = c.getType();					
					if(Blockc != Material.AIR){
						b.setType(Material.GLASS);
					}else{
						b.setType(Material.AIR);
					}	
				}else{
					if(autoCage == 2){
						b.setType(Material.GLASS);
					}else{
						b.setType(Material.AIR);
			 		} 
				}
			}
			
			//##Verschiebung 
			for(int i = -2; i<=2; i++){
		 		// Base layer at y-2 under the whole width of the column.
		 		Location tmp = evt.getPlayer().getLocation();
		 		tmp.setZ(TRz.get(pl.getName())+i);
		 		tmp.setY(TRy.get(pl.getName())-2);
		 		tmp.setX(tmp.getX() + rendD);
		 		Block b = w.getBlockAt(tmp);
		 		b.setType(Material.MOSSY_COBBLESTONE);
			}
			//##Verschiebung
			for(int i = -2;i<=2;i++){
				// Floor layer at y-1: the outer columns are walls, and the three inner lanes come
				// from TRbuild for the current pattern.
				Location tmp = evt.getPlayer().getLocation();
				tmp.setZ(TRz.get(pl.getName())+i);
				tmp.setY(TRy.get(pl.getName())-1);
				tmp.setX(tmp.getX() + rendD);
				Block b = w.getBlockAt(tmp);
				if(i == -1){
					b.setType(TRbuild(TRart.get(pl.getName()),3));
				}else{
					if((i == -2) || (i == 2)){
					//plattformen
						b.setType(Material.MOSSY_COBBLESTONE);
						// Each edge counter counts five columns and turns the sixth edge block
						// into glowstone. Trace: 0 to 5 over five builds, then 5 > 4 places
						// glowstone and resets to 0.
						if( i == -2){
							if(GLcountL.get(pl.getName()) <=  4 ){
								GLcountL.put(pl.getName(), GLcountL.get(pl.getName()) + 1);
							}else{
								GLcountL.put(pl.getName(), 0);
								b.setType(Material.GLOWSTONE);
							}
						}
						if( i == 2){
							if(GLcountR.get(pl.getName()) <=  4 ){
								GLcountR.put(pl.getName(), GLcountR.get(pl.getName()) + 1);
							}else{
								GLcountR.put(pl.getName(), 0);
								b.setType(Material.GLOWSTONE);
							}
						}
					}else{
						b.setType(TRbuild(TRart.get(pl.getName()),i));
					}
				}
			}
			
			//##Verschiebung Boden vor dem Zaun
		for(int i =-2;i<=2;i++){
			// Walking level at y: fences at the outer columns, while the inner lanes depend on the
			// floor just placed beneath them, so the floor loop must run first.
			Location tmp = evt.getPlayer().getLocation();
			tmp.setZ(TRz.get(pl.getName())+i);
	 		tmp.setY(TRy.get(pl.getName()));
	 		tmp.setX(tmp.getX() + rendD);
	 		Block b = w.getBlockAt(tmp);
	 		tmp.setY(tmp.getY()-1);
	 		Block b2 = w.getBlockAt(tmp);
	 		Material b2l = b2.getType();
	 		if((i == 2) || (i == -2))
	 		{
	 			if(netF){
					b.setType(Material.NETHER_FENCE);
				}else{
					b.setType(Material.FENCE);
				}
			}else{
				if(TRart.get(pl.getName()) == 6){	
					b.setType(make2l(GLcountR.get(pl.getName()),i));
				}else{
	//##Verschiebung Items berechnen von Bodenblöcken
					if(b2l == Material.GOLD_BLOCK){
						// tmp was lowered to the floor above; this brings it back up to the block
						// being set, so the apple drops there.
						tmp.setY(tmp.getY()+1);
						// Gold floor puts a stone block above it and drops one golden apple at
						// that block for the player to collect.
						b.setType(Material.STONE);
						tmp.getWorld().dropItem(tmp, new ItemStack(Material.GOLDEN_APPLE,1));
					}else{
						// Above stone floor, a stone block (an obstacle to jump) appears with
						// probability PercentageOfJumpBlocks percent; above liquid the lane stays
						// open air.
						if(b2l == Material.STONE){
							double rand = myRandom(0,100);
							if((rand < jumpBlocksP) && (jumpBlocksP != 0) ){
								b.setType(Material.STONE);
							}else{
								b.setType(Material.AIR);
							}
						}else{
							b.setType(Material.AIR);
						} 		
					}
				}
	 		} 	
		}
		
		//##Verschiebung
		for(int i =-2;i<=2;i++){
		 	// Second fence row at y+1, so the side walls are two blocks high with air between
		 	// them.
		 	Location tmp = evt.getPlayer().getLocation();
		 	tmp.setZ(TRz.get(pl.getName())+i);
			tmp.setY(TRy.get(pl.getName())+1);
	 		tmp.setX(tmp.getX() + rendD);
		 	Block b = w.getBlockAt(tmp);
		 	tmp.setY(tmp.getY()+1);
		 //##Verschiebung	
		 	if((i == 2) || (i == -2)){
		 		if(netF){
		 			b.setType(Material.NETHER_FENCE);
		 		}else{
		 			b.setType(Material.FENCE);
		 		}
			}else{
				b.setType(Material.AIR);
	 		} 		 				
		}
		
	//##Erzeugt den Käfig für Ebene 2 und 3
		buildCage(2, evt, pl,rendD, fenceID,autoCage, w);
		buildCage(3, evt, pl,rendD,fenceID,autoCage, w);

	//##Counter und Anzeige Aktualisierung	
	//Counter Berechnung
		TRcount.put(pl.getName(),TRcount.get(pl.getName())-1);
		double x2 = Math.floor(TRx.get(pl.getName()));
		int a = TRxSt.get(pl.getName());
		int b = (int) x2;
		int dist = (a<b?b-a:a-b);

		String tmpSec = "";
		// Pads seconds to two digits, so 7 shows as 1:07 rather than 1:7.
		if(TimeSec.get(pl.getName()) < 10){
    		 tmpSec = "0" + TimeSec.get(pl.getName());
    	}else{
    		 tmpSec = TimeSec.get(pl.getName()) + "";
    	}
		
    //Score Berechnung	
    	Scoreboard board = boardSelf();
    	// A new board with a new objective replaces the old one on every build, so the old time
    	// line, whose label changes each second, doesn't linger.
    	Objective objective = objSelf(board);
    	Score score = objective.getScore(ChatColor.GOLD+"Coins:");
    	score.setScore(TRscore.get(pl.getName()));
    	Score score2 = objective.getScore(ChatColor.GREEN+"Distance:");
    	score2.setScore(dist);
    	// The time is carried in the entry's name, and its score of 0 only places it in the
    	// sidebar list.
    	Score score3 = objective.getScore(ChatColor.GREEN+"Time: " + TimeMin.get(pl.getName()) + ":" + tmpSec);
    	score3.setScore(0);
    	pl.setScoreboard(board);
		}
	}
	

	//######
	//Eingesammelte goldene Äpfel zählen als Coins
	@EventHandler(priority = EventPriority.NORMAL)
	public void onPickup(PlayerPickupItemEvent coll) {
		Player p = coll.getPlayer();
		// Only pickups during an active run count; other pickups go through unchanged.
		if(DoTR.get(p.getName()) == "true"){
		    Item it = coll.getItem();
		    Material type = it.getItemStack().getType();
			
			if(Material.GOLDEN_APPLE == type){
				// Coins grow by the stack size, so a stack of two apples adds 2.
				int amount = it.getItemStack().getAmount();
				
				TRscore.put(p.getName(),TRscore.get(p.getName()) + amount);
				// One golden apple is taken from the inventory whatever the stack size.
				p.getInventory().removeItem(new ItemStack(Material.GOLDEN_APPLE,1));
			}
		}	
	}
	
	//######
	//Hilfsmethode für Art 6: Sprungblöcke je nach Zähler und Spalte
	private Material make2l(int x, int z){		
		// Lane layout for pattern 6: counter x picks which lane z (-1, 0 or 1) gets a stone block.
		// For example x = 3, z = 0 gives stone and x = 3, z = 1 gives air; counts without a case
		// give air in all lanes.
		Material ret = Material.AIR;
		Material blockID = Material.STONE;
		switch(x)
		{
		case 1:
			if(z == 1)
				ret = blockID;
			break;
		case 3:
			if(z == 0)
				ret = blockID;
			break;
		case 5:
			if(z == -1)
				ret = blockID;
			break;
		case 6:
			if(z == 0)
				ret = blockID;
			break;
		case 8:
			if(z == 1)
				ret = blockID;
			break;
		case 9:
			if(z == -1)
				ret = blockID;
			break;
		}
		return ret;
	}
	
	//######
	//Hilfsmethode für Käfig
	private void buildCage(int Layer, PlayerMoveEvent evt, Player pl, int rendD, int fenceID,int autoCage,World w){
		// Works on the single layer y+Layer at the new column; the inner three columns are always
		// cleared to air.
		for(int i = -2;i<=2;i++){
			 	Location tmp = evt.getPlayer().getLocation();
			 	tmp.setZ(TRz.get(pl.getName())+i);
				tmp.setY(TRy.get(pl.getName())+Layer);
		 		tmp.setX(tmp.getX() + rendD);
			 	Block b = w.getBlockAt(tmp);
			 	Location tmp2 = evt.getPlayer().getLocation();
			 	
			 //##Verschiebung
			 	if(i == 2){
			 		// With autoCage 1 the edge becomes a thin glass pane only if the block at
			 		// z+i+1 is solid: z+3 for the right edge, z-1 for the left. Mode 2 always
			 		// places the pane, and other values clear it.
			 		if(autoCage == 1){
					 	tmp2.setZ(TRz.get(pl.getName())+i+1);
						tmp2.setY(TRy.get(pl.getName())+Layer);
				 		tmp2.setX(tmp2.getX() + rendD);	
					 	Block c = w.getBlockAt(tmp2);		 		
					 	Material Blockc = c.getType();	
					 	if(Blockc != Material.AIR){
					 		b.setType(Material.THIN_GLASS);
					 	}else{
					 		b.setType(Material.AIR);
					 	}
					 }else{
					  	if(autoCage == 2){
					  		b.setType(Material.THIN_GLASS);
					  	}else{
				    		b.setType(Material.AIR);
				    	}
					 }
					 
				}else{
					if(i == -2){
						if(autoCage == 1){
							tmp2.setZ(TRz.get(pl.getName())+i+1);
						 	tmp2.setY(TRy.get(pl.getName())+Layer);
						 	tmp2.setX(tmp2.getX() + rendD);
						 	Block c = w.getBlockAt(tmp2);
						 	Material Blockc = c.getType();	
							if(Blockc != Material.AIR){
								b.setType(Material.THIN_GLASS);
							}else{
					    		b.setType(Material.AIR);
					    	}
					  	}else{
					  		if(autoCage == 2){
					  			b.setType(Material.THIN_GLASS);
					  		}else{
				    			b.setType(Material.AIR);
				    		}
					  	}
					}else{
						// Columns z-1, z and z+1 stay free so the player can pass at head height.
						b.setType(Material.AIR);
					}
				}
			}
	}
	
	//######
	//Datenbank Aktion
	private void InsertScoreInDB(String name, int coins, int distance) throws SQLException{
		// Opens a new connection per score and closes it in finally, so a failed insert still
		// releases the connection.
		Connection conn = DriverManager.getConnection(url,user,pass); 
		try {
			// The table name comes from the config and is placed in backticks; the player data is
			// bound as parameters.
			PreparedStatement sampleQueryStatement = conn.prepareStatement("INSERT INTO `"+sqltable+"` (`name`, `coins`, `distance`, `server`) VALUES (?, ?, ?, ?);");
			sampleQueryStatement.setString(1, name);
			sampleQueryStatement.setInt(2, coins);
			sampleQueryStatement.setInt(3, distance);
			sampleQueryStatement.setString(4, server);
			sampleQueryStatement.executeUpdate();

			sampleQueryStatement.close();
		} finally {
			conn.close();
		}
	}
	
	//######
	//Datenbank Verbindungsaufbau Methode
	public Connection conn() throws SQLException{
		//get Connection
		return DriverManager.getConnection(url,user,pass);
	}
	
	//Liest das beste Ergebnis des Spielers aus der DB
	private void testDB(Player p){
	    // Best result lookup; on any failure Bcoins and Bscore stay at the zeros set by the start
	    // command.
	    Connection conn = null;
	    PreparedStatement stmt = null;
	    ResultSet rs = null;
	    ResultSetMetaData rsmd = null;
	    String pname = p.getName();
                
		//load Driver
        try {
                // If the driver fails to load, the player is told and the connection attempt still
                // follows.
                Class.forName("com.mysql.jdbc.Driver");
        } catch (Exception ex) {
        	
        	p.sendMessage("Fehler beim Treiber laden");        	
        }

        try {
                // A failed connection returns early, so the finally below only runs with conn set.
                conn = DriverManager.getConnection(url,user,pass); 
        } catch (SQLException ex) {
                System.err.println("Verbindung konnte nicht hergestellt werden");
            	p.sendMessage("Verbindung konnte nicht hergestellt werden");
            	return;
        }
        try {
		    // Picks the player's single row with the greatest distance.
		    stmt = conn.prepareStatement("SELECT * FROM "+sqltable+" WHERE name = ? ORDER BY distance desc Limit 0,1");
		    stmt.setString(1, pname);
		    rs = stmt.executeQuery();
	        rsmd = rs.getMetaData();
	        int Columns = rsmd.getColumnCount();
	        // Values are read by position: column 3 becomes the best coins and column 4 the best
	        // distance, so the table must keep that column order. With no row, both stay 0.
	        if (rs.next()) {
		        for (int i = 1; i <= Columns; i++) {
		        	if(i == 3){
		        		Bcoins.put(p.getName(), rs.getInt(i));
		        	}else{
		        		if(i == 4){
		        			Bscore.put(p.getName(), rs.getInt(i));
		        		}
		        	}
	        	}
	        }
			} catch (SQLException ex) {
				p.sendMessage("SQL Fehler");
			} finally {
				try {
					if(rs != null) rs.close();
					if(stmt != null) stmt.close();
					conn.close();
				} catch (SQLException ex) {
				}
			}
	}
	
	//#####
	//Deaktivert TR und saved wenn das aktiviert ist die Daten in die DB
	private void disableTR(Player p){
		// Config values are read again at stop time, so rendD here may differ from the one used
		// while building if the config changed.
		boolean deletePath = getConfig().getBoolean("cnfg.delete-Path");
		boolean sqlDB = getConfig().getBoolean("cnfg.sqlDB");
		
		// Added to the last build x to reach the farthest column that was built.
		int rendD = getConfig().getInt("cnfg.renderDistance");

		// x is the farthest built column (TRx plus rendD), the end of the path to remove; the
		// distance below leaves rendD out again, as TRinfo and the sidebar do.
		double x2 = Math.floor(TRx.get(p.getName()));
		int x = (int) x2;
		x = x + rendD;
		
		// Clears from two blocks behind the start to the farthest column, y-2 to y+4, z-2 to z+2.
		// It reads TRx/TRy/TRz, so it must run before they are reset below.
		if(deletePath){
			Location loc = p.getLocation();
		
			World w = loc.getWorld();
			double y2 = Math.floor(TRy.get(p.getName()));
			int y = (int) y2;
			double z2 = Math.floor(TRz.get(p.getName()));
			int z = (int) z2;		
			
			int x1 = TRxSt.get(p.getName()) - 2;
			int xd1 = x1;
			int xd2 = x;
			if(x1>x){
				xd1 = x;
				xd2 = x1;
			}
			for(int g = xd1; g<= xd2; g++ ){
				for(int d = -2; d <= 4; d++ ){
					for(int i = -2; i<=2; i++){			
						Location tmp = p.getLocation();
					 	tmp.setZ(z+i);
						tmp.setY(y+d);
						tmp.setX(g);
						Block b = w.getBlockAt(tmp);		
						tmp.getBlock().getDrops().remove(new ItemStack(Material.GOLDEN_APPLE,1));
						b.setType(Material.AIR);
					}
				}
			}
		}

		// Position entries are zeroed and DoTR removed; TRxSt and TRscore stay, because the
		// message and the insert below read them.
		TRx.put(p.getName(), 0.0);
		TRy.put(p.getName(),0.0);
		TRz.put(p.getName(),0.0);
		DoTR.remove(p.getName());
	
		String msg = getConfig().getString("messages.deactivateTR");
		p.sendMessage(ChatColor.GOLD + msg);
		String msg2 = getConfig().getString("messages.scoreTR");
		String msg3 = getConfig().getString("messages.scoredistanceTR");
		
		int a = TRxSt.get(p.getName());
		int b = x - rendD;
		// Example: start 100, TRx 137.6 and rendD 20 give x = 157 and b = 137, so the distance is
		// 37.
		int dist = (a<b?b-a:a-b);
			
		p.sendMessage(ChatColor.GREEN + msg2 + " " + TRscore.get(p.getName()) + " Coins! " + msg3 + " " + dist +"m!");
		// An empty new scoreboard removes the run's sidebar.
		p.setScoreboard(manager().getNewScoreboard());   
		
		// A failed insert only prints its stack trace; the run has already ended either way.
		if(sqlDB){ 
			try {
				InsertScoreInDB(p.getName(),TRscore.get(p.getName()),dist);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}
	
	//######
	//Erzeugt Spawn für TR
	public void buildSpawn(Player p){
		// Builds the start area from x-2 to x+rendD around the player's truncated position, with
		// its z range shifted by ausgleich.
		Location loc = p.getLocation();
		World w = loc.getWorld();
		int rendD = getConfig().getInt("cnfg.renderDistance");
		// This local copy of the netherFences setting is read at call time and shadows the field
		// for the whole method.
		boolean netF = getConfig().getBoolean("cnfg.netherFences");
		
		//Boden1
		for(int g = -2; g<= rendD; g++ ){
			// Floor layer at y-1: stone across z-3 to z+1 relative to the truncated z.
			for(int d = -2; d <= 2; d++ ){			
				Location tmp = p.getLocation();
			 	tmp.setZ((int)tmp.getZ()+d+ausgleich);
				tmp.setY((int)tmp.getY()-1);
		 		tmp.setX((int)tmp.getX() + g); 
				Block b = w.getBlockAt(tmp);
				b.setType(Material.STONE);
		 		// A line of gold on the centre lane for the first four blocks, plus one gold block
		 		// on each side lane two blocks ahead.
		 		if((d == 0) && ((g >= 0) && (g <= 3))){
					b.setType(Material.GOLD_BLOCK);
				}
		 		if((d == 1 || d == -1) && (g == 2)){
					b.setType(Material.GOLD_BLOCK);
				}
				
			}
		}			
		
		for(int g = -2; g<= rendD; g++ ){
			for(int d = -2; d <= 2; d++ ){			
				Location tmp = p.getLocation();
			 	tmp.setZ((int)tmp.getZ()+d+ausgleich);
				tmp.setY((int)tmp.getY()-2);
		 		tmp.setX((int)tmp.getX() + g); 
				Block b = w.getBlockAt(tmp);
				// Base layer at y-2, matching the base under later columns.
				b.setType(Material.MOSSY_COBBLESTONE);
			}
		}
		
		for(int g = -2; g<= rendD; g++ ){
			for(int d = -2; d <= 2; d++ ){			
				Location tmp = p.getLocation();
			 	tmp.setZ((int)tmp.getZ()+d+ausgleich);
				tmp.setY((int)tmp.getY());
		 		tmp.setX((int)tmp.getX() + g);		 		
				Block b = w.getBlockAt(tmp);
		 		
				// Fences on both sides and across the back at x-2, so the area is open only toward
				// +x.
				if((d == 2) || (d == -2) || (g == -2)){
					if(netF){
						b.setType(Material.NETHER_FENCE);
					}else{
						b.setType(Material.FENCE);
					}
				}else{
					b.setType(Material.AIR);
		 		} 
			}
		}
		
		for(int g = -2; g<= rendD; g++ ){
			for(int d = -2; d <= 2; d++ ){			
				Location tmp = p.getLocation();
			 	tmp.setZ((int)tmp.getZ()+d+ausgleich);
				tmp.setY((int)tmp.getY()+1);
		 		tmp.setX((int)tmp.getX() + g);
				Block b = w.getBlockAt(tmp);
				// Clears head height at y+1 over the whole area.
				b.setType(Material.AIR);
			}
		}
		
		for(int g = -2; g<= rendD; g++ ){
			for(int d = -2; d <= 2; d++ ){			
				Location tmp = p.getLocation();
			 	// Here the shift is written as d-1, the same offset as ausgleich, so this layer
			 	// lines up with the ones below.
			 	tmp.setZ((int)tmp.getZ()+d-1);
				tmp.setY((int)tmp.getY()+2);
		 		tmp.setX((int)tmp.getX() + g);
				Block b = w.getBlockAt(tmp);
		 		b.setType(Material.AIR);
			}
		}
	
	}
}
