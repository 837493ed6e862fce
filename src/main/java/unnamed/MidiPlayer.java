/*
 * Plays looping MIDI background music through the MMAPI Player, keeping one shared two-slot array
 * of players behind a lazily created singleton. play creates a slot's player from a class resource
 * on first use, sets it to loop and starts it. closeAll stops, closes and empties every slot, so
 * later play calls build fresh players. run restarts only the slots that already hold a player.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public final class MidiPlayer implements Runnable {

    /**
     * Indexed by the id passed to play. A null slot means no player has been created yet, or it
     * was closed.
     */
    public static Player[] players = new Player[2];

    private static MidiPlayer instance;

    public static MidiPlayer getInstance() {
        if (instance == null) {
            instance = new MidiPlayer();
        }
        return instance;
    }

    private MidiPlayer() {
    }

    /**
     * If creation fails, the exception is printed and the slot stays null, so nothing plays. A
     * loop count of -1 makes the player repeat indefinitely.
     */
    public final void play(int id) {
        if (players[id] == null) {
            createPlayer(id);
        }
        if (players[id] != null) {
            try {
                players[id].setLoopCount(-1);
                players[id].start();
            } catch (MediaException e) {
                e.printStackTrace();
            }
        }
    }

    private static void stop(int id) {
        if (players[id] != null) {
            try {
                players[id].stop();
            } catch (MediaException e) {
                e.printStackTrace();
            }
        }
    }

    public final void closeAll() {
        // Stop all the music
        for (int i = 0; i < players.length; i++) {
            stop(i);
            // Close all the music
            if (players[i] != null) {
                players[i].close();
                // Nulling the slot lets a later play call create a new player, since a closed
                // Player cannot be started again.
                players[i] = null;
                System.gc();
            }
        }
    }

    private void createPlayer(int id) {
        // Any id other than 0 keeps these defaults, so slot 1 loads the same resource.
        String path = "/res/menuback.mid";
        String type = "audio/midi";
        try {
            switch (id) {
                case 0:
                    type = "audio/midi";
                    path = "/res/menuback.mid";
                    break;
            }
            InputStream is = getClass().getResourceAsStream(path);
            players[id] = Manager.createPlayer(is, type);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (MediaException e) {
            e.printStackTrace();
        }
    }

    public final void run() {
        if (players[0] != null) {
            play(0);
        }
        if (players[1] != null) {
            play(1);
        }
    }

}
