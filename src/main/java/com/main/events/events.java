/*
 * A Bukkit plugin that answers player events with configurable chat messages, server-wide
 * broadcasts and console commands. It also keeps per-player data, pays online players on a timer
 * and handles an /events command. onEnable creates the data folder, players.yml and a default
 * config.yml, and loads them into pd (player data) and pd2 (settings). If paycheck.enabled is
 * "true", it then starts a once-a-second java.util.Timer task. Each handler reads its texts from
 * pd2 at the moment it fires, so a reload of pd2 changes their output without re-registering
 * anything. pd is written back to players.yml on join, quit, paycheck, disable and reload, and
 * most message keys can be set to "none" to turn that output off.
 */
package com.main.events;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerBedEnterEvent;
import org.bukkit.event.player.PlayerBedLeaveEvent;
import org.bukkit.event.player.PlayerBucketEmptyEvent;
import org.bukkit.event.player.PlayerBucketFillEvent;
import org.bukkit.event.player.PlayerEditBookEvent;
import org.bukkit.event.player.PlayerFishEvent;
import org.bukkit.event.player.PlayerGameModeChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerShearEntityEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.event.player.PlayerToggleFlightEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class events extends JavaPlugin implements Listener{
    
    /**
     * Runs the paycheck task on the Timer's own background thread rather than on the server
     * thread; onDisable cancels it.
     */
    Timer t = new Timer();
    /**
     * The plugin data folder, set in onEnable; cf (players.yml) and config (config.yml) are built
     * as files inside it.
     */
    public static File pf;
    public static File cf;
    public static File config;
    /**
     * Player data from players.yml, keyed as player.<name>.lastjoin, player.<name>.ptime and
     * player.<name>.pvp; changes live in memory until one of the pd.save(cf) calls writes them
     * out.
     */
    public static FileConfiguration pd;
    /**
     * Settings from config.yml; every message, broadcast, command list and toggle below is looked
     * up here by key, and numbers are kept as strings and parsed where used.
     */
    public static FileConfiguration pd2;
    
    /**
     * Turns ampersand colour codes into the section sign Minecraft uses, for the letters a to k
     * and the digits, in either case: "&bEvents &4>" becomes "§bEvents §4>", and "&B" matches too.
     */
    public static String replaceColors(String string) {
        return string.replaceAll("(?i)&([a-k0-9])", "\u00A7$1");
    }
    
    @Override
    public void onEnable(){
    	// The version shown comes from the plugin's description file.
    	Bukkit.getConsoleSender().sendMessage(replaceColors("&bEvents &4> &6Plugin &aLoaded&6, &4Author &dQuill&6 Version &a"+getDescription().getVersion()+"&6."));
    	this.getServer().getPluginManager().registerEvents(this, this);
    	// The file handles are derived from the data folder first, because every later step and
    	// every handler uses pf, cf, config, pd and pd2.
    	pf = getDataFolder();
        cf = new File(pf, "players.yml");
        config = new File(pf, "config.yml");
        pd = new YamlConfiguration();
        pd2 = new YamlConfiguration();
        
        // Creation failures are swallowed; if the folder is missing, the file creation and load
        // steps below fail in turn and leave the configurations empty.
        if (!pf.exists()) {
            try {
                pf.mkdir();
            } catch (Exception e) {
                
            }
        }
        
        if (!cf.exists()) {
            try {
                cf.createNewFile();
            } catch (IOException e) {
                
            }
        }
        
        // Defaults are written only when config.yml does not exist yet, so an existing file is
        // never overwritten. Every value, numbers and flags included, is stored as a string and
        // later read with getString.
        if (!config.exists()) {
            try {
                config.createNewFile();
                pd2.set("prefix", "&bEvents &4> ");
                pd2.set("lastlogin", "true");
                pd2.set("fishgot.message", "&dGG&7, Fish!");
                pd2.set("fishgot.bm", "{name} got a fish!");
                // A maxcommands of "1" makes the fish loop read only fishgot.command0; raising it
                // to "3" makes it read command0, command1 and command2, which then also need to
                // exist.
                pd2.set("fishgot.maxcommands", "1");
                pd2.set("fishgot.command0", "help");
                pd2.set("fishlost", "&4What a shame!");
                pd2.set("bedenter", "&dGood night Sleepy Weaky!");
                pd2.set("bedleave", "&dWake up Sleepy Weaky!");
                pd2.set("shear.message", "&dGG&7, &fwool&7!");
                pd2.set("shear.bm", "{name} sheered!");
                pd2.set("shear.maxcommands", "1");
                pd2.set("shear.command0", "none");
                pd2.set("flyon", "&7I believe i can fly!");
                pd2.set("flyoff", "&7I believe i can touch the ground!");
                pd2.set("emptybuc", "&7you got an empty bucket");
                pd2.set("fullbuc", "&7you got an full bucket");
                pd2.set("finishbook.message", "&7You have signed the book.");
                pd2.set("finishbook.bm", "{name} finished a book!");
                pd2.set("finishbook.maxcommands", "1");
                pd2.set("finishbook.command0", "none");
                pd2.set("gm1", "&7Your &4gamemode &fhas been set to &aCreative");
                pd2.set("gm0", "&7Your &4gamemode &fhas been set to &aSurvival");
                pd2.set("gm2", "&7Your &4gamemode &fhas been set to &aAdventure");
                pd2.set("gm3", "&7Your &4gamemode &fhas been set to &aSpectator");
                pd2.set("tp", "&7You have been &aTeleported");
                pd2.set("useeggs", "&cSorry, &4but you cant use that.");
                pd2.set("usebedrock", "&cSorry, &4but you cant use that.");
                pd2.set("usebarr", "&cSorry, &4but you cant use that.");
                // With paycheck.time "60", the task's threshold is 60 * 60 = 3600 units of
                // timer.GetTime().
                pd2.set("paycheck.enabled", "true");
                pd2.set("paycheck.message", "you got your paycheck");
                pd2.set("paycheck.time", "60");
                pd2.set("paycheck.cmd", "none");
                pd2.set("drops", "true");
                pd2.save(config);
            } catch (IOException e) {
                
            }
        }
        // Both files are loaded only after they have been created. Any failure is ignored, which
        // leaves that configuration empty, so getString returns null for its keys.
        try {
            pd.load(cf);
            pd2.load(config);
        } catch (Exception e) {
            
        }
        
        // The enabled flag is checked only here, so changing it by command takes effect at the
        // next enable.
        if("true".equals(pd2.getString("paycheck.enabled"))){
        // The shared timer is started before the task that reads it is scheduled.
        timer.StartTimer(1);
        // Every second, pay each online player whose last paycheck is older than paycheck.time
        t.schedule(new TimerTask() {
    		// Runs every 1000 ms starting at once (delay 0), on the Timer thread.
    		public void run() {
    			for(Player player : Bukkit.getServer().getOnlinePlayers())
    			{
    				// A missing ptime reads as 0 through getInt. For example, with GetTime() at
    				// 4000, a stored ptime of 300 and paycheck.time "60", 4000 - 300 = 3700 >=
    				// 3600, so the player is paid now.
    				if((timer.GetTime() - pd.getInt("player."+player.getName()+".ptime")) >= (Integer.parseInt(pd2.getString("paycheck.time")) * 60)){
    					// The stamp is set before paying, so the next payment waits a full
    					// interval measured from this tick.
    					pd.set("player."+player.getName()+".ptime", timer.GetTime());
    					
    					// Saving on each payment keeps players.yml in step with the new stamp.
    					try {
    			            pd.save(cf);
    			        } catch (IOException e2) {
    			            
    			        }
    					
    					// Paycheck commands run with console rights, so they are not limited by
    					// the player's permissions.
    					ConsoleCommandSender console = Bukkit.getServer().getConsoleSender();
    					String cmdn = pd2.getString("paycheck.cmd");
    					player.sendMessage(replaceColors(pd2.getString("paycheck.message")));
    					// The value "none" turns the command off; otherwise every {name} becomes
    					// the player's name, for example "give {name} diamond 1" becomes "give
    					// Steve diamond 1".
    					if(!cmdn.equals("none")){
    					String cmd = cmdn.replace("{name}", player.getName());
    					Bukkit.dispatchCommand(console, cmd);
    					}
    				}	
    			}
                // Whenever nobody is online, the shared time is set back to 0 on every tick, while
                // stored ptime values stay as they were.
                if(Bukkit.getServer().getOnlinePlayers().isEmpty()){
                    timer.SetTime(0);
                }
    		}
    	}, 0, 1000);
        }
    }
    
    @Override
    public void onDisable(){
    	// The timer is cancelled first, so no paycheck tick can touch pd after the plugin is
    	// disabled.
    	t.cancel();
    	Bukkit.getConsoleSender().sendMessage(replaceColors("&bEvents &4> &6Plugin &aUnloaded&6, &4Author &dQuill&6 Version &a"+getDescription().getVersion()+"&6."));
    	// Only player data is written here; settings in pd2 are saved only by the prefix and
    	// paycheck commands.
    	try {
            pd.save(cf);
        } catch (IOException e) {
            
        }
    }
    
    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event){
        final Player player = event.getPlayer();
        // The lastlogin key works as an on/off switch; only the exact string "true" shows the
        // message.
        if("true".equals(pd2.getString("lastlogin"))){
            // This runs before lastjoin is overwritten below, so it shows the previous login. For
            // a player with no entry yet, the value is null and prints as "null".
            player.sendMessage(replaceColors("&6You have last logged in at: &b" + pd.getString("player." + player.getName() + ".lastjoin")));
            }
        Date now = new Date();
        // Stored in day/month/year hours:minutes:seconds form.
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        pd.set("player." + player.getName() + ".lastjoin", format.format(now));
        // Resetting ptime on every join makes a player wait a full paycheck interval after each
        // login before the first payment.
        pd.set("player." + player.getName() + ".ptime", timer.GetTime());
        try {
            pd.save(cf);
        } catch (IOException e) {
            
        }
    }
    
    @EventHandler 
    public void onPlayerLeave(PlayerQuitEvent event){
         // Only saves pd; nothing is removed for the leaving player.
         try {
            pd.save(cf);
        } catch (IOException e) {
            
        }
    }
    
    @EventHandler 
    public void onPlayerFish(PlayerFishEvent event){
    // Only the failed and caught states produce output; other fishing states do nothing.
    if(event.getState() == PlayerFishEvent.State.FAILED_ATTEMPT ){
        if(!"none".equals(pd2.getString("fishlost"))){
            event.getPlayer().sendMessage(replaceColors(pd2.getString("prefix") + pd2.getString("fishlost")));
            }
        }
    if(event.getState() == PlayerFishEvent.State.CAUGHT_FISH ){
        if(!"none".equals(pd2.getString("fishgot.message"))){
            event.getPlayer().sendMessage(replaceColors(pd2.getString("prefix") + pd2.getString("fishgot.message")));
            }
        // The broadcast goes through utils.SendMessageToAll with {name} replaced; unlike the
        // player message, no prefix is added here.
        if(!"none".equals(pd2.getString("fishgot.bm"))){
                    String cmdn = pd2.getString("fishgot.bm");
                    String cmd = cmdn.replace("{name}", event.getPlayer().getName());
                    utils.SendMessageToAll(cmd);
                    }
         // Parsed on every catch, so the value must stay a whole number written as a string.
         String mcmd = pd2.getString("fishgot.maxcommands");
         int m = Integer.parseInt(mcmd);
         ConsoleCommandSender console = Bukkit.getServer().getConsoleSender();
         // Reads fishgot.command0 up to fishgot.command(m-1); with m = 0 no command runs.
         for(int i = 0; i < m ; i++){
         String cmdn = pd2.getString("fishgot.command" + i);
         if(!cmdn.equals("none")){
         // Logs each command index to the console before it is dispatched.
         Bukkit.getConsoleSender().sendMessage(replaceColors("&bEvents &4> &6Loading Command " + i + " &6for " + event.getPlayer().getName()));
         String cmd = cmdn.replace("{name}", event.getPlayer().getName());
         Bukkit.dispatchCommand(console, cmd);
         }
         }
        }
    
    }
    
    @EventHandler
    public void onPlayerSleep(PlayerBedEnterEvent event){
        // Each bed, bucket, teleport and flight message is sent with the configured prefix in
        // front and is skipped when its key is "none".
        if(!"none".equals(pd2.getString("bedenter"))){
        event.getPlayer().sendMessage(replaceColors(pd2.getString("prefix") + pd2.getString("bedenter")));
        }
    }
    
    @EventHandler
    public void onPlayerWake(PlayerBedLeaveEvent event){
        if(!"none".equals(pd2.getString("bedleave"))){
        event.getPlayer().sendMessage(replaceColors(pd2.getString("prefix") + pd2.getString("bedleave")));
        } 
    }
    
    @EventHandler
    public void onPlayerBEmpty(PlayerBucketEmptyEvent event){
        if(!"none".equals(pd2.getString("emptybuc"))){
            event.getPlayer().sendMessage(replaceColors(pd2.getString("prefix") + pd2.getString("emptybuc")));
            }
    }
    
    @EventHandler
    public void onPlayerBFill(PlayerBucketFillEvent event){
            if(!"none".equals(pd2.getString("fullbuc"))){
            event.getPlayer().sendMessage(replaceColors(pd2.getString("prefix") + pd2.getString("fullbuc")));
            }
    }
    
    @EventHandler
    public void onPlayerShear(PlayerShearEntityEvent event){
            if(!"none".equals(pd2.getString("shear.message"))){
            event.getPlayer().sendMessage(replaceColors(pd2.getString("prefix") + pd2.getString("shear.message")));
            }
            if(!"none".equals(pd2.getString("shear.bm"))){
                    String cmdn = pd2.getString("shear.bm");
                    String cmd = cmdn.replace("{name}", event.getPlayer().getName());
                    utils.SendMessageToAll(cmd);
                    }
         String mcmd = pd2.getString("shear.maxcommands");
         int m = Integer.parseInt(mcmd);
         ConsoleCommandSender console = Bukkit.getServer().getConsoleSender();
         for(int i = 0; i < m ; i++){
         String cmdn = pd2.getString("shear.command" + i);
         if(!cmdn.equals("none")){
         Bukkit.getConsoleSender().sendMessage(replaceColors("&bEvents &4> &6Loading Command " + i + " &6for " + event.getPlayer().getName()));
         String cmd = cmdn.replace("{name}", event.getPlayer().getName());
         Bukkit.dispatchCommand(console, cmd);
         }
         }
    }
    
    @EventHandler
    public void onPlayerFly(PlayerToggleFlightEvent event){
        // isFlying() is the new state, so true means flight is being switched on.
        if(event.isFlying()){
            if(!"none".equals(pd2.getString("flyon"))){
            event.getPlayer().sendMessage(replaceColors(pd2.getString("prefix") + pd2.getString("flyon")));
            }
        }
        else{
            if(!"none".equals(pd2.getString("flyoff"))){
            event.getPlayer().sendMessage(replaceColors(pd2.getString("prefix") + pd2.getString("flyoff")));
            }
        }
    }
    
    @EventHandler
    public void onPlayerEditBook(PlayerEditBookEvent event){
            // The message key gates the whole handler: if it is "none", the broadcast and commands
            // below do not run either.
            if(!"none".equals(pd2.getString("finishbook.message"))){
                // Only the chat message needs the book to be signed; the broadcast and commands
                // below run on every edit.
                if(event.isSigning()){
            event.getPlayer().sendMessage(replaceColors(pd2.getString("prefix") + pd2.getString("finishbook.message")));
                }
            if(!"none".equals(pd2.getString("finishbook.bm"))){
                    String cmdn = pd2.getString("finishbook.bm");
                    String cmd = cmdn.replace("{name}", event.getPlayer().getName());
                    utils.SendMessageToAll(cmd);
                    }
         String mcmd = pd2.getString("finishbook.maxcommands");
         int m = Integer.parseInt(mcmd);
         ConsoleCommandSender console = Bukkit.getServer().getConsoleSender();
         for(int i = 0; i < m ; i++){
         String cmdn = pd2.getString("finishbook.command" + i);
         if(!cmdn.equals("none")){
         Bukkit.getConsoleSender().sendMessage(replaceColors("&bEvents &4> &6Loading Command " + i + " &6for " + event.getPlayer().getName()));
         String cmd = cmdn.replace("{name}", event.getPlayer().getName());
         Bukkit.dispatchCommand(console, cmd);
         }
         }
        }
    }
    
    @EventHandler
    public void onPlayerGmChange(PlayerGameModeChangeEvent event){
        // The gm1 key switches all four game mode messages: if it is "none", gm0, gm2 and gm3 are
        // not sent either.
        if(!"none".equals(pd2.getString("gm1"))){
            // getValue() gives the numeric mode id: 0 maps to gm0, 1 to gm1, 2 to gm2 and 3 to
            // gm3.
            if(event.getNewGameMode().getValue() == 1){
                event.getPlayer().sendMessage(replaceColors(pd2.getString("prefix") + pd2.getString("gm1")));
            }
            if(event.getNewGameMode().getValue() == 0){
                event.getPlayer().sendMessage(replaceColors(pd2.getString("prefix") + pd2.getString("gm0")));
            }
            if(event.getNewGameMode().getValue() == 3){
                event.getPlayer().sendMessage(replaceColors(pd2.getString("prefix") + pd2.getString("gm3")));
            }
            if(event.getNewGameMode().getValue() == 2){
                event.getPlayer().sendMessage(replaceColors(pd2.getString("prefix") + pd2.getString("gm2")));
            }
        }
    }
    
    @EventHandler
    public void onPlayerTeleport(PlayerTeleportEvent event){
            // Sent on every teleport, whatever its cause.
            if(!"none".equals(pd2.getString("tp"))){
                event.getPlayer().sendMessage(replaceColors(pd2.getString("prefix") + pd2.getString("tp")));
            }
    }
    
    /**
     * The four interact handlers at HIGH priority can cancel the interaction; ops and holders of
     * the matching events.* permission are let through before any message is sent.
     */
    @EventHandler(priority = EventPriority.HIGH)
    public void PlayerUseSpawnEggs(PlayerInteractEvent event){
        Player player = event.getPlayer();
            // Only right-clicking a block while holding a spawn egg is blocked; other actions with
            // an egg pass.
            if(event.getAction() == Action.RIGHT_CLICK_BLOCK && event.getMaterial() == Material.MONSTER_EGG) {
            if(player.isOp()){return;}
            if(player.hasPermission("events.eggs")){return;}
            player.sendMessage(replaceColors(pd2.getString("prefix") + pd2.getString("useeggs")));
            event.setCancelled(true);
            }
        }
    
    @EventHandler(priority = EventPriority.HIGH)
    public void PlayerUseBedrock(PlayerInteractEvent event){
        Player player = event.getPlayer();
            // Because && binds tighter than || and an action cannot be both kinds of click, this
            // fires whenever the item involved is bedrock, whatever the action.
            if((event.getAction() == Action.RIGHT_CLICK_BLOCK) && event.getAction() == Action.LEFT_CLICK_BLOCK || event.getMaterial() == Material.BEDROCK) {
            if(player.isOp()){return;}
            if(player.hasPermission("events.bedrock")){return;}
            player.sendMessage(replaceColors(pd2.getString("prefix") + pd2.getString("usebedrock")));
            event.setCancelled(true);
            }
        }
    
    @EventHandler(priority = EventPriority.HIGH)
    public void PlayerDigEvent(PlayerInteractEvent event){
        Player player = event.getPlayer();
        // Extra drops need a left-click on a block with a diamond or iron spade and drops set to
        // "true"; LEFT_CLICK_BLOCK ensures there is a clicked block to read.
        if((event.getAction() == Action.LEFT_CLICK_BLOCK) && (event.getMaterial() == Material.DIAMOND_SPADE || event.getMaterial() == Material.IRON_SPADE) && "true".equals(pd2.getString("drops"))) {
            if((event.getClickedBlock().getType() == Material.DIRT) || (event.getClickedBlock().getType() == Material.GRASS)){
            // A bonus roll happens only when utils.getRandom(0, 4) returns 1.
            if(utils.getRandom(0, 4) == 1){
            // r chooses the drop: 0 apple, 1 glowstone dust, 2 diamond, 4 a record, 7 poisonous
            // potato and 10 bone; every other value drops nothing.
            int r = utils.getRandom(0, 15);
                // The stack starts as the clicked block's type, but each branch sets its own
                // amount and type before dropping it.
                ItemStack drop = new ItemStack(event.getClickedBlock().getLocation().getBlock().getType());
                if(r == 1){
                    drop.setAmount(utils.getRandom(1, 2));
                    drop.setType(Material.GLOWSTONE_DUST);
                    // The item drops at the clicked block and the event is not cancelled, so the
                    // click and digging carry on as usual.
                    player.getWorld().dropItem(event.getClickedBlock().getLocation(), drop);
                } else if(r == 2){
                    drop.setAmount(utils.getRandom(1, 2));
                    drop.setType(Material.DIAMOND);
                    player.getWorld().dropItem(event.getClickedBlock().getLocation(), drop);
                } else if(r == 4){
                    drop.setAmount(utils.getRandom(1, 2));
                    // s chooses which record disc drops.
                    int s = utils.getRandom(0, 2);
                    if(s == 0)
                    drop.setType(Material.GREEN_RECORD);
                    else if(s == 1)
                    drop.setType(Material.RECORD_10);
                    else if(s == 2)
                    drop.setType(Material.RECORD_3);
                    else if(s == 3)
                    drop.setType(Material.RECORD_7);
                    player.getWorld().dropItem(event.getClickedBlock().getLocation(), drop);
                } else if(r == 7){
                    drop.setAmount(utils.getRandom(1, 2));
                    drop.setType(Material.POISONOUS_POTATO);
                    player.getWorld().dropItem(event.getClickedBlock().getLocation(), drop);
                } else if(r == 10){
                    drop.setAmount(utils.getRandom(1, 2));
                    drop.setType(Material.BONE);
                    player.getWorld().dropItem(event.getClickedBlock().getLocation(), drop);
                } else if(r == 0){
                    drop.setAmount(utils.getRandom(1, 2));
                    drop.setType(Material.APPLE);
                    player.getWorld().dropItem(event.getClickedBlock().getLocation(), drop);
                }
            }
            }
        }
    }
    
    @EventHandler(priority = EventPriority.HIGH)
    public void PlayerMineEvent(PlayerInteractEvent event){
        Player player = event.getPlayer();
        // The same bonus scheme for stone hit with a diamond, iron or gold pickaxe, with
        // stone-themed items for each r value.
        if((event.getAction() == Action.LEFT_CLICK_BLOCK) && (event.getMaterial() == Material.DIAMOND_PICKAXE || event.getMaterial() == Material.IRON_PICKAXE || event.getMaterial() == Material.GOLD_PICKAXE) && "true".equals(pd2.getString("drops"))) {
            if(event.getClickedBlock().getType() == Material.STONE){
            if(utils.getRandom(0, 4) == 1){
            // r values 0, 1, 2, 4, 7 and 10 give lapis ore, coal, diamond, a record, iron ingot
            // and bone; every other value drops nothing.
            int r = utils.getRandom(0, 15);
                ItemStack drop = new ItemStack(event.getClickedBlock().getLocation().getBlock().getType());
                if(r == 1){
                    drop.setAmount(utils.getRandom(1, 2));
                    drop.setType(Material.COAL);
                    player.getWorld().dropItem(event.getClickedBlock().getLocation(), drop);
                } else if(r == 2){
                    drop.setAmount(utils.getRandom(1, 2));
                    drop.setType(Material.DIAMOND);
                    player.getWorld().dropItem(event.getClickedBlock().getLocation(), drop);
                } else if(r == 4){
                    drop.setAmount(utils.getRandom(1, 2));
                    int s = utils.getRandom(0, 2);
                    if(s == 0)
                    drop.setType(Material.GREEN_RECORD);
                    else if(s == 1)
                    drop.setType(Material.RECORD_5);
                    else if(s == 2)
                    drop.setType(Material.RECORD_3);
                    else if(s == 3)
                    drop.setType(Material.RECORD_4);
                    player.getWorld().dropItem(event.getClickedBlock().getLocation(), drop);
                } else if(r == 7){
                    drop.setAmount(utils.getRandom(1, 2));
                    drop.setType(Material.IRON_INGOT);
                    player.getWorld().dropItem(event.getClickedBlock().getLocation(), drop);
                } else if(r == 10){
                    drop.setAmount(utils.getRandom(1, 2));
                    drop.setType(Material.BONE);
                    player.getWorld().dropItem(event.getClickedBlock().getLocation(), drop);
                } else if(r == 0){
                    drop.setAmount(utils.getRandom(1, 2));
                    drop.setType(Material.LAPIS_ORE);
                    player.getWorld().dropItem(event.getClickedBlock().getLocation(), drop);
                }
            }
            }
        }
    }
    
    @EventHandler(priority = EventPriority.HIGH)
    public void playerHitPlayerEvent(EntityDamageByEntityEvent event){
        Entity damager = event.getDamager();
        Entity dam = event.getEntity();
        // Only damage between two players is checked; mobs, projectiles and other sources pass
        // untouched.
        if(((damager instanceof Player) && (dam instanceof Player))) {
            Player player = (Player) damager;
            Player pdam = (Player) dam;
            
            // PvP counts as on only when the stored flag is exactly "true", so a player who never
            // used /events pvp has it off. The attacker is checked first, and both players must
            // have it on.
            if(!"true".equals(pd.getString("player."+player.getName()+".pvp"))){
            player.sendMessage(replaceColors(pd2.getString("prefix")+"&4You have pvp disabled."));
            event.setCancelled(true);
            return;
            }
            if(!"true".equals(pd.getString("player."+pdam.getName()+".pvp"))){
            player.sendMessage(replaceColors(pd2.getString("prefix")+"&4The attacked player have pvp disabled."));
            event.setCancelled(true);
            return;
            }
            
        }
    }
    
    @EventHandler(priority = EventPriority.HIGH)
    public void PlayerUseBarrier(PlayerInteractEvent event){
        Player player = event.getPlayer();
            // The same precedence as the bedrock check: this fires for any action involving a
            // barrier item.
            if((event.getAction() == Action.RIGHT_CLICK_BLOCK) && event.getAction() == Action.LEFT_CLICK_BLOCK || event.getMaterial() == Material.BARRIER) {
            if(player.isOp()){return;}
            if(player.hasPermission("events.barrier")){return;}
            player.sendMessage(replaceColors(pd2.getString("prefix") + pd2.getString("usebarr")));
            event.setCancelled(true);
            }
        }
    
    @EventHandler 
    public void onPlayerDeath(PlayerDeathEvent event){
        // Holders of events.keepinv keep their whole inventory.
        Player player = event.getEntity().getPlayer();
        if((player.isOp()) || (player.hasPermission("events.keepinv"))){
            event.setKeepInventory(true);
        }
        else if((player.isOp()) || (player.hasPermission("events.keepexp"))){
            event.setKeepLevel(true);
            event.setDroppedExp(0);
        }
     }
    
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Players and the console get different subcommands: player commands change settings, and
        // the console can reload or read and set the paycheck time.
        if(sender instanceof Player)
        {
        final Player player = (Player) sender;
        if(args.length == 1){
        if("reload".equals(args[0])){
           // The nested ifs refuse only when the player lacks the permission and is also not an
           // op.
           if((!player.hasPermission("events.reload")))
                if(!player.isOp()){
                player.sendMessage(replaceColors(pd2.getString("prefix")+"&4No permission."));
           return false;
            }
           // Player data is saved before settings are reloaded. An IOException from either step is
           // swallowed, skips the rest of the try block, and the player is still told the plugin
           // reloaded.
           try {
            pd.save(cf);

           try {
                pd2.load(config);
            } catch (FileNotFoundException ex) {
                Logger.getLogger(events.class.getName()).log(Level.SEVERE, null, ex);
            } catch (InvalidConfigurationException ex) {
                Logger.getLogger(events.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
         catch (IOException e) {
            
        }
           player.sendMessage(replaceColors("&bEvents &4> &6Plugin &aReloaded&6, &4Author &dQuill&6 V &a"+getDescription().getVersion()+"&6."));
           return true;
        }else if("pvp".equals(args[0])){
           if((!player.hasPermission("events.pvp")))
                if(!player.isOp()){
                player.sendMessage(replaceColors(pd2.getString("prefix")+"&4No permission."));
           return false;
            }

            // Anything other than "true", including a missing entry, is treated as off, so the
            // first use turns PvP on.
            if(!"true".equals(pd.getString("player."+player.getName()+".pvp"))){
                pd.set("player."+player.getName()+".pvp", "true");
                player.sendMessage(replaceColors(pd2.getString("prefix")+"&6PVP &aEnabled&7."));
                return true;
            }
            else{
                pd.set("player."+player.getName()+".pvp","false");
                player.sendMessage(replaceColors(pd2.getString("prefix")+"&6PVP &4Disabled&7."));
                return true;
            }
        }else if("ghost".equals(args[0])){
           if((!player.hasPermission("events.ghost")))
                if(!player.isOp()){
                player.sendMessage(replaceColors(pd2.getString("prefix")+"&4No permission."));
           return false;
            }
           // Loads the player's current chunk and then reports the blocks as updated.
           player.getLocation().getChunk().load();
           player.sendMessage(replaceColors(pd2.getString("prefix")+ "&aBlocks &dUpdated &7."));
           return true;
        }else if("paycheck".equals(args[0])){
           player.sendMessage(replaceColors(pd2.getString("prefix")+"&7/events paycheck enabled/time [true/false]"));
           return true;
        }else if("prefix".equals(args[0])){
           player.sendMessage(replaceColors(pd2.getString("prefix")+"&7/events prefix [prefix]"));
           return true;
        }
        // Any other single argument falls through to the help list; returning false also lets
        // Bukkit show the command's usage text.
        player.sendMessage(replaceColors(pd2.getString("prefix")+ "&aCommands"));
        player.sendMessage(replaceColors("&7/events reload >> reloads the plugin config"));
        player.sendMessage(replaceColors("&7/events prefix  >> changes the plugin prefix"));
        player.sendMessage(replaceColors("&7/events paycheck >> changes paycheck stats"));
        player.sendMessage(replaceColors("&7/events pvp >> switch the pvp mode"));
        player.sendMessage(replaceColors("&7/events ghost >> update nearby blocks"));
        return false;
        }
        else if(args.length == 2){
            if("prefix".equals(args[0])){
            // A prefix change is allowed with events.prefix, with events.*, or as an op.
            if((!player.hasPermission("events.prefix")))
                if(!player.isOp()){
                if(!player.hasPermission("events.*")){
                player.sendMessage(replaceColors(pd2.getString("prefix")+"&4No permission."));
           return false;
           }
            }
            
            // A space is added after the new prefix so it stays apart from message text: "&aShop"
            // is stored as "&aShop ". Only one word fits, since arguments are split on spaces.
            pd2.set("prefix", args[1]+ " ");
            try {
                pd2.save(config);
            } catch (IOException ex) {
                Logger.getLogger(events.class.getName()).log(Level.SEVERE, null, ex);
            }
            player.sendMessage(replaceColors("&bEvents &4> &6prefix has been changed to " + pd2.getString("prefix")));
            return true;
            }else if("paycheck".equals(args[0])){
                if("enabled".equals(args[1])){
                player.sendMessage(replaceColors(pd2.getString("prefix")+"&7/events paycheck enabled [true/false]"));
                return false;
                }else if("time".equals(args[1])){
                player.sendMessage(replaceColors(pd2.getString("prefix")+"&7/events paycheck time [minutes]"));
                return false;
                }
             player.sendMessage(replaceColors(pd2.getString("prefix")+"&7/events paycheck enabled/time [args]"));
             return false;
            }
            
            player.sendMessage(replaceColors(pd2.getString("prefix")+ "&aCommands"));
            player.sendMessage(replaceColors("&7/events reload >> reloads the plugin config"));
            player.sendMessage(replaceColors("&7/events prefix >> changes the plugin prefix"));
            player.sendMessage(replaceColors("&7/events paycheck >> changes paycheck stats"));
            player.sendMessage(replaceColors("&7/events pvp >> switch the pvp mode"));
            player.sendMessage(replaceColors("&7/events ghost >> update nearby blocks"));
            return false;
        }else if(args.length == 3){
            if("enabled".equals(args[1])){
                if("true".equals(args[2])){
                    // Changing paycheck settings needs events.paycheck, events.*, or op.
                    if((!player.hasPermission("events.paycheck")))
                        if(!player.isOp()){
                        if(!player.hasPermission("events.*")){
                        player.sendMessage(replaceColors(pd2.getString("prefix")+"&4No permission."));
                   return false;}}
                // The flag is saved, but the paycheck task is only started or skipped in onEnable,
                // so this does not start or stop a running timer.
                pd2.set("paycheck.enabled", "true");
                try {
                    pd2.save(config);
                } catch (IOException e) {
                    e.printStackTrace();}
                player.sendMessage(replaceColors(pd2.getString("prefix")+"&bPaycheck &aEnabled&6."));
                return true;
                }else if("false".equals(args[2])){
                    if((!player.hasPermission("events.paycheck")))
                        if(!player.isOp()){
                        if(!player.hasPermission("events.*")){
                        player.sendMessage(replaceColors(pd2.getString("prefix")+"&4No permission."));
                   return false;}}
                pd2.set("paycheck.enabled", "false");
                try {
                    pd2.save(config);
                } catch (IOException e) {
                    e.printStackTrace();}
                player.sendMessage(replaceColors(pd2.getString("prefix")+"&bPaycheck &4Disabled&6."));
                return true;
                }
                player.sendMessage(replaceColors(pd2.getString("prefix")+"&7/events paycheck enabled [true/false]"));
                return false;
            }else if("time".equals(args[1])){
                // The value is checked with utils.isInteger before the permission check, so
                // non-numeric input gets the usage line instead.
                if(utils.isInteger(args[2])){
                if((!player.hasPermission("events.paycheck")))
                        if(!player.isOp()){
                        if(!player.hasPermission("events.*")){
                        player.sendMessage(replaceColors(pd2.getString("prefix")+"&4No permission."));
                   return false;}}
                
                // Stored as a string; the running task parses paycheck.time on every tick, so a
                // new interval applies from its next tick.
                pd2.set("paycheck.time", args[2]);
                try {
                    pd2.save(config);
                } catch (IOException e) {
                    e.printStackTrace();}
                player.sendMessage(replaceColors(pd2.getString("prefix")+"&bPaycheck &aTime&4 Changed&6."));
                return true;
                }
               player.sendMessage(replaceColors(pd2.getString("prefix")+"&7/events paycheck time [minutes]"));
               return false;
            } else{
                player.sendMessage(replaceColors(pd2.getString("prefix")+ "&aCommands"));
            player.sendMessage(replaceColors("&7/events reload >> reloads the plugin config"));
            player.sendMessage(replaceColors("&7/events prefix >> changes the plugin prefix"));
            player.sendMessage(replaceColors("&7/events paycheck >> changes paycheck stats"));
            player.sendMessage(replaceColors("&7/events pvp >> switch the pvp mode"));
            player.sendMessage(replaceColors("&7/events ghost >> update nearby blocks"));
            return false;
            }
        }
         player.sendMessage(replaceColors(pd2.getString("prefix")+ "&aCommands"));
        player.sendMessage(replaceColors("&7/events reload >> reloads the plugin config"));
        player.sendMessage(replaceColors("&7/events prefix >> changes the plugin prefix"));
        player.sendMessage(replaceColors("&7/events paycheck >> changes paycheck stats"));
        player.sendMessage(replaceColors("&7/events pvp >> switch the pvp mode"));
        player.sendMessage(replaceColors("&7/events ghost >> update nearby blocks"));
        return false;
        }
        else{
            // Console branch: only reload, gettime and settime are handled, and any message goes
            // to the console.
            if(args.length == 1){
            if("reload".equals(args[0])){
                // The same save-then-reload order as the player reload; an IOException from either
                // step is swallowed and skips the confirmation message.
                try {
            pd.save(cf);

           try {
                pd2.load(config);
            } catch (FileNotFoundException ex) {
                Logger.getLogger(events.class.getName()).log(Level.SEVERE, null, ex);
            } catch (InvalidConfigurationException ex) {
                Logger.getLogger(events.class.getName()).log(Level.SEVERE, null, ex);
            }
            Bukkit.getConsoleSender().sendMessage(replaceColors("&bEvents &4> &6Plugin &aReloaded&6, &4Author &dQuill&6 Version &a"+getDescription().getVersion()+"&6."));
        }
         catch (IOException e) {
        }
            } else if("settime".equals(args[0])){
                Bukkit.getConsoleSender().sendMessage(replaceColors(pd2.getString("prefix")+ "&6Please type &4events &6settime &a[minutes]&6, &4Author &dQuill&6."));
            } else if("gettime".equals(args[0])){
                // Prints the raw value of timer.GetTime(), the same clock the paycheck task
                // compares against.
                Bukkit.getConsoleSender().sendMessage(replaceColors(pd2.getString("prefix") + "&bPaycheck &dServer &aTime&4 Is &b" + timer.GetTime() +" &6."));
            }else Bukkit.getConsoleSender().sendMessage(replaceColors(pd2.getString("prefix")+ "&6Please type &4events reload/settime&6, &4Author &dQuill&6."));
        }else if(args.length == 2){
            if("settime".equals(args[0])){
                // utils.isInteger guards parseInt, so non-numeric input reaches the usage message
                // instead of throwing.
                if(utils.isInteger(args[1])){
                int am = Integer.parseInt(args[1]);
                // Sets the shared clock directly, which shifts when every online player's next
                // paycheck comes due, since payment depends on the gap between this clock and each
                // stored ptime.
                timer.SetTime(am);
                Bukkit.getConsoleSender().sendMessage(replaceColors(pd2.getString("prefix")+ "&bPaycheck &dServer &aTime&4 Changed&6 To &b" + am +" &6."));
                return true;
                }
                Bukkit.getConsoleSender().sendMessage(replaceColors(pd2.getString("prefix")+ "&6Please type &4events &6settime &a[minutes]&6, &4Author &dQuill&6."));
                return false;
            }
            Bukkit.getConsoleSender().sendMessage(replaceColors(pd2.getString("prefix")+ "&6Please type &4events &6settime &a[minutes]&6, &4Author &dQuill&6."));
            return false;
            }
        else{
        Bukkit.getConsoleSender().sendMessage(replaceColors(pd2.getString("prefix")+ "&6Please type &4events reload/settime&6, &4Author &dQuill&6."));
        }
        }
        // Console paths that do not return earlier, including a successful one-argument reload,
        // end here with false.
        return false;
    }
}
