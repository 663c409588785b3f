/*
 * Stand-in for the MAME emulator, a host program that is not rebuilt here. The mame.exe wrapper
 * beside this file runs it. It answers the call forms GARVONEX uses, from its game list
 * listinfo.dat (old -listinfo records) and the ROM zips it is pointed at:
 *   (no arguments)              the credits
 *   -listinfo                   the game list
 *   -cc                         writes mame.ini with the defaults into the current folder
 *   -verifysets -rp DIR [GAME]  checks each set that has a zip in DIR against the game list
 *   PATH                        "runs" the game PATH.zip: reports each ROM that is missing
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.zip.*;

public class MameStandIn {

    static final File HOME = new File(System.getProperty("mame.home", "."));

    // name -> {cloneof or null, rom name -> crc}
    static final Map<String, String> parents = new LinkedHashMap<>();
    static final Map<String, Map<String, Long>> roms = new LinkedHashMap<>();

    public static void main(String[] args) throws Exception {
        if (args.length == 0) {
            credits();
        } else if (args[0].equals("-listinfo")) {
            // The game list is printed unchanged from listinfo.dat, whereas MAME builds this
            // output from the games it contains.
            System.out.print(new String(Files.readAllBytes(new File(HOME, "listinfo.dat").toPath())));
        } else if (args[0].equals("-cc")) {
            writeDefaults();
        } else if (args[0].equals("-verifysets")) {
            readList();
            String dir = args.length > 2 ? args[2] : "roms";
            for (String game : roms.keySet()) {
                if (args.length > 3 && !args[3].equals(game)) continue;
                verify(dir, game);
            }
        } else if (!args[0].startsWith("-")) {
            readList();
            System.exit(run(args[0]));
        } else {
            System.out.println("Unknown option " + args[0]);
            System.exit(1);
        }
    }

    static void credits() {
        System.out.println("M.A.M.E. v0.37 (stand-in) - Multiple Arcade Machine Emulator");
        System.out.println("Copyright (C) 1997-2001 by the MAME stand-in authors");
        System.out.println();
        System.out.println("This is a stand-in for the emulator: it lists its games, checks ROM sets");
        System.out.println("and reports the ROMs a set lacks, but it emulates nothing.");
        System.out.println();
        System.out.println("Usage:  mame gamename [options]");
    }

    static void readList() throws IOException {
        String game = null;
        for (String line : Files.readAllLines(new File(HOME, "listinfo.dat").toPath())) {
            StringTokenizer st = new StringTokenizer(line);
            if (!st.hasMoreTokens()) continue;
            String word = st.nextToken();
            if (word.equals("name")) {
                game = st.nextToken();
                roms.put(game, new LinkedHashMap<>());
            } else if (word.equals("cloneof")) {
                parents.put(game, st.nextToken());
            } else if (word.equals("rom")) {
                String name = null;
                long crc = 0;
                while (st.hasMoreTokens()) {
                    String t = st.nextToken();
                    if (t.equals("name")) name = st.nextToken();
                    if (t.equals("crc")) crc = Long.parseLong(st.nextToken(), 16);
                }
                roms.get(game).put(name, crc);
            }
        }
    }

    // ROM name -> crc of what the set's zip holds, then its parent's zip (a clone shares its parent's ROMs)
    static Map<String, Long> contents(String dir, String game) throws IOException {
        Map<String, Long> found = new HashMap<>();
        String parent = parents.get(game);
        if (parent != null && new File(dir, parent + ".zip").canRead()) found.putAll(zipContents(new File(dir, parent + ".zip")));
        found.putAll(zipContents(new File(dir, game + ".zip")));
        return found;
    }

    static Map<String, Long> zipContents(File zip) throws IOException {
        Map<String, Long> found = new HashMap<>();
        try (ZipFile z = new ZipFile(zip)) {
            for (Enumeration<? extends ZipEntry> e = z.entries(); e.hasMoreElements();) {
                ZipEntry entry = e.nextElement();
                found.put(entry.getName(), entry.getCrc());
            }
        }
        return found;
    }

    static void verify(String dir, String game) {
        File zip = new File(dir, game + ".zip");
        if (!zip.exists()) return;
        String label = parents.containsKey(game) ? game + " [" + parents.get(game) + "]" : game;
        Map<String, Long> found;
        try {
            found = contents(dir, game);
        } catch (IOException e) {
            System.out.println("Error in zipfile " + dir + "/" + game + ".zip");
            return;
        }
        boolean good = true;
        for (Map.Entry<String, Long> rom : roms.get(game).entrySet()) {
            if (!rom.getValue().equals(found.get(rom.getKey()))) {
                System.out.println(game + ": " + rom.getKey() + " " + (found.containsKey(rom.getKey()) ? "has a wrong checksum" : "not found"));
                good = false;
            }
        }
        System.out.println("romset " + label + " is " + (good ? "good" : "bad"));
    }

    static int run(String path) {
        File zip = new File(path + ".zip");
        String game = zip.getName().substring(0, zip.getName().length() - 4);
        if (!roms.containsKey(game)) {
            System.out.println("Unknown game " + game);
            return 1;
        }
        System.out.println("loading " + game);
        Map<String, Long> found;
        try {
            found = contents(zip.getAbsoluteFile().getParent(), game);
        } catch (IOException e) {
            System.out.println("Error in zipfile " + zip);
            return 1;
        }
        int missing = 0;
        for (Map.Entry<String, Long> rom : roms.get(game).entrySet()) {
            if (!found.containsKey(rom.getKey())) {
                System.out.println(rom.getKey() + " NOT FOUND");
                missing++;
            } else if (!rom.getValue().equals(found.get(rom.getKey()))) {
                System.out.println(rom.getKey() + " ROM NEEDS REDUMP");
            }
        }
        if (missing > 0) {
            System.out.println("ERROR: required files are missing, the game cannot be run.");
            return 1;
        }
        // Reached once no ROM is missing, even if some only need a redump: nothing is emulated and
        // the program exits at once, unlike MAME, which runs the game until it is quit.
        System.out.println("game " + game + " ended");
        return 0;
    }

    // the defaults, in the "key   value" lines of mame.ini; paths quoted
    static void writeDefaults() throws IOException {
        String[][] paths = {{"rompath", "roms"}, {"samplepath", "samples"}, {"cfg_directory", "cfg"},
            {"nvram_directory", "nvram"}, {"memcard_directory", "memcard"}, {"input_directory", "inp"},
            {"hiscore_directory", "hi"}, {"state_directory", "sta"}, {"artwork_directory", "artwork"},
            {"snapshot_directory", "snap"}, {"cheat_file", "cheat.dat"}, {"history_file", "history.dat"},
            {"mameinfo_file", "mameinfo.dat"}};
        String[] options = {"antialias 1", "artwork 1", "autoframeskip 1", "beam 1.000000", "cheat 0",
            "effect none", "flicker 0.000000", "flipx 0", "flipy 0", "frameskip 0", "gamma 1.000000",
            "hotrod 0", "hotrodse 0", "hwstretch 1", "joystick 0", "keepaspect 1", "matchrefresh 0",
            "mouse 0", "norotate 0", "refresh 0", "resamplefilter 1", "resolution 0x0x0", "rol 0", "ror 0",
            "samplerate 44100", "samples 1", "scanlines 1", "screen_aspect 4:3", "sound 1", "steadykey 0",
            "switchbpp 1", "switchres 1", "throttle 1", "translucency 1", "triplebuffer 0", "volume 0",
            "waitvsync 0"};
        TreeMap<String, String> ini = new TreeMap<>();
        for (String[] p : paths) ini.put(p[0], "\"" + p[1] + "\"");
        for (String o : options) ini.put(o.substring(0, o.indexOf(' ')), o.substring(o.indexOf(' ') + 1));
        try (PrintWriter w = new PrintWriter(new FileWriter("mame.ini"))) {
            for (Map.Entry<String, String> e : ini.entrySet()) w.println(e.getKey() + "   " + e.getValue());
        }
    }
}
